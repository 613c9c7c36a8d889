package com.ixbelor.tess.util.net;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

import com.ixbelor.tess.util.Constants;

/**
 * Represent IPv6 representation of number, string, and countBinaryOnes value.
 */
public class Inet6Representation extends InetRepresentation {

    /** logger to log out events. */
    private final Logger logger = Logger.getLogger(Inet6Representation.class);

    /** The inet. */
    private Inet inet;

    /**
     * Constructs new instance of Inet6Representation.
     * 
     * @param inet
     *            the inet
     */
    Inet6Representation(final Inet inet) {

        // set the ip address
        this.ipAddress = inet.ipAddress;

        // set the IP Address type
        this.ipAddressType = inet.ipAddressType;

        // set the IP number
        this.ipNumber = inet.ipNumber;

        this.inet = inet;

    }

    @Override
    public String getDescription() {
        return inet.getDescription() + "Inet6Representation";
    }

    // =============================Inetformat representation =
    // ============================================================================//

    /**
     * Constructing IPv6 number.
     * 
     * @return IPv6 number
     */
    @Override
    public BigInteger representAsNumber() {

        // vales holder
        String[] matches = null;

        // size of groups
        int size = 0;

        // number
        BigDecimal ipNumber = null;

        // result
        BigDecimal result = null;

        // final result
        BigInteger finalResult = null;

        // ip string
        String ipv6Only = null;

        // starting index
        int index = -1;

        // temp
        StringBuilder temp = null;

        try {
            // get the IPv6 address with no combination address
            ipv6Only = getIPv6Address();

            // initialize variable
            result = new BigDecimal(0);

            // get values
            matches = ipv6Only.split(Inet6.SEPARATOR);

            // find the initial index value
            index = getStartingIndex();

            // check for null or -1
            if ((matches != null) && (index != -1)) {

                // obtain size
                size = matches.length;

                // for loop to traverse all values
                for (int i = 0; i < size; i++) {

                    // identify values in hexa decimal format
                    final StringBuilder groupValue = new StringBuilder(matches[i].toLowerCase());

                    // convert to base 10
                    ipNumber = convertToBigDecimal(groupValue, i, index);

                    // add
                    result = result.add(ipNumber);

                }

            }

            // call inet representation
            temp = new StringBuilder();

            // A non-zero base number is concatenated after the decimal digits of the IPv6 part,
            // not added. processIpNumber strips the last ten digits back off for type 3.
            final BigInteger inetRep = inet.representAsNumber();
            if (!inetRep.equals(BigInteger.ZERO)) {
                temp.append(inetRep);
            }

            // join number from IPv6 and combination address
            temp.insert(0, result);

            // generate number
            finalResult = new BigInteger(temp.toString());

        } catch (IllegalArgumentException ex) {
            // On failure the error is logged and null is returned, so callers must handle a null
            // number.
            logger.error(new StringBuilder("Illegal Argument Exception: ").append(ex.getMessage()).toString());
        }

        // Returns null when an IllegalArgumentException was caught.
        return finalResult;
    }

    /**
     * Gets the IPv6 address from the ipAddess field in Inet Object.
     * 
     * @return String of the IPv6 address
     */
    private String getIPv6Address() {

        // string value holder for the match
        String value = null;

        // patterns
        Pattern pattern1 = null;
        Pattern pattern2 = null;

        // matcher
        Matcher matcher = null;

        // compile the patterns
        pattern1 = Pattern.compile(Inet6.PATTERN);
        pattern2 = Pattern.compile(Inet6.PATTERN_2);

        // select the pattern: type 2 has eight hex groups, type 3 six hex groups followed by an IPv4 part
        if (ipAddressType.shortValue() == Constants.IPV_6) {
            // Only types 2 and 3 select a pattern. Any other type leaves matcher null, and the
            // find below throws NullPointerException.
            matcher = pattern1.matcher(ipAddress);
        }
        if (ipAddressType.shortValue() == Constants.IPV_6_4) {
            // PATTERN_2 takes the six hex groups in front of the embedded IPv4 part, so the dotted
            // quad is excluded from ipv6Only.
            matcher = pattern2.matcher(ipAddress);
        }

        // find if matches
        while (matcher.find()) {
            value = matcher.group();
        }

        // Returns null if nothing matched. The caller's split then throws NullPointerException,
        // which the IllegalArgumentException handler does not catch.
        return value;

    }

    /**
     * Helper method that convert IPv6 group in hexa decimal format to base 10.
     * 
     * @param groupValue
     *            The value to be converted
     * @param groupNumber
     *            The group number(position)
     * @param index
     *            The starting index
     * 
     * @return IPv6 number in BigDecimal format
     */
    private BigDecimal convertToBigDecimal(final StringBuilder groupValue, final int groupNumber, final int index) {

        // number in base 10
        BigDecimal ipNumber = new BigDecimal(0);

        // count
        int count = 0;

        // value
        int intValue = 0;

        // temp variable
        BigDecimal temp = null;

        // group size
        final int size = groupValue.length();

        // complete the group adding zeros
        StringBuilder fullGroup = groupValue;

        // if it does not have the max number of elements for the group
        if (size != Inet6.MAX_HEX_DIGIT_NUMBER) {

            // get the full group
            fullGroup = getFullGroup(fullGroup, size);

        }

        // loop to traverse group
        for (int i = index; i >= index - 3; i--) {

            // get the value of the hexadecimal
            intValue = getNumberValue(fullGroup.charAt(count));

            // increment count
            count++;

            // calculate
            // We calculate by: value of hexa*16^(i-group#*4)
            // where group# is for positions 4-7 is 1, for positions 8-11 is 2,
            // and positons 12-15 is 3
            temp = new BigDecimal(intValue * Math.pow(Inet6.POW_16, i - groupNumber * 4));

            // add
            ipNumber = ipNumber.add(temp);
        }

        return ipNumber;
    }

    /**
     * Helper method that changes a group value to a full group value adding zeros.
     * 
     * @param groupValue
     *            The value to be converted
     * @param size
     *            The group size
     * @return StringBuilder The full group as StringBuilder
     */
    private StringBuilder getFullGroup(final StringBuilder groupValue, final int size) {

        // loop to add zeros
        StringBuilder fullGroup = groupValue;
        for (int i = 0; i < Inet6.MAX_HEX_DIGIT_NUMBER - size; i++) {

            // Inserts the int 0, which appends the character '0'. Without it, "ab" would be read
            // as 'a','b' plus two out-of-range positions.
            fullGroup.insert(0, 0);

        }

        return fullGroup;

    }

    /**
     * Function to identify the numeric value of a hexadecimal char.
     * 
     * @param charValue
     *            The char with the value
     * @return decimal number
     */
    private int getNumberValue(final char charValue) {
        // return value
        int result = 0;

        // indexed hexadecimal values
        final char[] hex = Inet6.HEX_VALUES;

        // traverse and compare
        for (int i = 0; i < Inet6.POW_16; i++) {
            // Only lowercase digits match, so callers lowercase first. Any unmatched char counts
            // as 0.
            if (hex[i] == charValue) {
                result = i;
                break;
            }
        }

        return result;

    }

    /**
     * Helper method get the starting index for number generation.
     * 
     * @return int Integer index
     */
    private int getStartingIndex() {

        // starting index
        int result = -1;

        // condition to set value
        if (ipAddressType.shortValue() == Constants.IPV_6) {
            // A type 2 address has 32 hex digits, at indexes 31..0.
            result = Inet6.IPV6_INDEX;
        }
        if (ipAddressType.shortValue() == Constants.IPV_6_4) {
            // A type 3 address has 24 hex digits in its six groups, at indexes 23..0.
            result = Inet6.IPV6_4_INDEX;
        }

        // Any other type returns -1, which makes representAsNumber skip the summation.
        return result;
    }

    // ============================= Inet String representation =
    // ====================================================================//

    /**
     * Constructing IPv6 string.
     * 
     * @return IPv6 string
     */
    @Override
    public String representAsString() {

        // get the starting index
        final int index = getStartingIndex() + 1;

        // holder for the ip
        final StringBuilder ipBuilder = new StringBuilder();

        // big decimal number
        final BigDecimal total = processIpNumber();

        // remainder
        BigDecimal reminder;

        // quotient
        BigDecimal div;

        // dividers used
        BigDecimal[] arr;

        // divide
        arr = total.divideAndRemainder(new BigDecimal(Inet6.POW_16));
        // Digits are produced least significant first and the builder is reversed afterwards.
        div = arr[0];
        reminder = arr[1];

        // append reminder
        ipBuilder.append(Inet6.HEX_VALUES[reminder.intValue()]);

        // group number
        for (int count = 2; count <= index; count++) {

            // divide
            arr = div.divideAndRemainder(new BigDecimal(Inet6.POW_16));
            div = arr[0];
            reminder = arr[1];

            // append the remainder
            ipBuilder.append(Inet6.HEX_VALUES[reminder.intValue()]);

            // check if a group of four digits is complete and it is not the last one
            if (((count % 4) == 0) && (count != index)) {

                // append the separator
                ipBuilder.append(Inet6.SEPARATOR);

            }

        }

        // reverse the built string
        ipBuilder.reverse();

        // delete leading zeros
        processLeadingZeros(ipBuilder);

        // Prepends the base class string and appends getSeparator(); for type 3 the IPv4 text
        // would come from there.
        return inet.representAsString() + ipBuilder.toString() + getSeparator();
    }

    // ================================ Helper methods for representAsString() =
    // ==========================================//

    /**
     * Helper method to convert the IP number for IPv6 4 by dropping its last ten decimal digits.
     * 
     * @return BigDecimal with the IP number value
     */
    private BigDecimal processIpNumber() {

        // temp variable
        StringBuilder temp = null;

        // number to divide
        BigDecimal total = new BigDecimal(ipNumber);

        // condition to apply reduction
        if (ipAddressType.shortValue() == Constants.IPV_6_4) {
            temp = new StringBuilder();
            temp.append(ipNumber);
            final int size = temp.length();
            // Removes the ten trailing decimal digits that the IPv4 part takes. A shorter number,
            // whose IPv6 part is zero, is all IPv4 part.
            for (int i = size - 1; i >= Math.max(0, size - Inet4.MAX_PRECISION); i--) {
                temp.deleteCharAt(i);
            }
            // Guards against a number that was ten digits long or shorter.
            if (temp.length() == 0) {
                temp.append(0);
            }
            total = new BigDecimal(temp.toString());
        }

        return total;
    }

    /**
     * Helper method that eliminates leading zeros.
     * 
     * @param strIpAddress
     *            The string IP address
     */
    private void processLeadingZeros(final StringBuilder strIpAddress) {

        // fields
        int key = 0;
        String value = null;
        int size = 0;
        Pattern pattern = null;
        Matcher matcher = null;
        final List<KeyValuePair> list = new ArrayList<KeyValuePair>();

        // find the value to be removed
        pattern = Pattern.compile(":((0){1,3})");

        // include as first element
        matcher = pattern.matcher(strIpAddress.insert(0, ":"));

        // loop to keep track of the values
        while (matcher.find()) {
            key = matcher.start();
            value = matcher.group();
            size = value.length();
            list.add(new KeyValuePair(key, value, size));
        }

        // remove leading zeros
        removeLeadingZeros(list, strIpAddress);

        // delete the colon inserted at the beginning
        strIpAddress.delete(0, 1);
    }

    /**
     * Helper method to remove the leading zeros.
     * 
     * @param list
     *            The list with the groups
     * @param strIpAddress
     *            The final result of method processLeadingZeros
     */
    private void removeLeadingZeros(final List<KeyValuePair> list, final StringBuilder strIpAddress) {

        // reverse the loop
        Collections.reverse(list);

        // traverse the list and delete the leading zeros
        for (final KeyValuePair keyValuePair : list) {
            // Deletes from the end of the string backwards so that earlier offsets stay valid.
            // Each deletion keeps the colon, and a run of four zeros leaves one "0". For example,
            // ":0db8" becomes ":db8" and ":0000" becomes ":0".
            strIpAddress.delete(keyValuePair.getKey() + 1, keyValuePair.getKey() + keyValuePair.getSize());
        }
    }

    // ========================== Count binary ones 0s = =====================================================//

    @Override
    public int countBinaryOnes() {

        // int for the count
        int ones = 0;

        // bit size
        int bitSize = Inet.IPv6_BIT_SIZE;

        // generate the processIpNumber and convert it to big integer
        final BigInteger result = processIpNumber().toBigInteger();

        // obtain the bitSize
        if (ipAddressType.shortValue() == Constants.IPV_6_4) {
            // For type 3, only the 96 IPv6 bits before the IPv4 part are counted here. The base
            // class adds its own count.
            bitSize = Inet.IPv6_4_BIT_SIZE;
        }

        ones = count(result, bitSize);

        return (inet.countBinaryOnes() + ones);
    }

}

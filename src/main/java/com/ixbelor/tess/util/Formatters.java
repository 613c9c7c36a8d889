/*
 * Turns numbers, dates, network addresses and type codes into display strings, and parses some of
 * them back. Each unit formatter (time, size, throughput, volume) puts its work in a Double
 * overload with a showUnit flag; the other overloads convert and pass showUnit as true, and null
 * or negative Double input gives an empty string. IP helpers hand off to Inet, and getInetInfo
 * builds the two-element array that isIpRangeValid and isIpSameType read. The Ethernet methods
 * share one precompiled pattern, type labels come from Messages, and each date helper builds its
 * own SimpleDateFormat.
 */
package com.ixbelor.tess.util;

import com.ixbelor.tess.util.net.Inet;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.codec.binary.Base64;

public class Formatters {

	public enum FormatTypes {
		Size, Throughput, Time, Timeout, Volume
	}

	// Ethernet
	private static final Pattern ethernetAddressPattern = Pattern
			.compile("^(\\p{XDigit}{1,2})[:-](\\p{XDigit}{1,2})[:-]" +
					"(\\p{XDigit}{1,2})[:-](\\p{XDigit}{1,2})[:-]" +
					"(\\p{XDigit}{1,2})[:-](\\p{XDigit}{1,2})");

	public static String formatTime(Double time) {
		return formatTime(time, true);
	}

	/**
	 * The Integer is unboxed into a new Double, so a null Integer throws instead of giving the
	 * empty string the Double overload returns; the other Integer and Long overloads behave the
	 * same way.
	 */
	public static String formatTime(Integer time) {
		return formatTime(new Double(time), true);
	}

	/**
	 * Input is in milliseconds, shown as seconds with three decimals and locale grouping; with a
	 * grouping-comma locale, 1234567.0 gives "1,234.567s", and width 5 pads short results such as
	 * 0.0 to "0.000s".
	 */
	public static String formatTime(Double time, boolean showUnit) {
		String rc = new String();
		if (time != null && time >= 0) {
			time = time / 1000; // milliseconds to seconds
			if (showUnit) {
				rc = String.format("%,5.3fs", time);
			} else {
				rc = String.format("%,5.3f", time);
			}
		}
		return rc;
	}

	public static String formatSize(Double size) {
		return formatSize(size, true);
	}

	public static String formatSize(Integer size) {
		return formatSize(new Double(size), true);
	}

	/**
	 * Divides by 1000, not 1024, so 1500.0 gives "1.5kB"; one decimal, grouping separators,
	 * minimum width 4.
	 */
	public static String formatSize(Double size, boolean showUnit) {
		String rc = new String();
		if (size != null && size >= 0) {
			size = size / 1000; // Bytes to kB
			if (showUnit) {
				rc = String.format("%,4.1fkB", size);
			} else {
				rc = String.format("%,4.1f", size);
			}
		}
		return rc;
	}

	public static String formatSizeInMb(Double size) {
		return formatSizeInMb(size, true);
	}

	public static String formatSizeInMb(Integer size) {
		return formatSizeInMb(new Double(size), true);
	}

	/**
	 * Divides by 1024 twice, so 1048576.0 gives "1.0MB" and 5242880.0 gives "5.0MB".
	 */
	public static String formatSizeInMb(Double size, boolean showUnit) {
		String rc = new String();
		if (size != null && size >= 0) {
			size = size / 1024; // Bytes to kB
			size = size / 1024; // kB to MB
			if (showUnit) {
				rc = String.format("%,4.1fMB", size);
			} else {
				rc = String.format("%,4.1f", size);
			}
		}
		return rc;
	}

	public static String formatThroughput(Double throughput) {
		return formatThroughput(throughput, true);
	}

	public static String formatThroughput(Integer throughput) {
		return formatThroughput(new Double(throughput), true);
	}

	/**
	 * Bytes per second divided by 1000, so 2500.0 gives "2.5kB/s".
	 */
	public static String formatThroughput(Double throughput, boolean showUnit) {
		String rc = new String();
		if (throughput != null && throughput >= 0) {
			throughput = throughput / 1000; // Bytes/s to kB/s
			if (showUnit) {
				rc = String.format("%,4.1fkB/s", throughput);
			} else {
				rc = String.format("%,4.1f", throughput);
			}
		}
		return rc;
	}

	public static String formatVolume(Double volume) {
		return formatVolume(volume, true);
	}

	public static String formatVolume(Integer volume) {
		return formatVolume(new Double(volume), true);
	}

	public static String formatVolume(Long volume) {
		return formatVolume(new Double(volume), true);
	}

	/**
	 * Divides by 1000 like formatSize but labels the result "KB", so 3000.0 gives "3.0KB".
	 */
	public static String formatVolume(Double volume, boolean showUnit) {
		String rc = new String();
		if (volume != null && volume >= 0) {
			volume = volume / 1000;
			if (showUnit) {
				rc = String.format("%,4.1fKB", volume);
			} else {
				rc = String.format("%,4.1f", volume);
			}
		}
		return rc;
	}

	public static String formatPercentage(Number percentage) {
		return formatPercentage(percentage, true);
	}

	/**
	 * The value is not scaled, so 12.5 gives "12.500%", not 1250%; negatives are formatted because
	 * only null is rejected, and %% emits one literal percent sign.
	 */
	public static String formatPercentage(Number percentage, boolean showUnit) {
		String rc = new String();
		if (percentage != null) {
			if (showUnit) {
				rc = String.format("%,5.3f%%", percentage.doubleValue());
			} else {
				rc = String.format("%,5.3f", percentage.doubleValue());
			}
		}
		return rc;
	}

	public static String formatPercentageChange(Number percentage) {
		return formatPercentageChange(percentage, true);
	}

	/**
	 * Like formatPercentage but with one decimal, so -3.25 gives "-3.3%" under the half-up
	 * rounding of String.format.
	 */
	public static String formatPercentageChange(Number percentage,
			boolean showUnit) {
		String rc = new String();
		if (percentage != null) {
			if (showUnit) {
				rc = String.format("%,3.1f%%", percentage.doubleValue());
			} else {
				rc = String.format("%,3.1f", percentage.doubleValue());
			}
		}
		return rc;
	}

	public static String formatValue(Double value) {
		String rc = new String();
		if (value != null) {
			// Zero decimals with the half-up rounding of String.format, so 2.5 gives "3" and
			// 1234.6 gives "1,235" where the locale groups with commas.
			rc = String.format("%,1.0f", value);
		}
		return rc;
	}

	public static String formatValue(Integer value) {
		String rc = new String();
		if (value != null) {
			rc = String.format("%,1d", value);
		}
		return rc;
	}

	public static String formatValue(Long value) {
		String rc = new String();
		if (value != null) {
			rc = String.format("%,1d", value);
		}
		return rc;
	}

	public static String formatDollars(Double dollars) {
		String rc = new String();
		if (dollars != null) {
			Currency currency = Currency.getInstance("USD");
			// The comparison is numeric after unboxing, so both 0.0 and -0.0 match and become
			// positive zero, which keeps the "(" flag from showing a negative zero.
			if (dollars == -0.0) {
				dollars = 0.0; // don't show -0.00
			}
			// The "(" flag wraps negatives in parentheses instead of a minus sign, so -1234.5
			// gives the symbol followed by "(1,234.50)"; getSymbol() depends on the default
			// locale, so outside the US it can differ from "$".
			rc = currency.getSymbol() + String.format("%(,3.2f", dollars);
		}
		return rc;
	}

	public static String formatDollars(BigDecimal dollars) {
		String rc = new String();
		if (dollars != null) {
			Currency currency = Currency.getInstance("USD");
			// BigDecimal has no negative zero, so this overload skips the zero normalization and
			// uses the same "(" layout.
			rc = currency.getSymbol() + String.format("%(,3.2f", dollars);
		}
		return rc;
	}

	/**
	 * Returns "" when either argument is null; otherwise the number and address type are rebuilt
	 * into an Inet and rendered by it.
	 */
	public static String formatIpAddress(BigInteger ipNumber, Short ipType) {
		String result = "";
		if (ipNumber != null && ipType != null) {
			com.ixbelor.tess.util.net.Inet inet = com.ixbelor.tess.util.net.Inet
					.createInstance(ipNumber, ipType);
			result = inet.representAsString();
		}
		return result;
	}

	public static boolean isValidIpAddress(String ipAddrStr)
			throws IllegalArgumentException {
		return com.ixbelor.tess.util.net.Inet.isValidIpAddress(ipAddrStr);
	}

	public static boolean isValidPrefixAddress(String ipAddrStr)
			throws IllegalArgumentException {
		return com.ixbelor.tess.util.net.Inet.isValidPrefixAddress(ipAddrStr);
	}

	public static BigInteger parseIpAddress(String ipAddrStr)
			throws IllegalArgumentException, UnknownHostException {
		com.ixbelor.tess.util.net.Inet inet = com.ixbelor.tess.util.net.Inet
				.createInstance(ipAddrStr);
		return inet.representAsNumber();
	}

	public static com.ixbelor.tess.util.net.Inet getIpAddressInfo(
			String ipAddrStr) throws IllegalArgumentException,
			UnknownHostException {
		return com.ixbelor.tess.util.net.Inet.createInstance(ipAddrStr);
	}

	public static BigInteger bitwiseAnd(BigInteger ipAddress1,
			BigInteger ipAddress2) throws IllegalArgumentException {
		return com.ixbelor.tess.util.net.Inet.bitwiseAnd(ipAddress1,
				ipAddress2);
	}

	/**
	 * Returns 0 for null input, so a caller cannot tell missing input from an address with no set
	 * bits.
	 */
	public static int countBinaryOnes(BigInteger ipNumber, Short ipAddressType)
			throws IllegalArgumentException {
		int result = 0;
		if (ipNumber != null && ipAddressType != null) {
			com.ixbelor.tess.util.net.Inet inet = com.ixbelor.tess.util.net.Inet
					.createInstance(ipNumber, ipAddressType);
			result = inet.countBinaryOnes();
		}
		return result;
	}

	/**
	 * Both strings are parsed before any check, so a parse failure in either propagates; the
	 * result is null unless both parse, and otherwise holds the from address at index 0 and the to
	 * address at index 1.
	 */
	public static com.ixbelor.tess.util.net.Inet[] getInetInfo(
			String fromIpAddressAsString, String toIpAddressAsString)
			throws IllegalArgumentException, UnknownHostException {

		com.ixbelor.tess.util.net.Inet fromIpAddressInet = null;
		com.ixbelor.tess.util.net.Inet toIpAddressInet = null;

		com.ixbelor.tess.util.net.Inet inetFromToInfo[] = null;

		fromIpAddressInet = Formatters.getIpAddressInfo(fromIpAddressAsString);

		toIpAddressInet = Formatters.getIpAddressInfo(toIpAddressAsString);

		if (fromIpAddressInet != null && toIpAddressInet != null) {

			inetFromToInfo = new com.ixbelor.tess.util.net.Inet[2];
			inetFromToInfo[0] = fromIpAddressInet;
			inetFromToInfo[1] = toIpAddressInet;
		}
		return inetFromToInfo;
	}

	/**
	 * Expects the two-element array from getInetInfo; null counts as valid, and the range fails
	 * only when the from number is strictly greater, so equal endpoints form a one-address range.
	 */
	public static boolean isIpRangeValid(
			com.ixbelor.tess.util.net.Inet[] ipAddressInetInfo) {

		if (ipAddressInetInfo != null) {
			if (ipAddressInetInfo[0].representAsNumber().compareTo(
					ipAddressInetInfo[1].representAsNumber()) > 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Null counts as matching, just as in isIpRangeValid, so callers must check the null result of
	 * getInetInfo themselves.
	 */
	public static boolean isIpSameType(
			com.ixbelor.tess.util.net.Inet[] ipAddressInetInfo) {

		if (ipAddressInetInfo != null) {
			if (!ipAddressInetInfo[0].getIpAddressType().equals(
					ipAddressInetInfo[1].getIpAddressType())) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Parses to a number and type, then renders through formatIpAddress, so the result comes from
	 * Inet's own rendering of that number and type rather than from the input text.
	 */
	public static String canonicalizeIpAddress(String ipAddrStr)
			throws IllegalArgumentException, UnknownHostException {
		com.ixbelor.tess.util.net.Inet inet = getIpAddressInfo(ipAddrStr);
		return formatIpAddress(inet.representAsNumber(), inet
				.getIpAddressType());
	}

	/**
	 * Throws IllegalArgumentException when the pattern fails; each group is parsed as hex and cast
	 * to byte, so "ff" becomes -1 in the signed array.
	 */
	public static byte[] parseEthernetAddress(String ethernetAddrStr)
			throws IllegalArgumentException {

		Matcher matcher = ethernetAddressPattern.matcher(ethernetAddrStr);

		if (!matcher.matches()) {
			throw new IllegalArgumentException("not a valid Ethernet address");
		}

		byte bytes[] = new byte[6];
		for (int i = 0; i < 6; i++) {
			bytes[i] = (byte) Integer.parseInt(matcher.group(i + 1), 16);
		}

		return bytes;
	}

	public static String canonicalizeEthernetAddress(String ethernetAddrStr,
			String separator) {

		Matcher matcher = ethernetAddressPattern.matcher(ethernetAddrStr);

		if (!matcher.matches()) {
			throw new IllegalArgumentException("not a valid Ethernet address");
		}

		// Each group is re-emitted as two lowercase hex digits with the caller's separator, so
		// "0:1B-2c:3:4:5" with ":" gives "00:1b:2c:03:04:05".
		StringBuffer sb = new StringBuffer(17); // 12 hexits + 5 separators
		for (int i = 0; i < 6; i++) {
			int n = Integer.parseInt(matcher.group(i + 1), 16);
			if (i > 0) {
				sb.append(separator);
			}
			sb.append(String.format("%02x", n));
		}
		return sb.toString();
	}

	/**
	 * Format Mac Address
	 *
	 * @param macAddress
	 *            String
	 * @return String
	 */
	public static String formatMacAddress(String macAddress) {

		String formattedMacAddress = macAddress;

		// Only strings without any colon are reformatted, and only when at least 12 characters
		// long; shorter strings come back unchanged and characters past the twelfth are dropped,
		// so "001B2C3D4E5F" gives "00:1B:2C:3D:4E:5F" with case kept.
		if (macAddress != null && (!macAddress.contains(":"))) {

			if (macAddress.length() >= 12) {
				formattedMacAddress = macAddress.substring(0, 2) + ":"
						+ macAddress.substring(2, 4) + ":"
						+ macAddress.substring(4, 6) + ":"
						+ macAddress.substring(6, 8) + ":"
						+ macAddress.substring(8, 10) + ":"
						+ macAddress.substring(10, 12);
			}
		}

		return formattedMacAddress;
	}

	public static String formatDateAndTime(Date date) {
		// SimpleDateFormat is not thread-safe, so each date helper builds its own instance; "MMM"
		// uses month names of the default locale, and the same pattern string is used in
		// parseDateAndTime so that output from here parses back there.
		SimpleDateFormat dateformat = new SimpleDateFormat("d-MMM-yyyy HH:mm");
		return dateformat.format(date);
	}

	public static String formatDateWithoutTime(Date date) {
		SimpleDateFormat dateformat = new SimpleDateFormat("d-MMM-yyyy");
		return dateformat.format(date);
	}

	public static Date parseDateAndTime(String dateAndTimeString)
			throws ParseException {
		SimpleDateFormat dateformat = new SimpleDateFormat("d-MMM-yyyy HH:mm");
		// A default SimpleDateFormat is lenient and DateFormat.parse stops at the end of the
		// pattern, so out-of-range fields roll over and trailing text is ignored; this holds for
		// every parse helper below.
		return dateformat.parse(dateAndTimeString);
	}

	public static String formatDateAndTimeWithSeconds(Date date) {
		SimpleDateFormat dateformat = new SimpleDateFormat(
				"d-MMM-yyyy HH:mm:ss");
		return dateformat.format(date);
	}

	public static Date getDateFromString(String dateStr) throws ParseException {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return df.parse(dateStr);
	}

	public static Date getDateAndTimeFromString(String dateStr)
			throws ParseException {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		return df.parse(dateStr);

	}

	public static Date getDateNoTimeFromString(String dateStr)
			throws ParseException {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		return df.parse(dateStr);
	}

	public static String dateToString(Date date) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return df.format(date);
	}

	public static String dateNoTimeToString(Date date) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		return df.format(date);
	}

	public static String dateNoTimeToStringNonLocalized(Date date) {
		// Pinning Locale.US keeps the output fixed whatever the default locale is, unlike
		// dateNoTimeToString.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		return df.format(date);
	}

	public static String dateAndTimeToString(Date date) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return df.format(date);
	}

	public static String formatDuration(Date begin, Date end) {

		// Both dates must be non-null; end before begin gives a negative delta and so a negative
		// field in the result.
		long delta = end.getTime() - begin.getTime();
		// round to the nearest minute
		delta = (delta + 30000) / (1000 * 60);
		// Adding 30000 ms before dividing rounds to the nearest minute, so 1h30m29s gives 90
		// minutes and "01:30"; hours do not wrap at 24, so 1500 minutes gives "25:00".
		return String.format("%02d:%02d", delta / 60, delta % 60);
	}

	/**
	 * @param sigma
	 *            - a sigma value
	 * @return the format String of the sigma value.
	 */
	public static String formatSigma(Double sigma) {
		String rc = new String();
		if (sigma != null) {
			// Two decimals with grouping; null gives "".
			rc = String.format("%,4.2f", sigma);
		}
		return rc;
	}

	/**
	 * @param dpmo
	 *            - a DPMO value
	 * @return the format String of the equivalent sigma for a DPMO value.
	 */
	public static String formatSigmaFromDpmo(Double dpmo) {
		String sigma;
		if (dpmo == null) {
			sigma = "";
		} else if (dpmo == 0.0) {
			// 0% error is infinity, which is undefined. Won't print anything
			// but do show a "*"
			sigma = "*";
		} else if (dpmo > Constants.SIGMA_NEGATIVE_SQRT_THRESHOLD) {
			// if pCorrect ~= 0, then -sqrt(-2 * log(pCorrect / (1 + pCorrect)))
			// = 0
			// avoiding long computations and distinguish from infinity
			sigma = "0";
		} else {
			// Only values that are non-null, non-zero and not above the threshold reach the sigma
			// calculation, and its result is shown in the two-decimal form of formatSigma.
			sigma = Formatters.formatSigma(Calculators.getSigma(dpmo));
		}
		return sigma;
	}

	public static String capitalize(String str) {
		// str must be non-null; strings shorter than two characters are returned as they are, so
		// "a" stays lowercase, while longer ones are upper-cased at the first character and
		// lower-cased after, so "hELLO" gives "Hello" under default-locale case rules.
		if (str.length() < 2) {
			return str;
		} else {
			return (new StringBuilder(str.substring(0, 1).toUpperCase()))
					.append(str.substring(1).toLowerCase()).toString();
		}
	}

	/**
	 *
	 * Function to get the FormatedUserName using regular userName parameters
	 * passed in.
	 *
	 * Examples of FormatedUserName
	 *
	 * lastName, firstName or lastName or firstName
	 *
	 * @param firstName
	 *            String
	 * @param lastName
	 *            String
	 * @return String Formatted User Name.
	 */
	public static String getUserName(String firstName, String lastName) {
		// Passes "" as the login name, so when both names are blank the result is an empty string.
		return getUserName(firstName, lastName, "");
	}

	public static String getUserName(String firstName, String lastName,
			String loginName) {

		String userName;

		// Both names must be non-null because they are trimmed at once; ("Ann ", " Lee") gives
		// "Lee, Ann", and a blank last name gives just the first name.
		lastName = lastName.trim();
		firstName = firstName.trim();

		if (lastName.length() > 0) {
			userName = lastName;

			if (firstName.length() > 0) {
				userName = userName + ", " + firstName;
			}
		} else if (firstName.length() > 0) {
			userName = firstName;
		} else {
			// loginName is returned as given, not trimmed, and may be null.
			userName = loginName;
		}

		return userName;
	}

	/**
	 * This formats a string inside an outer SPAN tag and applies a CSS style
	 * based on whether the underlying object was soft deleted.
	 *
	 * @param softDelete
	 *            whether the underlying object was soft deleted.
	 * @param value
	 *            value.
	 * @return String String formatted for display with markup and css styling.
	 */
	public static String getFormattedString(boolean softDelete, String value) {
		// The value is escaped before it is put into the span, so markup in it is shown as text; a
		// null value gives a null escape result, which MessageFormat renders as "null".
		String cssClass = softDelete ? "deletedTableItem" : "tableItem";
		String formattedString = MessageFormat.format(
				"<span class=\"{0}\">{1}</span>", cssClass, escapeHtml(value));
		return formattedString;
	}

	/**
	 * Each character is mapped exactly once in a single pass, so the '&' in an emitted "&lt;" is
	 * never escaped again.
	 */
	private static String escapeHtml(String text) {
		if (text == null) {
			return null;
		}
		// Capacity starts at the input length; each entity lengthens the output, so escaped text
		// can outgrow this initial size.
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '&':
				sb.append("&amp;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&#39;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Convert a User Input Type to user-friendly format.
	 *
	 * @param paramType
	 *            String
	 * @return String (paramType formatted for display)
	 */
	public static String getFormattedParamType(String paramType) {
		String formattedParamType = null;
		// Each known code is matched ignoring case and looked up in Messages under
		// "global.label.paramType." plus the code; if the key is missing, Messages returns the key
		// wrapped in "???", and unknown codes are returned unchanged.
		if (paramType == null) {
			formattedParamType = "Null";
		} else if (paramType.equalsIgnoreCase("COOKIE")) {
			formattedParamType = Messages
					.getMessage("global.label.paramType.COOKIE");
		} else if (paramType.equalsIgnoreCase("NTLM_AUTH")) {
			formattedParamType = Messages
					.getMessage("global.label.paramType.NTLM_AUTH");
		} else if (paramType.equalsIgnoreCase("BASIC_AUTH")) {
			formattedParamType = Messages
					.getMessage("global.label.paramType.BASIC_AUTH");
		} else if (paramType.equalsIgnoreCase("POST")) {
			formattedParamType = Messages
					.getMessage("global.label.paramType.POST");
		} else if (paramType.equalsIgnoreCase("QUERY")) {
			formattedParamType = Messages
					.getMessage("global.label.paramType.QUERY");
		} else if (paramType.equalsIgnoreCase("URL")) {
			formattedParamType = Messages
					.getMessage("global.label.paramType.URL");
		} else if (paramType.equalsIgnoreCase("NETEGRITY_SITEMINDER")) {
			formattedParamType = Messages
					.getMessage("global.label.paramType.NETEGRITY_SITEMINDER");
		} else if (paramType.equalsIgnoreCase("X_WTG_INFO")) {
			formattedParamType = Messages
					.getMessage("global.label.paramType.X_WTG_INFO");
		} else if (paramType.equalsIgnoreCase("HTTP")) {
			formattedParamType = Messages
					.getMessage("global.label.paramType.HTTP");
		}
		 else if (paramType.equalsIgnoreCase("ACXIOM")) {
		 formattedParamType = Messages
		 .getMessage("global.label.paramType.ACXIOM");
		 }
		 else if (paramType.equalsIgnoreCase("PLUGIN")){
		 formattedParamType = Messages.getMessage(
		 "global.label.paramType.PLUGIN");
		 }
		else if (paramType.equalsIgnoreCase("PATH")){
		 	formattedParamType = Messages.getMessage(
				"global.label.paramType.PATH");
		 }
		 else if (paramType.equalsIgnoreCase("HTTP_RESPONSE")){
		 	formattedParamType = Messages.getMessage(
				"global.label.paramType.HTTP_RESPONSE");
		 }
		 else if (paramType.equalsIgnoreCase("PLUGIN_HTTP_RESPONSE")){
		 	formattedParamType = Messages.getMessage(
				"global.label.paramType.PLUGIN_HTTP_RESPONSE");
		 }
		 else if (paramType.equalsIgnoreCase("HTTP_RESPONSE_HEADER")){
		 	formattedParamType = Messages.getMessage(
				"global.label.paramType.HTTP_RESPONSE_HEADER");
		 }
		 else if (paramType.equalsIgnoreCase("HTML_RESPONSE_TAG")){
		 	formattedParamType = Messages.getMessage(
				"global.label.paramType.HTML_RESPONSE_TAG");
		 }
		    else if (paramType.equalsIgnoreCase("FLEX_HTTP_REQUEST_HEADER")) {
				formattedParamType = Messages
					.getMessage("global.label.paramType.FLEX_HTTP_REQUEST_HEADER");
			}
			else if (paramType.equalsIgnoreCase("FLEX_REQUEST_PROPERTY")) {
				formattedParamType = Messages
						.getMessage("global.label.paramType.FLEX_REQUEST_PROPERTY");
			}
			else if (paramType.equalsIgnoreCase("FLEX_RESPONSE_PROPERTY")) {
				formattedParamType = Messages
						.getMessage("global.label.paramType.FLEX_RESPONSE_PROPERTY");
			}
		else {
			// Reached only for a non-null code that none of the branches above match; null is
			// handled first and becomes the literal "Null".
			formattedParamType = paramType;
		}
		return formattedParamType;
	}

	/**
	 * Convert an AutoGenerationInputType to user-friendly format.
	 *
	 * @param autoGenParamType
	 *            String
	 * @return String (autoGenParamType formatted for display)
	 */
	public static String getAutoGenFormattedParamType(String autoGenParamType) {
		String autoGenFormattedParamType = null;
		// Uses the "global.label.autoGenParamType." key family and a different set of codes,
		// including HTTPHEADER and ANY, so the same code can get a different label here than in
		// getFormattedParamType.
		if (autoGenParamType == null) {
			autoGenFormattedParamType = "Null";
		} else if (autoGenParamType.equalsIgnoreCase("COOKIE")) {
			autoGenFormattedParamType = Messages
					.getMessage("global.label.autoGenParamType.COOKIE");
		} else if (autoGenParamType.equalsIgnoreCase("POST")) {
			autoGenFormattedParamType = Messages
					.getMessage("global.label.autoGenParamType.POST");
		} else if (autoGenParamType.equalsIgnoreCase("QUERY")) {
			autoGenFormattedParamType = Messages
					.getMessage("global.label.autoGenParamType.QUERY");
		} else if (autoGenParamType.equalsIgnoreCase("URL")) {
			autoGenFormattedParamType = Messages
					.getMessage("global.label.autoGenParamType.URL");
		} else if (autoGenParamType.equalsIgnoreCase("HTTPHEADER")) {
			autoGenFormattedParamType = Messages
					.getMessage("global.label.autoGenParamType.HTTPHEADER");
		} else if (autoGenParamType.equalsIgnoreCase("PATH")) {
			autoGenFormattedParamType = Messages
					.getMessage("global.label.autoGenParamType.PATH");
		} else if (autoGenParamType.equalsIgnoreCase("ANY")) {
			autoGenFormattedParamType = Messages
					.getMessage("global.label.autoGenParamType.ANY");
		} else if (autoGenParamType.equalsIgnoreCase("HTTP_RESPONSE")) {
			autoGenFormattedParamType = Messages
					.getMessage("global.label.autoGenParamType.HTTP_RESPONSE");
		} else if (autoGenParamType.equalsIgnoreCase("PLUGIN_HTTP_RESPONSE")) {
			autoGenFormattedParamType = Messages
					.getMessage("global.label.autoGenParamType.PLUGIN_HTTP_RESPONSE");
		} else if (autoGenParamType.equalsIgnoreCase("HTTP_RESPONSE_HEADER")) {
			autoGenFormattedParamType = Messages
					.getMessage("global.label.autoGenParamType.HTTP_RESPONSE_HEADER");
		} else if (autoGenParamType.equalsIgnoreCase("HTML_RESPONSE_TAG")) {
			autoGenFormattedParamType = Messages
					.getMessage("global.label.autoGenParamType.HTML_RESPONSE_TAG");
		}
		 else if (autoGenParamType.equalsIgnoreCase("FLEX_HTTP_REQUEST_HEADER")) {
			 autoGenFormattedParamType = Messages
					 .getMessage("global.label.autoGenParamType.FLEX_HTTP_REQUEST_HEADER");
	 }
	 else if (autoGenParamType.equalsIgnoreCase("FLEX_REQUEST_PROPERTY")) {
			 autoGenFormattedParamType = Messages
					 .getMessage("global.label.autoGenParamType.FLEX_REQUEST_PROPERTY");
	 }
	 else if (autoGenParamType.equalsIgnoreCase("FLEX_RESPONSE_PROPERTY")) {
			 autoGenFormattedParamType = Messages
					 .getMessage("global.label.autoGenParamType.FLEX_RESPONSE_PROPERTY");
	 }	
		else {
			// Unknown codes are returned unchanged, just as in getFormattedParamType.
			autoGenFormattedParamType = autoGenParamType;
		}
		return autoGenFormattedParamType;
	}

	public static String encryptPassword(String password) throws Exception {
		// The password is turned into bytes with the platform default charset, passed to
		// PasswordEncrypt.encrypt with its byte length, and Base64-encoded into text;
		// decryptPassword undoes these steps in reverse order, so both sides must use the same
		// default charset to round-trip.
		byte[] passwordByteArray = PasswordEncrypt.encrypt(password
				.getBytes(), password.getBytes().length);
		password = new String(Base64.encodeBase64(passwordByteArray));
		return password;
	}

	public static String decryptPassword(String password) throws Exception {
		// Base64 decoding comes first because the stored form is text; the decrypted bytes become
		// a String in the default charset.
		byte[] passwordByteArray = Base64.decodeBase64(password.getBytes());
		password = new String(PasswordEncrypt.decrypt(passwordByteArray,
				passwordByteArray.length));
		return password;
	}
}

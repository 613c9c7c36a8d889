package com.ixbelor.tess.util.net;

import java.math.BigInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Inet4 extends Inet
{
	//Attributes contained by this class
    public static final String SEPARATOR = "\\.";
    /**
     * SEPARATOR is regex-escaped for PATTERN. This is the literal dot for non-regex use.
     */
    public static final CharSequence CHAR_SEPARATOR = ".";
    public static final String PATTERN = "(\\d+)" + SEPARATOR + "(\\d+)" + SEPARATOR + "(\\d+)" + SEPARATOR + "(\\d+)";
    public static final int MAX_PRECISION = 10;
    public static final String NON_VALID_ADDRESS_MSG = "not a valid IPv4 address";
    
    /**
     * Constructor for the Inet4 class. It gets the ipAddress and ipAddressType.
     * 
     * @param ipAddress The represented IPv4 IP address
     * @param ipAddressType The IP address type. 1 represents and IPv4 or 2 for a IPv6 IP.
     */
    Inet4( String ipAddress, Short ipAddressType )
    {
        this.ipAddress = ipAddress;
        this.ipAddressType = ipAddressType;
        this.description = "IPv4";
    }

    /**
     * Constructor for the Inet4 class. It gets the ipNumber and ipAddressType.
     * 
     * @param ipNumber The represented IPv4 IP Number
     * @param ipAddressType The IP address type. 1 represents and IPv4 or 2 for a IPv6 IP.
     */
    Inet4( BigInteger ipNumber, Short ipAddressType )
    {
        this.ipNumber = ipNumber;
        this.ipAddressType = ipAddressType;
        this.description = "IPv4";
    }
   
    
    @Override
    public BigInteger representAsNumber()
    {
           return BigInteger.ZERO;
    }
    
    @Override
    public String representAsString()
    {
        return "";
    }
    
    
    public String decompressIPAddress( )
    {
        return ipAddress;
    }
    
    @Override
    public int countBinaryOnes()
    {
        return 0;
    }
    
    /**
     * The IP in dot-decimal notation is checked out to see if it is a valid IPv4.
     *
     * @param ipAddress The IP passed as a dot-decimal String.
     * @return it returns whether if the parameter is a valid IPv4 or not.
     */
    public static boolean isIPv4Address( String ipAddress )
    {
        boolean result = true;
        long n = 0;
        Matcher m = Pattern.compile( PATTERN ).matcher( ipAddress );
		if ( m.matches() )
        {
            for ( int i = 0; i < 4; i++) 
            {
                try 
                {  
                    // A digit run too long for a long throws NumberFormatException. That already
                    // sets result false, so the stale n left from the previous octet does no harm.
                    n = Long.parseLong( m.group( i + 1 ) );
                } 
                catch( NumberFormatException NaN )
                {
                    result = false;  
                }
      
                if( n >= 256 ) 
                {
                    result = false;
                }
            }
        } else
            result = false;
            
        return result;
    }

    
}

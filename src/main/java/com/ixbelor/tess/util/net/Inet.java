package com.ixbelor.tess.util.net;

import java.math.BigInteger;
import java.net.InetAddress;
import java.net.UnknownHostException;

import com.ixbelor.tess.util.Constants;

/**
 * Base of the IP types. An instance holds the address as text, as a number, or both, plus a type
 * code.
 */
public abstract class Inet 
{

	public static final String DEFAULT_IPV4_MASK = "255.255.255.0";
	public static final String DEFAULT_IPV6_MASK = "ffff:ffff:ffff:ffff:0000:0000:0000:0000";
	
	
	//Attributes contained by this abstract class    
	public static final String LOCAL_IPV6_ADDRESS = "0:0:0:0:0:0:0:1";
	/**
	 * This is the compressed form of LOCAL_IPV6_ADDRESS. equals compares address text, so the two
	 * spellings are not equal.
	 */
	public static final String LOOPBACK_IPV6_ADDRESS = "::1";
	public static final String LOCAL_IPV4_ADDRESS = "127.0.0.1";
	public static final int IPv6_BIT_SIZE = 128;
	public static final int IPv4_BIT_SIZE = 32;
	/**
	 * 128 minus 32 gives the bits in front of an IPv4 tail inside an IPv6 address.
	 */
	public static final int IPv6_4_BIT_SIZE = 96;
	public static final String DEFAULT_IPV4_NUMBER = "4294967295";
	
	/**
	 * Integer.MIN_VALUE means the hash is not computed yet. Once computed, the value is kept even
	 * if the fields change later.
	 */
	private int hashCode = Integer.MIN_VALUE;
 
  protected BigInteger ipNumber;
  protected Short ipAddressType;
  protected String ipAddress;
    
	protected String description = "IP"; //Identifies the IP's description
	private String separator = ""; //A separator for the IP address
	
	//Get methods
	public String getDescription(){ return this.description; }
	private String getIPAddress() { return this.ipAddress; }
	private BigInteger getIPNumber() { return this.ipNumber; }
	public Short getIpAddressType( ) { return ipAddressType; }
	
	//Set methods
	public void setIpAddressType( Short ipAddressType ) { this.ipAddressType = ipAddressType; }
	public void setSeparator( String _separator) { this.separator = _separator; }
	
	/**
	 * Obtains the separator value
	 * 
	 * @return Returns the value of the separator attribute
	 */
	public String getSeparator( ){  return separator; }
	
	/**
	 * Represents the IP address as a Number.
	 * 
	 * @return Returns the representation as a number.
	 */
	abstract public BigInteger representAsNumber();
	
	/**
	 * Represents the IP address as a String.
	 * 
	 * @return Returns the representation as String.
	 */
	abstract public String representAsString();
	
	/**
	* Counts the number of 1's in the binary form of the IPv6 or IPv4 attribute
	* 
	* Different Approaches may be used. This way in implemented by its decorators in the various class decorators
	* @return Returns the number of 1 bits
	* 
	*/
	abstract public int countBinaryOnes( );
	
	
    /**
     * Validates the IP parameter. This method is often used from all the IP representations to make sure the IP is valid.
     * 
     * @param ipAddress The IP string to be validated
     * 
     * @return Returns True if the parameter is not null and its length is positive. Otherwise returns False.
     * @throws java.lang.IllegalArgumentException if the parameter is neither a valid IPv6 nor IPv4 address
     */
    public static boolean isValidIpAddress( String ipAddress ) 
      throws IllegalArgumentException
    {
        boolean result = false;

        // Null or empty input returns false. Any other input either returns true or throws, never
        // false.
        if( ipAddress != null && ipAddress.length( ) > 0 )
        {
            // Only the full eight-group form or a "::/len" prefix counts as IPv6, so a compressed
            // address such as "::1" reaches the IPv4 check.
            if ( ! (Inet6.isIPv6PlainAddress( ipAddress ) || Inet6.isIPv6PrefixAddress( ipAddress )) )
            {
                if( ! (Inet4.isIPv4Address( ipAddress )) )
                    throw new IllegalArgumentException( "not a valid IP address " + ipAddress );					
		
            }
            result = true;						 
    			
        }
        return result;
    }
    
    /**
     * Validates the prefix address parameter.
     * 
     * @param ipAddress The IP string to be validated
     * 
     * @return Returns True if the parameter is not null and its length is positive. Otherwise returns False.
     * @throws java.lang.IllegalArgumentException if the parameter is not a valid IPv6 prefix address
     */
    public static boolean isValidPrefixAddress( String ipAddress ) 
      throws IllegalArgumentException
    {
        boolean result = false;

        // Same contract: false only for null or empty input, otherwise true or an exception.
        if( ipAddress != null && ipAddress.length( ) > 0 )
        {
            if ( ! ( Inet6.isIPv6PrefixAddress( ipAddress ) ))
            {
                throw new IllegalArgumentException( "not a valid PREFIX address " + ipAddress );					
            }
            result = true;						 
        }
        return result;
    }

    /**
     * A generic factory building an Inet Representation, it tells if it's an IPv4 or an IPv6
     * 
     */
    public static Inet createInstance( String ipAddr ) 
      throws IllegalArgumentException, UnknownHostException
    {
        
        Inet inet = null;
        // getByName also accepts host names, so the checks below run on the resolved literal. An
        // IPv4-mapped IPv6 literal comes back as plain IPv4.
        String ipAddress = InetAddress.getByName( ipAddr ).getHostAddress();
        
        if( ipAddress != null && ipAddress.length( ) > 0 )
        {
            if( Inet6.isIPv6PlainAddress( ipAddress ) )
            {
                // IPv6 address
                inet = new Inet6( ipAddress, Short.valueOf( Constants.IPV_6 ) );
		        inet = new Inet6Representation( inet );
            }
            else if( Inet4.isIPv4Address( ipAddress ) )
            {
                // IPv4 address
                inet = new Inet4( ipAddress, Short.valueOf( Constants.IPV_4 ) );
			    inet = new Inet4Representation( inet );
		    }
            else
                throw new IllegalArgumentException( "not a valid IP address " + ipAddress );					
		}
       
        return inet;
    }
    
    /**
     * A null number returns null without looking at the type. With a number, ipAddressType must
     * not be null.
     */
    public static Inet createInstance( BigInteger ipNumber, Short ipAddressType ) 
        throws IllegalArgumentException
    {
        
        Inet inet = null;

        if( ipNumber != null )
        {
            if ( ipAddressType.shortValue() == Constants.IPV_6 )
            {
                // IPv6 address
                inet = new Inet6( ipNumber, Short.valueOf( Constants.IPV_6 ) );
		        inet = new Inet6Representation( inet );
            }
            else if ( ipAddressType.shortValue() == Constants.IPV_4 )
            {
                // IPv4 address
                inet = new Inet4( ipNumber, Short.valueOf( Constants.IPV_4 ) );
			    inet = new Inet4Representation( inet );
		    }
            else
                throw new IllegalArgumentException( "not a valid IP address type" );					
        
		}
       
        return inet;
    }
	
    public static BigInteger bitwiseAnd ( BigInteger ipAddress1, BigInteger ipAddress2 ) 
    {
        return ipAddress1.and( ipAddress2 );
    }
	
    /**
     * Counts set bits among the lowest bitSize bits only, so count(255, 32) is 8 and any higher
     * bits are ignored.
     */
    int count(  BigInteger val, int bitSize ) 
    {
        int ones = 0;
		    BigInteger mask = BigInteger.ONE;
        for ( int i = 0; i < bitSize; ++i )
        {
            if ( ! val.and( mask ).equals( BigInteger.ZERO ) )
            {
                ++ones;
            }
            mask = mask.shiftLeft( 1 );
        }
        return ones;
    }
	
    /**
     * Only text containing "::" is resolved and expanded; anything else is returned as given. Null
     * input throws NullPointerException.
     */
    public static String getFullFormatWithoutValidation( String ipAddress ) 
      throws IllegalArgumentException
    {
        StringBuilder inetBuilder = new StringBuilder();
		    String ipv4_part = null;
		
    		try 
        {
           // next method doesn't validate the IP, in order to get a full format from a non validated IP
           boolean result_ipv6 = ipAddress.contains( Inet6.CHAR_SEPARATOR );
    		   if ( result_ipv6 ) 
           {
               // Update IPv6 address
               InetAddress addr = InetAddress.getByName( ipAddress );
               boolean result_ipv4 = ipAddress.contains( Inet4.CHAR_SEPARATOR );
               
               if ( result_ipv4 )
               {
                   // IPv4-mapped IPv6 Address
                   int index_ipv4 = ipAddress.lastIndexOf( ":" );
                   ipv4_part = ipAddress.substring( index_ipv4 + 1 );
                   // The platform may resolve an IPv4-mapped address to plain IPv4, whose groups are 0:0:0:0:0:ffff.
                   String[] matches = ( addr instanceof java.net.Inet6Address ? addr.getHostAddress( ) : "0:0:0:0:0:ffff" ).split( ":", 7 );
                   for ( int i = 0; i < 6; i++ )
                   {
                       inetBuilder.append( matches[i] );
                       inetBuilder.append( ":" );
                   }
                   inetBuilder.append( ipv4_part );
               }
               else
               {
                   // plain IPv6 address
                   inetBuilder.append( addr.getHostAddress() );
               }
    		}
    		else 
           {
    		       	// is a plain IPv4
    		       	inetBuilder.append( ipAddress );
    		}		
		}
     	catch ( UnknownHostException e ) 
        {
            throw new IllegalArgumentException( "not a valid " + "IP address" );
		}
        return inetBuilder.toString( );
	}
	
	
  /**
   * Compares address text when both sides have it, otherwise numbers, then requires equal non-null
   * types. Text is compared literally, so "::1" and "0:0:0:0:0:0:0:1" differ. An instance with
   * neither field equals nothing.
   */
  public boolean equals( Object obj ) {
            
       if ( obj == null ){
           return false;
       }

	   if(!(obj instanceof Inet)){
           return false;
        }

     Inet mObj = ( Inet )obj;

      if ( getIPAddress() != null && mObj.getIPAddress() != null ){
            if( !getIPAddress().equals( mObj.getIPAddress() ) ){
                return false;
            }
        } else if ( getIPNumber() != null && mObj.getIPNumber() != null ){
            if( !getIPNumber().equals( mObj.getIPNumber() ) ){
                return false;
            }
        }
        else{
            return false;
        }

      if ( getIpAddressType() != null && mObj.getIpAddressType() != null )
      {
        if( !getIpAddressType().equals( mObj.getIpAddressType() ) )
        {
          return false;
        }
      }
      else
      {
        return false;
      }

       return true;
    }

    /**
     * Combines the field that equals checks first with the type. If either is missing, the
     * identity hash is returned and nothing is cached.
     */
    public int hashCode( ) {
        
        if ( Integer.MIN_VALUE == hashCode )
        {
            //This string allow to concat with the string conversion
            // the result of the method getIPAddress() or getIPNumber()
            StringBuilder strBuilder = new StringBuilder( );
			
            if ( getIPAddress() != null )
            {
                strBuilder.append( getIPAddress().hashCode() );
                strBuilder.append(":");
            }
            else if ( getIPNumber() != null )
            {
                strBuilder.append( getIPNumber().hashCode() );
                strBuilder.append( ":" );
            }
            else
            {
                return super.hashCode();
            }

            if ( getIpAddressType() != null ) 
            {
                strBuilder.append( getIpAddressType().hashCode() );
                strBuilder.append( ":" );
            }
            else
            {
                return super.hashCode();
            }

            hashCode = strBuilder.toString().hashCode( );

        }
        
        return hashCode;      
    }  
 
  /**
   * Expects "address/len" with len a multiple of 4, since the division truncates. For "/64" this
   * gives 16 "f" digits then 16 zeros: "ffff:ffff:ffff:ffff:0000:0000:0000:0000".
   */
  public static String getSubnetMaskForPrefix( String ipAddress )
  {
      StringBuilder result = null;;
      String[] prefixArr = null;
      int maskSize = 0;
      int count = 1;
      
      if( ipAddress != null )
      {
          prefixArr = ipAddress.split( "/" );
          maskSize = (IPv6_BIT_SIZE - Integer.valueOf( prefixArr[1] )) / 4;
          result = new StringBuilder();		  
          
          for ( int i = 0; i < 32- maskSize; i++ )
          {
              result.append( "f" );
              
              if ( (count % 4) == 0 ) 
              {
                  result.append( ":" );
			}  
              count++;
          }
          for ( int i = 0; i < maskSize; i++ )
          {
              result.append( "0" );
              
              if ( (count % 4) == 0 ) 
              {
                  if ( i!= maskSize-1 )
                      result.append( ":" );
			} 
              count++;
          }
      }
      return result.toString();
  }
	
  /**
   * Keeps the text before "/" and adds zero digits for the host bits. For "2001:db8:1:2::/64" this
   * gives "2001:db8:1:2:0000:0000:0000:0000".
   */
  public static String getSubnetAddressForPrefix( String ipAddress )
  {
      StringBuilder result = null;;
      String[] prefixArr = null;
      int maskSize = 0;
      int count = 1;
      
      if( ipAddress != null )
      {
          prefixArr = ipAddress.split( "/" );
          maskSize = (IPv6_BIT_SIZE - Integer.valueOf( prefixArr[1] )) / 4;
          result = new StringBuilder();
          result.append( prefixArr[0] );
          // Drops the second colon of the "::" that PREFIX_PATTERN requires before "/", so the
          // zeros follow a single ":".
          result.deleteCharAt( prefixArr[0].length()-1 );
          
          for ( int i = 0; i < maskSize; i++ )
          {
              result.append( "0" );
              
              if ( (count % 4) == 0 ) 
              {
                  if ( i!= maskSize-1 )
                      result.append( ":" );
			} 
              count++;
          }
      }
      return result.toString();
  }
	
}

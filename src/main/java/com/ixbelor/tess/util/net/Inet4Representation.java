/*
 * Decorates an Inet to convert an IPv4 address between dotted text and a number. The constructor
 * copies the wrapped object's address, type and number. Each operation then combines its own
 * result with the wrapped object's: a nonzero inner number is put in front as digits, strings are
 * joined, and bit counts are added. Numbers are handled as ten-digit, zero-padded decimal strings,
 * the width of the largest 32-bit value.
 */
package com.ixbelor.tess.util.net;

import java.math.BigInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class Inet4Representation
  extends InetRepresentation
{
  private final Logger logger = Logger.getLogger( Inet4Representation.class );
  
  private Inet inet;
  
  Inet4Representation( Inet inet )
  {
    this.ipAddress = inet.ipAddress;
    this.ipAddressType = inet.ipAddressType;
    this.ipNumber = inet.ipNumber;
    this.inet = inet;  
  }

  @Override
  public String getDescription( )
  {
    return inet.getDescription( ) + "Inet4Representation";
  }
  
  public BigInteger representAsNumber( )
  {
    String [] matches = null;
    int precision = 0, size = 0;
    long result = 0, n = 0;
    
    BigInteger total = null;
    BigInteger finalTotal  = null;
    String ipv4Only = null;
    StringBuilder temp = null;
    
    try 
    {
        ipv4Only = getIPv4Address( );
        matches = ipv4Only.split( Inet4.SEPARATOR );
        
        if ( matches != null )
        {
            size = matches.length;
                
            for ( int i = 0; i < size; i++ ) 
            { 
                n = Long.parseLong( matches[i] );
                result |= ( n & 0xFF ) << ( (size - 1 - i) * 8 ); //pack each octet into its byte position of the number
            }
        }       
        
        String stringResult = Long.toString( result ); 
        total = new BigInteger( stringResult );
        precision = stringResult.length( );
        
        if ( precision != Inet4.MAX_PRECISION )
        {
            temp = addLeadingZeros( total, precision );
        }
        else
        {
            temp = new StringBuilder( );
            temp.append( total );
        }
        
        BigInteger inetRep = inet.representAsNumber( );
        
        // An inner Inet4 returns zero, so nothing is prepended in that case.
        if ( !inetRep.equals( BigInteger.ZERO ) )
        {
            temp.insert( 0, inetRep  );
        }
        
        finalTotal = new BigInteger( temp.toString( ) );
    }
    catch ( NumberFormatException ex )
    {
        logger.error( "Error converting String to a number: " + ex.getMessage( ) ); 
    }
    catch ( IllegalArgumentException ex ) 
    {
        logger.error( "Illegal Argument Exception: " + ex.getMessage( ) );
    }
    
    // Stays null when parsing fails; the error is only logged.
    return finalTotal;
  }
  
  private String getIPv4Address( )
  {
     String value = null;
     Pattern pattern = Pattern.compile( Inet4.PATTERN );
     Matcher matcher = pattern.matcher( ipAddress );
     
     while ( matcher.find() )
     {
         value = matcher.group( );
     }
     
     return value;
  }
  
  private StringBuilder addLeadingZeros( BigInteger ipNumber, int precision )
  {
      int size = 0;
      StringBuilder ipBuilder = new StringBuilder( );
      
      if ( ipNumber != null )
      {
          size = Inet4.MAX_PRECISION - precision;
          ipBuilder.append( ipNumber );
          for ( int i = 0; i < size; i++)
          {
            // Inserts the digit 0 at the front, once for each digit missing below ten.
            ipBuilder.insert( 0, 0 );
          }
          
          return ipBuilder;
      }
      
      return ipBuilder;
  }

  @Override
  public String representAsString( ) 
  {
      Long ipAddr = 0L;
      String ipStr = new String( );
      String result = processIpNumber( );
      
      if ( result != null )
      {
        // The ten digits 3232235786 format back to 192.168.1.10.
        ipAddr = Long.valueOf( result );
        ipStr = String.format( "%d.%d.%d.%d",
                          (ipAddr >> 24) & 0xff,
                          (ipAddr >> 16) & 0xff,
                          (ipAddr >>  8) & 0xff,
                          (ipAddr >>  0) & 0xff );
      }
    
    // The inner text comes first, then this address, then the separator.
    return inet.representAsString( ) + ipStr + getSeparator( );
  }
  
  @Override
    public int countBinaryOnes()
    {
        int ones = 0;
        String result = "";
        
        result = processIpNumber( );
            
        ones = count(  new BigInteger( result ), Inet.IPv4_BIT_SIZE );
        
        return inet.countBinaryOnes() + ones;
    }
  
  private String processIpNumber( )
  {
      int size = 0;
      StringBuilder temp = new StringBuilder( );
      StringBuilder ipBuilder = null;
      
      String stringResult = ipNumber.toString( ); 
      int precision = stringResult.length( );
              
      if ( precision < Inet4.MAX_PRECISION )
      {
          ipBuilder = addLeadingZeros( ipNumber, precision );
      }
      else
      {
          ipBuilder = new StringBuilder( );
          ipBuilder.append( ipNumber );
      }
      
      size = ipBuilder.length( );
      // Keeps the rightmost ten characters. A shorter number was already padded, and a longer one
      // loses its leading digits.
      for ( int i = size - 1; i >= size - Inet4.MAX_PRECISION; i-- )
      {
          temp.insert( 0, ipBuilder.charAt( i ) );
      }
      
      return temp.toString( );
  }
  
    
}

package com.dorratra.apm.dbtools.migration.database;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Methods used to format the various types of values.
 */
public class Formatters
{	
	/***** TIME *****/
	/**
	 * Formats the time give in milliseconds with the units suffix: 	s
	 * 
	 * @param time Time stat value
	 * @return String with the units appended
	 */
	public static String formatTime( Double time )
	{
		return Formatters.formatTime( time, true );
	}
	/**
	 * Used for times that a always integers like interval times
	 * Formats the time give in milliseconds with the units suffix: 	s
	 * 
	 * @param time Time stat value
	 * @return String with the units appended
	 */
	public static String formatTime( Integer time )
	{
		return Formatters.formatTime( new Double( time ), true );
	}

	/**
	 * Formats the time give in milliseconds with the units suffix: 	s
	 * 
	 * @param time Time stat value
	 * @param showUnit	If true then the unit is appended
	 * @return String with the units appended
	 */
	public static String formatTime( Double time, boolean showUnit )
	{
		String rc = new String();
		// The negated test also rejects NaN, since NaN >= 0 is false; negative values give an
		// empty string too.
		if( time == null || !( time >= 0 ) )
		{
			return rc;	// Bad stat value then just return a blank string.
		}
		// Divides by 1000, not 1024, so 1500 ms gives "1.500s"; width 5 pads short results and the
		// comma adds grouping, so 1234567 ms gives "1,234.567s".
		time = time / 1000;
		if( showUnit )
		{
			rc = String.format( "%,5.3fs", time);
		}
		else
		{
			rc = String.format( "%,5.3f", time);
		}
		return( rc );
	}


	/***** SIZE - ORDER OF MAGNITUDE IS ASSUMED TO BE KB *****/
	/**
	 * Formats the size give in bytes in terms of kilobytes with the units suffix: 	KB
	 * 
	 * @param size Size stat value
	 * @return String with the units appended
	 */
	public static String formatSize( Double size )
	{
		return Formatters.formatSize( size, true );
	}

	/**
	 * Used for sizes that a always integers like interval times
	 * Formats the size give in bytes in terms of kilobytes with the units suffix: 	KB
	 * 
	 * @param size Size stat value
	 * @return String with the units appended
	 */
	public static String formatSize( Integer size )
	{
		return Formatters.formatSize( new Double( size ), true );
	}
	
	/**
	 * Formats the size give in bytes in terms of kilobytes with the units suffix: 	KB
	 * 
	 * @param size Memory/file size stat value
	 * @param showUnit	If true then the unit is appended
	 * @return String with the units appended
	 */
	public static String formatSize( Double size, boolean showUnit )
	{
		String rc = new String();
		// NaN and negative sizes fail the negated test and give an empty string rather than a
		// formatted number.
		if( size == null || !( size >= 0 ) )
		{
			return( rc );	// Bad stat value then just return a blank string.
		}

		// Kilobytes here are decimal: 1500 bytes gives "1.5KB", unlike formatSizeInMb which
		// divides by 1024 twice.
		size = size / 1000;
		if( showUnit )
		{
			rc = String.format( "%,4.1fKB", size);
		}
		else
		{
			rc = String.format( "%,4.1f", size);
		}
		return( rc );
	}


	/***** SIZE IN MEGABYTES *****/
	/**
	 * Formats the size give in bytes in terms of megabytes with the units suffix: 	MB
	 * 
	 * @param size Size stat value in bytes
	 * @return String with the units appended
	 */
	public static String formatSizeInMb( Double size )
	{
		return Formatters.formatSizeInMb( size, true );
	}

	/**
	 * Used for sizes that a always integers like interval times
	 * Formats the size give in bytes in terms of megabytes with the units suffix: 	MB
	 * 
	 * @param size Size stat value in bytes
	 * @return String with the units appended
	 */
	public static String formatSizeInMb( Integer size )
	{
		return Formatters.formatSizeInMb( new Double( size ), true );
	}
	
	/**
	 * Formats the size give in bytes in terms of megabytes with the units suffix: 	MB
	 * 
	 * @param size Memory/file size stat value in bytes
	 * @param showUnit	If true then the unit is appended
	 * @return String with the units appended
	 */
	public static String formatSizeInMb( Double size, boolean showUnit )
	{
		String rc = new String();
		if( size == null || !( size >= 0 ) )
		{
			return( rc );	// Bad stat value then just return a blank string.
		}
		// Two divisions by 1024 make binary megabytes: 1048576 bytes gives "1.0MB", and 1500000
		// bytes gives "1.4MB".
		size = size / 1024;
		size = size / 1024;
		if( showUnit )
		{
			rc = String.format( "%,4.1fMB", size);
		}
		else
		{
			rc = String.format( "%,4.1f", size);
		}
		return( rc );
	}


	/***** THROUGHPUT - ORDER OF MAGNITUDE IS ASSUMED TO BE KB/s *****/
	/**
	 * Formats the throughput give in bytes per second with the units suffix: 	KB/s
	 * 
	 * @param throughput Throughput stat value
	 * @return String with the units appended
	 */
	public static String formatThroughput( Double throughput )
	{
		return Formatters.formatThroughput( throughput, true );
	}

	/**
	 * Used for throughputs that a always integers like interval times
	 * Formats the throughput give in bytes per second with the units suffix: 	KB/s
	 * 
	 * @param throughput Throughput stat value
	 * @return String with the units appended
	 */
	public static String formatThroughput( Integer throughput )
	{
		return Formatters.formatThroughput( new Double( throughput ), true );
	}
	
	/**
	 * Formats the throughput give in bytes per second with the units suffix: 	KB/s
	 * 
	 * @param throughput Memory/file throughput stat value
	 * @param showUnit	If true then the unit is appended
	 * @return String with the units appended
	 */
	public static String formatThroughput( Double throughput, boolean showUnit )
	{
		String rc = new String();
		if( throughput == null || !( throughput >= 0 ) )
		{
			return( rc );	// Bad stat value then just return a blank string.
		}

		// Decimal kilobytes per second: 2500 bytes per second gives "2.5KB/s".
		throughput = throughput / 1000;
		if( showUnit )
		{
			rc = String.format( "%,4.1fKB/s", throughput);
		}
		else
		{
			rc = String.format( "%,4.1f", throughput);
		}
		return( rc );
	}


	/***** VOLUME - ORDER OF MAGNITUDE IS ASSUMED TO BE KB *****/
	/**
	 * Formats the volume give in bytes with the units suffix: 	KB
	 * 
	 * @param volume Volume stat value
	 * @return String with the units appended
	 */
	public static String formatVolume( Double volume )
	{
		return Formatters.formatVolume( volume, true );
	}

	/**
	 * Used for volumes that a always integers like interval times
	 * Formats the volume give in bytes with the units suffix: 	KB
	 * 
	 * @param volume Volume stat value
	 * @return String with the units appended
	 */
	public static String formatVolume( Integer volume )
	{
		return Formatters.formatVolume( new Double( volume ), true );
	}

	/**
	 * Used for volumes that a always long like interval times
	 * Formats the volume give in bytes with the units suffix: 	KB
	 * 
	 * @param volume Volume stat value
	 * @return String with the units appended
	 */
	public static String formatVolume( Long volume )
	{
		// A long above 2^53 loses precision once converted to a double, so the last digits of very
		// large volumes are rounded before formatting.
		return Formatters.formatVolume( new Double( volume ), true );
	}
	
	
	
	/**
	 * Formats the volume give in bytes in terms of kilobytes with the units suffix: 	KB
	 * 
	 * @param volume Memory/file volume stat value
	 * @param showUnit	If true then the unit is appended
	 * @return String with the units appended
	 */
	public static String formatVolume( Double volume, boolean showUnit )
	{
		String rc = new String();
		if( volume == null || !( volume >= 0 ) )
		{
			return( rc );	// Bad stat value then just return a blank string.
		}

		// Decimal kilobytes: 12345 bytes gives "12.3KB", with grouping commas once the result
		// reaches 1,000.
		volume = volume / 1000;
		if( showUnit )
		{
			rc = String.format( "%,4.1fKB", volume);
		}
		else
		{
			rc = String.format( "%,4.1f", volume);
		}
		return( rc );
	}



	/***** PERCENTAGE - ORDER OF MAGNITUDE IS ASSUMED TO BE % *****/
	/**
	 * Formats the percentage up to 3 decimal places and appends the units sign:	 %
	 * 
	 * @param percentage Percentage stat value
	 * @return String with the units appended
	 */
	public static String formatPercentage( Number percentage )
	{
		return Formatters.formatPercentage( percentage, true );
	}
	
	/**
	 * Formats the percentage up to 3 decimal places and appends the units sign:	 %
	 * 
	 * @param percentage Percentage stat value
	 * @param showUnit	If true then the unit is appended
	 * @return String with the units appended
	 */
	public static String formatPercentage( Number percentage, boolean showUnit )
	{
		String rc = new String();
		// Only null is rejected; negative values and NaN are still formatted, and the value is
		// taken as a percentage already, so 12.5 gives "12.500%".
		if( percentage == null )
		{
			return( rc );	// Bad stat value
		}
		
		if( showUnit )
		{
			// The value goes to %f as a double, so any Number, Integer and Long included, is taken.
			rc = String.format( "%,5.3f%%", percentage.doubleValue());
		}
		else
		{
			rc = String.format( "%,5.3f", percentage.doubleValue());
		}
		return( rc );
	}


	
	/***** PERCENTAGE CHANGE - ORDER OF MAGNITUDE IS ASSUMED TO BE % *****/
	/**
	 * Formats the percentage change to 1 decimal place and appends the units sign:	 %
	 * 
	 * @param percentage Percentage stat value
	 * @return String with the units appended
	 */
	public static String formatPercentageChange( Number percentage )
	{
		return Formatters.formatPercentageChange( percentage, true );
	}
	

	/**
	 * Formats the percentage change to 1 decimal place and appends the units sign:	 %
	 * 
	 * @param percentage Percentage stat value
	 * @param showUnit	If true then the unit is appended
	 * @return String with the units appended
	 */
	public static String formatPercentageChange( Number percentage, boolean showUnit )
	{
		String rc = new String();
		// As with formatPercentage, negative changes are kept, so -3.25 gives "-3.3%" (HALF_UP
		// rounding), and any Number is taken as a double.
		if( percentage == null )
		{
			return( rc );	// Bad stat value
		}
		
		if( showUnit )
		{
			rc = String.format( "%,3.1f%%", percentage.doubleValue());
		}
		else
		{
			rc = String.format( "%,3.1f", percentage.doubleValue());
		}
		return( rc );
	}

	
	
	/***** COUNT VALUES - ORDER OF MAGNITUDE STATS *****/
	/**
	 * Formats the count value up to 0 decimal places.
	 * 
	 * @param value Count stat value
	 * @return Formatted string, blank if the value is null
	 */
	public static String formatValue( Double value )
	{
		String rc = new String();
		if( value != null )
		{
			// Rounds to a whole number with grouping: 1234.5 gives "1,235".
			rc = String.format( "%,1.0f", value);
		}
		return( rc );
	}
	
	public static String formatValue( Integer value )
	{
		String rc = new String();
		if( value != null )
		{
			rc = String.format( "%,1d", value);
		}
		return( rc );
	}
	
	public static String formatValue( Long value )
	{
		String rc = new String();
		if( value != null )
		{
			rc = String.format( "%,1d", value);
		}
		return( rc );
	}
	
	
	
	/***** DATE and TIME *****/
	public static String formatDateAndTime( Date date )
	{
		// The default locale is passed on; the formatters below name the month in the locale
		// they are given.
		return( Formatters.formatDateAndTime(Locale.getDefault(), date ) );
	}
	public static String formatDateAndTime( Locale locale, Date date )
	{
		// A new SimpleDateFormat is built on every call because instances are not thread safe; a
		// null date makes format throw.
		SimpleDateFormat dateformat = new SimpleDateFormat( "d-MMM-yyyy HH:mm", locale );
		return( dateformat.format( date ) );
	}

	public static String formatDateWithoutTime( Date date )
	{
		return( Formatters.formatDateWithoutTime(Locale.getDefault(), date ) );
	}
	public static String formatDateWithoutTime( Locale locale, Date date )
	{
		SimpleDateFormat dateformat = new SimpleDateFormat( "d-MMM-yyyy", locale );
		return( dateformat.format( date ) );
	}
	public static Date parseDateAndTime( String dateAndTimeString )throws ParseException
	{
		return( Formatters.parseDateAndTime(Locale.getDefault(), dateAndTimeString ) );
	}
	public static Date parseDateAndTime( Locale locale, String dateAndTimeString )throws ParseException
	{
		// The month name is read in the given locale.
		SimpleDateFormat dateformat = new SimpleDateFormat( "d-MMM-yyyy HH:mm", locale );
		return( dateformat.parse( dateAndTimeString ) );
	}
	
	public static String formatTimeWithoutDate( Date date )
	{
		return( Formatters.formatTimeWithoutDate( Locale.getDefault(), date ) );
	}
	public static String formatTimeWithoutDate( Locale locale, Date date )
	{
		SimpleDateFormat dateformat = new SimpleDateFormat( "HH:mm:ss" );
		return( dateformat.format( date ) );
	}

	public static String formatDateAndTimeWithSeconds( Date date )
	{
		return( Formatters.formatDateAndTimeWithSeconds(Locale.getDefault(), date ) );
	}
	public static String formatDateAndTimeWithSeconds( Locale locale, Date date  )
	{
		SimpleDateFormat dateformat = new SimpleDateFormat( "d-MMM-yyyy HH:mm:ss", locale );
		return( dateformat.format( date ) );
	}
	
	

	/***** DATE and TIME *****/
	/**
	 * Used to convert the date and time string to a Date object
	 * Date must be in the format:  yyyy-MM-dd HH:mm:ss
	 * 
	 * @param dateStr String containing the date and time
	 * @return Date object
	 */
	public static Date getDateFromString( String dateStr )throws ParseException
	{
		return Formatters.getDateFromString( Locale.getDefault(), dateStr );
	}
	/**
	 * Used to convert the date and time string to a Date object in the local timezone
	 * Date must be in the format:  yyyy-MM-dd HH:mm:ss
	 * 
	 * @param locale		Locale to use
	 * @param dateStr String containing the date and time
	 * @return Date object
	 */
	public static Date getDateFromString( Locale locale, String dateStr )throws ParseException
	{
		// SimpleDateFormat is lenient by default, so an out-of-range field such as month 13 rolls
		// into the next year instead of failing; the string is read in the default time zone.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return( df.parse(dateStr) );
	}
	
	/**
	 * Used to convert the GMT date and time string to a Date object in the local timezone
	 * Date must be in the format:  yyyy-MM-dd HH:mm:ss
	 * 
	 * @param gmtDateStr String containing the date and time
	 * @return Date object
	 */
	public static Date getLocalDateFromGMTString( String gmtDateStr )throws ParseException
	{
		return Formatters.getLocalDateFromGMTString( Locale.getDefault(), gmtDateStr );
	}
	/**
	 * Used to convert the GMT date and time string to a Date object in the local timezone
	 * Date must be in the format:  yyyy-MM-dd HH:mm:ss
	 * 
	 * @param locale		Locale to use
	 * @param gmtDateStr String containing the date and time
	 * @return Date object
	 */
	public static Date getLocalDateFromGMTString( Locale locale, String gmtDateStr )throws ParseException
	{
		// Parse the date string using the default time zone
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The text is parsed as if it were local time, so the resulting millisecond value is off
		// by the local offset.
		Date gmtDate = df.parse(gmtDateStr);

		// Get the milliseconds of the parsed date/time
		long gmtMiliseconds = gmtDate.getTime();

		// Use timezone information to convert to local timezone
		GregorianCalendar cal = new GregorianCalendar();
		cal.setTimeInMillis(gmtMiliseconds);

		// Shift by the zone and daylight saving offsets
		Date localTime = new Date( gmtMiliseconds + cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET) );
		return( localTime );
	}
	
	


	/***** DATE & TIME - NO SECONDS *****/
	/**
	 * Used to convert the date and time string to a Date object
	 * Date has to be in the format:  yyyy-MM-dd HH:mm
	 * 
	 * @param dateStr String containing the date and time
	 * @return Date object
	 */
	public static Date getDateAndTimeFromString( String dateStr )throws ParseException
	{
		return Formatters.getDateAndTimeFromString( Locale.getDefault(), dateStr );
	}
	/**
	 * Used to convert the date and time string to a Date object
	 * Date has to be in the format:  yyyy-MM-dd HH:mm
	 * 
	 * @param locale		Locale to use
	 * @param dateStr String containing the date and time
	 * @return Date object
	 */
	public static Date getDateAndTimeFromString( Locale locale, String dateStr )throws ParseException
	{
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return( df.parse(dateStr) );
	}
	
	


	/***** DATE - NO TIME *****/
	/**
	 * Used to convert the date string to a Date object
	 * Date has to be in the format:  yyyy-MM-dd
	 * 
	 * @param dateStr String containing the date
	 * @return Date object
	 */
	public static Date getDateNoTimeFromString( String dateStr )throws ParseException
	{
		return Formatters.getDateNoTimeFromString( Locale.getDefault(), dateStr );
	}
	/**
	 * Used to convert the date string to a Date object
	 * Date has to be in the format:  yyyy-MM-dd
	 * 
	 * @param locale		Locale to use
	 * @param dateStr String containing the date
	 * @return Date object
	 */
	public static Date getDateNoTimeFromString( Locale locale, String dateStr )throws ParseException
	{
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		return( df.parse(dateStr) );
	}
	

	
	/***** DATE - with Time *****/
	/**
	 * Used to convert to String from Date.  the date format is:  yyyy-MM-dd HH:mm:ss
	 *
	 * @param date Date object
	 * @return String of Date 
	 */
	public static String dateToString( Date date )
	{
		return Formatters.dateToString( Locale.getDefault(), date );
	}
	/**
	 * Used to convert to String from Date.  the date format is:  yyyy-MM-dd HH:mm:ss
	 *
	 * @param locale		Locale to use  
	 * @param date Date object
	 * @return String of Date 
	 */
	public static String dateToString( Locale locale, Date date )
	{
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return( df.format(date) );
	}
	
	

	/***** DATE - no time *****/
	/**
	 * Used to convert to String from Date.  the date format is:  yyyy-MM-dd
	 *
	 * @param date Date object
	 * @return String of Date 
	 */
	public static String dateNoTimeToString( Date date )
	{
		return Formatters.dateNoTimeToString( Locale.getDefault(), date );
	}
	/**
	 * Used to convert to String from Date.  the date format is:  yyyy-MM-dd
	 *
	 * @param locale		Locale to use  
	 * @param date Date object
	 * @return String of Date 
	 */
	public static String dateNoTimeToString( Locale locale, Date date )
	{
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		return( df.format(date) );
	}
	
	

	/***** DATE - with time and no seconds *****/
	/**
	 * Used to convert to String from Date.  the date format is:  yyyy-MM-dd HH:mm
	 *
	 * @param date Date object
	 * @return String of Date 
	 */
	public static String dateAndTimeToString( Date date )
	{
		return Formatters.dateAndTimeToString( Locale.getDefault(), date );
	}
	/**
	 * Used to convert to String from Date.  the date format is:  yyyy-MM-dd HH:mm
	 *
	 * @param locale		Locale to use  
	 * @param date Date object
	 * @return String of Date 
	 */
	public static String dateAndTimeToString( Locale locale, Date date )
	{
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return( df.format(date) );
	}
	
	

	/***** DURATION *****/
	/**
	 * Used to output the duration between 2 dates (the start and finish dates of something) 
	 * in the format HH:mm
	 * 
	 * @param begin
	 * @param end
	 * @return		format HH:mm
	 */
	public static String formatDuration( Date begin, Date end )
	{
		long delta;
		// Both dates must be non-null; a negative result, with end before begin, gives negative
		// hours and minutes in the output.
		delta = ( end.getTime() - begin.getTime() );

		// Round to nearest minute from milliseconds 
		delta = ( delta + 30000 ) / 60000;
		// Hours are not capped at 24: 1500 minutes gives "25:00".
		return( String.format( "%02d:%02d", (delta/60), (delta%60) ) );
	}
	

	public static String capitalize(String str)
	{
		// Strings of length 0 or 1 come back unchanged, so "a" stays lowercase; a null string
		// throws NullPointerException.
		if( str.length() < 2 )
		{
			return( str );
		}
		return new StringBuilder( str.substring( 0, 1 ).toUpperCase() ).append( str.substring( 1 ).toLowerCase() ).toString();
	}	
}

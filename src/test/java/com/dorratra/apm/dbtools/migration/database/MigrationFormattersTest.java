/*
 * Checks that formatPercentage(5, true) gives three decimals, that formatPercentageChange of a
 * long gives one decimal with its sign, and that a date formats with German month names and parses
 * back to the same Date.
 */
package com.dorratra.apm.dbtools.migration.database;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class MigrationFormattersTest {

	@Test
	void percentagesOfAnyNumberAndDatesInTheGivenLocale() throws Exception {
		assertEquals("5.000%", Formatters.formatPercentage(5, true));
		assertEquals("-3.0%", Formatters.formatPercentageChange(-3L));

		Date date = new GregorianCalendar(2026, Calendar.MARCH, 10, 14, 37).getTime();
		// The month name follows the Locale that is passed in, not the JVM default.
		assertEquals("10-März-2026 14:37", Formatters.formatDateAndTime(Locale.GERMAN, date));
		assertEquals(date, Formatters.parseDateAndTime(Locale.GERMAN, "10-März-2026 14:37"));
	}
}

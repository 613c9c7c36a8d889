/*
 * Checks Formatters through its results alone. Each expected string fixes a format, a rounding
 * rule or a fallback that callers rely on, from display values and bundle labels to IP and
 * Ethernet addresses.
 */
package com.ixbelor.tess.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.math.BigInteger;

import org.junit.jupiter.api.Test;

class FormattersTest {

	@Test
	void formatsDisplayValues() {
		assertEquals("1.235s", Formatters.formatTime(1234.5));
		// 1,234,567 bytes shows as 1,234.6KB, so a kilobyte is 1000 bytes here; with 1024 it would
		// read 1,205.6KB.
		assertEquals("1,234.6KB", Formatters.formatVolume(1234567L));
		assertEquals("12.345%", Formatters.formatPercentage(12.345));
		// An int percentage gets the same three decimals as a double one.
		assertEquals("5.000%", Formatters.formatPercentage(5));
		assertEquals("3.0%", Formatters.formatPercentageChange(3L));
		assertEquals("$1,234.50", Formatters.formatDollars(1234.5));
		assertEquals("4.50", Formatters.formatSigma(4.5));
		assertEquals("Lee, Ann", Formatters.getUserName("Ann", "Lee"));
	}

	@Test
	void nullAndNegativeValues() {
		assertEquals("", Formatters.formatValue((Double) null));
		assertEquals("", Formatters.formatTime((Double) null));
		// Half-even rounding would give -1,234, so the expected -1,235 rules that mode out.
		assertEquals("-1,235", Formatters.formatValue(-1234.5));
	}

	@Test
	void paramTypeLabelsComeFromTheBundle() {
		assertEquals("NTLM Authentication", Formatters.getFormattedParamType("ntlm_auth"));
		assertEquals("HTTP Header", Formatters.getAutoGenFormattedParamType("HTTPHEADER"));
		// A null type gets the label "Null", while a type the bundle lacks comes back unchanged.
		assertEquals("Null", Formatters.getFormattedParamType(null));
		assertEquals("unknown", Formatters.getFormattedParamType("unknown"));
	}

	@Test
	void ipAddressesParseFormatAndCompare() throws Exception {
		BigInteger n = Formatters.parseIpAddress("192.168.1.10");
		// 192×2^24 + 168×2^16 + 1×2^8 + 10 = 3232235786; the short 1 handed back is the IPv4 type
		// code that InetTest also checks.
		assertEquals(new BigInteger("3232235786"), n);
		assertEquals("192.168.1.10", Formatters.formatIpAddress(n, (short) 1));
		// The canonical form drops leading zeros but writes every zero group out instead of
		// compressing them to "::".
		assertEquals("2001:db8:0:0:0:0:0:1", Formatters.canonicalizeIpAddress("2001:0db8:0000:0000:0000:0000:0000:0001"));
		assertTrue(Formatters.isIpRangeValid(Formatters.getInetInfo("10.0.0.1", "10.0.0.9")));
		// A range is valid only while its start is not above its end, and isIpSameType fails when
		// IPv4 and IPv6 are mixed.
		assertFalse(Formatters.isIpRangeValid(Formatters.getInetInfo("10.0.0.9", "10.0.0.1")));
		assertFalse(Formatters.isIpSameType(Formatters.getInetInfo("10.0.0.1", "::1")));
	}

	@Test
	void invalidIpAddressesAreRejected() {
		assertTrue(Formatters.isValidIpAddress("10.0.0.1"));
		for (String bad : new String[] { "300.1.1.1", "1.2.3", "abc" }) {
			// Bad input throws IllegalArgumentException rather than returning false; the address
			// doubles as the failure message.
			assertThrows(IllegalArgumentException.class, () -> Formatters.isValidIpAddress(bad), bad);
		}
	}

	@Test
	void ethernetAddresses() throws Exception {
		// Hyphens become the given separator and hex digits turn lower case; the last byte, 0x5e,
		// reads back as 94.
		assertEquals("00:1a:2b:3c:4d:5e", Formatters.canonicalizeEthernetAddress("00-1A-2b-3c-4d-5e", ":"));
		assertEquals("00:1a:2b:3c:4d:5e", Formatters.formatMacAddress("001a2b3c4d5e"));
		assertEquals(94, Formatters.parseEthernetAddress("00:1a:2b:3c:4d:5e")[5]);
	}
}

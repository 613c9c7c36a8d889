/*
 * Checks Inet's conversions between text, number and type code, where 1 is IPv4, 2 is IPv6 and 3
 * is the IPv6 form with a dotted IPv4 tail, as the third test uses it. It also covers group
 * padding, "::" expansion, refusal of unknown types and the pattern checks of Inet4 and Inet6.
 */
package com.ixbelor.tess.util.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.math.BigInteger;

import org.junit.jupiter.api.Test;

class InetTest {

	@Test
	void ipv4RoundTripsThroughNumberAndText() throws Exception {
		Inet inet = Inet.createInstance("10.1.2.3");
		assertEquals(Short.valueOf((short) 1), inet.getIpAddressType());
		BigInteger n = inet.representAsNumber();
		// 10×2^24 + 1×2^16 + 2×2^8 + 3 = 167838211.
		assertEquals(BigInteger.valueOf(167838211L), n);
		assertEquals("10.1.2.3", Inet.createInstance(n, (short) 1).representAsString());
	}

	@Test
	void ipv6RoundTripsThroughNumberAndText() throws Exception {
		Inet inet = Inet.createInstance("2001:db8::ff00:42");
		assertEquals(Short.valueOf((short) 2), inet.getIpAddressType());
		BigInteger n = inet.representAsNumber();
		assertEquals(new BigInteger("20010db80000000000000000ff000042", 16), n);
		// On the way back to text, "::" is spelt out as zero groups and leading zeros are dropped.
		assertEquals("2001:db8:0:0:0:0:ff00:42", Inet.createInstance(n, (short) 2).representAsString());
	}

	@Test
	void ipv4PartOfACombinedAddressWithNoIpv6Part() {
		// "::10.0.0.1" as a number: the IPv6 part is zero, so the number is the IPv4 part alone.
		Inet ipv6 = new Inet6Representation(new Inet6(BigInteger.valueOf(167772161L), (short) 3));
		ipv6.setSeparator(":");
		Inet inet = new Inet4Representation(ipv6);
		assertEquals("0:0:0:0:0:0:10.0.0.1", inet.representAsString());
		assertEquals(3, inet.countBinaryOnes());
	}

	@Test
	void groupsArePaddedInFrontAndMappedAddressesKeepTheirGroups() {
		// Each group is padded in front to four hex digits, while the full format expands "::" and
		// keeps the dotted IPv4 tail.
		assertEquals("0001:0db8:0000:0000:0000:0000:00ff:0001", new Inet6("1:db8:0:0:0:0:ff:1", (short) 2).decompressIPAddress());
		assertEquals("0:0:0:0:0:ffff:10.1.2.3", Inet.getFullFormatWithoutValidation("::ffff:10.1.2.3"));
	}

	@Test
	void unknownTypeIsRefused() {
		// A type code other than the known ones throws instead of guessing a representation.
		assertThrows(IllegalArgumentException.class, () -> Inet.createInstance(BigInteger.ONE, (short) 7));
	}

	@Test
	void prefixMask() {
		assertEquals(Inet.DEFAULT_IPV6_MASK, Inet.getSubnetMaskForPrefix("2001:db8::/64"));
	}

	@Test
	void patternChecks() {
		assertEquals(true, Inet4.isIPv4Address("192.168.0.1"));
		assertEquals(false, Inet4.isIPv4Address("192.168.0"));
		assertEquals(true, Inet6.isIPv6PlainAddress("2001:db8:0:0:0:0:0:1"));
		// Nine groups are one too many for a plain IPv6 address.
		assertEquals(false, Inet6.isIPv6PlainAddress("2001:db8:0:0:0:0:0:1:5"));
	}
}

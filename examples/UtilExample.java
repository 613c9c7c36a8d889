/*
 * Prints sample output of the utility library: number, size, volume, percentage and currency
 * formatting, a parameter type label and a localized message. It also turns IPv4 and IPv6
 * addresses into numbers and back, canonicalizes an Ethernet address, and encrypts then decrypts a
 * password.
 */
import java.math.BigInteger;

import com.ixbelor.tess.util.EncryptUtil;
import com.ixbelor.tess.util.Formatters;
import com.ixbelor.tess.util.Messages;
import com.ixbelor.tess.util.net.Inet;

/** Example of the utility library (com.ixbelor.tess.util): formats values, parses addresses, encrypts a password. */
public class UtilExample {

	public static void main(String[] args) throws Exception {
		System.out.println("time:        " + Formatters.formatTime(1234.5));
		System.out.println("size:        " + Formatters.formatSize(2048.0));
		System.out.println("volume:      " + Formatters.formatVolume(1234567L));
		System.out.println("percentage:  " + Formatters.formatPercentage(12.345));
		System.out.println("dollars:     " + Formatters.formatDollars(1234.5));
		System.out.println("param type:  " + Formatters.getFormattedParamType("NTLM_AUTH"));
		System.out.println("message:     " + Messages.getMessage("global.label.autoGenParamType.ANY"));
		BigInteger v4 = Formatters.parseIpAddress("192.168.1.10");
		System.out.println("IPv4:        192.168.1.10 -> " + v4 + " -> " + Formatters.formatIpAddress(v4, (short) 1));
		Inet v6 = Inet.createInstance("2001:db8::1");
		BigInteger n6 = v6.representAsNumber();
		System.out.println("IPv6:        2001:db8::1 -> " + n6 + " -> "
				+ Inet.createInstance(n6, v6.getIpAddressType()).representAsString());
		System.out.println("MAC:         " + Formatters.canonicalizeEthernetAddress("00-1A-2b-3c-4d-5e", ":"));
		String encrypted = EncryptUtil.encryptPassword("s3cret");
		System.out.println("password:    s3cret -> " + encrypted + " -> " + EncryptUtil.decryptPassword(encrypted));
	}
}

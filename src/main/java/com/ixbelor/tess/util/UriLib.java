package com.ixbelor.tess.util;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Helpers for the text of URIs.
 */
public final class UriLib {

	private UriLib() {
	}

	/**
	 * Decodes the percent escapes of a URI component ("%2F" gives "/"), the escaped bytes taken as
	 * UTF-8; all other characters, '+' included, stay as they are.
	 * 
	 * @throws IllegalArgumentException
	 *             if a '%' is not followed by two hex digits
	 */
	public static String decode(String text) {
		if (text.indexOf('%') < 0) {
			return text;
		}
		StringBuilder out = new StringBuilder(text.length());
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		for (int i = 0; i < text.length();) {
			char c = text.charAt(i);
			if (c != '%') {
				out.append(c);
				i++;
				continue;
			}
			bytes.reset();
			// Collects a whole run of consecutive escapes before decoding, so a multi-byte
			// character such as "%C3%A9" decodes as one character, not two.
			while (i < text.length() && text.charAt(i) == '%') {
				// The bound check covers both digits, so a trailing "%4" is rejected instead of
				// reading past the end.
				int hi = i + 2 < text.length() ? Character.digit(text.charAt(i + 1), 16) : -1;
				int lo = hi < 0 ? -1 : Character.digit(text.charAt(i + 2), 16);
				if (lo < 0) {
					throw new IllegalArgumentException("Malformed escape at index " + i + " of " + text);
				}
				bytes.write(hi * 16 + lo);
				i += 3;
			}
			out.append(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
		}
		return out.toString();
	}
}

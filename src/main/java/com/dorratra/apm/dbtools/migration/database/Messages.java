package com.dorratra.apm.dbtools.migration.database;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Used to handle the message strings based on the current Locale 
 */
public class Messages
{
	private static final String BUNDLE_NAME = "com.dorratra.apm.migration.database.messages"; //$NON-NLS-1$

	/**
	 * The bundle is loaded once in the static initializer; if it cannot be found, class
	 * initialization fails and every later use of Messages throws.
	 */
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private Messages() {
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key yields the key wrapped in exclamation marks, such as "!title!", so the
			// gap shows in the output instead of throwing.
			return '!' + key + '!';
		}
	}
}

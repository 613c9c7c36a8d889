package com.ixbelor.tess.util;

import java.text.MessageFormat;

import org.apache.commons.configuration.CompositeConfiguration;
import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.log4j.Logger;

/**
 * A class to encapsulate external messages.  This allows those messages to be
 * stored in one location.
 */
public final class Messages {

    public static CompositeConfiguration configuration = null;
    
    private static Logger logger = Logger.getLogger(Messages.class.getName());

	/**
	 * The configuration is built lazily on first use. If messages.properties cannot be loaded, the
	 * failure is swallowed and an empty configuration is kept, so every lookup misses.
	 */
	public static synchronized Configuration getConfiguration() {
		if (configuration == null) {
			configuration = new CompositeConfiguration();
			try {
				configuration.addConfiguration(new PropertiesConfiguration(
						"messages.properties"));
			} catch (Exception e) {
				// Ignore exceptions
			}
		}
		return configuration;
	}

    /**
     * Get a message a specific key.
     * @param key 
     * @return the message or "???key???" if the message cannot be found 
     */
	public static String getMessage(String key) {
		// A missing key yields "???key???", so the gap shows in the UI instead of failing the
		// caller.
		String message = getConfiguration().getString(key);
		if (message != null) {
			return message;
		} else {
			return new StringBuilder("???").append(key).append("???")
					.toString();
		}
	}

    /**
     * Get a message a specific key.
     * 
     * @param key key
     * @param messageArgs message arguments
     * @return the message or "???key???" if the message cannot be found 
     */
	public static String getMessage(String key, Object[] messageArgs) {
		String message = getConfiguration().getString(key);
		if (message != null) {
			// The stored message is a MessageFormat pattern: a single quote must be doubled in the
			// properties file, or the text after it is taken literally.
			return MessageFormat.format(message, messageArgs);
		} else {
			return new StringBuilder("???").append(key).append("???")
					.toString();
		}
	}

    /**
     * Get a message with a specific key
     * 
     * @param messageKey messageKey
     * @param messageArgs messageArgs
     * @param defaultMessage defaultMessage
     * @return the message with the specified key.
     *         Log warnings if default message used
     */
    public static String getMessage(String messageKey,
                                    Object[] messageArgs,
                                    String defaultMessage) {

        String message = getConfiguration().getString(messageKey);
        if (message != null) {
            return MessageFormat.format(message, messageArgs);
        } else {
            // A blank key still falls back to the default message but is not logged.
            if (messageKey.trim().length() != 0) {
                logger.warn("Message key not defined in properties file: " + messageKey);
            }
            // The default message is itself run through MessageFormat, so its placeholders are
            // filled and its single quotes follow the same rules.
            return MessageFormat.format(defaultMessage, messageArgs);
        }
    }

}

package com.dorratra.apm.util.validation;

/**
 * Argument checks of the monitor classes; a failed check throws IllegalArgumentException.
 */
public final class Assert {

	private Assert() {
	}

	/**
	 * Uses a generic message, so the exception does not name the argument.
	 */
	public static void notNull(Object object) {
		notNull(object, "argument must not be null");
	}

	public static void notNull(Object object, String message) {
		if (object == null) {
			throw new IllegalArgumentException(message);
		}
	}

	/**
	 * No overload takes a message.
	 */
	public static void isTrue(boolean condition) {
		if (!condition) {
			throw new IllegalArgumentException("condition must be true");
		}
	}
}

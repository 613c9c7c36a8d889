package com.dorratra.apm.model.util;

/**
 * Argument checks of the model classes; a failed check throws IllegalArgumentException.
 */
public final class Assert
{
	private Assert()
	{
	}

	/**
	 * notNull delegates here, so both checks throw the same exception type with the caller's
	 * message.
	 */
	public static void isTrue(boolean condition, String message)
	{
		if (!condition)
		{
			throw new IllegalArgumentException(message);
		}
	}

	public static void notNull(Object object, String message)
	{
		isTrue(object != null, message);
	}
}

package com.dorratra.util.text;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Base of the message classes: each subclass adds its resource bundle to the shared
 * {@link #localizer}, and a key is looked up in the bundles in the order they were added. A key
 * that no bundle holds gives "!key!".
 */
public abstract class AMessages
{
	/**
	 * One static instance is shared by all subclasses, so a bundle added by any subclass is
	 * searched for every key.
	 */
	protected static final Localizer localizer = new Localizer();

	protected AMessages()
	{
	}

	/**
	 * The resource bundles the messages are looked up in.
	 */
	public static class Localizer
	{
		private final List<String> bundleNames = new ArrayList<String>();
		private final List<ClassLoader> loaders = new ArrayList<ClassLoader>();

		/**
		 * Earlier bundles win when two hold the same key. Adding a bundle twice only repeats the
		 * search.
		 */
		public synchronized void addResourceBundle(String bundleName, ClassLoader loader)
		{
			bundleNames.add(bundleName);
			loaders.add(loader);
		}

		/**
		 * Synchronized with addResourceBundle, so the two lists keep equal length and matching
		 * indices during the loop.
		 */
		synchronized String lookUp(Locale locale, String key)
		{
			for (int i = 0; i < bundleNames.size(); i++)
			{
				try
				{
					ResourceBundle bundle = ResourceBundle.getBundle(bundleNames.get(i), locale, loaders.get(i));
					if (bundle.containsKey(key))
					{
						return bundle.getString(key);
					}
				}
				catch (MissingResourceException e)
				{
					// not in this bundle
				}
			}
			return null;
		}
	}

	public static String getString(String key)
	{
		return getString(Locale.getDefault(), key);
	}

	public static String getString(Locale locale, String key)
	{
		String message = localizer.lookUp(locale, key);
		return (message == null) ? "!" + key + "!" : message;
	}

	public static String getString(String key, Object[] arguments)
	{
		return getString(Locale.getDefault(), key, arguments);
	}

	public static String getString(Locale locale, String key, Object[] arguments)
	{
		// The message is a MessageFormat pattern: "{0} items" with 3 gives "3 items". A single
		// quote starts quoted text, so "don't" must be written "don''t".
		return new MessageFormat(getString(locale, key), locale).format(arguments);
	}
}

/*
 * Thin static front for localized strings: loading the class registers this package's messages
 * bundle with the shared localizer inherited from AMessages, and every getString overload then
 * hands the lookup to AMessages. Each argument overload packs one, two or three arguments into an
 * Object array before delegating.
 */
package com.dorratra.apm.data.model.client.properties;

import com.dorratra.util.text.AMessages;

import java.util.Locale;

public class Messages
    extends AMessages
{
    private final static String BUNDLE_NAME = 
    	"com.dorratra.apm.data.model.client.properties.messages";
    
    /**
     * Runs once, when Messages is first initialized, which any call to one of its getString
     * methods triggers, so the bundle is registered before the first lookup made through this
     * class.
     */
    static
    {
    	// Uses this class's own loader so the bundle is found on the same classpath as Messages.
    	localizer.addResourceBundle(BUNDLE_NAME, Messages.class.getClassLoader());
    }

    /**
     * Private so the class serves only its static methods.
     */
    private Messages()
    {
        // Prevents creation of object.
    }

    public static String getString(String key)
    {
    	return AMessages.getString(key);
    }

    public static String getString(Locale locale, String key)
    {
    	return AMessages.getString(locale, key);
    }

    public static String getString(String key, Object argument1)
    {
    	// For example, getString(key, 5) becomes AMessages.getString(key, new Object[] { 5 }),
    	// with the argument at index 0.
    	return AMessages.getString(key, new Object[]
            { argument1 });
    }

    public static String getString(String key, Object argument1, Object argument2)
    {
    	return AMessages.getString(key, new Object[]
            { argument1, argument2 });
    }

    public static String getString(String key, Object argument1, Object argument2, Object argument3)
    {
    	return AMessages.getString(key, new Object[]
            { argument1, argument2, argument3 });
    }

    /**
     * Same packing as the locale-free overloads, but the locale is passed through to choose the
     * translation.
     */
    public static String getString(Locale locale, String key, Object argument1)
    {
    	return AMessages.getString(locale, key, new Object[]
            { argument1 });
    }

    public static String getString(Locale locale, String key, Object argument1, Object argument2)
    {
    	return AMessages.getString(locale, key, new Object[]
            { argument1, argument2 });
    }

    public static String getString(Locale locale, String key, Object argument1, Object argument2, Object argument3)
    {
    	return AMessages.getString(locale, key, new Object[]
            { argument1, argument2, argument3 });
    }
}

/*
 * Pairs three owner types with short string codes, and a static map from code to constant supports
 * fromString, while toString shows the name and the code.
 */
package com.dorratra.apm.model.data.types;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

public enum OwnerType {
	APPLICATION("App"),
	BIZTRANSACTIONCOMPONENT("BTC"),
	UNKNOWN("Unknown");
	
    private final String value;
    private static final Map<String, OwnerType> stringToEnum = new HashMap<String, OwnerType>();

    static { // Initialize map from constant value to enum constant
        for (OwnerType type : values())
        	stringToEnum.put(type.value(), type);
    }

    OwnerType(String value) {
        this.value = value;
    }	
    
    public String value() {return value;}
        
    
	private final static String pattern = "[{0},{1}]";
	
	public String toString()
	{
		return MessageFormat.format(pattern, this.name(), this.value());
	}	
	
	/**
	 * Unrecognized codes return null rather than UNKNOWN, which comes back only for the exact
	 * string "Unknown".
	 */
	public static final OwnerType fromString(String value)
	{return stringToEnum.get(value);}
};

/*
 * Links three edge kinds to two-letter codes, with a static map from code back to constant and a
 * toString that shows both.
 */
package com.dorratra.apm.model.data.types;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

public enum EdgeType {
	REQUEST_RESPONSE("RR"), REQUEST("RE"), RESPONSE("RS");
	
    private final String value;
    private static final Map<String, EdgeType> stringToEnum = new HashMap<String, EdgeType>();

    static { // Initialize map from constant value to enum constant
        for (EdgeType type : values())
        	stringToEnum.put(type.value(), type);
    }

    EdgeType(String value) {
        this.value = value;
    }	
    
    public String value() {return value;}
    
	private final static String pattern = "[{0},{1}]";
	
	public String toString()
	{
		// For example, REQUEST gives "[REQUEST,RE]".
		return MessageFormat.format(pattern, this.name(), this.value());
	}	
	
	/**
	 * An exact, case-sensitive match on the code, so unknown or null input returns null.
	 */
	public static final EdgeType fromString(String value)
	{return stringToEnum.get(value);}
};

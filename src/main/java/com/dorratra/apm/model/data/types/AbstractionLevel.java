/*
 * Ties each of two abstraction levels to a one-character code, and a static map built at class
 * load reverses that lookup.
 */
package com.dorratra.apm.model.data.types;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

public enum AbstractionLevel {
	LOGICAL('L'),
	PHYSICAL('P');
	
    private final char value;
    /**
     * Declared before the static block so that it already exists when the block fills it.
     */
    private static final Map<Character, AbstractionLevel> characterToEnum = new HashMap<Character, AbstractionLevel>();

    static { // Initialize map from constant value to enum constant
        for (AbstractionLevel al : values())
        	characterToEnum.put(al.value(), al);
    }

    AbstractionLevel(char value) {
        this.value = value;
    }	
    
    public char value() {return value;}
    
	private final static String pattern = "[{0},{1}]";
	
	public String toString()
	{
		// LOGICAL formats as "[LOGICAL,L]".
		return MessageFormat.format(pattern, this.name(), this.value());
	}	
	
	/**
	 * Returns null for any character other than 'L' or 'P'.
	 */
	public static final AbstractionLevel fromCharacter(char c)
	{return characterToEnum.get(c);}
};

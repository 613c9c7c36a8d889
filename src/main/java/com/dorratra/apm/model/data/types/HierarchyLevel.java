/*
 * Names hierarchy levels from method-and-class up to cluster, plus a custom level, each with a
 * display string that also serves as its lookup key.
 */
package com.dorratra.apm.model.data.types;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Defines level details of a hierarchy  
 */
public enum HierarchyLevel {
	METHOD_CLASS("MethodClass"),
	CLASS("Class"),
	PROCESS("Process"),
	JVM("JVM"),
	CLUSTER("Cluster"),
	CUSTOM("Custom");
	
    private final String value;
    private static final Map<String, HierarchyLevel> stringToEnum = new HashMap<String, HierarchyLevel>();

    static { // Initialize map from constant value to enum constant
        // Enum constants are built before this block runs, so values() is complete here.
        for (HierarchyLevel type : values())
        	stringToEnum.put(type.value(), type);
    }

    HierarchyLevel(String value) {
        this.value = value;
    }	
    
    public String value() {return value;}
        
    
	private final static String pattern = "[{0},{1}]";
	
	public String toString()
	{
		// METHOD_CLASS formats as "[METHOD_CLASS,MethodClass]".
		return MessageFormat.format(pattern, this.name(), this.value());
	}	
	
	/**
	 * The match is case-sensitive: "Class" maps to CLASS, but "class" and any unknown string
	 * return null.
	 */
	public static final HierarchyLevel fromString(String value)
	{return stringToEnum.get(value);}
}

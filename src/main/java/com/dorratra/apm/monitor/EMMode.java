package com.dorratra.apm.monitor;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * This class holds information of the Mode of the EM incharge
 * 
 * 
 */
public enum EMMode {
	StandAlone("StandAlone"), MOM("MOM"), Collector("Collector"), CDV("CDV");

	private static final Map<String, EMMode> lookup = new HashMap<String, EMMode>();
	static {
		for (final EMMode s : EnumSet.allOf(EMMode.class)) {
			// Keys are lowercased, so getInstance is case-insensitive. An unknown name yields
			// null, and a null name throws NullPointerException.
			lookup.put(s.getMode().toLowerCase(), s);
		}
	}

	/**
	 * @return the mode
	 */
	public String getMode() {
		return mode;
	}

	/**
	 * @param mode
	 *            the mode to set
	 */
	public void setMode(String mode) {
		this.mode = mode;
	}

	private String mode = "";

	private EMMode(String name) {
		this.mode = name;
	}

	public static EMMode getInstance(final String emMode) {
		return lookup.get(emMode.toLowerCase());
	}

	@Override
	public String toString() {
		return this.mode;
	}

}

package com.dorratra.apm.dbtools.operatorexport;

/**
 * The application label the EEM files attach to.
 */
public class Attach {
	/**
	 * Null until setLabel is called; nothing here checks the value.
	 */
	public String label;

	public void setLabel(String label) {
		this.label = label;
	}
}

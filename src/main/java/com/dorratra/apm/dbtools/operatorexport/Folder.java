package com.dorratra.apm.dbtools.operatorexport;

/**
 * The EEM folder the exported identities go to.
 */
public class Folder {
	/**
	 * Null until setName is called; nothing here checks the value.
	 */
	public String name;

	public void setName(String name) {
		this.name = name;
	}
}

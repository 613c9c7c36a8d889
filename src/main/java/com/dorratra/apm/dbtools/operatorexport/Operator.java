package com.dorratra.apm.dbtools.operatorexport;

/**
 * An operator as the export reads it from ts_operators. The fields are public so that the Castor
 * mappings can read them directly.
 */
public class Operator {
	public long id;
	public String username;
	/**
	 * Filled with the same ts_username value as username.
	 */
	public String name;
	public String password;
	public String firstName;
	public String lastName;
	public String displayName;
	public String emailAddress;
	public String phoneNumber;
	public boolean active;

	/**
	 * This is the flag used to build the active-only operator list.
	 */
	public boolean isActive() {
		return active;
	}
}

package com.dorratra.apm.dbtools.operatorexport;

import java.util.List;

/**
 * An operator's user name with the groups its roles expand to.
 */
public class OperatorRoles {
	public String username;
	/**
	 * After population this holds group names, not raw role names.
	 */
	public List<String> roles;

	public List<String> getRoles() {
		return roles;
	}
}

package com.dorratra.apm.dbtools.operatorexport;

import java.util.List;

/**
 * A group of the local users file with its active members.
 */
public class GroupMember {
	public String group;
	public String description;
	/**
	 * setUsers stores the caller's list itself, so later changes to that list show here.
	 */
	public List<Operator> users;

	public List<Operator> getUsers() {
		return users;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setUsers(List<Operator> users) {
		this.users = users;
	}
}

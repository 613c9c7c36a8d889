/*
 * Translates role names into lists of group names through the static roleMap. It also holds fixed
 * settings for a database connection, for EEM and for local XML. getGroupsForRole wraps a single
 * role in a list and delegates to getGroupsForRoles, which looks up each role in roleMap.
 */
package com.dorratra.apm.dbtools.operatorexport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Class that holds static database details that can be configured with various
 * cemtools instances
 */
@SuppressWarnings("serial")
public class Utils {

	/**
	 * Postgres database details
	 */

	public static final String DB_HOST = "127.0.0.1";

	public static final String DB_PORT = "5432";

	public static final String DB_NAME = "cemdb";

	public static final String DB_USER = "postgres";

	public static final String DB_PASSWORD = "quality";

	/**
	 * EEM Constants
	 */
	public static final String EEM_ROOT_ELEMENT = "Safex";

	public static final String EEM_LABEL = "APM";

	public static final String EEM_FOLDER_NAME = "/APM";

	/**
	 * local XML
	 */
	public static final String PASSWORD = "quality";

	public static final String LOCAL_ROOT_ELEMENT = "principals";

	public static final HashMap<String, ArrayList<String>> roleMap = new HashMap<String, ArrayList<String>>() {
		{
			put("ROLE_OPERATOR", new ArrayList<String>(Arrays.asList("CEM Analyst")));
			put("ROLE_CONFIG_ADMINISTRATOR", new ArrayList<String>(Arrays.asList("CEM Configuration Administrator")));
			put("ROLE_SYSTEM_ADMINISTRATOR", new ArrayList<String>(Arrays.asList("CEM System Administrator", "Admin")));
			put("ROLE_TRIAGE_OPERATOR", new ArrayList<String>(Arrays.asList("CEM Incident Analyst")));
		}
	};

	/**
	 * Concatenates the groups of each role in input order and keeps duplicates. For example,
	 * ["ROLE_OPERATOR", "ROLE_SYSTEM_ADMINISTRATOR"] gives ["CEM Analyst", "CEM System
	 * Administrator", "Admin"]. Every role must be a key of roleMap: get returns null for an
	 * unknown role, and the inner loop then throws NullPointerException.
	 */
	public static ArrayList<String> getGroupsForRoles(ArrayList<String> roles) {
		ArrayList<String> groupList = new ArrayList<String>();

		for (String role : roles) {
			ArrayList<String> mappedRolesList = new ArrayList<String>();
			mappedRolesList = roleMap.get(role);
			for (String s : mappedRolesList) {
				groupList.add(s);
			}
		}
		return groupList;
	}

	public static ArrayList<String> getGroupsForRole(String roleName) {
		ArrayList<String> roleList = new ArrayList<String>(Arrays.asList(roleName));
		ArrayList<String> groupList = new ArrayList<String>();
		groupList = getGroupsForRoles(roleList);
		return groupList;
	}
}

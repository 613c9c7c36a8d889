package com.dorratra.apm.dbtools.operatorexport;

import java.util.List;

/**
 * The content of the local users file: the operators and the groups with their members.
 */
public class LocalUsersXmlElements {
	/**
	 * Both lists start null, and the getters return the stored lists themselves, so changes made
	 * through them change this object.
	 */
	public List<Operator> operatorList;
	public List<GroupMember> groupMembersList;

	public List<Operator> getOperatorList() {
		return operatorList;
	}

	public List<GroupMember> getGroupMembersList() {
		return groupMembersList;
	}

	public void setOperatorList(List<Operator> operatorList) {
		this.operatorList = operatorList;
	}

	public void setGroupMembersList(List<GroupMember> groupMembersList) {
		this.groupMembersList = groupMembersList;
	}
}

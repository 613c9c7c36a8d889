/*
 * Holds one Attach value and one AddRemove value (the latter kept in the field named add), each
 * read and replaced through plain getters and setters.
 */
package com.dorratra.apm.dbtools.operatorexport;

public class UserGroupElements {

	private Attach attach;
	private AddRemove add;

	public Attach getAttach() {
		return attach;
	}

	public void setAttach(Attach attach) {
		this.attach = attach;
	}

	public AddRemove getAdd() {
		return add;
	}

	public void setAdd(AddRemove add) {
		this.add = add;
	}

}

/*
 * Four permission constants, each holding a display string that getAsString returns, with no
 * reverse lookup from string defined here.
 */
package com.dorratra.apm.model.data.types;

import com.dorratra.apm.model.data.IPermissable;

public enum  PermissionType implements IPermissable.IPermission{
	READ("Read"),
	WRITE("Write"),
	ALL("All"),
	NONE("None");
	
	private String fType;

	private PermissionType(String type) {
		this.fType = type;
	}

	public String getAsString() {
		return this.fType;
	}
}

/*
 * Shared state of the model entities: a numeric id where 0 means transient, a user name, creation
 * and update timestamps, and a changed flag. Construction stamps both dates with the same current
 * time. Subclasses call the base readExternal and writeExternal before handling their own fields,
 * so the base fields always come first on the stream.
 */
package com.dorratra.apm.model.data.impl;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.Timestamp;

import com.dorratra.apm.model.data.IBaseApmObject;

/**
 * Base of the model entities: the id given by the store (0 while transient), the user and the
 * creation and update times, and whether the entity changed since it was read.
 */
public abstract class BaseEntity
	implements IBaseApmObject, Externalizable {
	static final long serialVersionUID = -1L;

	private long id;
	private String userName;
	private Timestamp creationDate;
	private Timestamp updateDate;
	private boolean stateChanged;

	/**
	 * Also runs for the externalization constructors, but readExternal then overwrites both dates
	 * with the values from the stream.
	 */
	protected BaseEntity() {
		this.creationDate = new Timestamp(System.currentTimeMillis());
		// Both dates start as one Timestamp object; setUpdateDate swaps the reference instead of
		// changing that object, so the creation date stays put.
		this.updateDate = this.creationDate;
	}

	public long getId() {
		return id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public Timestamp getCreationDate() {
		return creationDate;
	}

	public Timestamp getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate() {
		setUpdateDate(new Timestamp(System.currentTimeMillis()));
	}

	public void setUpdateDate(Timestamp date) {
		this.updateDate = date;
	}

	/** Clears the id, so the entity is transient again. */
	public void resetId() {
		// Afterwards isTransient is true again, since it only tests the id against 0; in this
		// class only readExternal sets a nonzero id.
		this.id = 0;
	}

	public boolean isTransient() {
		return id == 0;
	}

	protected void setStateChanged(boolean stateChanged) {
		this.stateChanged = stateChanged;
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		// Field for field the same order as writeExternal; subclasses keep reading right after, so
		// any change shifts their fields too.
		id = in.readLong();
		userName = (String) in.readObject();
		creationDate = (Timestamp) in.readObject();
		updateDate = (Timestamp) in.readObject();
		stateChanged = in.readBoolean();
	}

	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeLong(id);
		out.writeObject(userName);
		out.writeObject(creationDate);
		out.writeObject(updateDate);
		out.writeBoolean(stateChanged);
	}

	@Override
	public String toString() {
		return "id = " + id + "    userName = " + userName + "    stateChanged = " + stateChanged;
	}
}

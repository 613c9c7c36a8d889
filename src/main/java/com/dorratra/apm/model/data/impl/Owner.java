/*
 * Owner entity identified by name and OwnerType through OwnerUniqueKey, which drives equals and
 * hashCode. The transaction id and permission are extra data that do not affect identity. merge
 * fills in a missing transaction id from another owner with the same key and raises the BaseEntity
 * changed flag. All four fields are externalized after the base fields in one fixed order,
 * permission included.
 */
package com.dorratra.apm.model.data.impl;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import com.dorratra.apm.model.data.IApmOwner;
import com.dorratra.apm.model.data.IPermissable;
import com.dorratra.apm.model.data.types.OwnerType;

/**
 * An owner of edges (an application or a business transaction component), identified by its name
 * and type.
 */
public class Owner
	extends BaseEntity
	implements IApmOwner {
	static final long serialVersionUID = -1L;

	private String name;
	private OwnerType type;
	private Long transactionId;
	private IPermissable.IPermission permission;

	/** For Externalization only. */
	public Owner() {
	}

	public Owner(String name, OwnerType type) {
		this.name = name;
		this.type = type;
	}

	public OwnerType getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public Long getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(Long transId) {
		this.transactionId = transId;
	}

	/**
	 * The permission has no getter here; it is used only by writeExternal and toString.
	 */
	public void setPermission(IPermissable.IPermission permission) {
		this.permission = permission;
	}

	public OwnerUniqueKey getUniqueKey() {
		return new OwnerUniqueKey(name, type);
	}

	/**
	 * Takes the other owner's transaction id when this one has none.
	 * 
	 * @return true if this owner changed
	 */
	public boolean merge(IApmOwner other) {
		// Identity is checked by comparing unique keys rather than by equals, so any IApmOwner
		// with a matching key can supply its transaction id. Nothing changes when this owner
		// already has an id or the other has none.
		if ((other == null) || !getUniqueKey().equals(other.getUniqueKey()) || (transactionId != null)
				|| (other.getTransactionId() == null)) {
			return false;
		}
		transactionId = other.getTransactionId();
		setStateChanged(true);
		return true;
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		super.readExternal(in);
		name = (String) in.readObject();
		type = (OwnerType) in.readObject();
		transactionId = (Long) in.readObject();
		// Same order as writeExternal, after the base fields.
		permission = (IPermissable.IPermission) in.readObject();
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		super.writeExternal(out);
		out.writeObject(name);
		out.writeObject(type);
		out.writeObject(transactionId);
		out.writeObject(permission);
	}

	@Override
	public int hashCode() {
		return getUniqueKey().hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if ((obj == null) || (getClass() != obj.getClass()))
			return false;
		return getUniqueKey().equals(((Owner) obj).getUniqueKey());
	}

	@Override
	public String toString() {
		// A null permission prints as null instead of calling getAsString on it.
		return "Owner [ " + super.toString() + "    key = " + getUniqueKey() + "    transactionId = " + transactionId
				+ "    permission = " + ((permission == null) ? null : permission.getAsString()) + " ]";
	}
}

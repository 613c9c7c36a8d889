/*
 * Immutable key for an owner made of its name and type. The name is compared null-aware and the
 * type with ==, and toString joins the two with '|'.
 */
package com.dorratra.apm.model.data.impl;

import java.io.Serializable;

import com.dorratra.apm.model.data.types.OwnerType;

/**
 * What identifies an owner: its name and type.
 */
public class OwnerUniqueKey
	implements Serializable {
	static final long serialVersionUID = -1L;

	private final String name;
	private final OwnerType type;

	public OwnerUniqueKey(String name, OwnerType type) {
		this.name = name;
		this.type = type;
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hash(name, type);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof OwnerUniqueKey))
			return false;
		OwnerUniqueKey other = (OwnerUniqueKey) obj;
		// Two keys match only when they hold the very same OwnerType instance and equal or
		// both-null names.
		return java.util.Objects.equals(name, other.name) && (type == other.type);
	}

	@Override
	public String toString() {
		return name + "|" + type;
	}
}

/*
 * Vertex type entity whose name alone is its identity. equals requires the exact class and an
 * equal name, with null matching only null. The name is written after the base fields when
 * externalized.
 */
package com.dorratra.apm.model.data.impl;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import com.dorratra.apm.model.data.IApmVertexType;

/**
 * The type of a vertex, known by its name.
 */
public class VertexType
	extends BaseEntity
	implements IApmVertexType {
	static final long serialVersionUID = -1L;

	private String name;

	/** For Externalization only. */
	public VertexType() {
	}

	public VertexType(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		super.readExternal(in);
		name = (String) in.readObject();
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		super.writeExternal(out);
		out.writeObject(name);
	}

	@Override
	public int hashCode() {
		// Agrees with equals: equal names give equal hashes, and every nameless type hashes to 0.
		return (name == null) ? 0 : name.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if ((obj == null) || (getClass() != obj.getClass()))
			return false;
		String other = ((VertexType) obj).name;
		// The id, user and dates are ignored, so two differently stored types with one name are
		// equal.
		return (name == null) ? (other == null) : name.equals(other);
	}

	@Override
	public String toString() {
		return "VertexType [ " + super.toString() + "    name = " + name + " ]";
	}
}

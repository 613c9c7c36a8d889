package com.dorratra.apm.model.data.criteria;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * A criterion that is only its type: present or absent in a query (e.g.
 * {@link CriterionType#SECONDARY_CONTEXT_EDGES}). The base of all criteria.
 */
public class ACriterion
	implements ICriterion, Externalizable
{
	static final long serialVersionUID = -1l;

	/**
	 * Null on an instance made by the empty constructor until readExternal sets it.
	 */
	private CriterionType fType;

	/**
	 * Empty constructor to be used only by Externalization
	 */
	public ACriterion()
	{
		// Nothing to do
	}

	public ACriterion(CriterionType type)
	{
		this.fType = type;
	}

	public CriterionType getType()
	{
		return fType;
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		fType = (CriterionType) in.readObject();
	}

	public void writeExternal(ObjectOutput out) throws IOException
	{
		out.writeObject(fType);
	}

	@Override
	public int hashCode()
	{
		return (fType == null) ? 0 : fType.hashCode();
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if ((obj == null) || (getClass() != obj.getClass()))
			return false;
		// Instances of different classes are never equal, even with the same type. The types are
		// compared by reference.
		return fType == ((ACriterion) obj).fType;
	}

	@Override
	public String toString()
	{
		return "Criterion [" + fType + "]";
	}
}

/*
 * Holds one compared value beside the criterion type and operator kept by the superclass. The
 * value is written after the superclass fields and read back in the same order. It also takes part
 * in hashing, equality and the text form.
 */
package com.dorratra.apm.model.data.criteria;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * A criterion on a property's value, compared by its {@link AOperatorBasedCriterion.Operator}.
 */
public class PropertyCriterion
	extends AOperatorBasedCriterion
{
	static final long serialVersionUID = -1l;

	private Object fValue;

	/**
	 * Empty constructor to be used only by Externalization
	 */
	@Deprecated
	public PropertyCriterion()
	{
		// Nothing to do
	}

	public PropertyCriterion(CriterionType type, Operator op, Object value)
	{
		super(type, op);
		this.fValue = value;
	}

	public Object getValue()
	{
		return fValue;
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		super.readExternal(in);
		// Must read in the order writeExternal writes: superclass fields first, then the value, or
		// fields end up crossed.
		fValue = in.readObject();
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		super.writeExternal(out);
		out.writeObject(fValue);
	}

	@Override
	public int hashCode()
	{
		// Folds the value into the superclass hash the same way equals adds it to the comparison,
		// so equal criteria hash alike; a null value adds 0.
		return (31 * super.hashCode()) + ((fValue == null) ? 0 : fValue.hashCode());
	}

	@Override
	public boolean equals(Object obj)
	{
		if (!super.equals(obj))
			return false;
		Object other = ((PropertyCriterion) obj).fValue;
		// Reached only when the superclass fields already match; two null values count as equal
		// here.
		return (fValue == null) ? (other == null) : fValue.equals(other);
	}

	@Override
	public String toString()
	{
		return super.toString() + " and Value [" + fValue + "]";
	}
}

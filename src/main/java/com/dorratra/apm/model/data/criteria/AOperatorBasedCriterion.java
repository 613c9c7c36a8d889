package com.dorratra.apm.model.data.criteria;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * An operator base criterion may be based on a comparision operator to be 
 * applied to the two criteria conditions 
 */
public abstract class AOperatorBasedCriterion
	extends ACriterion
	implements Externalizable
{
	/**
	 * Written and read through writeExternal and readExternal, so the field order there, not this
	 * id, sets the stream layout.
	 */
	static final long serialVersionUID = -1l;
	
	/**
	 * Logical operator on criterion - EQUAL, STARTSWITH, etc.
	 */
	public enum Operator
    {
        EQUAL, // equal
        STARTS_WITH,
        IN // may be on collection of object
    }

    private Operator fOp;

    /**
     * Empty constructor to be used only by Externalization
     */
    @Deprecated
    public AOperatorBasedCriterion()
    {
    	// Nothing to do
    }
    
    /**
     * @param type
     * @param op
     */
	AOperatorBasedCriterion(CriterionType type, Operator op)
    {
        // The type is stored by the superclass first, and its state is written and read before the
        // operator.
        super(type);
        this.fOp = op;
    }

	/**
	 * @return the fOp
	 */
	public Operator getOperator()
	{
		return fOp;
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 * This additionally reads the operator.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		super.readExternal(in);
		// Must stay after super.readExternal so it reads the operator from the same position
		// writeExternal put it.
		fOp = (Operator) in.readObject();
	}

	/**
	 * {@inheritDoc}
	 * 
	 * This additionally writes the operator.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		super.writeExternal(out);
		
		out.writeObject(fOp);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = super.hashCode();
		// A null operator hashes as 0, matching equals, which treats two null operators as equal.
		result = (prime * result) + ((fOp == null) ? 0 : fOp.hashCode());
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;

		if (!super.equals(obj))
			return false;

		// Exact class match, so two subclasses with the same type and operator are never equal.
		if (getClass() != obj.getClass())
			return false;

		AOperatorBasedCriterion other = (AOperatorBasedCriterion) obj;
		if (fOp == null)
		{
			if (other.fOp != null)
				return false;
		}
		else if (!fOp.equals(other.fOp))
			return false;
		
		return true;
	}
	
	@Override
	public String toString()
	{
		return super.toString() + " with Operator [" + fOp + "]";
	}
}

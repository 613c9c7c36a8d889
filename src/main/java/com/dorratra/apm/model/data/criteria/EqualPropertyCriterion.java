package com.dorratra.apm.model.data.criteria;

/**
 * A property criterion whose value must be equal.
 */
public class EqualPropertyCriterion
	extends PropertyCriterion
{
	static final long serialVersionUID = -1l;

	/**
	 * Empty constructor to be used only by Externalization
	 */
	@Deprecated
	public EqualPropertyCriterion()
	{
		// Nothing to do
	}

	public EqualPropertyCriterion(CriterionType type, Object value)
	{
		// The operator is fixed to EQUAL; only the type and the value come from the caller.
		super(type, Operator.EQUAL, value);
	}
}

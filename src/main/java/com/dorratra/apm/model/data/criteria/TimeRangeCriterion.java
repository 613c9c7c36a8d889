package com.dorratra.apm.model.data.criteria;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * A criterion of type {@link CriterionType#TIME_RANGE} holding a {@link TimeRange}.
 */
public class TimeRangeCriterion
	extends ACriterion
{
	static final long serialVersionUID = -1l;

	private TimeRange fTimeRange;

	/**
	 * Empty constructor to be used only by Externalization
	 */
	@Deprecated
	public TimeRangeCriterion()
	{
		// Nothing to do
	}

	public TimeRangeCriterion(TimeRange timeRange)
	{
		// This constructor always sets TIME_RANGE, so a query holds at most one of these and a new
		// one replaces the old one.
		super(CriterionType.TIME_RANGE);
		this.fTimeRange = timeRange;
	}

	public TimeRange getTimeRange()
	{
		return fTimeRange;
	}

	/**
	 * @return the start of the range, or null when there is no range
	 */
	public Long getStartTime()
	{
		// The boxed result is null when there is no range, and unboxing it into a long throws
		// NullPointerException.
		return (fTimeRange == null) ? null : fTimeRange.getStartTime();
	}

	/**
	 * @return the end of the range, or null when there is no range
	 */
	public Long getEndTime()
	{
		return (fTimeRange == null) ? null : fTimeRange.getEndTime();
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		super.readExternal(in);
		// Read after the type, in the order writeExternal writes them.
		fTimeRange = (TimeRange) in.readObject();
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		super.writeExternal(out);
		out.writeObject(fTimeRange);
	}

	@Override
	public int hashCode()
	{
		return (31 * super.hashCode()) + ((fTimeRange == null) ? 0 : fTimeRange.hashCode());
	}

	@Override
	public boolean equals(Object obj)
	{
		if (!super.equals(obj))
			return false;
		TimeRange other = ((TimeRangeCriterion) obj).fTimeRange;
		return (fTimeRange == null) ? (other == null) : fTimeRange.equals(other);
	}

	@Override
	public String toString()
	{
		return super.toString() + " " + fTimeRange;
	}
}

/*
 * Immutable pair of start and end times in epoch milliseconds, built only through the two static
 * factories. Equality and hashing use both ends, and neither factory checks that the start comes
 * before the end.
 */
package com.dorratra.apm.model.data.criteria;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

/**
 * A span of time in milliseconds since the epoch, from start to end.
 */
public class TimeRange
	implements Serializable
{
	static final long serialVersionUID = -1l;

	private final long fStartTime;
	private final long fEndTime;

	private TimeRange(long startTime, long endTime)
	{
		this.fStartTime = startTime;
		this.fEndTime = endTime;
	}

	/**
	 * @return the range of the given length that ends now
	 */
	public static TimeRange createTimeRange(long timeWindow, TimeUnit timeUnit)
	{
		long now = System.currentTimeMillis();
		// The window is turned into milliseconds before the subtraction; for example 5 MINUTES
		// with now = 1,000,000 gives start 700,000 and end 1,000,000.
		return new TimeRange(now - timeUnit.toMillis(timeWindow), now);
	}

	public static TimeRange createTimeRange(long startTime, long endTime)
	{
		return new TimeRange(startTime, endTime);
	}

	public long getStartTime()
	{
		return fStartTime;
	}

	public long getEndTime()
	{
		return fEndTime;
	}

	@Override
	public int hashCode()
	{
		// Both ends feed the hash, so two ranges that share a start but differ in end usually land
		// in different buckets.
		return Long.hashCode(fStartTime) * 31 + Long.hashCode(fEndTime);
	}

	@Override
	public boolean equals(Object obj)
	{
		if (!(obj instanceof TimeRange))
			return false;
		TimeRange other = (TimeRange) obj;
		return (fStartTime == other.fStartTime) && (fEndTime == other.fEndTime);
	}

	@Override
	public String toString()
	{
		return "TimeRange [" + fStartTime + " - " + fEndTime + "]";
	}
}

package com.dorratra.apm.monitor;

/**
 * Evaluates if observed value clamp limit
 * 
 * @param <T>
 */
public interface IThresholdEvaluator<T> {
	/**
	 * @param value
	 *            observed value
	 * @param limit
	 *            configured limit for the clamp
	 * @return true if value and limit are within the calculated range or false
	 *         if 'value' is outside of 'limit'
	 */
	boolean evaluate(T value, T limit);
}

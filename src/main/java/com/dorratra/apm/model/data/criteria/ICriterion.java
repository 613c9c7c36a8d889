package com.dorratra.apm.model.data.criteria;

/**
 * The APM specific criterion interface. Any implementation of criterion should
 * extend this interface.
 * <p/>
 * The typical extensions of this class are {@link PropertyCriterion} and
 * {@link TimeRangeCriterion}
 * <p/>
 * Current {@link #getType()} returns {@link CriterionType} which basically is a
 * enum of all possible criteria in APM Framework
 * 
 */
public interface ICriterion
{
    /**
     * @return the type of this criterion. Cannot be null
     */
    public CriterionType getType();
}

package com.dorratra.apm.model.data.criteria;

import java.util.concurrent.TimeUnit;

/**
 * Type of an {@link ICriterion} to access "Path" in APM.
 * This is a query object which allows the developer to define a 
 * complete query to execute on a "MetricPath" in one go. 
 * <p> 
 * This allows the developer to provide all critetia requested by the
 * end user and pass them as one object into Query API.
 */
public class MetricPathQueryCriteria
	extends QueryCriteria
{
	static final long serialVersionUID = -257630582721308711L;
	/**
	 * Metric path queries allow at most 10 criteria, one per CriterionType.
	 */
	private static final int kMAX_ALLOWED_CRITERION = 10;	
	
    /**
     * Empty constructor to be used only by Externalization
     */
    @Deprecated
    public MetricPathQueryCriteria()
    {
    	super(kMAX_ALLOWED_CRITERION);
    }

    /**
     * @param bound
     */
    private MetricPathQueryCriteria(int bound)
    {
        super(bound);
    }

    /**
     * @return a new, empty query
     */
    public static MetricPathQueryCriteria create()
    {
        // Creates an empty query whose bound is 10; the first two methods and a time range use
        // three of those types.
        return new MetricPathQueryCriteria(kMAX_ALLOWED_CRITERION);
    }

    /**
     * Qualifies query with MetricPath Id
     * 
     * @param id
     * @return
     */
    public MetricPathQueryCriteria metricPathIdEq(Long id)
    {
        add(new EqualPropertyCriterion(CriterionType.METRICPATH_ID, id));
        return this;
    }
    
    /**
     * Qualifies query with Vertex Id to which we found this MetricPath
     * 
     * @param id
     * @return
     */
    public MetricPathQueryCriteria vertexIdEq(Long id)
    {
        // Filters on the vertex the metric path was found on, using the same VERTEX_ID type edge
        // queries use.
        add(new EqualPropertyCriterion(CriterionType.VERTEX_ID, id));
        return this;
    }

    /**
     * Qualifies query with Time Range - relative to current time.
     * For absolute Time Range use {@link MetricPathQueryCriteria#timeRangeAbsolute(long, long)}
     * 
     * @param timeWindow
     * @param timeUnit
     * @return
     */
    public MetricPathQueryCriteria timeRangeRelative(long timeWindow, TimeUnit timeUnit)
    {
        add(new TimeRangeCriterion(TimeRange.createTimeRange(timeWindow, timeUnit)));
        return this;
    }
    
    /**
     * Qualifies query with Absolute Time Range.
     * For relative Time Range use {@link MetricPathQueryCriteria#timeRangeRelative(long, TimeUnit)}
     * 
     * @param startTime
     * @param endTime
     * @return
     */
    public MetricPathQueryCriteria timeRangeAbsolute(long startTime, long endTime)
    {
        add(new TimeRangeCriterion(TimeRange.createTimeRange(startTime, endTime)));
        return this;
    }
}

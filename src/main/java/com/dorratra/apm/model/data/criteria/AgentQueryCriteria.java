package com.dorratra.apm.model.data.criteria;

import java.util.concurrent.TimeUnit;

/**
 * Type of an {@link ICriterion} to access "Agents" in APM.
 * This is a query object which allows the developer to define a 
 * complete query to execute on a "Agent" in one go. 
 * <p> 
 * This allows the developer to provide all critetia requested by the
 * end user and pass them as one object into the API by an one method
 * call.
 */
public class AgentQueryCriteria extends QueryCriteria
{
	/**
	 * Same id as EdgeQueryCriteria; each class is checked on its own, so the shared value does not
	 * conflict.
	 */
	static final long serialVersionUID = 2439237486310981017L;
	/**
	 * At most 20 criteria; adding one more throws in QueryCriteria.add, and one per CriterionType
	 * is kept.
	 */
	private static final int kMAX_ALLOWED_CRITERION = 20; // some large value

    /**
     * Empty constructor to be used only by Externalization
     */
    @Deprecated
    public AgentQueryCriteria()
    {
        // Sets up the map and bound here, since the no-argument QueryCriteria constructor leaves
        // both unset before readExternal.
        super(kMAX_ALLOWED_CRITERION);
    }

    /**
     * @param bound
     */
    private AgentQueryCriteria(int bound)
    {
        super(bound);
    }

    /**
     * @return a new, empty query
     */
    public static AgentQueryCriteria create()
    {
        return new AgentQueryCriteria(kMAX_ALLOWED_CRITERION);
    }

    /**
     * Qualifies query with Agent Id
     * 
     * @param id
     * @return
     */
    public AgentQueryCriteria agentIdEq(Long id)
    {
        // A second agentIdEq replaces the first one rather than combining with it, since criteria
        // are keyed by type.
        add(new EqualPropertyCriterion(CriterionType.AGENT_ID, id));
        return this;
    }

    /**
     * Qualifies query with Agent HostName
     * 
     * @param hostname
     * @return
     */
    public AgentQueryCriteria hostNameEq(String hostname)
    {
        add(new EqualPropertyCriterion(CriterionType.AGENT_HOST_NAME, hostname));
        return this;
    }

    /**
     * Qualifies query with Agent Fully Qualified HostName
     * 
     * @param hostname
     * @return
     */
    public AgentQueryCriteria fullyQualifiedHostNameEq(String hostname)
    {
        add(new EqualPropertyCriterion(CriterionType.AGENT_FQDN, hostname));
        return this;
    }
    
    /**
     * Qualifies query with Time Range - relative to current time.
     * For absolute Time Range use {@link AgentQueryCriteria#timeRangeAbsolute(long, long)}
     * 
     * @param timeWindow
     * @param timeUnit
     * @return
     */
    public AgentQueryCriteria timeRangeRelative(long timeWindow, TimeUnit timeUnit)
    {
        // Both time range calls build a criterion of the same type, so the later call replaces the
        // earlier one.
        add(new TimeRangeCriterion(TimeRange.createTimeRange(timeWindow, timeUnit)));
        return this;
    }
    
    /**
     * Qualifies query with Absolute Time Range.
     * For relative Time Range use {@link AgentQueryCriteria#timeRangeRelative(long, TimeUnit)}
     * 
     * @param startTime
     * @param endTime
     * @return
     */
    public AgentQueryCriteria timeRangeAbsolute(long startTime, long endTime)
    {
        add(new TimeRangeCriterion(TimeRange.createTimeRange(startTime, endTime)));
        return this;
    }
}

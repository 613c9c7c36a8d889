package com.dorratra.apm.model.data.criteria;

import com.dorratra.apm.model.data.IApmOwner;
import com.dorratra.apm.model.data.types.OwnerType;

import java.util.concurrent.TimeUnit;

/**
 * Type of an {@link ICriterion} to access "Edge Owner" in APM.
 * This is a query object which allows the developer to define a 
 * complete query to execute on a "Owner" in one go. 
 * <p> 
 * This allows the developer to provide all critetia requested by the
 * end user and pass them as one object into the API by an one method
 * call.
 */
public class OwnerQueryCriteria
	extends QueryCriteria
{
	static final long serialVersionUID = -874934759370981017l;
	/**
	 * Owner queries allow at most 20 criteria, one per CriterionType.
	 */
	private static final int kMAX_ALLOWED_CRITERION = 20; // some large value
	
    /**
     * Empty constructor to be used only by Externalization
     */
    @Deprecated
    public OwnerQueryCriteria()
    {
    	// Sets up the map and bound so readExternal and add have valid state to work on.
    	super(kMAX_ALLOWED_CRITERION);
    }

    /**
     * @param bound
     */
    private OwnerQueryCriteria(int bound)
    {
        super(bound);
    }

    /**
     * @return a new, empty query
     */
    public static OwnerQueryCriteria create()
    {
        return new OwnerQueryCriteria(kMAX_ALLOWED_CRITERION);
    }

    /**
     * Qualifies query with Transaction Id
     * 
     * @param id
     * @return
     */
    public OwnerQueryCriteria transactionIdEq(Long id)
    {
        add(new EqualPropertyCriterion(CriterionType.OWNER_TRANSACTION_ID, id));
        return this;
    }

    /**
     * Qualifies query with Owner Id
     * 
     * @param id
     * @return
     */
    public OwnerQueryCriteria ownerIdEq(Long id)
    {
        add(new EqualPropertyCriterion(CriterionType.OWNER_ID, id));
        return this;
    }
    
	/**
     * Qualifies query with an Owner Object. Reconciliation is done from this object
	 * 
	 * @param owner
	 * @return
	 */
	public OwnerQueryCriteria ownerObjectEq(IApmOwner owner)
    {
        add(new EqualPropertyCriterion(CriterionType.OWNER_OBJECT, owner));
        return this;
    }
	
    /**
     * Qualifies query with Owner Name. This is a True Equal to Operator
     * 
     * @param name
     * @return
     */
    public OwnerQueryCriteria ownerNameEq(String name)
    {
        // Uses OWNER_NAME like ownerNameStartsWith in edge queries, but with a plain String value
        // and an equality check.
        add(new EqualPropertyCriterion(CriterionType.OWNER_NAME, name));
        return this;
    }

    /**
     * Qualifies query with Owner Type. This is a True Equal to Operator
     * 
     * @param type
     * @return
     */
    public OwnerQueryCriteria ownerTypeEq(OwnerType type)
    {
        add(new EqualPropertyCriterion(CriterionType.OWNER_TYPE, type));
        return this;
    }
    
    /**
     * Qualifies query with Time Range - relative to current time.
     * For absolute Time Range use {@link OwnerQueryCriteria#timeRangeAbsolute(long, long)}
     * 
     * @param timeWindow
     * @param timeUnit
     * @return
     */
    public OwnerQueryCriteria timeRangeRelative(long timeWindow, TimeUnit timeUnit)
    {
        // Both time range methods share TIME_RANGE, so only the later of the two calls stays in
        // the query.
        add(new TimeRangeCriterion(TimeRange.createTimeRange(timeWindow, timeUnit)));
        return this;
    }
    
    /**
     * Qualifies query with Absolute Time Range.
     * For relative Time Range use {@link OwnerQueryCriteria#timeRangeRelative(long, TimeUnit)}
     * 
     * @param startTime
     * @param endTime
     * @return
     */
    public OwnerQueryCriteria timeRangeAbsolute(long startTime, long endTime)
    {
        add(new TimeRangeCriterion(TimeRange.createTimeRange(startTime, endTime)));
        return this;
    }
}

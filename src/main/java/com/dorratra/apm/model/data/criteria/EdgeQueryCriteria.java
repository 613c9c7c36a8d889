package com.dorratra.apm.model.data.criteria;

import com.dorratra.apm.model.data.IApmOwner;
import com.dorratra.apm.model.data.impl.Owner;
import com.dorratra.apm.model.data.types.HierarchyLevel;
import com.dorratra.apm.model.data.types.OwnerType;

import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Type of an {@link ICriterion} to access "Edge" in APM.
 * This is a query object which allows the developer to define a 
 * complete query to execute on a "Edge" in one go. 
 * <p> 
 * This allows the developer to provide all critetia requested by the
 * end user and pass them as one object into the API by an one method
 * call.
 */
public class EdgeQueryCriteria
	extends QueryCriteria
{
	static final long serialVersionUID = 2439237486310981017L;
	/**
	 * Each edge query allows at most 20 criteria, one per CriterionType.
	 */
	private static final int kMAX_ALLOWED_CRITERION = 20; // some large value
	
    /**
     * Empty constructor to be used only by Externalization
     */
    @Deprecated
    public EdgeQueryCriteria()
    {
    	// Fills the map and bound so readExternal and add work on an instance made for
    	// externalization.
    	super(kMAX_ALLOWED_CRITERION);
    }

    /**
     * @param bound
     */
    private EdgeQueryCriteria(int bound)
    {
        super(bound);
    }

    /**
     * @return a new, empty query
     */
    public static EdgeQueryCriteria create()
    {
        return new EdgeQueryCriteria(kMAX_ALLOWED_CRITERION);
    }

    /**
     * Qualifies query with Edge Id
     * 
     * @param id
     * @return
     */
    public EdgeQueryCriteria edgeIdEq(Long id)
    {
        add(new EqualPropertyCriterion(CriterionType.EDGE_ID, id));
        return this;
    }
    
    /**
     * Qualifies query with Owner Id
     * 
     * @param id
     * @return
     */
    public EdgeQueryCriteria ownerIdEq(Long id)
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
	public EdgeQueryCriteria ownerObjectEq(IApmOwner owner)
    {
        // Both this and ownerIdEq, transactionIdEq and ownerNameStartsWith key on different types,
        // so they can all be set at once.
        add(new EqualPropertyCriterion(CriterionType.OWNER_OBJECT, owner));
        return this;
    }
	
	/**
     * Qualifies query with Set of Owner Object. Reconciliation is done from any of these objects
	 * @param ownerSet
	 * @return
	 */
	public EdgeQueryCriteria anyOwnerObjectEq(Set<IApmOwner> ownerSet)
    {
        // CriterionHelper.getOwnerSet reads this value back as a Set of owners.
        add(new EqualPropertyCriterion(CriterionType.OWNER_OBJECT_SET, ownerSet));
        return this;
    }

	/**
     * Qualifies query with prefix (True prefix). Reconciliation is done from this object
	 * 
	 * @param prefix
	 * @return
	 */
	public EdgeQueryCriteria ownerNameStartsWith(String prefix, OwnerType type)
	{
		// do we need owner type?
		add(new PropertyCriterion(CriterionType.OWNER_NAME, AOperatorBasedCriterion.Operator.STARTS_WITH,
				new Owner(prefix, type)));
		// The prefix is carried inside an Owner built with the given type, so the type is sent
		// along with the name.
		return this;
	}
	
    /**
     * Qualifies query with Transaction Id 
     * 
     * @param transactionId
     * @return
     */
    public EdgeQueryCriteria transactionIdEq(Long transactionId)
    {
        add(new EqualPropertyCriterion(CriterionType.OWNER_TRANSACTION_ID, transactionId));
        return this;
    }
    
    /**
     * Matches on VERTEX_ID, which is separate from HEAD_VERTEX_ID and TAIL_VERTEX_ID, so all three
     * can be set together.
     */
    public EdgeQueryCriteria vertexIdEq(Long id)
    {
    	add(new EqualPropertyCriterion(CriterionType.VERTEX_ID, id));
    	return this;
    }
    
    /**
     * Qualifies query with HeadVertex Id
     * 
     * @param id
     * @return
     */
    public EdgeQueryCriteria headVertexIdEq(Long id)
    {
        add(new EqualPropertyCriterion(CriterionType.HEAD_VERTEX_ID, id));
        return this;
    }

    /**
     * Qualifies query with tailVertex Id
     * 
     * @param id
     * @return
     */
    public EdgeQueryCriteria tailVertexIdEq(Long id)
    {
        add(new EqualPropertyCriterion(CriterionType.TAIL_VERTEX_ID, id));
        return this;
    }
    
    /**
     * Qualifies query with HeadOwner Id
     * 
     * @param id
     * @return
     */
    public EdgeQueryCriteria headOwnerIdEq(Long id)
    {
        add(new EqualPropertyCriterion(CriterionType.HEAD_OWNER_ID, id));
        return this;
    }
    
    /**
     * Qualifies query with TailOwner Id
     * 
     * @param id
     * @return
     */
    public EdgeQueryCriteria tailOwnerIdEq(Long id)
    {
        add(new EqualPropertyCriterion(CriterionType.TAIL_OWNER_ID, id));
        return this;
    }
    
    /**
     * Qualifies query with VertexHierarchyLevel
     * 
     * @param level
     * @return
     */
    public EdgeQueryCriteria vertexHierarchyLevelEq(HierarchyLevel level)
    {
        add(new EqualPropertyCriterion(CriterionType.VERTEX_HIERARCHY_LEVEL, level));
        return this;
    }
    /**
     * Qualifies query with Time Range - relative to current time.
     * For absolute Time Range use {@link EdgeQueryCriteria#timeRangeAbsolute(long, long)}
     * 
     * @param timeWindow
     * @param timeUnit
     * @return
     */
    public EdgeQueryCriteria timeRangeRelative(long timeWindow, TimeUnit timeUnit)
    {
        add(new TimeRangeCriterion(TimeRange.createTimeRange(timeWindow, timeUnit)));
        return this;
    }
    
    /**
     * Qualifies query with Absolute Time Range.
     * For relative Time Range use {@link EdgeQueryCriteria#timeRangeRelative(long, TimeUnit)}
     * 
     * @param startTime
     * @param endTime
     * @return
     */
    public EdgeQueryCriteria timeRangeAbsolute(long startTime, long endTime)
    {
        add(new TimeRangeCriterion(TimeRange.createTimeRange(startTime, endTime)));
        return this;
    }
    
    /**
     * This criterion must be combined with the {@link TimeRangeCriterion}
     * @return
     */
    public EdgeQueryCriteria secondaryContextEdges()
    {
    	// Needs a time range criterion in the same query to have its meaning; nothing here
    	// enforces that.
    	add(new ACriterion(CriterionType.SECONDARY_CONTEXT_EDGES));
    	return this;
    }
}

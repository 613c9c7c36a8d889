package com.dorratra.apm.model.data.criteria;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Date;

/**
 * Type of an {@link ICriterion} to delete obsorlete items from APM.
 * This is a query object which allows the developer to define a 
 * complete query to execute on items in one go. 
 * <p> 
 * This allows the developer to provide all critetia requested by the
 * end user and pass them into an API by an one method call.
 */
public class ObsoleteObjectsQueryCriteria<T>
	extends QueryCriteria
{
	static final long serialVersionUID = -1248939284302848l;
	/**
	 * Only one criterion is allowed, so a second add of a different type throws; a second time
	 * range replaces the first.
	 */
	private static final int kMAX_ALLOWED_CRITERION = 1;	
	
    /**
     * Written after the criteria by writeExternal.
     */
    private Class<T> entityType;	
    
    public Class<T> getEntityType()
    {
    	return entityType;
    }

    /**
     * Empty constructor to be used only by Externalization
     */
    @Deprecated
    public ObsoleteObjectsQueryCriteria()
    {
        super(kMAX_ALLOWED_CRITERION);
    }

    /**
     * @param bound
     */
    private ObsoleteObjectsQueryCriteria(Class<T> entityType, int bound)
    {
        super(bound);
        this.entityType = entityType;
    }

    /**
     * @return a new, empty query for the given entity type
     */
    public static <T> ObsoleteObjectsQueryCriteria<T> create(Class<T> entityType)
    {
        return new ObsoleteObjectsQueryCriteria<T>(entityType, kMAX_ALLOWED_CRITERION);
    }
   
    /**
     * Both ends of the given range are shifted back by the obsolete time; a null
     * start time starts the range at 0.
     * 
     * @param startTime
     * @param endTime
     * @param obsoleteTime
     * @return
     */
    public ObsoleteObjectsQueryCriteria<T> timeRangeObsolete(Date startTime, Date endTime, long obsoleteTime)
    {	// convert into time range
        // Example: start 10000, end 50000, obsoleteTime 3000 gives a range from 7000 to 47000; a
        // null endTime throws NullPointerException.
        add(new TimeRangeCriterion(TimeRange.createTimeRange(
        		(startTime == null) ? 0 
        		: (startTime.getTime() - obsoleteTime), endTime.getTime() - obsoleteTime)));
        return this;
    }

    @Override
    public void writeExternal(ObjectOutput out)
        throws IOException
    {
        super.writeExternal(out);
        out.writeObject(entityType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void readExternal(ObjectInput in)
        throws IOException, ClassNotFoundException
    {
        super.readExternal(in);
        entityType = (Class<T>) in.readObject();
    }
}

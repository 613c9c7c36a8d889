/*
 * Static readers that pull a typed value out of a criterion built by the query classes. Each
 * reader checks that the criterion is a PropertyCriterion, or a TimeRangeCriterion for the time
 * readers, and that its value has the expected type. On any mismatch, including a null criterion,
 * the reader returns null rather than throwing, so callers must check for null.
 */
package com.dorratra.apm.model.data.criteria;

import com.dorratra.apm.model.data.IApmOwner;
import com.dorratra.apm.model.data.types.HierarchyLevel;
import com.dorratra.apm.model.data.types.OwnerType;

import java.sql.Timestamp;
import java.util.Set;

/**
 * Helper class for {@link ICriterion}
 * 
 */
public class CriterionHelper
{
    /**
     * @param criterion
     * @return
     */
    public static IApmOwner getOwner(ICriterion criterion)
    {
        IApmOwner result = null;
        if (criterion instanceof PropertyCriterion)
        {
            Object value = ((PropertyCriterion) criterion).getValue();
            // Only an actual IApmOwner value matches, so a criterion holding an owner Set, such as
            // OWNER_OBJECT_SET, gives null here.
            if (value instanceof IApmOwner)
            {
                result = (IApmOwner) value;
            }
        }
        return result;
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static Set<IApmOwner> getOwnerSet(ICriterion criterion)
    {
        Set<IApmOwner> result = null;
        if (criterion instanceof PropertyCriterion)
        {
            Object value = ((PropertyCriterion) criterion).getValue();
            // The Set's elements are not checked, so a Set of other objects is returned as is and
            // fails with ClassCastException only when an element is used as an IApmOwner.
            if (value instanceof Set)
            {
                try
                {
                    result = (Set) value;
                }
                catch (Exception e)
                {
                    // Do Nothing
                }
            }
        }
        return result;
    }

    /**
     * @param criterion
     * @return
     */
    public static Object getPropertyValue(ICriterion criterion)
    {
        Object result = null;
        if (criterion instanceof PropertyCriterion)
        {
            // Gives the raw value of any type, and null for non-property criteria such as a time
            // range.
            result = ((PropertyCriterion) criterion).getValue();
        }

        return result;
    }

    /**
     * @param criterion
     * @return
     */
    public static Long getLongValue(ICriterion criterion)
    {
        Long result = null;
        if (criterion instanceof PropertyCriterion)
        {
            Object value = ((PropertyCriterion) criterion).getValue();
            // Only a boxed Long matches, so a criterion holding Integer 5 returns null, not 5L.
            if (value instanceof Long)
            {
                result = (Long) value;
            }
        }
        return result;
    }

    /**
     * @param criterion
     * @return
     */
    public static HierarchyLevel getHierarchyLevelValue(ICriterion criterion)
    {
        HierarchyLevel result = null;
        if (criterion instanceof PropertyCriterion)
        {
            Object value = ((PropertyCriterion) criterion).getValue();
            if (value instanceof HierarchyLevel)
            {
                result = (HierarchyLevel) value;
            }
        }
        return result;
    }

    /**
     * @param criterion
     * @return
     */
    public static TimeRange getTimeRangeValue(ICriterion criterion)
    {
        TimeRange result = null;
        // Only time-range criteria carry a TimeRange, so property criteria always give null here.
        if (criterion instanceof TimeRangeCriterion)
        {
            result = ((TimeRangeCriterion) criterion).getTimeRange();
        }
        return result;
    }

    /**
     * @param criterion
     * @return
     */
    public static String getStringValue(ICriterion criterion)
    {
        String result = null;
        if (criterion instanceof PropertyCriterion)
        {
            Object value = ((PropertyCriterion) criterion).getValue();
            if (value instanceof String)
            {
                result = (String) value;
            }
        }
        return result;
    }

    /**
     * @param criterion
     * @return
     */
    public static OwnerType getOwnerType(ICriterion criterion)
    {
        OwnerType result = null;
        if (criterion instanceof PropertyCriterion)
        {
            Object value = ((PropertyCriterion) criterion).getValue();
            if (value instanceof OwnerType)
            {
                result = (OwnerType) value;
            }
        }
        return result;
    }

    /**
     * @param criterion
     * @return
     */
    public static Timestamp getStartTime(ICriterion criterion)
    {
        Timestamp result = null;
        if (criterion instanceof TimeRangeCriterion)
        {
            Long value = ((TimeRangeCriterion) criterion).getStartTime();
            // A missing start time stays null instead of becoming a Timestamp, and a value of 0
            // becomes the epoch instant.
            if (value != null)
            {
                result = new Timestamp(value);
            }
        }
        return result;
    }

    /**
     * @param criterion
     * @return
     */
    public static Timestamp getEndTime(ICriterion criterion)
    {
        Timestamp result = null;
        if (criterion instanceof TimeRangeCriterion)
        {
            Long value = ((TimeRangeCriterion) criterion).getEndTime();
            // As with the start time, null stays null, and otherwise the milliseconds value is
            // wrapped in a new Timestamp.
            if (value != null)
            {
                result = new Timestamp(value);
            }
        }
        return result;
    }

    /**
     * @param criteria
     * @param criterion
     * @return
     */
    public static EdgeQueryCriteria addTimeRangeCriterion(EdgeQueryCriteria criteria, TimeRangeCriterion criterion)
    {
        // Uses the package-level add, so a time range already in the query is replaced. If the
        // type is new and the bound is reached, add throws a RuntimeException. The same criteria
        // object is returned for chaining.
        criteria.add(criterion);
        return criteria;
    }
}

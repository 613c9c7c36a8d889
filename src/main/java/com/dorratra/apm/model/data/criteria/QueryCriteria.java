package com.dorratra.apm.model.data.criteria;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Named query criterion. A query criterion may consist one or more criterion
 * which may be set on the {@link QueryCriteria}. All these criterion must be of
 * different type.
 * <p/>
 * 
 */
public abstract class QueryCriteria
        implements Externalizable
{
	static final long serialVersionUID = -4349768786310981017l;
	
	/*
	 * A map containing ICretion index by its type. Map does not allow multiple entries with same Type. 
	 * Hence only one criterion of given type will be allowed within this query
	 * criteria.
	 */
    Map<CriterionType, ICriterion>  fCriteria;

    /**
     * Caps the number of distinct criterion types; it is compared with the map size before a
     * criterion of a new type is put.
     */
    private int                     fBound;

    /**
     * Empty constructor to be used only by Externalization
     * 
     */
    @Deprecated
    public QueryCriteria()
    {
        // Nothing to do
    }
    
    /**
     * @param bound Max number of criterion to allow in this query
     */
    public QueryCriteria(int bound)
    {
        fCriteria = new HashMap<CriterionType, ICriterion>();
        fBound = bound;
    }

    /**
     * Add a criterion to this query. Only one of the criterion of its kind will
     * be accepted per query
     * 
     * @param criterion
     * @return
     */
    QueryCriteria add(ICriterion criterion)
    {
        // Locks the passed criterion, not this query, so two threads adding different criteria to
        // the same map are not kept apart.
        synchronized (criterion)
        {
            // Replace what existed earlier.
            // Here we expect each criterion of same type to be of same class
            // type (but may specify different values)
            CriterionType type = criterion.getType();
            ICriterion existing = fCriteria.get(type);
            // Only a criterion of a new type counts against the bound; one of a type already
            // present replaces it.
            if (existing == null && fCriteria.size() >= fBound)
            {
                throw new RuntimeException("Cannot add more than " + fBound + " Criterion.");
            }
            if (existing != null)
            {
                // Same-type criteria replace each other, so the last one added wins; the old one
                // is only reported on standard output.
                System.out.println("Criterion " + existing + " of type " + type
                        + " is already in the list. This will be replaced by given new criterion " + criterion);
            }
            fCriteria.put(type, criterion);
        }
        return this;
    }

    /**
     * @return the Collection of {@link ICriterion} associated with this query
     */
    public Collection<ICriterion> getCriteriaSet()
    {
        // Returns live views of the internal map, so changes made through them change this query
        // and skip the bound check.
        return fCriteria.values();
    }

    /**
     * @return the Map of {@link ICriterion} by {@link CriterionType} associated with this query
     */
    public Map<CriterionType, ICriterion> getCriteriaMap()
    {
        return fCriteria;
    }
    
    /**
     * @return The Collection of {@link CriterionType} associated with this 
     * query
     */
    public Set<CriterionType> getAvailableCriterionTypes()
    {
        return fCriteria.keySet();
    }

    /**
     * Returns an {@link ICriterion} specified by its type
     * 
     * @param type the type of the criterion
     * @return The {@link ICriterion} specified by its type
     */
    public ICriterion getCriterion(CriterionType type)
    {
        return fCriteria.get(type);
    }

    /**
     * @return True: When this query does not contain any {@link ICriterion}
     */
    public boolean isEmpty()
    {
        if (fCriteria.size() == 0) { return true; }
        return false;
    }

    /**
     * @return The number of {@link ICriterion} in this query
     */
    public int getCriterionCount()
    {
        return fCriteria.size();
    }

    /**
     * Checks for availability of a {@link ICriterion} of a given type in this 
     * query
     * 
     * @param type the type of the criterion
     * 
     * @return True: if a {@link ICriterion} of given type is part of this query
     */
    public boolean hasCriterionType(CriterionType type)
    {
        return fCriteria.keySet().contains(type);
    }

    /**
     * {@inheritDoc}
     * 
     * This overrides all externalizable functions. However it does not delegate 
     * externalizable functions of any contained {@link ICriterion}. This is to be
     * implemented by all implementation of {@link ICriterion}
     */
    @SuppressWarnings("unchecked")
    public void readExternal(ObjectInput in)
        throws IOException, ClassNotFoundException
    {
        // Must read in the same order writeExternal writes: the bound first, then the map.
        fBound = in.readInt();
        // Replaces the map as a whole, so the instance created by the no-argument constructor gets
        // its state only from here.
        fCriteria = (Map<CriterionType, ICriterion>) in.readObject();
    }

    /**
     * {@inheritDoc}
     * 
     * This overrides all externalizable functions. However it does not delegate 
     * externalizable functions of any contained {@link ICriterion}. This is to be
     * implemented by all implementation of {@link ICriterion}
     */
    public void writeExternal(ObjectOutput out)
        throws IOException
    {
        out.writeInt(fBound);
        out.writeObject(fCriteria);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString()
    {
        return "Query Criteria: " + fCriteria;
    }
}

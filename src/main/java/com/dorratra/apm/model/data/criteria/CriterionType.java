/*
 * Kinds of criterion a query can hold, grouped by the object queried. QueryCriteria keys its map
 * by these, so each query holds at most one criterion per constant.
 */
package com.dorratra.apm.model.data.criteria;

/**
 * Possible types of Criterion supported by APM domain.
 */
public enum CriterionType
{
	AGENT_ID, AGENT_HOST_NAME, AGENT_FQDN,

	EDGE_ID, HEAD_VERTEX_ID, TAIL_VERTEX_ID, HEAD_OWNER_ID,
	TAIL_OWNER_ID,

	OWNER_ID, OWNER_OBJECT, OWNER_TYPE, OWNER_NAME, OWNER_TRANSACTION_ID, OWNER_OBJECT_SET,

	VERTEX_ID, VERTEX_TYPE_ID, VERTEX_NAME, VERTEX_HIERARCHY_LEVEL, 
    VERTEX_HOST_NAME, VERTEX_FQDN, VERTEX_ABSTRACTION_LEVEL,
    VERTEX_PARENT_ID, VERTEX_AGENT_ID,
    
    METRICPATH_ID,

    TIME_RANGE,
    /**
     * Carries no value and is added as a plain ACriterion. EdgeQueryCriteria expects it to be used
     * with a TIME_RANGE criterion.
     */
    SECONDARY_CONTEXT_EDGES,
    
}

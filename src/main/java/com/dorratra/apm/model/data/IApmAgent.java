package com.dorratra.apm.model.data;

/**
 * This interface represents an Agent in APM domain.
 * @see IApmVertex 
 */
public interface IApmAgent
	extends IBaseApmObject
{

	/**
	 * @return this agent's name
	 */
	String getName();

	/**
	 * @return this agent's non-FQHN name or ip address
	 */
	String getHostName();
	
	/**
	 * @return this agent's process name (may be null)
	 */
	String getProcessName();

	/**
	 * @return this agent's FQHN
	 */
	String getFullyQualifiedHostName();

	/**
	 * @param name new FQHN name for this agent
	 */
	void setFullyQualifiedHostName(String name);

	/**
	 * Allows "this" agent to acquire all relationships between vertices of the
	 * given agent. All vertices with temp ids are matched against the same
	 * vertices with real id (if any) and reconciliation is done
	 * 
	 * @param agent The agent whose vertices will be added to "this" agent.
	 * @return True, if merge is success
	 */
	boolean merge(IApmAgent agent);
}

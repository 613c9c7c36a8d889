package com.dorratra.apm.model.data;

import com.dorratra.apm.model.data.impl.OwnerUniqueKey;
import com.dorratra.apm.model.data.types.OwnerType;

/**
 * APM Owner is implementation of aspect of APM Framework that represents an Edge Owner. Any object which can
 * be set on an edge can be an edge owner. Edge has only one owner at a time.
 * <p>
 * Typically in case of APM, an Edge is constructed by aggregating agent detected relations in a synchronized
 * manner. At this time, some relation is deemed the most important each time. This most important relation becomes
 * edge owner. In this case an Edge Owner may correspond to Transaction, Socket, RunTime Relation etc.
 * <p>
 * Owner is a non-infrastructure object which is used only in calculating properties of the object on edge.
 */
public interface IApmOwner
	extends IBaseApmObject
{

	/**
	 * @return the type of this {@link IApmOwner}
	 */
	OwnerType getType();

	/**
	 * @return The name of this {@link IApmOwner}
	 */
	String getName();

	/**
	 * @return the Trasaction Id for this owner. For non-Transactional owners, this
	 * may be null.
	 */
	Long getTransactionId();

	/**
	 * Set the Transaction Id for this owner. This can only be set for
	 * {@link OwnerType#TRANSACTION} type of owners. For other owner types, this
	 * is set to null.
	 */
	void setTransactionId(Long transId);

	/**
	 * Allows "this" owner to acquire all data from "other" Owner
	 * 
	 * @param other
	 * @return
	 */
	boolean merge(IApmOwner other);

	/**
	 * @param permission the permission to set
	 */
	public void setPermission(IPermissable.IPermission permission);

	/**
	 * @return A unique key that can be used to compare this EdgeOwner object
	 *          with any other. This key consists of fields that make this object unique
	 *          in the system.
	 */
	public OwnerUniqueKey getUniqueKey();

}

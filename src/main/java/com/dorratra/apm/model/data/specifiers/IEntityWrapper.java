package com.dorratra.apm.model.data.specifiers;

import com.dorratra.apm.model.data.IBaseApmObject;

/* 
 * Gives access to the wrapped entity.
 */
public interface IEntityWrapper  <T extends IBaseApmObject> {
	/**
	 * Returns the entity this wrapper holds for specifiers to test.
	 */
	public T getEntity();
}

package com.dorratra.apm.model.data.specifiers;

import com.dorratra.apm.model.data.IBaseApmObject;

/*
 * Decides whether a wrapped entity matches.
 */
public interface IEntitySpecifier <T extends IEntityWrapper<? extends IBaseApmObject>> {
	/**
	 * Returns true when the wrapped entity meets this specifier's condition.
	 */
	public boolean matches(T wrapper);
}

/*
 * Column transformer registered for the AGENTID column of APM_AGENT. TransformTable_APM_AGENT
 * stores it under that name.
 */
package com.dorratra.apm.dbtools.migration.data.transform.column;

import com.dorratra.apm.dbtools.migration.data.transform.ITransformConstants;

public final class TransformColumn_APM_AGENT__AGENTID extends ATransformColumn implements ITransformConstants {
	
	public TransformColumn_APM_AGENT__AGENTID() {
		super(COLUMN_APM_AGENT__AGENTID);
	}

	/**
	 * The override returns its input as is, so values in this column pass through exactly as the
	 * base class would pass them.
	 */
	@Override
	public Object transform(Object value) {
		return value;
	}
}

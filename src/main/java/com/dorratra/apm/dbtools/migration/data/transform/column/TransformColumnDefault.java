/*
 * Column transformer keyed by COLUMN_NONE that keeps the inherited transform, returning each value
 * unchanged.
 */
package com.dorratra.apm.dbtools.migration.data.transform.column;

import com.dorratra.apm.dbtools.migration.data.transform.ITransformConstants;

public final class TransformColumnDefault extends ATransformColumn implements ITransformConstants {
	
	public TransformColumnDefault() {
		super(COLUMN_NONE);
	}

}

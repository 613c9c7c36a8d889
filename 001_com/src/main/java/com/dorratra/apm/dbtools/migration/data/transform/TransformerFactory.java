package com.dorratra.apm.dbtools.migration.data.transform;

import com.dorratra.apm.dbtools.migration.data.transform.database.ATransformDBSrcToTgt;
import com.dorratra.apm.dbtools.migration.database.DBType;

public final class TransformerFactory {
	
	// No transformer is registered for any source/target pair yet
	public static ATransformDBSrcToTgt getTransformer(DBType srcDBType, DBType tgtDBType) {
		ATransformDBSrcToTgt transformer = null;
		switch(srcDBType) {
			case ORACLE   : switch(tgtDBType) {
					case POSTGRES : break;
				}
				break;
			case POSTGRES : switch(tgtDBType) {
				}
				break;
		}
		return transformer;
	}

}

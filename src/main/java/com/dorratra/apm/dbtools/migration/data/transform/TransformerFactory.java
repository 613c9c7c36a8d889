/*
 * Chooses a database transformer from a source and target database type. The nested switch on the
 * two DBType values builds a TransformDBPostgresToOracle only for the Postgres-to-Oracle pair.
 * Callers must check for null before use.
 */
package com.dorratra.apm.dbtools.migration.data.transform;

import com.dorratra.apm.dbtools.migration.data.transform.database.ATransformDBSrcToTgt;
import com.dorratra.apm.dbtools.migration.data.transform.database.TransformDBPostgresToOracle;
import com.dorratra.apm.dbtools.migration.database.DBType;

public final class TransformerFactory {
	
	// Returns the transformer for PostgreSQL to Oracle; every other source/target pair gets null
	public static ATransformDBSrcToTgt getTransformer(DBType srcDBType, DBType tgtDBType) {
		ATransformDBSrcToTgt transformer = null;
		// Switching on a null srcDBType throws NullPointerException, since a Java switch on an
		// enum dereferences it.
		switch(srcDBType) {
			case ORACLE   : switch(tgtDBType) {
					// The Oracle-to-Postgres case exists but assigns nothing, so that pair also
					// returns null.
					case POSTGRES : break;
				}
				break;
			case POSTGRES : switch(tgtDBType) {
					// Both types are handed on so the transformer can report them through its
					// getters.
					case ORACLE : transformer = new TransformDBPostgresToOracle(srcDBType, tgtDBType); break;
				}
				break;
		}
		return transformer;
	}

}

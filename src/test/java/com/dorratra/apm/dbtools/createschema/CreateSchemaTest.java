/*
 * Checks on a fresh PostgreSQL database that CreateSchema builds a schema whose version
 * DBSchemaVersionFetcher reads back, and that a release with no mapping is refused before any
 * table is made. It also pins down how release strings map to the schema version that gets
 * installed.
 */
package com.dorratra.apm.dbtools.createschema;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.dorratra.apm.dbtools.PgTestDatabase;
import com.dorratra.apm.dbtools.postgres.DBSchemaVersionFetcher;
import com.dorratra.apm.dbutil.DBType;

class CreateSchemaTest {

	@Test
	void createsSchemaThatVersionFetcherReads() throws Exception {
		PgTestDatabase db = new PgTestDatabase();
		assertTrue(new CreateSchema().createSchema(DBType.POSTGRES, db.details(), "9.1.2.0", PgTestDatabase.SCRIPTS));
		DBSchemaVersionFetcher fetcher = new DBSchemaVersionFetcher(PgTestDatabase.HOST, PgTestDatabase.PORT, db.name,
				PgTestDatabase.USER, PgTestDatabase.PASSWORD);
		assertEquals("9.1.0.0", fetcher.findSchemaVersion());
	}

	@Test
	void unknownReleaseIsRefused() throws Exception {
		PgTestDatabase db = new PgTestDatabase();
		assertFalse(new CreateSchema().createSchema(DBType.POSTGRES, db.details(), "8.2.0", PgTestDatabase.SCRIPTS));
		// An empty result means no ts_domains table exists, so the refusal left the database
		// untouched.
		assertTrue(db.rows("select tablename from pg_tables where tablename = 'ts_domains'").isEmpty());
	}

	@Test
	void releaseMapsToMajorVersion() {
		assertEquals("9.1.0.0", CreateSchema.getMajorReleaseVersion("9.1.4.1"));
		assertEquals("9.0.0.0", CreateSchema.getMajorReleaseVersion("9.0.4"));
		assertEquals("9.0.5.0", CreateSchema.getMajorReleaseVersion("9.0.7.0"));
		// 99.99.1 comes back unchanged, while 8.2.0 gives null, the same release createSchema
		// refuses above.
		assertEquals("99.99.1", CreateSchema.getMajorReleaseVersion("99.99.1"));
		assertNull(CreateSchema.getMajorReleaseVersion("8.2.0"));
	}
}

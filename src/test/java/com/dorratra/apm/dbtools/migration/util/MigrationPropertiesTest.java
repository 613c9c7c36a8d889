/*
 * Writes a properties file to a temporary folder, points the properties system property at it, and
 * checks that MigrationProperties.getInstance exposes the file's values as fields. Keys prefixed
 * with ORACLE. or POSTGRES. land in fields with matching prefixes.
 */
package com.dorratra.apm.dbtools.migration.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MigrationPropertiesTest {

	@Test
	void fileValuesReachTheFields(@TempDir Path dir) throws Exception {
		Path file = dir.resolve("migration.properties");
		Files.write(file, List.of("migration.batchsize=7", "ORACLE.SQL_GET_DB_ENCODING=SELECT 'X' FROM DUAL",
				"POSTGRES.SQL_GET_SCHEMA_VERSION=SELECT '1' FROM ts_domains", "SQL_SELECT=SELECT * FROM %s WHERE 1 = 1"));
		// The property is set before getInstance so the instance is built from this file.
		System.setProperty("properties", file.toString());
		MigrationProperties properties = MigrationProperties.getInstance();
		assertEquals(7, properties.BATCH_SIZE);
		assertEquals("SELECT 'X' FROM DUAL", properties.ORACLE_SQL_GET_DB_ENCODING);
		assertEquals("SELECT '1' FROM ts_domains", properties.POSTGRES_SQL_GET_SCHEMA_VERSION);
		assertEquals("SELECT * FROM %s WHERE 1 = 1", properties.SQL_SELECT);
		// SQL_GET_NO_OF_RECORDS is not in the file, so this expected value comes from the class
		// itself.
		assertEquals("SELECT count(1) FROM %s", properties.SQL_GET_NO_OF_RECORDS);
	}
}

/*
 * Runs DataMigrator end to end, from a PostgreSQL source at a chosen schema version into an Oracle
 * target built with CreateSchema and UpgradeSchema. The tool is started as a separate java process
 * in a temporary folder, and each test checks its printed output, the target's rows and the
 * migrationstatus.txt it leaves in that folder. source, target and copied build the databases,
 * migrate runs the tool, and status reads the status file back. The resume tests write that file
 * beforehand, using stepsDone plus TABLE or SEQUENCE lines, so that the run picks up partway
 * through a step.
 */
package com.dorratra.apm.dbtools.migration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.dorratra.apm.dbtools.OracleTestServer;
import com.dorratra.apm.dbtools.PgTestDatabase;
import com.dorratra.apm.dbtools.createschema.CreateSchema;
import com.dorratra.apm.dbtools.migration.tracker.MigrationStep;
import com.dorratra.apm.dbtools.upgradeschema.UpgradeSchema;
import com.dorratra.apm.dbutil.DBType;

/** DataMigrator run as its users run it: its own process, in a working folder of its own. */
class DataMigratorTest {

	static final String SCRIPTS = PgTestDatabase.SCRIPTS;

	static PgTestDatabase source(String version) throws Exception {
		PgTestDatabase db = new PgTestDatabase();
		assertTrue(new CreateSchema().createSchema(DBType.POSTGRES, db.details(), "9.1.0.0", SCRIPTS));
		if (!version.equals("9.1.0.0")) {
			assertTrue(new UpgradeSchema().upgradeSchema(version, db.details(), DBType.POSTGRES, SCRIPTS, null, true));
		}
		db.exec("insert into ts_operators values (1,'ann','x','Ann','Lee','ann@example.com','555-1',true),"
				+ "(2,'bob',null,'Bob','Ray',null,null,false)",
				"insert into ts_monitors values (1,'mon 1','line1 \u00fc %',true,60,12.345,0.5,'2026-03-10 14:37:05.25')");
		return db;
	}

	static OracleTestServer target() throws Exception {
		OracleTestServer db = new OracleTestServer();
		assertTrue(new CreateSchema().createSchema(DBType.ORACLE, db.details(), "9.1.2.0", SCRIPTS));
		assertTrue(new UpgradeSchema().upgradeSchema("9.1.4.1", db.details(), DBType.ORACLE, SCRIPTS, null, true));
		return db;
	}

	/** Runs the migrator in dir, answering its prompts with input; returns what it printed. */
	static String migrate(Path dir, PgTestDatabase source, OracleTestServer target, String input) throws Exception {
		// The child uses the test's own java binary and class path. The properties file is given
		// as an absolute path because the child's working folder is changed to dir.
		List<String> cmd = new ArrayList<>(List.of(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-Dproperties=" + new File("config/migration.properties").getAbsolutePath(), "-cp",
				System.getProperty("java.class.path"), DataMigrator.class.getName(), "-srcDatabaseType", "Postgres",
				"-srcDatabaseName", source.name, "-srcHost", PgTestDatabase.HOST, "-srcPort", PgTestDatabase.PORT, "-srcUser",
				PgTestDatabase.USER, "-srcPassword", PgTestDatabase.PASSWORD, "-tgtDatabaseType", "Oracle", "-tgtDatabaseName",
				OracleTestServer.SERVICE, "-tgtHost", OracleTestServer.HOST, "-tgtPort", OracleTestServer.port(), "-tgtUser",
				target.user, "-tgtPassword", OracleTestServer.PASSWORD));
		// Merging stderr into stdout lets one read collect everything the tool prints. Running in
		// dir is what places migrationstatus.txt where status reads it and where the resume tests
		// put their prepared file.
		Process p = new ProcessBuilder(cmd).directory(dir.toFile()).redirectErrorStream(true).start();
		// The input is written and the stream closed before output is read, so any prompt gets
		// these bytes and then end of input instead of waiting; an empty string gives end of input
		// at once.
		p.getOutputStream().write(input.getBytes());
		p.getOutputStream().close();
		// readAllBytes returns only once the child closes its output. The 120-second waitFor after
		// it asserts that the process ended.
		String out = new String(p.getInputStream().readAllBytes());
		assertTrue(p.waitFor(120, TimeUnit.SECONDS));
		return out;
	}

	static List<String> status(Path dir) throws Exception {
		return Files.readAllLines(dir.resolve("migrationstatus.txt"));
	}

	/** The status lines of a first run that did the steps 1 to last and started the next one. */
	static List<String> stepsDone(int last) {
		// Steps are walked in values() order. Each step numbered up to last + 1 gets a START line,
		// and each numbered up to last also gets a DONE line right after. With last = 6, steps 1
		// to 6 get START then DONE, step 7 gets only START, and later steps get nothing.
		List<String> lines = new ArrayList<>();
		for (MigrationStep step : MigrationStep.values()) {
			if (step.getStepNo() <= last + 1) {
				lines.add("STEP-:-" + step.getStepNo() + "-:-" + step.getStepName() + "-:-START");
			}
			if (step.getStepNo() <= last) {
				lines.add("STEP-:-" + step.getStepNo() + "-:-" + step.getStepName() + "-:-DONE- 0.0.0:1 hrs");
			}
		}
		return lines;
	}

	/** A target that a first run filled with the source's rows. */
	static OracleTestServer copied() throws Exception {
		OracleTestServer target = target();
		// Only the named columns are filled. The ids, usernames and first names match the source
		// rows, with the source's true/false written as 1/0.
		target.exec("insert into ts_operators (ts_id, ts_username, ts_first_name, ts_active) values (1, 'ann', 'Ann', 1)",
				"insert into ts_operators (ts_id, ts_username, ts_first_name, ts_active) values (2, 'bob', 'Bob', 0)",
				"insert into ts_monitors (ts_id, ts_name, ts_enabled) values (1, 'mon 1', 1)");
		return target;
	}

	@Test
	void copiesTablesPartitionsAndSequences(@TempDir Path dir) throws Exception {
		PgTestDatabase source = source("9.1.4.1");
		// Each child table inheriting from a parent, two named by day and one by day and hour, is
		// expected to arrive as a partition of the same name on the target. The setval calls put
		// the sequences at 2 and 3.
		source.exec("insert into ts_transets values (1,'t1',1)", "insert into ts_users values (1,'u1',1)",
				"create table ts_st_ts_all_dly_20150301 () inherits (ts_st_ts_all_dly)",
				"create table ts_st_ts_all_dly_20150302 () inherits (ts_st_ts_all_dly)",
				"insert into ts_st_ts_all_dly_20150301 values (1,'2015-03-01 10:00',1,5),(2,'2015-03-01 23:59:59.5',1,6)",
				"insert into ts_st_ts_all_dly_20150302 values (3,'2015-03-02 00:00',1,7)",
				"create table ts_us_sessions_map_20150301_10 () inherits (ts_us_sessions_map)",
				"insert into ts_us_sessions_map_20150301_10 values (1,'2015-03-01 10:22:33',1,'a')",
				"select setval('ts_operators_ts_id_sq', 2)", "select setval('ts_stat_ts_all_dly_id_sq', 3)");
		OracleTestServer target = target();

		// Empty input and no status file in dir make this a fresh run.
		String out = migrate(dir, source, target, "");

		assertTrue(out.contains("Migration completed successfully."), out);
		assertTrue(status(dir).get(status(dir).size() - 1).contains("MIGRATION_COMPLETE-:-DONE"));
		assertEquals(source.rows("select ts_id, ts_username, ts_first_name from ts_operators order by 1"),
				target.rows("select ts_id, ts_username, ts_first_name from ts_operators order by 1"));
		// The source's true in ts_enabled comes back as 1 on the target.
		assertEquals(List.of("1|line1 \u00fc %|1"), target.rows("select ts_id, ts_description, ts_enabled from ts_monitors"));
		assertEquals(List.of("2"), target.rows("select count(*) from ts_st_ts_all_dly partition (ts_st_ts_all_dly_20150301)"));
		assertEquals(List.of("1"), target.rows("select count(*) from ts_st_ts_all_dly partition (ts_st_ts_all_dly_20150302)"));
		assertEquals(List.of("1"), target.rows("select count(*) from ts_us_sessions_map partition (ts_us_sessions_map_20150301_10)"));
		// The source sequences were set to 2 and 3, so the target's next values of 3 and 4 show
		// that each position was carried over.
		assertEquals(List.of("3|4"), target.rows("select ts_operators_ts_id_sq.nextval, ts_stat_ts_all_dly_id_sq.nextval from dual"));
		// No constraint is left disabled once the copy has finished.
		assertEquals(List.of(), target.rows("select constraint_name from user_constraints where status = 'DISABLED'"));
	}

	@Test
	void resumesInsideDataMigrationCopyingOnlyUnfinishedTables(@TempDir Path dir) throws Exception {
		PgTestDatabase source = source("9.1.4.1");
		OracleTestServer target = target();
		// The target as a first run left it: its own rows cleared, TS_OPERATORS already copied.
		target.exec("delete from ts_roles", "delete from ts_domains",
				"insert into ts_operators (ts_id, ts_username, ts_first_name, ts_active) values (1, 'ann', 'Ann', 1)",
				"insert into ts_operators (ts_id, ts_username, ts_first_name, ts_active) values (2, 'bob', 'Bob', 0)");
		// Steps 1 to 6 are done and step 7, announced as MIGRATE_DATA, is started. Inside it
		// TS_OPERATORS is finished and TS_MONITORS was started but never completed.
		List<String> lines = stepsDone(6);
		lines.addAll(List.of("    TABLE-:-TS_OPERATORS-:-START", "    TABLE-:-TS_OPERATORS-:-DONE", "    TABLE-:-TS_MONITORS-:-START"));
		Files.write(dir.resolve("migrationstatus.txt"), lines);

		// y is the answer given to the migrator's prompt on this resumed run.
		String out = migrate(dir, source, target, "y");

		assertTrue(out.contains("Resuming migration from step MIGRATE_DATA"), out);
		assertTrue(out.contains("Migration completed successfully."), out);
		// The finished table is not started again, and the unfinished one is copied through to
		// DONE.
		assertFalse(out.contains("TABLE-:-TS_OPERATORS-:-START"), out);
		assertTrue(out.contains("TABLE-:-TS_MONITORS-:-DONE"), out);
		// Exactly ids 1 and 2 show that the already-copied operators were not inserted a second
		// time.
		assertEquals(List.of("1", "2"), target.rows("select ts_id from ts_operators order by 1"));
		assertEquals(List.of("1"), target.rows("select ts_id from ts_monitors"));
		// ts_domains was emptied above, so this row is the source's version, written during the
		// resumed run.
		assertEquals(List.of("9.1.4.1"), target.rows("select ts_db_versions from ts_domains"));
	}

	@Test
	void resumeWithEveryTableCopiedGoesOnToTheEnd(@TempDir Path dir) throws Exception {
		PgTestDatabase source = source("9.1.4.1");
		OracleTestServer target = copied();
		List<String> lines = stepsDone(6);
		// Every table the target has gets a START and a DONE line, so the resumed step has no
		// table left to copy.
		for (String table : target.rows("select table_name from user_tables")) {
			lines.addAll(List.of("    TABLE-:-" + table + "-:-START", "    TABLE-:-" + table + "-:-DONE"));
		}
		Files.write(dir.resolve("migrationstatus.txt"), lines);

		String out = migrate(dir, source, target, "y");

		assertTrue(out.contains("Resuming migration from step MIGRATE_DATA"), out);
		assertTrue(out.contains("Migration completed successfully."), out);
	}

	@Test
	void resumeInsideSequencesSetsOnlyTheUnfinishedOneWithItsIncrement(@TempDir Path dir) throws Exception {
		PgTestDatabase source = source("9.1.4.1");
		// The source sequence is at 10 and the target's increment is changed to 5, so a wrong
		// increment or value would show in the check below.
		source.exec("select setval('ts_monitors_ts_id_sq', 10)");
		OracleTestServer target = copied();
		target.exec("alter sequence ts_monitors_ts_id_sq increment by 5");
		// Steps 1 to 8 are done. Every sequence except the monitors one is recorded as START with
		// 1 and 1 and then DONE.
		List<String> lines = stepsDone(8);
		for (String sequence : target.rows("select sequence_name from user_sequences where sequence_name <> 'TS_MONITORS_TS_ID_SQ'")) {
			lines.addAll(List.of("    SEQUENCE-:-" + sequence + "-:-START-:-1-:-1", "    SEQUENCE-:-" + sequence + "-:-DONE"));
		}
		// The first run had set the increment aside (it was -1, with minimum -100) when it stopped.
		lines.add("    SEQUENCE-:-TS_MONITORS_TS_ID_SQ-:-START-:--1-:--100");
		Files.write(dir.resolve("migrationstatus.txt"), lines);

		String out = migrate(dir, source, target, "y");

		assertTrue(out.contains("Migration completed successfully."), out);
		// The -1 and -100 recorded in the START line, not the increment of 5 set on the target,
		// are what the sequence ends up with.
		assertEquals(List.of("-1|-100"), target.rows("select increment_by, min_value from user_sequences where sequence_name = 'TS_MONITORS_TS_ID_SQ'"));

		// A run that stopped after setting every sequence goes on too.
		lines.add("    SEQUENCE-:-TS_MONITORS_TS_ID_SQ-:-DONE");
		// The same lines are written again with the monitors sequence marked DONE, so every
		// sequence now counts as finished.
		Files.write(dir.resolve("migrationstatus.txt"), lines);
		assertTrue(migrate(dir, source, target, "y").contains("Migration completed successfully."));
	}

	@Test
	void stopsAtTheFirstStepWhenSchemaVersionsDiffer(@TempDir Path dir) throws Exception {
		PgTestDatabase source = source("9.1.0.0");
		OracleTestServer target = target();

		String out = migrate(dir, source, target, "");

		assertTrue(out.contains("Source schema version: 9.1.0.0 and target schema version: 9.1.4.1 are not same."), out);
		assertTrue(out.contains("Migration not completed."), out);
		// Only step 1's START and FAIL are recorded, so no later step ran.
		assertEquals(List.of("STEP-:-1-:-VERIFY_SCHEMA_VERSION-:-START", "STEP-:-1-:-VERIFY_SCHEMA_VERSION-:-FAIL"), status(dir));
		// The target's ts_roles still has its four rows, showing that nothing was cleared before
		// the failure.
		assertEquals(List.of("4"), target.rows("select count(*) from ts_roles"));
	}
}

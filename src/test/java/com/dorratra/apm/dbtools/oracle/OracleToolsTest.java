package com.dorratra.apm.dbtools.oracle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.dorratra.apm.dbtools.OracleTestServer;
import com.dorratra.apm.dbtools.PgTestDatabase;
import com.dorratra.apm.dbtools.createschema.CreateSchema;
import com.dorratra.apm.dbtools.dropschema.DropSchema;
import com.dorratra.apm.dbtools.importexport.ConfigExport;
import com.dorratra.apm.dbtools.importexport.ConfigImport;
import com.dorratra.apm.dbtools.upgradeschema.UpgradeSchema;
import com.dorratra.apm.dbutil.DBType;

/** The schema tools on the Oracle stand-in. */
class OracleToolsTest {

	static final String SCRIPTS = PgTestDatabase.SCRIPTS;

	static OracleTestServer created(String release) throws Exception {
		OracleTestServer db = new OracleTestServer();
		assertTrue(new CreateSchema().createSchema(DBType.ORACLE, db.details(), release, SCRIPTS));
		return db;
	}

	@Test
	void createsThePartitionedSchema() throws Exception {
		OracleTestServer db = created("9.1.2.0");
		assertEquals(List.of("9.1.0.0"), db.rows("select ts_db_versions from ts_domains"));
		// A new schema has only the TEMP partition, so no dated partition exists until data is
		// moved in.
		assertEquals(List.of("TS_ST_TS_ALL_DLY_TEMP|TIMESTAMP '2000-01-01 00:00:00'"),
				db.rows("select partition_name, high_value from user_tab_partitions where table_name = 'TS_ST_TS_ALL_DLY'"));
		assertEquals(List.of("ENABLED"), db.rows("select status from user_constraints where constraint_name = 'FK76A257B39DADA24'"));
	}

	@Test
	void upgradesFrom9050MovingStatsIntoPartitions() throws Exception {
		OracleTestServer db = created("9.0.7.0");
		db.exec("insert into ts_transets (ts_id, ts_name) values (1, 't1')", "insert into ts_users (ts_id, ts_name) values (1, 'u1')",
				"insert into ts_stats_ts_all_daily values (1, TIMESTAMP '2015-03-01 10:00:00', 1, 5)",
				"insert into ts_stats_ts_all_daily values (2, TIMESTAMP '2015-03-03 11:00:00', 1, 7)",
				"insert into ts_stats_ts_us_weekly values (1, TIMESTAMP '2015-03-04 00:00:00', 1, 1, 3)",
				"insert into ts_stats_ts_us_weekly values (2, TIMESTAMP '2015-03-18 00:00:00', 1, 1, 4)",
				"insert into ts_stats_ts_all_monthly values (1, TIMESTAMP '2015-01-15 00:00:00', 1, 2)",
				"insert into ts_stats_ts_all_monthly values (2, TIMESTAMP '2015-02-20 00:00:00', 1, 2)",
				"insert into ts_user_sessions_map values (1, TIMESTAMP '2015-03-01 10:22:33', 1, 'a')");

		assertTrue(new UpgradeSchema().upgradeSchema("9.1.4.1", db.details(), DBType.ORACLE, SCRIPTS, null, true));

		assertEquals(List.of("9.1.4.1"), db.rows("select ts_db_versions from ts_domains"));
		assertEquals(List.of("0"), db.rows("select count(*) from user_tables where table_name like 'TS_STATS%'"));
		// The rows fall on the first and third of three days. The day between still gets its own
		// empty partition, so the dated range has no gap, and TEMP stays in first position.
		assertEquals(List.of("TS_ST_TS_ALL_DLY_TEMP", "TS_ST_TS_ALL_DLY_20150301", "TS_ST_TS_ALL_DLY_20150302", "TS_ST_TS_ALL_DLY_20150303"),
				db.rows("select partition_name from user_tab_partitions where table_name = 'TS_ST_TS_ALL_DLY' order by partition_position"));
		assertEquals(List.of("1"), db.rows("select count(*) from ts_st_ts_all_dly partition (ts_st_ts_all_dly_20150301)"));
		assertEquals(List.of("0"), db.rows("select count(*) from ts_st_ts_all_dly partition (ts_st_ts_all_dly_20150302)"));
		assertEquals(List.of("1"), db.rows("select count(*) from ts_st_ts_all_dly partition (ts_st_ts_all_dly_20150303)"));
		// Each weekly partition is named for the Monday of its week, so a row from a Wednesday
		// lands in the partition named two days earlier. The empty week between the two rows still
		// gets a partition.
		assertEquals(List.of("TS_ST_TS_US_WLY_20150302|1", "TS_ST_TS_US_WLY_20150309|0", "TS_ST_TS_US_WLY_20150316|1"), List.of(
				"TS_ST_TS_US_WLY_20150302|" + db.rows("select count(*) from ts_st_ts_us_wly partition (ts_st_ts_us_wly_20150302)").get(0),
				"TS_ST_TS_US_WLY_20150309|" + db.rows("select count(*) from ts_st_ts_us_wly partition (ts_st_ts_us_wly_20150309)").get(0),
				"TS_ST_TS_US_WLY_20150316|" + db.rows("select count(*) from ts_st_ts_us_wly partition (ts_st_ts_us_wly_20150316)").get(0)));
		// Each monthly partition is named for the first day of its month, and partition_position >
		// 1 skips the leading partition.
		assertEquals(List.of("TS_ST_TS_ALL_MLY_20150101", "TS_ST_TS_ALL_MLY_20150201"),
				db.rows("select partition_name from user_tab_partitions where table_name = 'TS_ST_TS_ALL_MLY' and partition_position > 1"));
		// Session map partitions are named by day and hour, so a row at 10:22 goes to the
		// partition ending in _10.
		assertEquals(List.of("1"), db.rows("select count(*) from ts_us_sessions_map partition (ts_us_sessions_map_20150301_10)"));
		// The daily rows used ids 1 and 2, so the sequence carries on at 3.
		assertEquals(List.of("3"), db.rows("select ts_stat_ts_all_dly_id_sq.nextval from dual"));
		assertEquals(List.of("ENABLED"), db.rows("select status from user_constraints where constraint_name = 'FK76A257B39DADA24'"));
	}

	@Test
	void upgradeKeepsEveryDayWhenDaylightSavingTimeStarts() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		// In New York the day between the two rows is the one on which clocks move forward, so it
		// lasts 23 hours. The test expects that day to get its own partition and each row to land
		// in the partition of its own local day.
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		try {
			OracleTestServer db = created("9.0.7.0");
			db.exec("insert into ts_transets (ts_id, ts_name) values (1, 't1')",
					"insert into ts_stats_ts_all_daily values (1, TIMESTAMP '2015-03-07 23:30:00', 1, 5)",
					"insert into ts_stats_ts_all_daily values (2, TIMESTAMP '2015-03-09 23:30:00', 1, 7)");

			assertTrue(new UpgradeSchema().upgradeSchema("9.1.4.1", db.details(), DBType.ORACLE, SCRIPTS, null, true));

			assertEquals(List.of("TS_ST_TS_ALL_DLY_TEMP", "TS_ST_TS_ALL_DLY_20150307", "TS_ST_TS_ALL_DLY_20150308", "TS_ST_TS_ALL_DLY_20150309"),
					db.rows("select partition_name from user_tab_partitions where table_name = 'TS_ST_TS_ALL_DLY' order by partition_position"));
			assertEquals(List.of("1"), db.rows("select ts_id from ts_st_ts_all_dly partition (ts_st_ts_all_dly_20150307)"));
			assertEquals(List.of("2"), db.rows("select ts_id from ts_st_ts_all_dly partition (ts_st_ts_all_dly_20150309)"));
		} finally {
			// The saved zone is restored so that later tests in the same JVM see the default
			// again.
			TimeZone.setDefault(zone);
		}
	}

	@Test
	void dropLeavesNoTableOrSequence() throws Exception {
		OracleTestServer db = created("9.1.2.0");
		assertTrue(new DropSchema().dropSchema(DBType.ORACLE, db.details(), "9.1.4.1", SCRIPTS));
		assertEquals(List.of(), db.rows("select object_name from user_objects"));
		assertEquals(List.of(), db.rows("select partition_name from user_tab_partitions"));
	}

	@Test
	void exportsFromAndImportsIntoOracle(@TempDir Path dir) throws Throwable {
		OracleTestServer source = created("9.1.2.0");
		source.exec("insert into ts_operators (ts_id, ts_username, ts_password, ts_active) values (1, 'ann', 'alpha', 1)",
				"insert into ts_monitors (ts_id, ts_name, ts_description, ts_enabled, ts_threshold, ts_creation_time)"
						+ " values (7, 'm1', 'long, text', 1, 1.5, TIMESTAMP '2026-03-10 14:37:05.250')");
		Path file = dir.resolve("export.xml");
		// The service name is passed where ConfigExport takes the database name, along with the
		// server's own user.
		new ConfigExport().exportConfig("config/ConfigExport.xml", OracleTestServer.HOST, OracleTestServer.SERVICE, source.user,
				OracleTestServer.PASSWORD, OracleTestServer.port(), DBType.ORACLE,
				new OutputStreamWriter(new FileOutputStream(file.toFile()), StandardCharsets.UTF_8), false);

		OracleTestServer target = new OracleTestServer();
		InputStream in = System.in;
		// ConfigImport reads an answer line from System.in, so the stream is replaced with n and
		// restored in finally.
		System.setIn(new ByteArrayInputStream("n\n".getBytes()));
		try {
			// Unlike the PostgreSQL import, no install folder, service user or 64-bit options are
			// passed. The target is brought to release 9.1.4.1.
			ConfigImport.main(new String[] { "-dbhost", OracleTestServer.HOST, "-dbport", OracleTestServer.port(), "-dbname",
					OracleTestServer.SERVICE, "-databasetype", "Oracle", "-dbuser", target.user, "-dbpassword", OracleTestServer.PASSWORD,
					"-dbscriptsdir", SCRIPTS, "-importfile", file.toString(), "-targetrelease", "9.1.4.1" });
		} finally {
			System.setIn(in);
		}
		assertEquals(source.rows("select * from ts_operators"), target.rows("select * from ts_operators"));
		// The monitor's ts_enabled of 1 comes back as 0, and the other values come back as the
		// text shown.
		assertEquals(List.of("7|m1|long, text|0|1.5|2026-03-10 14:37:05.25"),
				target.rows("select ts_id, ts_name, ts_description, ts_enabled, ts_threshold, ts_creation_time from ts_monitors"));
		assertEquals(List.of("9.1.4.1"), target.rows("select ts_db_versions from ts_domains"));
		// The next values, 8 and 2, follow the highest imported ids, 7 and 1.
		assertEquals(List.of("8"), target.rows("select ts_monitors_ts_id_sq.nextval from dual"));
		assertEquals(List.of("2"), target.rows("select ts_operators_ts_id_sq.nextval from dual"));
	}
}

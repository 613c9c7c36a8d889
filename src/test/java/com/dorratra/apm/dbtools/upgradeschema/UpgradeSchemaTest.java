package com.dorratra.apm.dbtools.upgradeschema;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.dorratra.apm.dbtools.PgTestDatabase;
import com.dorratra.apm.dbtools.createschema.CreateSchema;
import com.dorratra.apm.dbutil.DBType;

class UpgradeSchemaTest {

	/**
	 * Each test calls this for its own new database, created at the release that the upgrade paths
	 * below start from.
	 */
	static PgTestDatabase createdDatabase() throws Exception {
		PgTestDatabase db = new PgTestDatabase();
		assertTrue(new CreateSchema().createSchema(DBType.POSTGRES, db.details(), "9.1.0.0", PgTestDatabase.SCRIPTS));
		return db;
	}

	@Test
	void upgradesFrom9100To9141RunningBothSteps() throws Exception {
		PgTestDatabase db = createdDatabase();
		db.exec("insert into ts_defects values (1, '2026-03-10 14:37:05.250'), (2, '2026-03-12 08:00')",
				"insert into ts_defects_reaggr_intervals values (1, '2026-03-01 00:00', null), (2, '2026-03-10 00:00', null),"
						+ " (3, '2026-03-10 00:00', null), (4, '2026-03-11 00:00', null), (5, '2026-03-09 00:00', '2026-03-09 01:00')",
				"insert into ts_defect_meta_keys values (1, 'User%20Agent', 'HTTP'), (2, 'User Agent', 'HTTP'), (3, 'bad%zz', 'HTTP')",
				"insert into ts_defect_meta_values values (1, 1, 'a'), (2, 2, 'b')",
				"insert into tang_events values (1, 4, 'No data on network interface eth0'), (2, 9, 'APM_KEY::k::ab'), (3, 3, 'odd text')");

		assertTrue(new UpgradeSchema().upgradeSchema("9.1.4.1", db.details(), DBType.POSTGRES, PgTestDatabase.SCRIPTS, null, true));

		// Intervals 1 and 3 are expected to be removed; 3 has the same start as 2, and 5 is the
		// only one with an end value.
		assertEquals(List.of("2", "4", "5"), db.rows("select ts_id from ts_defects_reaggr_intervals order by 1"));
		// Key 1's percent-encoded name is stored decoded, key 2 then repeats that name and is
		// removed, and bad%zz, not valid percent-encoding, is left as written; value 2 now points
		// at key 1.
		assertEquals(List.of("1|User Agent", "3|bad%zz"), db.rows("select ts_id, ts_name from ts_defect_meta_keys order by 1"));
		assertEquals(List.of("1", "1"), db.rows("select ts_metakey_id from ts_defect_meta_values order by ts_id"));
		// Each text becomes a key plus a four-digit count of the characters after it, e.g. eth0
		// gives 0004eth0 and odd text gives 0008odd text; the tangEvent keys carry the row's
		// second column, and the APM_KEY row keeps its own key k.
		assertEquals(List.of("tangEvent.4.text::0004eth0", "k::0002ab", "tangEvent.3.text::0008odd text"),
				db.rows("select ts_info from tang_events order by ts_id"));
		assertEquals(List.of("9.1.4.1"), db.rows("select ts_db_versions from ts_domains"));
	}

	@Test
	void aStepThatFailsHalfWayLeavesItsRowsAsTheyWere() throws Exception {
		PgTestDatabase db = createdDatabase();
		db.exec("insert into tang_events values (1, 4, 'No data on network interface eth0'), (2, 4, null)");
		assertTrue(new UpgradeSchema().upgradeSchema("9.1.4.1", db.details(), DBType.POSTGRES, PgTestDatabase.SCRIPTS, null, true));
		// Row 2's null text is expected to make the rewrite step fail, yet row 1 is unchanged too,
		// so that step's updates are undone together; db.rows shows SQL null as "null".
		assertEquals(List.of("No data on network interface eth0", "null"), db.rows("select ts_info from tang_events order by ts_id"));
	}

	@Test
	void firstStepAloneDropsEveryIntervalWhenThereAreNoDefects() throws Exception {
		PgTestDatabase db = createdDatabase();
		db.exec("insert into ts_defects_reaggr_intervals values (1, '2026-03-01 00:00', null), (2, '2026-03-02 00:00', null)");
		assertTrue(new UpgradeSchema().upgradeSchema("9.1.1.0", db.details(), DBType.POSTGRES, PgTestDatabase.SCRIPTS, null, true));
		assertEquals(List.of(), db.rows("select ts_id from ts_defects_reaggr_intervals"));
		assertEquals(List.of("9.1.1.0"), db.rows("select ts_db_versions from ts_domains"));
	}

	@Test
	void alreadyAtDesiredVersionChangesNothing() throws Exception {
		PgTestDatabase db = createdDatabase();
		db.exec("insert into ts_defects_reaggr_intervals values (1, '2026-03-01 00:00', null), (2, '2026-03-01 00:00', null)");
		// The target equals the current release, so no step runs and both intervals survive.
		assertTrue(new UpgradeSchema().upgradeSchema("9.1.0.0", db.details(), DBType.POSTGRES, PgTestDatabase.SCRIPTS, null, true));
		assertEquals(List.of("1", "2"), db.rows("select ts_id from ts_defects_reaggr_intervals order by 1"));
	}

	@Test
	void upgradePathRules() throws Exception {
		UpgradeTuple[] path = DBUpgradeReleaseHelper.getUpgradePath("9.1.0.0", "9.1.4.1", PgTestDatabase.SCRIPTS, DBType.POSTGRES);
		assertEquals(2, path.length);
		assertEquals("9.1.1.0", path[0].getTargetRelease().getReleaseName());
		assertEquals("upgrade-9.1.4.1.xml", path[1].getUpgradePath().getUpgradeFile());
		assertThrows(ReleaseNotFoundException.class,
				() -> DBUpgradeReleaseHelper.getUpgradePath("1.0.0.0", "9.1.4.1", PgTestDatabase.SCRIPTS, DBType.POSTGRES));
		assertThrows(NoUpgradePathFoundException.class,
				() -> DBUpgradeReleaseHelper.getUpgradePath("9.1.4.1", "9.1.0.0", PgTestDatabase.SCRIPTS, DBType.POSTGRES));
	}
}

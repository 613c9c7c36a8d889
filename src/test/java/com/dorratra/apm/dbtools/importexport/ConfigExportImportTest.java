package com.dorratra.apm.dbtools.importexport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.dorratra.apm.dbtools.PgTestDatabase;
import com.dorratra.apm.dbtools.createschema.CreateSchema;
import com.dorratra.apm.dbtools.upgradeschema.UpgradeSchema;
import com.dorratra.apm.dbutil.DBType;
import com.ixbelor.common.exceptions.TsException;

class ConfigExportImportTest {

	static final String CONFIG = "config/ConfigExport.xml";
	static final String MONITORS = "select * from ts_monitors order by ts_id";
	static final String OPERATORS = "select * from ts_operators order by ts_id";

	static PgTestDatabase source() throws Exception {
		PgTestDatabase db = new PgTestDatabase();
		assertTrue(new CreateSchema().createSchema(DBType.POSTGRES, db.details(), "9.1.0.0", PgTestDatabase.SCRIPTS));
		assertTrue(new UpgradeSchema().upgradeSchema("9.1.4.1", db.details(), DBType.POSTGRES, PgTestDatabase.SCRIPTS, null, true));
		db.exec("insert into ts_operators values (1,'ann','x','Ann','O''Lee, \"A\" & <b>','ann@example.com','555-1',true),"
				+ "(2,'bob','y','Bob','Ray','b@example.com','0',false)",
				"insert into ts_operator_role_map values (1,1),(2,3)",
				"insert into ts_monitors values (1,'mon 1',E'line1\\nline2 \u00fc %',true,60,12.345,0.5,'2026-03-10 14:37:05.25'),"
						+ "(2,'mon2','d',false,null,null,null,null)");
		return db;
	}

	static void export(PgTestDatabase db, Path file) throws Exception {
		new ConfigExport().exportConfig(CONFIG, PgTestDatabase.HOST, db.name, PgTestDatabase.USER, PgTestDatabase.PASSWORD,
				PgTestDatabase.PORT, DBType.POSTGRES, new OutputStreamWriter(new FileOutputStream(file.toFile()), StandardCharsets.UTF_8),
				false);
	}

	static void importInto(String target, Path file, String answer) {
		InputStream in = System.in;
		System.setIn(new ByteArrayInputStream((answer + "\n").getBytes()));
		try {
			ConfigImport.main(new String[] { "-dbhost", PgTestDatabase.HOST, "-dbport", PgTestDatabase.PORT, "-dbname", target,
					"-databasetype", "Postgres", "-dbuser", PgTestDatabase.USER, "-dbpassword", PgTestDatabase.PASSWORD,
					"-dbserviceuser", PgTestDatabase.USER, "-dbservicepwd", PgTestDatabase.PASSWORD, "-postgresinstalldir",
					PgTestDatabase.INSTALL_DIR, "-is64Bit", "true", "-dbscriptsdir", PgTestDatabase.SCRIPTS, "-importfile",
					file.toString(), "-targetrelease", "9.1.4.1" });
		} finally {
			System.setIn(in);
		}
	}

	@Test
	void exportedRowsImportIntoANewDatabase(@TempDir Path dir) throws Exception {
		PgTestDatabase source = source();
		Path file = dir.resolve("export.xml");
		export(source, file);
		String text = Files.readString(file);
		assertTrue(text.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<CemDbExport>\n<ExportInfo "));
		assertTrue(text.contains("dbversion=\"9.1.4.1\""));

		String target = PgTestDatabase.newName();
		importInto(target, file, "y");
		PgTestDatabase copy = new PgTestDatabase.Existing(target);
		assertEquals(source.rows(OPERATORS), copy.rows(OPERATORS));
		assertEquals(source.rows("select * from ts_operator_role_map order by 1"), copy.rows("select * from ts_operator_role_map order by 1"));
		assertEquals(source.rows(MONITORS.replace("*", "ts_id, ts_name, ts_description, ts_interval_secs, ts_threshold, ts_weight, ts_creation_time")),
				copy.rows(MONITORS.replace("*", "ts_id, ts_name, ts_description, ts_interval_secs, ts_threshold, ts_weight, ts_creation_time")));
		assertEquals(List.of("f", "f"), copy.rows("select ts_enabled from ts_monitors order by ts_id"));
		assertEquals(List.of("1|9.1.4.1|0"), copy.rows("select * from ts_domains"));
		assertEquals(List.of("3"), copy.rows("select nextval('ts_operators_ts_id_sq')"));
	}

	@Test
	void importDecodesAFileThatIsNotUrlEncoded(@TempDir Path dir) throws Exception {
		Path file = dir.resolve("plain.xml");
		Files.writeString(file, "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<CemDbExport>\n"
				+ "<ExportInfo server=\"127.0.0.1\" dbversion=\"9.1.4.1\" isURLEncoded=\"false\" time=\"10-Mar-2026 14:37:05\" />\n"
				+ "<tables>\n<table name=\"ts_monitors\">\n<columns>\n<column name=\"ts_id\" type=\"-5\"/>\n"
				+ "<column name=\"ts_name\" type=\"12\"/>\n<column name=\"ts_description\" type=\"12\"/>\n</columns>\n<rows>\n"
				+ "<row ts_id=\"1\" ts_name=\"mon 1\" ts_description=\"line1%0Aline2%0B %25\"/>\n</rows>\n</table>\n</tables>\n</CemDbExport>\n");
		String target = PgTestDatabase.newName();
		importInto(target, file, "y");
		assertEquals(List.of("line1\nline2\u000b %"), new PgTestDatabase.Existing(target).rows("select ts_description from ts_monitors"));
	}

	@Test
	void exportRefusesOldDatabaseAndMissingOptions(@TempDir Path dir) throws Exception {
		PgTestDatabase db = source();
		db.exec("update ts_domains set ts_db_versions = '3.0.5'");
		TsException ex = assertThrows(TsException.class, () -> export(db, dir.resolve("old.xml")));
		assertTrue(ex.getMessage().contains("must be >= 3.1.0"));

		PrintStream err = System.err;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		System.setErr(new PrintStream(captured, true));
		try {
			ConfigExport.main(new String[] { "-dbname", db.name, "-dbuser", "u", "-dbpassword", "p", "-dbtype", "postgres",
					dir.resolve("x.xml").toString() });
		} finally {
			System.setErr(err);
		}
		assertTrue(captured.toString().contains("Missing required config file"));
		assertTrue(captured.toString().contains("[-configfile <config-file>] <export-file>"));
	}

	@Test
	void importRefusesAFileThatIsNotAnExport(@TempDir Path dir) throws Exception {
		Path file = dir.resolve("bad.xml");
		Files.writeString(file, "<?xml version=\"1.0\"?>\n<Other>\n</Other>\n");
		String target = PgTestDatabase.newName();
		importInto(target, file, "y");
		assertFalse(PgTestDatabase.exists(target));
	}

	@Test
	void contentValidationRejectsAValueOfTheWrongType(@TempDir Path dir) throws Exception {
		Path file = dir.resolve("export.xml");
		export(source(), file);
		Files.writeString(file, Files.readString(file).replace("ts_interval_secs=\"60\"", "ts_interval_secs=\"sixty\""));
		String target = PgTestDatabase.newName();
		importInto(target, file, "y");
		assertFalse(PgTestDatabase.exists(target));
	}
}

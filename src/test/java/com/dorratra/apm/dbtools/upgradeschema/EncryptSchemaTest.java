package com.dorratra.apm.dbtools.upgradeschema;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.dorratra.apm.dbtools.PgTestDatabase;
import com.dorratra.apm.dbtools.createschema.CreateSchema;
import com.dorratra.apm.dbutil.DBType;

class EncryptSchemaTest {

	/**
	 * Puts -action, the action, -databaseType and Postgres in the first four slots and the
	 * connection flags from db.args after them; System.out is restored in finally, so a main that
	 * throws cannot leave later output captured.
	 */
	static String run(PgTestDatabase db, String action) {
		String[] conn = db.args("-host", "-port", "-databaseName", "-user", "-password");
		String[] args = new String[conn.length + 4];
		args[0] = "-action";
		args[1] = action;
		args[2] = "-databaseType";
		args[3] = "Postgres";
		System.arraycopy(conn, 0, args, 4, conn.length);
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			EncryptSchema.main(args);
		} finally {
			System.setOut(old);
		}
		return out.toString();
	}

	@Test
	void encryptsThenDecryptsPasswords() throws Exception {
		PgTestDatabase db = new PgTestDatabase();
		assertTrue(new CreateSchema().createSchema(DBType.POSTGRES, db.details(), "9.1.0.0", PgTestDatabase.SCRIPTS));
		db.exec("insert into ts_operators (ts_id, ts_username, ts_password) values (1, 'ann', 'alpha'), (2, 'bob', 'beta'), (3, 'cy', 'alpha'), (4, 'dee', null)");
		String select = "select ts_password from ts_operators order by ts_id";
		List<String> plain = db.rows(select);

		assertFalse(run(db, "encrypt").contains("failed"));
		List<String> encrypted = db.rows(select);
		// Row 4's null password stays null and rows 1 and 2 change, while rows 1 and 3, both
		// alpha, are expected to get the same stored value, so equal passwords encrypt alike.
		assertEquals(plain.get(3), encrypted.get(3));
		assertNotEquals(plain.get(0), encrypted.get(0));
		assertNotEquals(plain.get(1), encrypted.get(1));
		assertEquals(encrypted.get(0), encrypted.get(2));

		assertTrue(run(db, "encrypt").contains("This database is already encrypted"));
		// A repeated encrypt only reports the state and leaves every stored value as it was.
		assertEquals(encrypted, db.rows(select));

		assertFalse(run(db, "decrypt").contains("failed"));
		assertEquals(plain, db.rows(select));
		assertTrue(run(db, "decrypt").contains("This database is already decrypted"));
	}
}

package com.dorratra.apm.dbutil;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.StringReader;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class SqlExecutorTest {

	/** A connection whose statements record the SQL they are given. */
	private static Connection recorder(List<String> sql) {
		// Any statement method whose name starts with execute appends its first argument, trimmed
		// and with whitespace runs collapsed to one space; int-returning methods give 0 and all
		// others null. The connection hands out this one statement from createStatement and
		// returns null for every other call.
		Statement st = (Statement) Proxy.newProxyInstance(Statement.class.getClassLoader(),
				new Class<?>[] { Statement.class }, (p, m, a) -> {
					if (m.getName().startsWith("execute")) {
						sql.add(((String) a[0]).trim().replaceAll("\\s+", " "));
					}
					return m.getReturnType() == int.class ? 0 : null;
				});
		return (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(),
				new Class<?>[] { Connection.class }, (p, m, a) -> m.getName().equals("createStatement") ? st : null);
	}

	@Test
	void splitsStatementsAndSwitchesDelimiter() throws Exception {
		String script = "-- a comment\n\ncreate table a (x int);\ninsert into a\n values (1);\n"
				+ "SWITCH_DELIMITER_TO /;\ncreate function f() as begin x; y; end\n/\n"
				+ "SWITCH_DELIMITER_TO ;;\ndrop table a;\n";
		List<String> sql = new ArrayList<>();
		// Comment and blank lines yield nothing, the two-line insert is joined, and while / is the
		// delimiter the semicolons in the function body stay inside one statement.
		assertFalse(SqlExecutor.executeSqlFile(new StringReader(script), "t.sql", recorder(sql)));
		assertEquals(List.of("create table a (x int)", "insert into a values (1)",
				"create function f() as begin x; y; end", "drop table a"), sql);
	}

	@Test
	void runsEveryStatementOfALineAndALastOneWithoutDelimiter() throws Exception {
		List<String> sql = new ArrayList<>();
		// Both statements on the first line run, and the last one still runs at end of input
		// though no delimiter follows it.
		SqlExecutor.executeSqlFile(new StringReader("delete from a; delete from b;\ndrop table a\n"), "t.sql", recorder(sql));
		assertEquals(List.of("delete from a", "delete from b", "drop table a"), sql);
	}

	@Test
	void triggerSwitchesToSlash() throws Exception {
		String script = "create trigger t before insert on a\nbegin x; y; end;\n/\n";
		List<String> sql = new ArrayList<>();
		SqlExecutor.executeSqlFile(new StringReader(script), "t.sql", recorder(sql));
		// A create trigger statement is ended by the / line, so its body keeps every semicolon,
		// including the one after end.
		assertEquals(List.of("create trigger t before insert on a begin x; y; end;"), sql);
	}

	@Test
	void refusesNonNumericPort() {
		DBDetails details = new DBDetails("127.0.0.1", "54x", "db", "u", "p");
		// A port of 54x is rejected with IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> SqlExecutor.getConnection(DBType.POSTGRES, details));
	}
}

/*
 * Part of the stand-in for the Oracle JDBC driver and server (see OracleDriver): it wraps the H2
 * connection and lets the Oracle SQL of the tools and their scripts run on H2. What H2 does in
 * Oracle mode is handed on; for the rest it keeps a plain model of its own in the schema
 * ORACLE_STANDIN: range partitions as a per-table list of (name, upper bound) over the partition
 * key, with the rows staying in the base table; the status of constraints; and the dictionary
 * views USER_TABLES, USER_TAB_PARTITIONS, USER_OBJECTS, USER_SEQUENCES, USER_INDEXES,
 * USER_CONSTRAINTS, V$NLS_PARAMETERS and V$DATABASE over H2's catalogue and that model.
 */
package oracle.jdbc.driver;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class OracleStandIn {

	static final String SCHEMA = "ORACLE_STANDIN";
	private static final String MAXVALUE = "MAXVALUE";
	private static final int FLAGS = Pattern.CASE_INSENSITIVE | Pattern.DOTALL;

	/**
	 * Several dictionary columns are fixed. USER_INDEXES always shows INDEX_TYPE NORMAL and STATUS
	 * VALID, even after ALTER INDEX UNUSABLE, which is ignored, where Oracle then shows UNUSABLE.
	 * V$NLS_PARAMETERS holds only the row NLS_CHARACTERSET AL32UTF8 instead of the database's full
	 * list. V$DATABASE always says FORCE_LOGGING NO, even after ALTER DATABASE FORCE LOGGING.
	 */
	private static final String[] DICTIONARY = {
		"CREATE SCHEMA IF NOT EXISTS " + SCHEMA,
		"CREATE TABLE IF NOT EXISTS " + SCHEMA + ".PARTITIONS (OWNER VARCHAR(128), TABLE_NAME VARCHAR(128),"
				+ " PARTITION_NAME VARCHAR(128), PARTITION_POSITION INT, HIGH_VALUE VARCHAR(200), KEY_COLUMN VARCHAR(128))",
		"CREATE TABLE IF NOT EXISTS " + SCHEMA + ".DISABLED_CONSTRAINTS (OWNER VARCHAR(128), TABLE_NAME VARCHAR(128),"
				+ " CONSTRAINT_NAME VARCHAR(128))",
		"CREATE OR REPLACE VIEW " + SCHEMA + ".USER_TABLES AS SELECT TABLE_NAME FROM INFORMATION_SCHEMA.TABLES"
				+ " WHERE TABLE_SCHEMA = CURRENT_SCHEMA AND TABLE_TYPE = 'BASE TABLE'",
		"CREATE OR REPLACE VIEW " + SCHEMA + ".USER_TAB_PARTITIONS AS SELECT TABLE_NAME, PARTITION_NAME,"
				+ " PARTITION_POSITION, HIGH_VALUE FROM " + SCHEMA + ".PARTITIONS WHERE OWNER = CURRENT_SCHEMA",
		"CREATE OR REPLACE VIEW " + SCHEMA + ".USER_SEQUENCES AS SELECT SEQUENCE_NAME, MINIMUM_VALUE MIN_VALUE,"
				+ " MAXIMUM_VALUE MAX_VALUE, INCREMENT INCREMENT_BY, BASE_VALUE LAST_NUMBER"
				+ " FROM INFORMATION_SCHEMA.SEQUENCES WHERE SEQUENCE_SCHEMA = CURRENT_SCHEMA",
		"CREATE OR REPLACE VIEW " + SCHEMA + ".USER_INDEXES AS SELECT INDEX_NAME, TABLE_NAME, 'NORMAL' INDEX_TYPE,"
				+ " CASE WHEN INDEX_TYPE_NAME = 'INDEX' THEN 'NONUNIQUE' ELSE 'UNIQUE' END UNIQUENESS,"
				+ " CASE WHEN EXISTS (SELECT 1 FROM " + SCHEMA + ".PARTITIONS P WHERE P.OWNER = I.TABLE_SCHEMA"
				+ " AND P.TABLE_NAME = I.TABLE_NAME) THEN 'YES' ELSE 'NO' END PARTITIONED, 'VALID' STATUS"
				+ " FROM INFORMATION_SCHEMA.INDEXES I WHERE TABLE_SCHEMA = CURRENT_SCHEMA",
		"CREATE OR REPLACE VIEW " + SCHEMA + ".USER_CONSTRAINTS AS SELECT TABLE_SCHEMA OWNER, TABLE_NAME, CONSTRAINT_NAME,"
				+ " CASE CONSTRAINT_TYPE WHEN 'PRIMARY KEY' THEN 'P' WHEN 'FOREIGN KEY' THEN 'R' WHEN 'UNIQUE' THEN 'U' ELSE 'C' END"
				+ " CONSTRAINT_TYPE, CASE WHEN EXISTS (SELECT 1 FROM " + SCHEMA + ".DISABLED_CONSTRAINTS D WHERE D.OWNER = C.TABLE_SCHEMA"
				+ " AND D.CONSTRAINT_NAME = C.CONSTRAINT_NAME) THEN 'DISABLED' ELSE 'ENABLED' END STATUS"
				+ " FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS C WHERE TABLE_SCHEMA = CURRENT_SCHEMA",
		"CREATE OR REPLACE VIEW " + SCHEMA + ".USER_OBJECTS AS SELECT TABLE_NAME OBJECT_NAME, CASE TABLE_TYPE WHEN 'VIEW'"
				+ " THEN 'VIEW' ELSE 'TABLE' END OBJECT_TYPE FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA = CURRENT_SCHEMA"
				+ " UNION ALL SELECT SEQUENCE_NAME, 'SEQUENCE' FROM INFORMATION_SCHEMA.SEQUENCES WHERE SEQUENCE_SCHEMA = CURRENT_SCHEMA"
				+ " UNION ALL SELECT INDEX_NAME, 'INDEX' FROM INFORMATION_SCHEMA.INDEXES WHERE TABLE_SCHEMA = CURRENT_SCHEMA",
		"CREATE OR REPLACE VIEW " + SCHEMA + ".\"V$NLS_PARAMETERS\" AS SELECT 'NLS_CHARACTERSET' PARAMETER,"
				+ " 'AL32UTF8' \"VALUE\" FROM DUAL",
		"CREATE OR REPLACE VIEW " + SCHEMA + ".\"V$DATABASE\" AS SELECT 'NO' FORCE_LOGGING FROM DUAL",
	};

	// Statements with nothing to do on H2: storage, session and logging settings.
	private static final Pattern NO_OP = Pattern.compile("\\s*(PURGE\\s+RECYCLEBIN|ALTER\\s+SESSION\\s.*"
			+ "|ALTER\\s+TABLE\\s+\\S+\\s+(NO)?LOGGING|ALTER\\s+INDEX\\s+\\S+\\s+(UNUSABLE|REBUILD|LOGGING|NOLOGGING)\\b.*"
			+ "|ALTER\\s+DATABASE\\s.*FORCE\\s+LOGGING)\\s*;?\\s*", FLAGS);
	private static final Pattern CREATE_PARTITIONED = Pattern.compile(
			"\\s*CREATE\\s+TABLE\\s+(\\S+)\\s*(\\(.*\\))\\s*PARTITION\\s+BY\\s+RANGE\\s*\\(\\s*(\\w+)\\s*\\)\\s*\\((.*)\\)\\s*;?\\s*", FLAGS);
	private static final Pattern PARTITION_DEF = Pattern.compile(
			"PARTITION\\s+(\\w+)\\s+VALUES\\s+LESS\\s+THAN\\s*\\(\\s*(MAXVALUE|TIMESTAMP\\s*'[^']*'|\\w+\\s*\\([^)]*\\)|[^()]+?)\\s*\\)", FLAGS);
	private static final Pattern ADD_PARTITION = Pattern.compile(
			"\\s*ALTER\\s+TABLE\\s+(\\S+)\\s+ADD\\s+(PARTITION\\s+\\w+\\s+VALUES\\s+LESS\\s+THAN\\s*\\(.*\\))\\s*;?\\s*", FLAGS);
	private static final Pattern SPLIT_PARTITION = Pattern.compile("\\s*ALTER\\s+TABLE\\s+(\\S+)\\s+SPLIT\\s+PARTITION\\s+(\\w+)"
			+ "\\s+AT\\s*\\(\\s*(.*?)\\s*\\)\\s*INTO\\s*\\(\\s*PARTITION\\s+(\\w+)\\s*,\\s*PARTITION\\s+(\\w+)\\s*\\).*", FLAGS);
	private static final Pattern EXCHANGE_PARTITION = Pattern.compile(
			"\\s*ALTER\\s+TABLE\\s+(\\S+)\\s+EXCHANGE\\s+PARTITION\\s+(\\w+)\\s+WITH\\s+TABLE\\s+(\\w+).*", FLAGS);
	private static final Pattern DROP_OR_TRUNCATE_PARTITION = Pattern.compile(
			"\\s*ALTER\\s+TABLE\\s+(\\S+)\\s+(DROP|TRUNCATE)\\s+PARTITION\\s+(\\w+).*", FLAGS);
	private static final Pattern CONSTRAINT_STATE = Pattern.compile(
			"\\s*ALTER\\s+TABLE\\s+(\\S+)\\s+(DISABLE|ENABLE)\\s+CONSTRAINT\\s+(\\w+).*", FLAGS);
	private static final Pattern DROP_TABLE = Pattern.compile(
			"\\s*DROP\\s+TABLE\\s+(\\S+?)(\\s+CASCADE\\s+CONSTRAINTS)?(\\s+PURGE)?\\s*;?\\s*", FLAGS);
	private static final Pattern TRUNCATE_TABLE = Pattern.compile("\\s*TRUNCATE\\s+TABLE\\s+(\\S+?)\\s*;?\\s*", FLAGS);
	private static final Pattern ALTER_SEQUENCE = Pattern.compile(
			"\\s*ALTER\\s+SEQUENCE\\s+(\\w+)\\s+INCREMENT\\s+BY\\s+(-?\\d+)(\\s+MINVALUE\\s+(-?\\d+))?\\s*;?\\s*", FLAGS);
	private static final Pattern INSERT_INTO_PARTITION = Pattern.compile("(\\bINTO\\s+\\w+)\\s+PARTITION\\s*\\(\\s*\\w+\\s*\\)", FLAGS);
	private static final Pattern FROM_PARTITION = Pattern.compile("\\bFROM\\s+(\\w+)\\s+PARTITION\\s*\\(\\s*(\\w+)\\s*\\)", FLAGS);
	// An ORDER BY after a lone aggregate has nothing to order; H2 refuses it, Oracle ignores it.
	private static final Pattern COUNT_ORDER_BY = Pattern.compile(
			"(\\s*SELECT\\s+COUNT\\s*\\([^)]*\\)\\s+FROM\\s+\\w+)\\s+ORDER\\s+BY\\s+\\w+\\s*", FLAGS);
	private static final Pattern TIMESTAMP_BOUND = Pattern.compile(
			"TIMESTAMP\\s*'\\s*(\\d{4}-\\d{2}-\\d{2} \\d{1,2}:\\d{2}:\\d{2})(\\.\\d+)?\\s*(([+-])(\\d{1,2}):(\\d{2}))?\\s*'", FLAGS);

	private OracleStandIn() {
	}

	/** Creates the model's tables and the dictionary views, once per database. */
	static void createDictionary(Connection admin) throws SQLException {
		try (Statement st = admin.createStatement()) {
			try (ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA = '"
					+ SCHEMA + "' AND TABLE_NAME = 'V$DATABASE'")) {
				rs.next();
				if (rs.getInt(1) > 0) {
					return;
				}
			}
			for (String sql : DICTIONARY) {
				st.execute(sql);
			}
		}
	}

	/** The connection handed to the tools: every statement goes through {@link #rewrite}. */
	static Connection wrap(final Connection h2) {
		return proxy(Connection.class, h2, (target, method, args) -> {
			String name = method.getName();
			if (name.equals("createStatement")) {
				return wrapStatement(h2, (Statement) method.invoke(target, args));
			}
			if ((name.equals("prepareStatement") || name.equals("prepareCall")) && args != null && args[0] instanceof String) {
				args[0] = rewriteText(h2, (String) args[0]);
			}
			Object result = method.invoke(target, args);
			return name.equals("getMetaData") ? wrapMetaData((DatabaseMetaData) result) : result;
		});
	}

	// Oracle's driver ignores the catalog; the tools pass the service name there.
	private static DatabaseMetaData wrapMetaData(DatabaseMetaData meta) {
		return proxy(DatabaseMetaData.class, meta, (target, method, args) -> {
			if ((method.getName().equals("getTables") || method.getName().equals("getColumns")) && args != null) {
				args[0] = null;
			}
			return method.invoke(target, args);
		});
	}

	private static Statement wrapStatement(final Connection h2, Statement statement) {
		return proxy(Statement.class, statement, (target, method, args) -> {
			String name = method.getName();
			boolean runsSql = args != null && args.length > 0 && args[0] instanceof String
					&& (name.startsWith("execute") || name.equals("addBatch"));
			if (!runsSql) {
				return method.invoke(target, args);
			}
			String sql = rewrite(h2, (String) args[0]);
			if (sql == null) {
				return name.equals("executeQuery") ? emptyResult(h2) : name.startsWith("executeUpdate") ? (Object) 0
						: name.equals("addBatch") ? null : (Object) false;
			}
			if (name.equals("executeQuery") && !isQuery(sql)) {
				// Oracle's driver runs any statement through executeQuery.
				((Statement) target).execute(sql);
				return emptyResult(h2);
			}
			args[0] = sql;
			return method.invoke(target, args);
		});
	}

	/**
	 * @return the SQL to hand on to H2, or null when the statement was carried out here
	 */
	static String rewrite(Connection h2, String sql) throws SQLException {
		if (NO_OP.matcher(sql).matches()) {
			return null;
		}
		String rewritten = rewriteDdl(h2, sql);
		// The commit comes only after the work succeeds, so when rewriteDdl throws, earlier work
		// stays uncommitted; Oracle commits it before the DDL runs.
		if (rewritten == null && !h2.getAutoCommit()) {
			// These are DDL on Oracle, which commits before and after them.
			h2.commit();
		}
		return rewritten;
	}

	private static String rewriteDdl(Connection h2, String sql) throws SQLException {
		Matcher m;
		if ((m = CREATE_PARTITIONED.matcher(sql)).matches()) {
			execute(h2, "CREATE TABLE " + m.group(1) + " " + m.group(2));
			Matcher p = PARTITION_DEF.matcher(m.group(4));
			while (p.find()) {
				addPartition(h2, m.group(1), p.group(1), p.group(2), m.group(3));
			}
			return null;
		}
		if ((m = ADD_PARTITION.matcher(sql)).matches()) {
			Matcher p = PARTITION_DEF.matcher(m.group(2));
			if (!p.find()) {
				throw new SQLException("Unsupported partition definition: " + sql);
			}
			addPartition(h2, m.group(1), p.group(1), p.group(2), null);
			return null;
		}
		if ((m = SPLIT_PARTITION.matcher(sql)).matches()) {
			splitPartition(h2, m.group(1), m.group(2), m.group(3), m.group(4), m.group(5));
			return null;
		}
		if ((m = EXCHANGE_PARTITION.matcher(sql)).matches()) {
			exchangePartition(h2, m.group(1), m.group(2), m.group(3));
			return null;
		}
		if ((m = DROP_OR_TRUNCATE_PARTITION.matcher(sql)).matches()) {
			Partition p = partition(h2, m.group(1), m.group(3));
			execute(h2, "DELETE FROM " + m.group(1) + " WHERE " + p.range());
			// The model row goes, but the positions after it are not renumbered, so
			// USER_TAB_PARTITIONS can show a gap where Oracle keeps positions consecutive from 1.
			if (m.group(2).equalsIgnoreCase("DROP")) {
				update(h2, "DELETE FROM " + SCHEMA + ".PARTITIONS WHERE OWNER = CURRENT_SCHEMA AND TABLE_NAME = ? AND PARTITION_NAME = ?",
						upper(m.group(1)), upper(m.group(3)));
			}
			return null;
		}
		if ((m = CONSTRAINT_STATE.matcher(sql)).matches()) {
			setConstraint(h2, m.group(1), m.group(3), m.group(2).equalsIgnoreCase("ENABLE"));
			return null;
		}
		if ((m = DROP_TABLE.matcher(sql)).matches()) {
			// A matched PURGE is dropped and the table is always gone at once, whereas Oracle
			// without PURGE keeps it in the recycle bin.
			execute(h2, "DROP TABLE " + m.group(1) + (m.group(2) != null ? " CASCADE" : ""));
			update(h2, "DELETE FROM " + SCHEMA + ".PARTITIONS WHERE OWNER = CURRENT_SCHEMA AND TABLE_NAME = ?", upper(m.group(1)));
			update(h2, "DELETE FROM " + SCHEMA + ".DISABLED_CONSTRAINTS WHERE OWNER = CURRENT_SCHEMA AND TABLE_NAME = ?", upper(m.group(1)));
			return null;
		}
		if ((m = TRUNCATE_TABLE.matcher(sql)).matches()) {
			truncate(h2, m.group(1));
			return null;
		}
		if ((m = ALTER_SEQUENCE.matcher(sql)).matches()) {
			alterSequence(h2, m.group(1), Long.parseLong(m.group(2)), m.group(4));
			return null;
		}
		return rewriteText(h2, sql);
	}

	/** Rewrites that leave the statement to H2: partition-qualified INSERT and SELECT. */
	static String rewriteText(Connection h2, String sql) throws SQLException {
		sql = INSERT_INTO_PARTITION.matcher(sql).replaceAll("$1");
		Matcher m = COUNT_ORDER_BY.matcher(sql);
		if (m.matches()) {
			sql = m.group(1);
		}
		m = FROM_PARTITION.matcher(sql);
		StringBuffer out = new StringBuffer();
		while (m.find()) {
			Partition p = partition(h2, m.group(1), m.group(2));
			m.appendReplacement(out, Matcher.quoteReplacement(
					"FROM (SELECT * FROM " + m.group(1) + " WHERE " + p.range() + ") " + m.group(1)));
		}
		m.appendTail(out);
		return out.toString();
	}

	/** A partition: its rows are those of the base table whose key lies in [low, high). */
	static final class Partition {
		final String key;
		final String low;
		final String high;
		final int position;

		Partition(String key, String low, String high, int position) {
			this.key = key;
			this.low = low;
			this.high = high;
			this.position = position;
		}

		/**
		 * Rows stay in the base table whatever their key, so a row at or above the highest bound
		 * that is not MAXVALUE is kept but falls in no partition; Oracle refuses such a row with
		 * ORA-14400.
		 */
		String range() {
			String lower = low == null ? "1 = 1" : key + " >= " + low;
			return MAXVALUE.equals(high) ? lower : lower + " AND " + key + " < " + high;
		}
	}

	static Partition partition(Connection h2, String table, String name) throws SQLException {
		try (PreparedStatement ps = h2.prepareStatement("SELECT PARTITION_NAME, HIGH_VALUE, KEY_COLUMN, PARTITION_POSITION FROM "
				+ SCHEMA + ".PARTITIONS WHERE OWNER = CURRENT_SCHEMA AND TABLE_NAME = ? ORDER BY PARTITION_POSITION")) {
			ps.setString(1, upper(table));
			String low = null;
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					if (rs.getString(1).equalsIgnoreCase(name)) {
						return new Partition(rs.getString(3), low, rs.getString(2), rs.getInt(4));
					}
					low = rs.getString(2);
				}
			}
		}
		throw new SQLException("ORA-02149: Specified partition does not exist: " + table + " " + name, "42000", 2149);
	}

	private static void addPartition(Connection h2, String table, String name, String bound, String key) throws SQLException {
		int position = 1;
		try (PreparedStatement ps = h2.prepareStatement("SELECT MAX(PARTITION_POSITION), MAX(KEY_COLUMN), MAX(CASE WHEN HIGH_VALUE = '"
				+ MAXVALUE + "' THEN 1 ELSE 0 END) FROM " + SCHEMA + ".PARTITIONS WHERE OWNER = CURRENT_SCHEMA AND TABLE_NAME = ?")) {
			ps.setString(1, upper(table));
			try (ResultSet rs = ps.executeQuery()) {
				rs.next();
				position = rs.getInt(1) + 1;
				key = key != null ? key : rs.getString(2);
				// Only a MAXVALUE last partition is refused. A bound not above the last one is
				// still added, which Oracle refuses with ORA-14074.
				if (rs.getInt(3) == 1) {
					throw new SQLException("ORA-14074: partition bound must collate higher than that of the last partition", "42000", 14074);
				}
			}
		}
		if (key == null) {
			throw new SQLException("ORA-14501: object is not partitioned: " + table, "42000", 14501);
		}
		update(h2, "INSERT INTO " + SCHEMA + ".PARTITIONS VALUES (CURRENT_SCHEMA, ?, ?, ?, ?, ?)", upper(table), upper(name),
				position, h2Bound(bound), upper(key));
	}

	private static void splitPartition(Connection h2, String table, String name, String at, String first, String second)
			throws SQLException {
		// Nothing checks that the split value lies inside this partition's range, which Oracle
		// requires, refusing otherwise with ORA-14080.
		Partition p = partition(h2, table, name);
		update(h2, "UPDATE " + SCHEMA + ".PARTITIONS SET PARTITION_POSITION = PARTITION_POSITION + 1 WHERE OWNER = CURRENT_SCHEMA"
				+ " AND TABLE_NAME = ? AND PARTITION_POSITION >= ?", upper(table), p.position);
		update(h2, "UPDATE " + SCHEMA + ".PARTITIONS SET PARTITION_NAME = ? WHERE OWNER = CURRENT_SCHEMA AND TABLE_NAME = ?"
				+ " AND PARTITION_NAME = ?", upper(second), upper(table), upper(name));
		update(h2, "INSERT INTO " + SCHEMA + ".PARTITIONS VALUES (CURRENT_SCHEMA, ?, ?, ?, ?, ?)", upper(table), upper(first),
				p.position, h2Bound(at), p.key);
	}

	// The rows of the partition and those of the other table change places.
	private static void exchangePartition(Connection h2, String table, String name, String other) throws SQLException {
		Partition p = partition(h2, table, name);
		String swap = "STANDIN_EXCHANGE_" + Math.abs(System.nanoTime() % 1000000000L);
		execute(h2, "CREATE TABLE " + swap + " AS SELECT * FROM " + table + " WHERE " + p.range());
		try {
			execute(h2, "DELETE FROM " + table + " WHERE " + p.range());
			// The other table's rows move in without a check that their keys fall in the
			// partition's range, unlike Oracle's default WITH VALIDATION, which refuses such rows
			// with ORA-14099.
			execute(h2, "INSERT INTO " + table + " SELECT * FROM " + other);
			execute(h2, "DELETE FROM " + other);
			execute(h2, "INSERT INTO " + other + " SELECT * FROM " + swap);
		} finally {
			execute(h2, "DROP TABLE " + swap);
		}
	}

	private static void setConstraint(Connection h2, String table, String constraint, boolean enable) throws SQLException {
		update(h2, "DELETE FROM " + SCHEMA + ".DISABLED_CONSTRAINTS WHERE OWNER = CURRENT_SCHEMA AND CONSTRAINT_NAME = ?",
				upper(constraint));
		// Disabling a primary or unique key is only recorded, so H2 goes on enforcing it, while
		// Oracle stops.
		if (!enable) {
			update(h2, "INSERT INTO " + SCHEMA + ".DISABLED_CONSTRAINTS VALUES (CURRENT_SCHEMA, ?, ?)", upper(table), upper(constraint));
		}
		// H2 checks referential integrity per table: it stays off while a foreign key of the table
		// is disabled, and enabling checks the rows again.
		boolean anyDisabled;
		try (PreparedStatement ps = h2.prepareStatement("SELECT COUNT(*) FROM " + SCHEMA + ".DISABLED_CONSTRAINTS D JOIN "
				+ "INFORMATION_SCHEMA.TABLE_CONSTRAINTS C ON C.TABLE_SCHEMA = D.OWNER AND C.CONSTRAINT_NAME = D.CONSTRAINT_NAME"
				+ " WHERE D.OWNER = CURRENT_SCHEMA AND D.TABLE_NAME = ? AND C.CONSTRAINT_TYPE = 'FOREIGN KEY'")) {
			ps.setString(1, upper(table));
			try (ResultSet rs = ps.executeQuery()) {
				rs.next();
				anyDisabled = rs.getInt(1) > 0;
			}
		}
		// FALSE switches off every foreign key of the table, including those still listed as
		// enabled, where Oracle stops checking only the disabled one.
		execute(h2, "ALTER TABLE " + table + " SET REFERENTIAL_INTEGRITY " + (anyDisabled ? "FALSE" : "TRUE CHECK"));
	}

	// H2 refuses to truncate a table that foreign keys reference; Oracle allows it once those are
	// disabled, and so does this, by deleting the rows.
	private static void truncate(Connection h2, String table) throws SQLException {
		try (PreparedStatement ps = h2.prepareStatement("SELECT COUNT(*) FROM INFORMATION_SCHEMA.REFERENTIAL_CONSTRAINTS R"
				+ " JOIN INFORMATION_SCHEMA.TABLE_CONSTRAINTS U ON U.CONSTRAINT_SCHEMA = R.UNIQUE_CONSTRAINT_SCHEMA"
				+ " AND U.CONSTRAINT_NAME = R.UNIQUE_CONSTRAINT_NAME WHERE U.TABLE_SCHEMA = CURRENT_SCHEMA AND U.TABLE_NAME = ?"
				+ " AND NOT EXISTS (SELECT 1 FROM " + SCHEMA + ".DISABLED_CONSTRAINTS D WHERE D.OWNER = R.CONSTRAINT_SCHEMA"
				+ " AND D.CONSTRAINT_NAME = R.CONSTRAINT_NAME)")) {
			ps.setString(1, upper(table));
			try (ResultSet rs = ps.executeQuery()) {
				rs.next();
				if (rs.getInt(1) > 0) {
					throw new SQLException("ORA-02266: unique/primary keys in table referenced by enabled foreign keys: " + table,
							"42000", 2266);
				}
			}
		}
		execute(h2, "DELETE FROM " + table);
	}

	// Oracle: the value after the last one handed out is the last plus the new increment.
	private static void alterSequence(Connection h2, String sequence, long increment, String minValue) throws SQLException {
		long next;
		try (PreparedStatement ps = h2.prepareStatement("SELECT BASE_VALUE, INCREMENT, START_VALUE FROM INFORMATION_SCHEMA.SEQUENCES"
				+ " WHERE SEQUENCE_SCHEMA = CURRENT_SCHEMA AND SEQUENCE_NAME = ?")) {
			ps.setString(1, upper(sequence));
			try (ResultSet rs = ps.executeQuery()) {
				if (!rs.next()) {
					throw new SQLException("ORA-02289: sequence does not exist: " + sequence, "42000", 2289);
				}
				long base = rs.getLong(1);
				next = base == rs.getLong(3) ? base : base - rs.getLong(2) + increment;
			}
		}
		String min = minValue == null ? "" : " MINVALUE " + Math.min(Long.parseLong(minValue), next);
		execute(h2, "ALTER SEQUENCE " + sequence + " RESTART WITH " + next + " INCREMENT BY " + increment + min);
	}

	/** The partition bound as H2 SQL; a timestamp with an offset becomes this machine's local time. */
	static String h2Bound(String bound) {
		bound = bound.trim();
		Matcher m = TIMESTAMP_BOUND.matcher(bound);
		if (!m.matches()) {
			return bound.equalsIgnoreCase(MAXVALUE) ? MAXVALUE : bound;
		}
		LocalDateTime time = LocalDateTime.parse(m.group(1), DateTimeFormatter.ofPattern("yyyy-MM-dd H:mm:ss"));
		if (m.group(3) != null) {
			int seconds = (Integer.parseInt(m.group(5)) * 60 + Integer.parseInt(m.group(6))) * 60;
			ZoneOffset offset = ZoneOffset.ofTotalSeconds(m.group(4).equals("-") ? -seconds : seconds);
			time = time.atOffset(offset).atZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime();
		}
		return "TIMESTAMP '" + time.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")) + "'";
	}

	private static boolean isQuery(String sql) {
		String s = sql.trim().toUpperCase();
		return s.startsWith("SELECT") || s.startsWith("WITH") || s.startsWith("(") || s.startsWith("VALUES")
				|| s.startsWith("SHOW") || s.startsWith("EXPLAIN") || s.startsWith("CALL");
	}

	private static ResultSet emptyResult(Connection h2) throws SQLException {
		return h2.createStatement().executeQuery("SELECT 1 FROM DUAL WHERE 1 = 0");
	}

	private static void execute(Connection h2, String sql) throws SQLException {
		try (Statement st = h2.createStatement()) {
			st.execute(sql);
		}
	}

	private static void update(Connection h2, String sql, Object... values) throws SQLException {
		try (PreparedStatement ps = h2.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				ps.setObject(i + 1, values[i]);
			}
			ps.executeUpdate();
		}
	}

	private static String upper(String name) {
		return name.replace("\"", "").toUpperCase();
	}

	private interface Handler {
		Object invoke(Object target, Method method, Object[] args) throws Throwable;
	}

	@SuppressWarnings("unchecked")
	private static <T> T proxy(Class<T> type, final T target, final Handler handler) {
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, new InvocationHandler() {
			public Object invoke(Object p, Method method, Object[] args) throws Throwable {
				try {
					return handler.invoke(target, method, args);
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
			}
		});
	}
}

/*
 * Loads migration settings from the file named by the JVM system property "properties" and exposes
 * them as typed public fields. getInstance builds one shared instance on first use: loadProperties
 * reads the file into this Properties map, populateValues copies five numeric tuning values and a
 * set of SQL templates out of it, and printProperties logs the result at debug level. If loading
 * fails, the shared reference stays null and getInstance returns null, so a later call repeats the
 * whole load. SQL keys are tied to fields through two index-aligned arrays and reflection, and
 * keys missing from the file or that fail to parse leave the built-in values in place.
 * checkValidValues is a separate step that resets non-positive numbers to their defaults;
 * getInstance does not run it.
 */
package com.dorratra.apm.dbtools.migration.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Extending Properties keeps every raw key from the file readable through getProperty,
 * readProperty and readListProperties, next to the typed fields filled from the known keys.
 */
public class MigrationProperties extends Properties {

	private static final long serialVersionUID = 4113088494087378464L;
	private static MigrationLogger logger = MigrationLogger.getLogger(MigrationProperties.class);

	/**
	 * Null until a load succeeds, and reset to null when one fails, which makes getInstance retry
	 * on its next call.
	 */
	private static MigrationProperties properties;
	/**
	 * Set by loadProperties from the system property and used only there to open the file.
	 */
	private String propFileLoc;

	/**
	 * getInstance already loads and populates; the extra loadProperties call reads the same file
	 * into the same map again without re-running populateValues, so the typed fields stay as first
	 * filled.
	 */
	public static void main(String[] args) {
		Object o = MigrationProperties.getInstance().loadProperties();
		o.toString();
	}
	
	/**
	 * Private, so code outside this class can obtain an instance only through getInstance.
	 */
	private MigrationProperties(){
		
	}
	
	/**
	 * Synchronized so that concurrent first calls build and load a single instance. The order
	 * matters: populateValues must follow a successful load to see the file's keys, and
	 * printProperties comes last so it logs the overridden values rather than the built-in ones.
	 */
	public static synchronized MigrationProperties getInstance(){
		
		if ( properties == null){
			properties = new MigrationProperties();
			boolean loaded = properties.loadProperties();
			if ( loaded ){
				properties.populateValues();
				properties.printProperties();	
			} else {
				// Dropping the half-built instance means callers get null now and a fresh attempt
				// later, instead of an instance holding only built-in values.
				properties = null;
			}
		}
		
		return properties;

	}

	/**
	 * Replaces each numeric setting below 1 with its DEFAULT_ value and logs a warning; the result
	 * is true on every path, so callers learn of corrections only from the log. Example:
	 * migration.fetchsize=0 parses to 0 in populateValues, and here FETCH_SIZE becomes 1000. The
	 * comparisons unbox the Integer fields, which populateValues never sets to null.
	 */
	public boolean checkValidValues() {

		boolean valid = true;

		if (FETCH_SIZE < 1 ) {
			logger.warn("Property '" + PROP_NAME_FETCH_SIZE + "' value " + FETCH_SIZE + " is not valid. Taking the default value: " + DEFAULT_FETCH_SIZE);
			FETCH_SIZE = DEFAULT_FETCH_SIZE;
		}

		if ( BATCH_SIZE < 1 ) {
			logger.warn("Property '" + PROP_NAME_BATCH_SIZE + "' value " + BATCH_SIZE + " is not valid. Taking the default value: " + DEFAULT_BATCH_SIZE);
			BATCH_SIZE = DEFAULT_BATCH_SIZE;
		}
		
		if ( CONCURRENT_TABLE_MIGRATION < 1 ) {
			logger.warn("Property '" + PROP_NAME_PARALLEL_TABLE_MIGRATION_THREAD + "' value " + CONCURRENT_TABLE_MIGRATION + " is not valid. Taking the default value: " + DEFAULT_CONCURRENT_TABLE_MIGRATION);
			CONCURRENT_TABLE_MIGRATION = DEFAULT_CONCURRENT_TABLE_MIGRATION;
		}
		
		if ( NOOFTRIES_ENABLE_CONSTRAINTS < 1 ) {
			logger.warn("Property '" + PROP_NAME_NOOFTRIES_TO_ENABLE_CONSTRAINTS + "' value " + NOOFTRIES_ENABLE_CONSTRAINTS + " is not valid. Taking the default value: " + DEFAULT_NOOFTRIES_ENABLE_CONSTRAINTS);
			NOOFTRIES_ENABLE_CONSTRAINTS = DEFAULT_NOOFTRIES_ENABLE_CONSTRAINTS;
		}
		
		if ( QUEUE_SIZE < 1 ) {
			logger.warn("Property '" + PROP_NAME_QUEUE_SIZE + "' value " + QUEUE_SIZE + " is not valid. Taking the default value: " + DEFAULT_QUEUE_SIZE);
			QUEUE_SIZE = DEFAULT_QUEUE_SIZE;
		}
		
		return valid;
	}
	
	/**
	 * Reads the SQL arrays after populateValues, so each logged SQL is the text in effect, whether
	 * it came from the file or is built in.
	 */
	private void printProperties() {
		logger.debug("Property: " + PROP_NAME_FETCH_SIZE + ", value: " + FETCH_SIZE );
		logger.debug("Property: " + PROP_NAME_BATCH_SIZE + ", value: " + BATCH_SIZE );
		logger.debug("Property: " + PROP_NAME_QUEUE_SIZE + ", value: " + QUEUE_SIZE );
		logger.debug("Property: " + PROP_NAME_PARALLEL_TABLE_MIGRATION_THREAD + ", value: " + CONCURRENT_TABLE_MIGRATION );
		logger.debug("Property: " + PROP_NAME_NOOFTRIES_TO_ENABLE_CONSTRAINTS + ", value: " + NOOFTRIES_ENABLE_CONSTRAINTS );
		
		String[] sqls_prop = getPropertiesNameList();
		String[] sqls = getPropertiesValueList();
		// Indexes both arrays with one counter, so the name list and value list must keep the same
		// length and order.
		for (int i=0; i<sqls_prop.length; i++) {
			logger.debug("SQL Property: " + sqls_prop[i] + ", SQL [" + sqls[i] + "]" );
		}
		
	}
	
	/**
	 * Returns false, with an error logged, when the system property is unset, the path does not
	 * exist, or the file cannot be read; the map is filled only on true.
	 */
	private boolean loadProperties() {
				
		// Supplied on the command line, for example -Dproperties=migration.properties, which is
		// resolved against the working directory.
		propFileLoc = System.getProperty("properties");
		if (propFileLoc==null){
			logger.error("No properties file location is specified. -Dproperties=<migration properties file>");
			return false;
		} else {
			File propFile = new File(propFileLoc);
			// A directory passes this check, then fails to open below and ends in the
			// FileNotFoundException branch.
			if (!propFile.exists()){
				logger.error("Invalid properties file location: " + propFileLoc);
				return false;
			}
			
		}
		
		FileInputStream fin = null;
		try{
			fin = new FileInputStream(propFileLoc);
			// Properties.load decodes the stream as ISO 8859-1 and adds or replaces entries, so
			// calling it twice merges rather than clears.
			this.load(fin);
		} catch(FileNotFoundException e){
			logger.error("FileNotFound", e);
			return false;
		} catch (IOException e) {
			logger.error("IOException", e);
			return false;
		} finally{
			// fin is still null when the FileInputStream constructor threw; the resulting
			// NullPointerException, like any close failure, is swallowed by the empty catch.
			try{
				fin.close();
			} catch (Exception e){
			}
		}

		return true;
	}
	
	/**
	 * Trims the value found or the default; when the key is missing and defValue is null, trim
	 * throws NullPointerException, so callers must pass a non-null default.
	 */
	public String readProperty(String key, String defValue) {
		String value = this.getProperty(key, defValue);
		return value.trim();
	}

	/**
	 * Splits the value with prepareList, which returns null when the key is missing and defValue
	 * is null.
	 */
	public String[] readListProperties(String key, String defValue) {
		String value = this.getProperty(key, defValue);
		return prepareList(value);
	}

	/**
	 * Splits on the StringTokenizer defaults (space, tab, newline, carriage return, form feed),
	 * not on commas. Example: "A  B\tC" gives [A, B, C], "A,B" gives [A,B] as one token, and an
	 * empty or all-blank string gives a zero-length array.
	 */
	public String[] prepareList(String values) {
		if (values == null)
			return null;

		StringTokenizer tokenizer = new StringTokenizer(values);
		int count = tokenizer.countTokens();
		String[] tokens = new String[count];
		for (int i = 0; i < count; i++) {
			tokens[i] = tokenizer.nextToken().trim();
		}

		return tokens;
	}
	
	/**
	 * File keys for the numeric settings; a key in the file must match one of these strings
	 * exactly, or its value is never read.
	 */
	private final String PROP_NAME_FETCH_SIZE = "migration.fetchsize";
	private final String PROP_NAME_BATCH_SIZE = "migration.batchsize";
	private final String PROP_NAME_PARALLEL_TABLE_MIGRATION_THREAD = "migration.parallel.table.number";
	private final String PROP_NAME_NOOFTRIES_TO_ENABLE_CONSTRAINTS = "migration.nooftries.enable.contraints";
	private final String PROP_NAME_QUEUE_SIZE = "migration.queuesize";
	
	/**
	 * Fallbacks used only by checkValidValues when a configured value is below 1.
	 */
	public Integer DEFAULT_FETCH_SIZE = 1000;
	public Integer DEFAULT_BATCH_SIZE = 3000;
	public Integer DEFAULT_CONCURRENT_TABLE_MIGRATION = 5;
	public Integer DEFAULT_NOOFTRIES_ENABLE_CONSTRAINTS = 5;
	public Integer DEFAULT_QUEUE_SIZE = 10000;

	/**
	 * Start equal to the defaults and serve as the fallback text in populateValues when the file
	 * lacks a key.
	 */
	public Integer FETCH_SIZE = 1000;
	public Integer BATCH_SIZE = 3000;
	public Integer CONCURRENT_TABLE_MIGRATION = 5;
	public Integer QUEUE_SIZE = 10000;
	public Integer NOOFTRIES_ENABLE_CONSTRAINTS = 5;

	private void populateValues() {

		String value = null;
		
		// Properties.load strips leading but not trailing whitespace, and Integer.valueOf does not
		// trim, so "500 " fails to parse and FETCH_SIZE stays 1000; text such as "abc" or a value
		// beyond int range ends the same way.
		value = this.getProperty(PROP_NAME_FETCH_SIZE, FETCH_SIZE + "");
		try {			
			FETCH_SIZE = Integer.valueOf(value);
		} catch (Exception e) {
			// invalid number: keep the current value
		}

		value = this.getProperty(PROP_NAME_BATCH_SIZE, BATCH_SIZE + "");
		try {
			BATCH_SIZE = Integer.valueOf(value);
		} catch (Exception e) {
			// invalid number: keep the current value
		}
		
		value = this.getProperty(PROP_NAME_PARALLEL_TABLE_MIGRATION_THREAD, CONCURRENT_TABLE_MIGRATION + "");
		try {
			CONCURRENT_TABLE_MIGRATION = Integer.valueOf(value);
		} catch (Exception e) {
			// invalid number: keep the current value
		}
		
		value = this.getProperty(PROP_NAME_NOOFTRIES_TO_ENABLE_CONSTRAINTS, NOOFTRIES_ENABLE_CONSTRAINTS + "");
		try {
			NOOFTRIES_ENABLE_CONSTRAINTS = Integer.valueOf(value);
		} catch (Exception e) {
			// invalid number: keep the current value
		}

		value = this.getProperty(PROP_NAME_QUEUE_SIZE, QUEUE_SIZE + "");
		try {
			QUEUE_SIZE = Integer.valueOf(value);
		} catch (Exception e) {
			// invalid number: keep the current value
		}

		// Every SQL key found in the file replaces the matching built-in text, and keys missing
		// from the file keep the built-in text as the default. Each key names its field, with
		// '.' standing for '_' (ORACLE.SQL_SELECT sets ORACLE_SQL_SELECT).
		String[] sqls_prop = getPropertiesNameList();
		// Taken before the loop writes any field, so sqls[i] is the built-in text and serves as
		// the default for the key at sqls_prop[i].
		String[] sqls = getPropertiesValueList();
		for (int i=0; i<sqls_prop.length; i++) {
			value = this.getProperty(sqls_prop[i], sqls[i]);
			try {
				// getField finds public fields only, so every SQL field named by a key must stay
				// public and match the key once each '.' becomes '_'.
				getClass().getField(sqls_prop[i].replace('.', '_')).set(this, value);
			} catch (ReflectiveOperationException e) {
				// A key whose field cannot be found or set is logged, and that field keeps its
				// built-in text.
				logger.error("No field for SQL property " + sqls_prop[i], e);
			}
		}

		
	}
	
	/**
	 * Keyed as SQL_SELECT with no dot, so the key and field names are identical.
	 */
	public String SQL_SELECT = "SELECT * FROM %s";
	public String SQL_GET_NO_OF_RECORDS = "SELECT count(1) FROM %s";
	
	private final String PROP_SQL_SELECT = "SQL_SELECT";
	private final String PROP_SQL_GET_NO_OF_RECORDS = "SQL_GET_NO_OF_RECORDS";
	
	/**
	 * Slots take the sequence name, then two integers for the increment and the minimum value.
	 */
	public String ORACLE_SQL_SEQUENCE_SET_INCREMENTBY = "ALTER SEQUENCE %s INCREMENT BY %d MINVALUE %d";
	public	String ORACLE_SQL_SEQUENCE_GET_CURRVAL = "SELECT %s.currval FROM DUAL";
	public String ORACLE_SQL_SEQUENCE_GET_NEXTVAL = "SELECT %s.nextval FROM DUAL";
	/**
	 * Compares sequence_name without UPPER, unlike the partition queries, so the name passed in
	 * must match the case stored in user_sequences.
	 */
	public String ORACLE_SQL_SEQUENCE_GET_INCREMENTBY = "SELECT increment_by, min_value FROM user_sequences WHERE sequence_name = '%s' ";

	
	public String ORACLE_SQL_GET_ALL_SEQUENCE_NAMES = "SELECT sequence_name FROM user_sequences ORDER BY sequence_name ASC";
	public String ORACLE_SQL_GET_ALL_TABLE_NAMES = "SELECT table_name FROM user_tables ORDER BY table_name ASC";

	public	String ORACLE_SQL_SET_NOLOGGING_TABLE = "ALTER TABLE %s NOLOGGING";
	public	String ORACLE_SQL_SET_LOGGING_TABLE = "ALTER TABLE %s LOGGING";
	
	/**
	 * TRUNCATE removes every row at once and, being DDL in Oracle, commits implicitly and cannot
	 * be rolled back.
	 */
	public	String ORACLE_SQL_DELETE_RECORDS = "TRUNCATE TABLE %s";
	
	/**
	 * The slot is a LIKE pattern, and UPPER on both sides makes the match case-insensitive.
	 */
	public	String ORACLE_SQL_GET_PARTITION_TABLE_NAMES_STARTINGWITH = "SELECT partition_name FROM user_tab_partitions WHERE UPPER(partition_name) LIKE UPPER('%s') ORDER BY partition_name";
	/**
	 * Slots take the table name, then the partition name; a row comes back only when that pair
	 * exists.
	 */
	public	String ORACLE_SQL_IS_EXIST_PARTITION_TABLE = "SELECT 1 FROM user_tab_partitions WHERE UPPER(table_name)= UPPER('%s') AND UPPER(partition_name) = UPPER('%s')";
	/**
	 * INSTR(...)=0 drops any partition whose name contains _TEMP anywhere, in any case: P_TEMP_01
	 * is left out and P_01 is kept.
	 */
	public	String ORACLE_SQL_GET_ALL_PARTITION_TABLE_NAMES = "SELECT partition_name FROM user_tab_partitions WHERE INSTR(UPPER(partition_name), '_TEMP') = 0  ORDER BY partition_name";
	
	/**
	 * Lists only non-LOB, non-partitioned, non-unique indexes on the schema's own tables;
	 * skip_unusable_indexes, set by ORACLE_SQL_SET_SESSION_SKIP_UNUSABLE_INDEXS, does not cover
	 * unique indexes, and this list leaves them out.
	 */
	public	String ORACLE_SQL_GET_ALL_INDEX_NAMES = "SELECT i.index_name FROM user_indexes i, user_tables t WHERE i.table_name = t.table_name AND i.index_type != 'LOB' AND i.partitioned = 'NO' AND i.uniqueness != 'UNIQUE' ORDER BY i.table_name";

	public	String ORACLE_SQL_DISABLE_INDEX = "ALTER INDEX %s UNUSABLE";
	/**
	 * NOLOGGING and PARALLEL 6 remain index attributes after the rebuild; ORACLE_SQL_ENABLE_INDEX
	 * sets them back to LOGGING and degree 1.
	 */
	public	String ORACLE_SQL_REBUILD_INDEX = "ALTER INDEX %s REBUILD NOLOGGING PARALLEL 6";
	public	String ORACLE_SQL_ENABLE_INDEX = "ALTER INDEX %s LOGGING PARALLEL 1";
	public	String ORACLE_SQL_CHECK_DATABASE_FORCE_LOGGING = "SELECT force_logging FROM v$database";
	public	String ORACLE_SQL_SET_DATABASE_FORCE_LOGGING = "ALTER DATABASE FORCE LOGGING";
	public	String ORACLE_SQL_SET_DATABASE_NO_FORCE_LOGGING = "ALTER DATABASE NO FORCE LOGGING";

	
	/**
	 * Sorting by the one-letter constraint_type ascending puts P (primary key) rows before R
	 * (foreign key) rows; the ENABLE query below sorts descending and puts R before P.
	 */
	public	String ORACLE_SQL_GET_ALL_DISABLE_CONSTRAINTS = "SELECT c.table_name, c.constraint_name FROM user_constraints c, user_tables t WHERE c.table_name = t.table_name AND c.status = 'DISABLED' AND UPPER(c.owner)=UPPER('%s') ORDER BY c.constraint_type ASC";
	public	String ORACLE_SQL_GET_ALL_ENABLE_CONSTRAINTS = "SELECT c.table_name, c.constraint_name FROM user_constraints c, user_tables t WHERE c.table_name = t.table_name AND UPPER(c.status) = 'ENABLED' AND UPPER(c.owner)=UPPER('%s') ORDER BY c.constraint_type DESC";
	
	/**
	 * KEEP INDEX leaves the index behind a primary or unique key in place while the constraint is
	 * disabled.
	 */
	public	String ORACLE_SQL_DISABLE_CONSTRAINT = "ALTER TABLE %s DISABLE CONSTRAINT %s KEEP INDEX";
	public	String ORACLE_SQL_ENABLE_CONSTRAINT = "ALTER TABLE %s ENABLE CONSTRAINT %s";
	
	/**
	 * Slots take the table, the new partition name, and the upper bound expression, which is
	 * inserted without quotes.
	 */
	public	String ORACLE_SQL_CREATE_PARTITION_TABLE = "ALTER TABLE %s ADD PARTITION %s VALUES LESS THAN (%s)";
	
	public String ORACLE_SQL_GET_SCHEMA_VERSION = "SELECT ts_db_versions FROM ts_domains WHERE ts_id=1";
	
	public String ORACLE_SQL_SET_SESSION_SKIP_UNUSABLE_INDEXS = "ALTER SESSION SET skip_unusable_indexes=true";
	public String ORACLE_SQL_SET_SESSION_ENABLE_PARALLEL = "ALTER SESSION ENABLE PARALLEL DML";
	public String ORACLE_SQL_SET_SESSION_DISABLE_PARALLEL = "ALTER SESSION DISABLE PARALLEL DML";
	
	//Sample: INSERT /*+PARALLEL (test, 2) */ INTO test(ts_id,ts_creationtime) VALUES (9999, systimestamp);
	public String ORACLE_SQL_INSERT_PARALLEL = "INSERT /*+PARALLEL (%s, 2) */ INTO %s (%s) VALUES (%s)";
	/**
	 * Slots take the table, the column list and the value list, matching
	 * ORACLE_SQL_INSERT_PARALLEL without the hint.
	 */
	public String ORACLE_SQL_INSERT_PLAIN = "INSERT INTO %s (%s) VALUES (%s)";
	
	public String ORACLE_SQL_GET_DB_ENCODING = "SELECT value FROM v$nls_parameters WHERE parameter = 'NLS_CHARACTERSET'";

	/**
	 * Slots take the table, then the partition name.
	 */
	public String ORACLE_SQL_GET_NO_OF_RECORDS_PARTITION_TABLE = "SELECT count(1) FROM %s PARTITION (%s)";
	public String ORACLE_SQL_DELETE_RECORDS_OF_PARTITION_TABLE = "ALTER TABLE %s TRUNCATE PARTITION %s";

	/**
	 * The "ORACLE." prefix maps to the "ORACLE_" field prefix through the '.' to '_' rule in
	 * populateValues.
	 */
	private final String PROP_ORACLE_SQL_SEQUENCE_SET_INCREMENTBY = "ORACLE.SQL_SEQUENCE_SET_INCREMENTBY";
	private final String PROP_ORACLE_SQL_SEQUENCE_GET_CURRVAL = "ORACLE.SQL_SEQUENCE_GET_CURRVAL";
	private final String PROP_ORACLE_SQL_SEQUENCE_GET_NEXTVAL  = "ORACLE.SQL_SEQUENCE_GET_NEXTVAL";
	private final String PROP_ORACLE_SQL_SEQUENCE_GET_INCREMENTBY = "ORACLE.SQL_SEQUENCE_GET_INCREMENTBY";
	
	private final String PROP_ORACLE_SQL_GET_ALL_SEQUENCE_NAMES = "ORACLE.SQL_GET_ALL_SEQUENCE_NAMES";
	private final String PROP_ORACLE_SQL_GET_ALL_TABLE_NAMES = "ORACLE.SQL_GET_ALL_TABLE_NAMES";

	private final String PROP_ORACLE_SQL_SET_NOLOGGING_TABLE = "ORACLE.SQL_SET_NOLOGGING_TABLE";
	private final String PROP_ORACLE_SQL_SET_LOGGING_TABLE = "ORACLE.SQL_SET_LOGGING_TABLE";
	
	private final String PROP_ORACLE_SQL_DELETE_RECORDS = "ORACLE.SQL_DELETE_RECORDS";

	private final String PROP_ORACLE_SQL_GET_PARTITION_TABLE_NAMES_STARTINGWITH = "ORACLE.SQL_GET_PARTITION_TABLE_NAMES_STARTINGWITH";
	private final String PROP_ORACLE_SQL_IS_EXIST_PARTITION_TABLE = "ORACLE.SQL_IS_EXIST_PARTITION_TABLE";
	private final String PROP_ORACLE_SQL_GET_ALL_PARTITION_TABLE_NAMES = "ORACLE.SQL_GET_ALL_PARTITION_TABLE_NAMES";

	private final String PROP_ORACLE_SQL_GET_ALL_INDEX_NAMES = "ORACLE.SQL_GET_ALL_INDEX_NAMES";

	private final String PROP_ORACLE_SQL_DISABLE_INDEX = "ORACLE.SQL_DISABLE_INDEX";
	private final String PROP_ORACLE_SQL_REBUILD_INDEX = "ORACLE.SQL_REBUILD_INDEX";
	private final String PROP_ORACLE_SQL_ENABLE_INDEX = "ORACLE.SQL_ENABLE_INDEX";
	
	private final String PROP_ORACLE_SQL_CHECK_DATABASE_FORCE_LOGGING = "ORACLE.SQL_CHECK_DATABASE_FORCE_LOGGING";
	private final String PROP_ORACLE_SQL_SET_DATABASE_FORCE_LOGGING = "ORACLE.SQL_SET_DATABASE_FORCE_LOGGING";
	private final String PROP_ORACLE_SQL_SET_DATABASE_NO_FORCE_LOGGING = "ORACLE.SQL_SET_DATABASE_NO_FORCE_LOGGING";
	
	private final String PROP_ORACLE_SQL_GET_ALL_DISABLE_CONSTRAINTS = "ORACLE.SQL_GET_ALL_DISABLE_CONSTRAINTS";
	private final String PROP_ORACLE_SQL_GET_ALL_ENABLE_CONSTRAINTS = "ORACLE.SQL_GET_ALL_ENABLE_CONSTRAINTS";
	
	private final String PROP_ORACLE_SQL_DISABLE_CONSTRAINT = "ORACLE.SQL_DISABLE_CONSTRAINT";
	private final String PROP_ORACLE_SQL_ENABLE_CONSTRAINT = "ORACLE.SQL_ENABLE_CONSTRAINT";
	
	private final String PROP_ORACLE_SQL_CREATE_PARTITION_TABLE = "ORACLE.SQL_CREATE_PARTITION_TABLE";
	
	private final String PROP_ORACLE_SQL_GET_SCHEMA_VERSION = "ORACLE.SQL_GET_SCHEMA_VERSION";
	
	private final String PROP_ORACLE_SQL_SET_SESSION_SKIP_UNUSABLE_INDEXS = "ORACLE.SQL_SET_SESSION_SKIP_UNUSABLE_INDEXS";
	private final String PROP_ORACLE_SQL_SET_SESSION_ENABLE_PARALLEL = "ORACLE.SQL_SET_SESSION_ENABLE_PARALLEL";
	private final String PROP_ORACLE_SQL_SET_SESSION_DISABLE_PARALLEL = "ORACLE.SQL_SET_SESSION_DISABLE_PARALLEL";
	private final String PROP_ORACLE_SQL_INSERT_PARALLEL = "ORACLE.SQL_INSERT_PARALLEL";
	private final String PROP_ORACLE_SQL_INSERT_PLAIN = "ORACLE.SQL_INSERT_PLAIN";
	
	private final String PROP_ORACLE_SQL_GET_DB_ENCODING = "ORACLE.SQL_GET_DB_ENCODING";
	

	private final String PROP_ORACLE_SQL_GET_NO_OF_RECORDS_PARTITION_TABLE = "ORACLE.SQL_GET_NO_OF_RECORDS_PARTITION_TABLE";
	private final String PROP_ORACLE_SQL_DELETE_RECORDS_OF_PARTITION_TABLE = "ORACLE.SQL_DELETE_RECORDS_OF_PARTITION_TABLE";

	/**
	 * Unlike the Oracle form, sets only the increment, with no minimum value slot.
	 */
	public String POSTGRES_SQL_SEQUENCE_SET_INCREMENTBY = "ALTER SEQUENCE %s INCREMENT BY %d";
	/**
	 * Reads last_value from the sequence relation itself; the slot is the sequence name.
	 */
	public String POSTGRES_SQL_SEQUENCE_GET_CURRVAL = "SELECT last_value FROM %s";
	public String POSTGRES_SQL_SEQUENCE_GET_NEXTVAL = "SELECT %s.nextval FROM dual";
	
	
	/**
	 * The slot is the owner name, compared case-insensitively through lower().
	 */
	public String POSTGRES_SQL_GET_ALL_TABLE_NAMES = "SELECT tablename FROM pg_tables WHERE lower(tableowner) = lower('%s') ORDER BY tablename";
	
	/**
	 * Slots take a LIKE pattern, then the owner name.
	 */
	public String POSTGRES_SQL_GET_PARTITION_TABLE_NAMES_STARTINGWITH = "SELECT tablename FROM pg_tables  WHERE tablename LIKE '%s' AND lower(tableowner) = lower('%s') ORDER BY tablename";
	/**
	 * For each child table in pg_inherits, returns its name and its parent's name, limited to
	 * tables owned by the role named in the slot, which is compared exactly. No key in
	 * getPropertiesNameList names this field, so populateValues never overrides it and
	 * printProperties does not log it.
	 */
	public String POSTGRES_SQL_GET_ALL_PARTITION_TABLES_LIST = "SELECT c.relname as partition,(SELECT c.relname as base FROM pg_class c where c.oid = i.inhparent) as base FROM pg_inherits i JOIN pg_class c ON c.oid = i.inhrelid WHERE c.relowner=(SELECT oid from pg_roles where rolname='%s')ORDER BY relname";
	public String POSTGRES_SQL_GET_SCHEMA_VERSION = "SELECT ts_db_versions FROM ts_domains WHERE ts_id=1";
	
	/**
	 * The slot is the database name, compared case-insensitively.
	 */
	public String POSTGRES_SQL_GET_DB_ENCODING = "SELECT pg_encoding_to_char(encoding) FROM pg_database WHERE lower(datname) = lower('%s')";

	/**
	 * The "POSTGRES." prefix maps to the "POSTGRES_" field prefix in the same way as the Oracle
	 * keys.
	 */
	private final String PROP_POSTGRES_SQL_SEQUENCE_SET_INCREMENTBY = "POSTGRES.SQL_SEQUENCE_SET_INCREMENTBY";
	private final String PROP_POSTGRES_SQL_SEQUENCE_GET_CURRVAL = "POSTGRES.SQL_SEQUENCE_GET_CURRVAL";
	private final String PROP_POSTGRES_SQL_SEQUENCE_GET_NEXTVAL  = "POSTGRES.SQL_SEQUENCE_GET_NEXTVAL";
	
	private final String PROP_POSTGRES_SQL_GET_ALL_TABLE_NAMES = "POSTGRES.SQL_GET_ALL_TABLE_NAMES";
	private final String PROP_POSTGRES_SQL_GET_PARTITION_TABLE_NAMES_STARTINGWITH = "POSTGRES.SQL_GET_PARTITION_TABLE_NAMES_STARTINGWITH";
	
	private final String PROP_POSTGRES_SQL_GET_SCHEMA_VERSION = "POSTGRES.SQL_GET_SCHEMA_VERSION";
	private final String PROP_POSTGRES_SQL_GET_DB_ENCODING = "POSTGRES.SQL_GET_DB_ENCODING";

	
	
/**
 * Builds a new array on each call; entry i pairs with entry i of getPropertiesValueList, so adding
 * an overridable SQL means adding its key here and its field there at the same position.
 */
private String[] getPropertiesNameList() {
		
		String[] PROPERTIES_NAME_LIST = {
				PROP_ORACLE_SQL_SEQUENCE_SET_INCREMENTBY,
				PROP_ORACLE_SQL_SEQUENCE_GET_CURRVAL,
				PROP_ORACLE_SQL_SEQUENCE_GET_NEXTVAL,
				PROP_ORACLE_SQL_SEQUENCE_GET_INCREMENTBY,
				PROP_ORACLE_SQL_GET_ALL_SEQUENCE_NAMES,
				PROP_ORACLE_SQL_GET_ALL_TABLE_NAMES,
				PROP_ORACLE_SQL_SET_NOLOGGING_TABLE,
				PROP_ORACLE_SQL_SET_LOGGING_TABLE,
				PROP_ORACLE_SQL_DELETE_RECORDS,
				PROP_ORACLE_SQL_GET_PARTITION_TABLE_NAMES_STARTINGWITH,
				PROP_ORACLE_SQL_IS_EXIST_PARTITION_TABLE,
				PROP_ORACLE_SQL_GET_ALL_PARTITION_TABLE_NAMES,
				PROP_ORACLE_SQL_GET_ALL_INDEX_NAMES,
				PROP_ORACLE_SQL_DISABLE_INDEX,
				PROP_ORACLE_SQL_REBUILD_INDEX,
				PROP_ORACLE_SQL_ENABLE_INDEX,
				PROP_ORACLE_SQL_CHECK_DATABASE_FORCE_LOGGING,
				PROP_ORACLE_SQL_SET_DATABASE_FORCE_LOGGING,
				PROP_ORACLE_SQL_SET_DATABASE_NO_FORCE_LOGGING,
				PROP_ORACLE_SQL_GET_ALL_DISABLE_CONSTRAINTS,
				PROP_ORACLE_SQL_GET_ALL_ENABLE_CONSTRAINTS,
				PROP_ORACLE_SQL_DISABLE_CONSTRAINT,
				PROP_ORACLE_SQL_ENABLE_CONSTRAINT,
				PROP_ORACLE_SQL_CREATE_PARTITION_TABLE,
				PROP_ORACLE_SQL_GET_SCHEMA_VERSION,
				PROP_ORACLE_SQL_SET_SESSION_SKIP_UNUSABLE_INDEXS,
				PROP_ORACLE_SQL_SET_SESSION_ENABLE_PARALLEL,
				PROP_ORACLE_SQL_SET_SESSION_DISABLE_PARALLEL,
				PROP_ORACLE_SQL_INSERT_PARALLEL,
				PROP_ORACLE_SQL_INSERT_PLAIN,
				PROP_POSTGRES_SQL_SEQUENCE_SET_INCREMENTBY,
				PROP_POSTGRES_SQL_SEQUENCE_GET_CURRVAL,
				PROP_POSTGRES_SQL_SEQUENCE_GET_NEXTVAL,
				PROP_POSTGRES_SQL_GET_ALL_TABLE_NAMES,
				PROP_POSTGRES_SQL_GET_PARTITION_TABLE_NAMES_STARTINGWITH,
				PROP_POSTGRES_SQL_GET_SCHEMA_VERSION,
				PROP_SQL_SELECT,
				PROP_SQL_GET_NO_OF_RECORDS,
				PROP_ORACLE_SQL_GET_DB_ENCODING,
				PROP_POSTGRES_SQL_GET_DB_ENCODING,
				PROP_ORACLE_SQL_GET_NO_OF_RECORDS_PARTITION_TABLE,
				PROP_ORACLE_SQL_DELETE_RECORDS_OF_PARTITION_TABLE
		};

		return PROPERTIES_NAME_LIST;
	}

	/**
	 * Reads the fields' current values on each call, so the texts it returns change once
	 * populateValues has written file overrides.
	 */
	private String[] getPropertiesValueList() {
	
		String[] PROPERTIES_VALUE_LIST = {
				ORACLE_SQL_SEQUENCE_SET_INCREMENTBY,
				ORACLE_SQL_SEQUENCE_GET_CURRVAL,
				ORACLE_SQL_SEQUENCE_GET_NEXTVAL,
				ORACLE_SQL_SEQUENCE_GET_INCREMENTBY,
				ORACLE_SQL_GET_ALL_SEQUENCE_NAMES,
				ORACLE_SQL_GET_ALL_TABLE_NAMES,
				ORACLE_SQL_SET_NOLOGGING_TABLE,
				ORACLE_SQL_SET_LOGGING_TABLE,
				ORACLE_SQL_DELETE_RECORDS,
				ORACLE_SQL_GET_PARTITION_TABLE_NAMES_STARTINGWITH,
				ORACLE_SQL_IS_EXIST_PARTITION_TABLE,
				ORACLE_SQL_GET_ALL_PARTITION_TABLE_NAMES,
				ORACLE_SQL_GET_ALL_INDEX_NAMES,
				ORACLE_SQL_DISABLE_INDEX,
				ORACLE_SQL_REBUILD_INDEX,
				ORACLE_SQL_ENABLE_INDEX,
				ORACLE_SQL_CHECK_DATABASE_FORCE_LOGGING,
				ORACLE_SQL_SET_DATABASE_FORCE_LOGGING,
				ORACLE_SQL_SET_DATABASE_NO_FORCE_LOGGING,
				ORACLE_SQL_GET_ALL_DISABLE_CONSTRAINTS,
				ORACLE_SQL_GET_ALL_ENABLE_CONSTRAINTS,
				ORACLE_SQL_DISABLE_CONSTRAINT,
				ORACLE_SQL_ENABLE_CONSTRAINT,
				ORACLE_SQL_CREATE_PARTITION_TABLE,
				ORACLE_SQL_GET_SCHEMA_VERSION,
				ORACLE_SQL_SET_SESSION_SKIP_UNUSABLE_INDEXS,
				ORACLE_SQL_SET_SESSION_ENABLE_PARALLEL,
				ORACLE_SQL_SET_SESSION_DISABLE_PARALLEL,
				ORACLE_SQL_INSERT_PARALLEL,
				ORACLE_SQL_INSERT_PLAIN,
				POSTGRES_SQL_SEQUENCE_SET_INCREMENTBY,
				POSTGRES_SQL_SEQUENCE_GET_CURRVAL,
				POSTGRES_SQL_SEQUENCE_GET_NEXTVAL,
				POSTGRES_SQL_GET_ALL_TABLE_NAMES,
				POSTGRES_SQL_GET_PARTITION_TABLE_NAMES_STARTINGWITH,
				POSTGRES_SQL_GET_SCHEMA_VERSION,
				SQL_SELECT,
				SQL_GET_NO_OF_RECORDS,
				ORACLE_SQL_GET_DB_ENCODING,
				POSTGRES_SQL_GET_DB_ENCODING,
				ORACLE_SQL_GET_NO_OF_RECORDS_PARTITION_TABLE,
				ORACLE_SQL_DELETE_RECORDS_OF_PARTITION_TABLE
		};

		return PROPERTIES_VALUE_LIST;
	}

}

/*
 * Command-line tool that encrypts or decrypts, in place, the table columns listed in the classpath
 * file encrypted-columns.xml. main reads seven required options with Commons CLI and validates the
 * action and database type. It then passes the table-to-columns map from parseConfigFile to
 * encryptSchema. encryptSchema opens one connection with auto-commit off and selects each table's
 * listed columns. It rewrites every distinct non-null value with an UPDATE keyed on the old value,
 * then commits once at the end. Before any update, isAlreadyCrypted tests the first non-null value
 * met to decide whether the whole run stops.
 */
package com.dorratra.apm.dbtools.upgradeschema;

import com.ixbelor.common.exceptions.TsRuntimeException;
import com.ixbelor.tess.util.EncryptUtil;
import com.dorratra.apm.dbutil.DBDetails;
import com.dorratra.apm.dbutil.DBType;
import com.dorratra.apm.dbutil.SqlExecutor;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.OptionBuilder;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.cli.PosixParser;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class EncryptSchema {

	private static final String configFile =
        "/com/dorratra/apm/dbtools/upgradeschema/xml/encrypted-columns.xml";

	/**
	 * Every option is required, so a missing option or a missing value throws ParseException and
	 * the help text is printed instead.
	 */
	public static void main(String[] args) {
		Options options = new Options();
		try {
			// construct command line options grammar using CommonCLI
			// API
			CommandLineParser parser = new PosixParser();
			// OptionBuilder keeps static builder state: the calls before each create apply to the
			// option that create returns, and create then resets that state, so each group of
			// calls must stay together and in order.
			OptionBuilder.isRequired();
			OptionBuilder.withArgName("action");
			OptionBuilder.hasArg();
			OptionBuilder
					.withDescription("enter encrypt or decrypt");
			options.addOption(OptionBuilder.create("action"));

			OptionBuilder.isRequired();
			OptionBuilder.withArgName("dbtype");
			OptionBuilder.hasArg();
			OptionBuilder
					.withDescription("enter Oracle or Postgres");
			options.addOption(OptionBuilder.create("databaseType"));

			OptionBuilder.isRequired();
			OptionBuilder.withArgName("name");
			OptionBuilder.hasArg();
			OptionBuilder
					.withDescription("use given name for database name or service ID");
			options.addOption(OptionBuilder.create("databaseName"));

			OptionBuilder.isRequired();
			OptionBuilder.withArgName("name/ip");
			OptionBuilder.hasArg();
			OptionBuilder.withDescription("use name/ip for db hostname");
			options.addOption(OptionBuilder.create("host"));

			OptionBuilder.isRequired();
			OptionBuilder.withArgName("port");
			OptionBuilder.hasArg();
			OptionBuilder.withDescription("use port for db port");
			options.addOption(OptionBuilder.create("port"));

			OptionBuilder.isRequired();
			OptionBuilder.withArgName("name");
			OptionBuilder.hasArg();
			OptionBuilder.withDescription("use name for db user");
			options.addOption(OptionBuilder.create("user"));

			OptionBuilder.isRequired();
			OptionBuilder.withArgName("pwd");
			OptionBuilder.hasArg();
			OptionBuilder.withDescription("use pwd for db password");
			options.addOption(OptionBuilder.create("password"));

			// parse the command line arguments
			CommandLine line = parser.parse(options, args);

			DBDetails dbDetails = new DBDetails(line.getOptionValue("host"),
					line.getOptionValue("port"),
					line.getOptionValue("databaseName"),
					line.getOptionValue("user"),
					line.getOptionValue("password"));

			DBType dbType = null;
			String databaseType = line.getOptionValue("databaseType");
			// The action is lowercased, so "Encrypt" is accepted. The database type is compared
			// ignoring case against the DBType names.
			String action = line.getOptionValue("action").toLowerCase();
			
			if (!action.equals("encrypt") && !action.equals("decrypt")) {
				throw new IllegalArgumentException(
						"Action should be 'encrypt' or 'decrypt'");
			}
			if (databaseType.equalsIgnoreCase(DBType.ORACLE.getName())) {
				dbType = DBType.ORACLE;
			} else if (databaseType.equalsIgnoreCase(DBType.POSTGRES.getName())) {
				dbType = DBType.POSTGRES;
			} else {
				throw new IllegalArgumentException(
						"Database type should be 'oracle' or 'postgres'");
			}

			try {
                            encryptSchema(action, dbType, dbDetails, parseConfigFile());
			} catch (Exception ex) {
				// The message is built as action plus "ion", so "encrypt" prints "encryption
				// failed" and "decrypt" prints "decryption failed".
				System.out.format("%sion failed: %s\n", action, ex.toString());
			}
		} catch (ParseException e) {
			// if options can't be parsed then print help

			HelpFormatter formatter = new HelpFormatter();
			formatter.printHelp("EncryptSchema", options, true);
		}
	}
            /**
             * All work runs in one transaction, which is committed only after every table has been
             * processed.
             */
            private static void encryptSchema(String action, DBType dbType, DBDetails dbDetails, Map<String, List<String>> tables)throws SQLException {
                boolean actionVerified = false;
                Connection connection = SqlExecutor.getConnection(dbType, dbDetails);
                Statement stmt = connection.createStatement();
                Map<String, Map<String, Object>> updatedValues = new HashMap<String, Map<String, Object>>();
                // With auto-commit off, an exception thrown partway leaves the commit below
                // unreached.
                connection.setAutoCommit(false);
                for (Map.Entry<String, List<String>> tablesEntry : tables.entrySet()) {
                    String tableName = tablesEntry.getKey();
                    List<String> columns = tablesEntry.getValue();
                    ResultSet rs = stmt.executeQuery(getSelectSql(tableName, columns));
                    // Cleared for each table because its keys are column names only, and two
                    // tables may share a column name.
                    updatedValues.clear();
                    while (rs.next()) {
                        String value = null;
                        for (int i = 0; i < columns.size(); i++) {
                            // Columns are read by position, matching the order in which
                            // getSelectSql lists them.
                            value = rs.getString(i + 1);
                            // A null stays null: it has nothing to encrypt or decrypt.
                            if (rs.wasNull()) {
                                continue;
                            }
                            // Only the first non-null value read, from the first table, is used
                            // to decide whether the whole database is already in the requested
                            // state.
                            if (!actionVerified) {
                                actionVerified  = true;
                                if(isAlreadyCrypted(action, value)) {
                                    System.out.format("This database is already %sed\n", action);
                                    // Returning here happens before any UPDATE has run, so
                                    // skipping the commit loses nothing.
                                    return;
                                }
                            }
                            String column = columns.get(i);
                            Map<String, Object> colVals = updatedValues.get(column);
                            if (colVals == null) {
                                colVals = new HashMap<String, Object>();
                                updatedValues.put(column, colVals);
                            }
                            // colVals is used as a set of values already rewritten in this column.
                            // One UPDATE keyed on the old value rewrites every row that holds it:
                            // three rows holding "abc" get one UPDATE that touches all three, and
                            // later rows with "abc" are skipped.
                            if (!colVals.containsKey(value)) {
                                // Table and column names come from the config file and are placed
                                // directly into the SQL text; only the two values are bound as
                                // parameters.
                                String sql = String.format("UPDATE %s SET %s = ? WHERE %s = ?", tableName, column, column);
                                PreparedStatement pstmt = connection.prepareStatement(sql);
                                pstmt.setString(1, newValue(action, value));
                                pstmt.setString(2, value);
                                // When no row matches, the value is not recorded, so a later row
                                // with the same value tries the UPDATE again.
                                if (pstmt.executeUpdate() < 1) {
                                    System.out.format("UPDATE failed: %s (%s = %s)\n", sql, column, value);
                                } else {
                                    colVals.put(value, null);
                                }
                                pstmt.close();
                            }
                        }
                    }
                }
                connection.commit();
            }

	/**
	 * Table names map to their column names. A table's column list is stored when the next table
	 * element starts, or after the loop for the last one. Any failure returns an empty map after
	 * printing a message. In that case encryptSchema finds no tables and only commits.
	 */
	private static Map<String, List<String>> parseConfigFile()
			throws Exception {
		Map<String, List<String>> tables = new HashMap<String, List<String>>();
		try {
                    String tableName = null;
                    List<String> columns = new ArrayList<String>();
                    DocumentBuilder builder =
                            DocumentBuilderFactory.newInstance().newDocumentBuilder();
                    InputStream istream =
                            EncryptSchema.class.getResourceAsStream(configFile);
			Document document = builder.parse(istream);
			// Only the first tables element is read.
			Node root = document.getElementsByTagName("tables").item(0);
			NodeList nodes = root.getChildNodes();
			for (int i = 0; i < nodes.getLength(); i++) {
				Node node = nodes.item(i);
				if (node.getNodeType() == 1 && node.getNodeName() != null
						&& node.getNodeName().equalsIgnoreCase("table")) {
                                    // A repeated table name replaces the column list stored for
                                    // the earlier one.
                                    if (tableName != null) {
                                        tables.put(tableName, columns);
                                        columns = new ArrayList<String>();
                                    }
                                    tableName = ((Element) node).getAttribute("name");
                                    NodeList childNodes = node.getChildNodes();
                                    for (int j = 0; j < childNodes.getLength(); j++) {
                                        // Reassigning node does not disturb the outer loop, which
                                        // fetches nodes.item(i) afresh on each pass.
                                        node = childNodes.item(j);
                                        if (node.getNodeType() == 1
                                                && node.getNodeName() != null
                                                && node.getNodeName().equalsIgnoreCase("column")) {
                                            columns.add(((Element) node).getAttribute("name"));
                                        }
                                    }
				}
			}
                    if (tableName != null) {
                        tables.put(tableName, columns);
                    }
		} catch (Exception ex) {
                    tables.clear();
                    System.out.format("can't parse config file: %s\n", ex.toString());
		}
                return tables;
	}

	/**
	 * A value that decrypts without error counts as encrypted: that returns true for "encrypt" and
	 * false for "decrypt". A TsRuntimeException marks it as plain text, giving the reverse. Other
	 * exception types propagate to the caller.
	 */
	private static boolean isAlreadyCrypted(String action, String value) {
		boolean answer;
		try {
			EncryptUtil.decryptText(EncryptUtil.getDecryptor(), value);
			answer = action.equals("encrypt");
		} catch (TsRuntimeException e) {
			answer = action.equals("decrypt");
		}
		return answer;
	}

	/**
	 * For table t and columns [a, b], this returns "SELECT a,b FROM t".
	 */
	private static String getSelectSql(String tableName, List<String> columns) {
		StringBuilder colList = new StringBuilder();
		for (String column : columns) {
			if (colList.length() > 0)
				colList.append(',');
			colList.append(column);
		}
		return String.format("SELECT %s FROM %s", colList.toString(), tableName);
	}

	/**
	 * Any action other than "decrypt" encrypts; main only lets "encrypt" or "decrypt" through.
	 */
	private static String newValue(String action, String value) {
		if (action.equals("decrypt")) {
			return EncryptUtil.decryptText(EncryptUtil.getDecryptor(), value);
		} else {
			return EncryptUtil.encryptText(EncryptUtil.getEncryptor(), value);
		}
	}
}

/*
 * Exports selected tables of a PostgreSQL or Oracle database to a UTF-8 XML file. main parses the
 * command-line flags, checks that the required ones are present and hands them to exportConfig.
 * exportConfig first reads an XML config file through getConfiguration and processDoc, which fill
 * jdbcBatchSize and includedTables. It then connects over JDBC, checks the schema version and
 * collects column metadata for matching tables into DbTable objects. Last, it writes each table's
 * columns and URL-encoded rows. DbTable builds its SELECT from the instance's dbType, so
 * exportConfig must set that field before any query is built.
 */
package com.dorratra.apm.dbtools.importexport;

import com.ixbelor.common.exceptions.TsException;
import com.ixbelor.tess.util.Formatters;
import com.dorratra.apm.dbutil.DBType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Each instance holds the state for one export: the batch size and table map read from the config
 * file, and the database type that the inner DbTable consults when building queries.
 */
public class ConfigExport
{
    /**
     * Filled from the JdbcBatchSize element. It is the LIMIT page size on PostgreSQL and the fetch
     * size on Oracle; processDoc throws if the element is absent.
     */
    private int jdbcBatchSize = 0;
    private String dbms = null;
    private DBType dbType = null;
    /**
     * Keys are table names exactly as written in the config, and values are the text placed after
     * "order by". Lookups use the database table name lowercased, so only lowercase keys can ever
     * match.
     */
    private HashMap<String, String> includedTables;


    /**
     * Prints the message, then one syntax line: the shell-script form unless the os.name check
     * reports Windows.
     */
    private static void usage(String msg)
    {
        System.err.println(msg);

        if (!isWindowsPlatform())
            System.err.println("sh configexport.sh [-sqlserver d.d.d.d] [-dbname <cemdb>] [-dbuser <user>] " +
                    "[-dbpassword <pwd>] [-dbport <port>] [-dbtype <type>] [-configfile <config-file>] <export-file>");
        else
            System.err.println("java ConfigExport [-sqlserver d.d.d.d] [-dbname <cemdb>] [-dbuser <user>] " +
                    "[-dbpassword <pwd>] [-dbport <port>] [-dbtype <type>] [-configfile <config-file>] <export-file>");
    }


    public static void main(String[] args) throws Exception
    {
        int i;
        String sqlServer = null;
        String catalog = null;
        String dbUser = null;
        String dbPassword = null;
        String dbPort = null;
        String configFile = null;
        DBType dbType = null;
        boolean logToStdOut = true;
        OutputStreamWriter exportFile = null;

        sqlServer = "127.0.0.1";
        dbPort = "5432";


        // An empty or null argument array goes straight to the usage message in the else branch.
        if ((args != null) && (args.length != 0))
        {
            for (i = 0; i < args.length; i++)
            {
                if (args[i].equals("-sqlserver"))
                {
                    i++;
                    if (i >= args.length)
                    {
                        System.err.println("Missing PostgreSQL server IP address");
                        return;
                    }
                    sqlServer = args[i];
                    try
                    {
                        // The parse result is discarded; this only rejects any host string for
                        // which parseIpAddress throws.
                        Formatters.parseIpAddress(sqlServer);
                    }
                    catch(Exception e)
                    {
                        System.err.println("Invalid PostgreSQL server Hostname/IP address: " + sqlServer);
                        return;
                    }
                }
                else if (args[i].equals("-dbname"))
                {
                    i++;
                    if (i >= args.length)
                    {
                        System.err.println("Missing database name");
                        return;
                    }
                    catalog = args[i];
                }
                else if (args[i].equals("-dbuser"))
                {
                    i++;
                    if (i >= args.length)
                    {
                        System.err.println("Missing database user name");
                        return;
                    }
                    dbUser = args[i];
                }
                else if (args[i].equals("-dbpassword"))
                {
                    i++;
                    if (i >= args.length)
                    {
                        System.err.println("Missing database user password");
                        return;
                    }
                    dbPassword = args[i];
                }
                else if (args[i].equals("-dbport"))
                {
                    i++;
                    if (i >= args.length)
                    {
                        System.err.println("Missing database server port");
                        return;
                    }
                    dbPort = args[i];
                }
                else if (args[i].equals("-dbtype"))
                {
                    i++;
                    if (i >= args.length) {
                        System.err.println("Missing database type - should be postgres or Oracle");
                        return;
                    }

                    // Matching is case-insensitive against each enum constant's toString, so the
                    // accepted spellings follow DBType.toString.
                    if (args[i] != null) {
                        if (args[i].equalsIgnoreCase(DBType.POSTGRES.toString()))
                            dbType = DBType.POSTGRES;
                        else if (args[i].equalsIgnoreCase(DBType.ORACLE.toString()))
                            dbType = DBType.ORACLE;
                        else {
                            System.err.println("Improper database type - should be postgres or Oracle");
                            return;
                        }
                    }
                }
                else if (args[i].equals("-configfile"))
                {
                    i++;
                    if (i >= args.length)
                    {
                        System.err.println("Missing config file location");
                        return;
                    }
                    configFile = args[i];
                }
                else if (args[i].equals("-nolog"))
                {
                    logToStdOut = false;
                }
                else
                {
                    // export file specified (must be last argument)
                    try
                    {
                        // FileOutputStream creates or truncates the file here, before the
                        // required-option checks below run.
                        exportFile = new OutputStreamWriter(new FileOutputStream(args[i]), "UTF-8");
                    }
                    catch (Exception ex)
                    {
                        System.err.println("Can't open output file: " + ex.getMessage());
                        return;
                    }
                    break;
                }

            } // end: for

            // The checks run in this order and stop at the first missing option, so only one
            // problem is reported per run.
            if (configFile == null)
            {
                usage("Missing required config file\n");
                return;
            }

            if (catalog == null)
            {
                usage("Missing database name\n");
                return;
            }
            if (dbUser == null)
            {
                usage("Missing database username\n");
                return;
            }
            if (dbPassword == null)
            {
                usage("Missing database password\n");
                return;
            }
            if (dbType == null)
            {
                usage("Missing database type -should be postgres or oracle\n");
                return;
            }
            if (exportFile == null)
            {
                usage("Missing required export file\n");
                return;
            }

            try
            {
                ConfigExport configExport = new ConfigExport();
                configExport.exportConfig(configFile, sqlServer, catalog, dbUser, dbPassword, dbPort, dbType,
                        exportFile, logToStdOut);
            }
            catch (Exception ex)
            {
                // Any failure from the export is reduced to its message on stderr.
                System.err.println(ex.getMessage());
            }
        }
        else
        {
            usage("Missing required export file\n");
            return;
        }
    }


    /**
     * Reads the config, loads the driver, connects, checks the version, gathers table and column
     * metadata, then streams the XML. On success it flushes and closes exportFile itself. The
     * connection is closed on every path.
     */
    public void exportConfig(String configFile, String sqlServer, String catalog, String dbUser, String dbPassword, String dbPort, DBType dbType,
                             OutputStreamWriter exportFile, boolean logToStdOut)
        throws TsException
    {
        Connection dbcnx = null;
        String[] types = {"TABLE"};  // we only want tables from the db meta data
        String jdbcUrl = null;
        String jdbcDriver = null;
        ArrayList<DbTable> dbTables = new ArrayList<DbTable>();
        // Must be set before any DbTable.getSelect call, because that method reads this field to
        // decide whether to append LIMIT/OFFSET.
        this.dbType = dbType;

        // Runs before any database contact, so a bad config file fails with a TsException without
        // connecting.
        getConfiguration(configFile);

        if (dbType == DBType.ORACLE)
            jdbcDriver = "oracle.jdbc.driver.OracleDriver";
        else
            jdbcDriver = "org.postgresql.Driver";

        try
        {
            Class.forName(jdbcDriver);
        }
        catch (ClassNotFoundException ex)
        {
            throw new TsException("Can't load JDBC driver: " + ex.getMessage());
        }

        try
        {
            // Oracle uses the catalog argument as the SERVICE_NAME of a thin-driver descriptor,
            // while PostgreSQL uses it as the database name in the URL path.
            if (dbType == DBType.ORACLE)
                jdbcUrl = "jdbc:oracle:thin:@(DESCRIPTION=(ADDRESS=(PROTOCOL=tcp)(HOST=" + sqlServer + ")(PORT=" + dbPort +
                         "))(CONNECT_DATA=(SERVICE_NAME=" + catalog +")))";
            else
                jdbcUrl = "jdbc:postgresql://" + sqlServer + ":" + dbPort + "/" + catalog;
            dbcnx = DriverManager.getConnection(jdbcUrl, dbUser, dbPassword);

            DatabaseMetaData dbmeta = dbcnx.getMetaData();
            dbms = dbmeta.getDatabaseProductName();
            Statement dbstmt = dbcnx.createStatement();

            // Uses the same Statement that later runs the table queries. It throws TsException for
            // an empty or too-old schema before any file output is written.
            String dbVersion = checkDbVersion(dbstmt);
            if (logToStdOut)
            {
                logMessage("Exporting CEM database, version " + dbVersion);
                logMessage("Getting metadata");
            }

            // patterns of table names to include in the database read (all other tables are excluded)
            ArrayList<String> tablePatterns = new ArrayList<String>();
            // Oracle patterns are uppercase to match Oracle's stored uppercase identifiers. In
            // these LIKE patterns "_" matches any single character, so "ts_%" matches any name
            // starting with "ts" plus at least one more character.
            if (dbType == DBType.ORACLE) {
                tablePatterns.add("TANG_%");
                tablePatterns.add("TS_%");
            }
            else {
                tablePatterns.add("tang_%");
                tablePatterns.add("ts_%");
            }

            for (String tablePattern : tablePatterns)
            {
                // Per JDBC, column 2 of getTables is TABLE_SCHEM and column 3 is TABLE_NAME. The
                // two prefixes cannot both match one name, so a table is not picked up twice by
                // the patterns.
                ResultSet tables = dbmeta.getTables(catalog, null, tablePattern, types);

                while (tables.next())
                {
                    // for Oracle check to see if it is one of the tables we want
                    String userName = tables.getString(2);
                    String tableName = tables.getString(3);

                    // On Oracle only tables whose schema equals the login user, compared
                    // case-insensitively, are taken; on PostgreSQL every schema returned is taken.
                    if (((dbType == DBType.ORACLE) && (userName.equalsIgnoreCase(dbUser))) || (dbType == DBType.POSTGRES)) {
                        if (includedTables.containsKey(tableName.toLowerCase())) {
                            // build a list of columns belonging to the table and their data types
                            DbTable table = new DbTable(tableName, includedTables.get(tableName.toLowerCase()));
                            // Per JDBC, getColumns gives COLUMN_NAME in column 4 and DATA_TYPE in
                            // column 5, ordered by position. That order becomes both the SELECT
                            // list and the positional reads in the export loop.
                            ResultSet columns = dbmeta.getColumns(catalog, null, tableName, null);
                            while (columns.next()) {
                                String userColumnRights = columns.getString(2);
                                int sqlType = columns.getInt(5);
                                String colName = columns.getString(4);
                                // Oracle keeps only columns whose schema equals the login user,
                                // while PostgreSQL keeps every column row returned for the table
                                // name.
                                if ((userColumnRights.equalsIgnoreCase(dbUser)) && (dbType == DBType.ORACLE)) {
                                    table.addColumn(colName, sqlType);
                                }
                                if (dbType == DBType.POSTGRES) {
                                    table.addColumn(colName, sqlType);
                                }
                            }
                            columns.close();
                            dbTables.add(table);
                        }
                    }
                }
            }

            if (logToStdOut)
                logMessage("Database export starting...");
            try
            {
                // Table and column names are written raw, while row values below are URL-encoded,
                // matching the isURLEncoded flag in the header.
                exportFile.write("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n");
                exportFile.write("<CemDbExport>\n");
                exportFile.write(String.format("<ExportInfo server=\"%s\" dbversion=\"%s\" isURLEncoded=\"true\" time=\"%s\" />\n",
                        getServerIpAddr(sqlServer), dbVersion, Formatters.formatDateAndTimeWithSeconds(new java.util.Date())));
                exportFile.write("<tables>\n");

                for (DbTable dbTable : dbTables)
                {
                    try
                    {
                        // row counts rows across all pages of a table for error messages, rowCount
                        // counts rows in the current page, and offset is where the next PostgreSQL
                        // page starts.
                        boolean done = false;
                        int rowCount, offset, row = 0;
                        rowCount = 0;
                        offset = 0;

                        if (logToStdOut)
                            logMessage("  Exporting table " + dbTable.getName());
                        exportFile.write(String.format("<table name=\"%s\">\n", dbTable.getName()));
                        exportFile.write("<columns>\n");
                        for (DbColumn dbColumn : dbTable.getColumns())
                            exportFile.write(String.format("<column name=\"%s\" type=\"%s\"/>\n", dbColumn.getName(), dbColumn.getSqlType().toString()));
                        exportFile.write("</columns>\n");
                        exportFile.write("<rows>\n");

                        // Oracle runs one unpaged query with the batch size as fetch size, and
                        // getSelect adds no LIMIT for it. PostgreSQL pages through the table with
                        // LIMIT/OFFSET in primary-key order.
                        if (dbType == DBType.ORACLE)
                            dbstmt.setFetchSize(jdbcBatchSize);
                        ResultSet input = dbstmt.executeQuery(dbTable.getSelect(jdbcBatchSize, offset));

                        // Example with batch size 1000 and 2500 rows: pages at offsets 0, 1000 and
                        // 2000 return 1000, 1000 and 500 rows, and 500 < 1000 ends the loop. With
                        // exactly 2000 rows, a third query returns 0 rows and ends it.
                        while (true) {
                            if (done == true)
                                break;
                            rowCount = 0;
                            while (input.next()) {
                                try {
                                    int col = 0;
                                    row++;

                                    String rowXml = "<row";
                                    for (DbColumn dbColumn : dbTable.getColumns()) {
                                        col++;
                                        // Nulls are written unencoded: CHAR and VARCHAR become an
                                        // empty string, so they look the same as stored empty
                                        // text, and other types become the literal text null.
                                        if (input.getObject(col) == null) {
                                            String colVal;
                                            if ((dbColumn.getSqlType() == Types.CHAR) || (dbColumn.getSqlType() == Types.VARCHAR))
                                                colVal = "";
                                            else
                                                colVal = "null";
                                            rowXml += String.format(" %s=\"%s\"", dbColumn.getName(), colVal);
                                        } else if (dbTable.getName().equalsIgnoreCase("ts_domains") &&
                                                dbColumn.getName().equalsIgnoreCase("ts_ip_address")) {
                                            rowXml += " " + dbColumn.getName() + "=\"0\"";  // blank out this field
                                        } else if (dbTable.getName().equalsIgnoreCase("ts_monitors") &&
                                                dbColumn.getName().equalsIgnoreCase("ts_enabled")) {
                                            if (dbType == DBType.ORACLE)
                                                rowXml += " " + dbColumn.getName() + "=\"0\"";  // export as disabled (Oracle)
                                            else
                                                rowXml += " " + dbColumn.getName() + "=\"false\"";  // export as disabled (PG)
                                        }
                                        else if (dbColumn.getSqlType() == -102)  // vendor-specific timestamp type
                                            rowXml += String.format(" %s=\"%s\"", dbColumn.getName(), URLEncoder.encode(input.getTimestamp(col).toString(), "UTF-8"));
                                        else if (dbColumn.getSqlType() == Types.CLOB) {
                                            // getSubString positions start at 1, so this reads the
                                            // whole CLOB text into one string.
                                            java.sql.Clob clob = input.getClob(col);
                                            rowXml += String.format(" %s=\"%s\"", dbColumn.getName(), URLEncoder.encode(clob.getSubString(1, (int) clob.length()), "UTF-8"));
                                        }
                                        else
                                            rowXml += String.format(" %s=\"%s\"", dbColumn.getName(), URLEncoder.encode(input.getObject(col).toString(), "UTF-8"));
                                    }
                                    rowXml += "/>\n";
                                    exportFile.write(rowXml);
                                    // for oracle flush out the file periodically
                                    if ((dbType == DBType.ORACLE) && (rowCount % 500 == 0))
                                        exportFile.flush();
                                    rowCount++;
                                } catch (SQLException ex) {
                                    // row is 1-based across the whole table. The chained
                                    // exception's message is used in place of the outer one when
                                    // present.
                                    String msg = String.format("SQLException processing row %d in table '%s': ", row, dbTable.getName());
                                    if (ex.getNextException() != null)
                                        msg += ex.getNextException().getMessage();
                                    else
                                        msg += ex.getMessage();
                                    throw new TsException(msg);
                                }
                            }
                            // Oracle's single result set holds the whole table, so one pass
                            // finishes it.
                            if (dbType == DBType.ORACLE)
                                done = true;
                            else {
                                // A page shorter than the batch size means the table has no more
                                // rows.
                                if (rowCount < jdbcBatchSize)
                                    done = true;
                                else {
                                    offset += rowCount;
                                    // Re-executing on the same Statement closes the previous
                                    // ResultSet under JDBC rules, so only the last one needs the
                                    // explicit close below.
                                    input = dbstmt.executeQuery(dbTable.getSelect(jdbcBatchSize, offset));
                                    exportFile.flush();
                                }
                            }
                        }

                        input.close();
                        exportFile.write("</rows>\n");
                        exportFile.write("</table>\n");
                    }
                    catch (SQLException ex)
                    {
                        // Failures outside a single row, such as the query itself, are reported
                        // with the table name, preferring the chained exception's message.
                        String msg = String.format("SQLException processing table '%s': ", dbTable.getName());
                        if (ex.getNextException() != null)
                            msg += ex.getNextException().getMessage();
                        else
                            msg += ex.getMessage();
                        throw new TsException(msg);
                    }
                } // end: for
                exportFile.write("</tables>\n");
                exportFile.write("</CemDbExport>\n");
                exportFile.flush();
                // The writer passed in by the caller is closed here, so it cannot be reused after
                // a successful export.
                exportFile.close();
            }
            catch (IOException ex)
            {
                throw new TsException("Error writing export file: " + ex.getMessage());
            }
            if (logToStdOut)
                logMessage("Database export finished");
        }
        catch (SQLException ex)
        {
            // Covers connection failure and every SQLException not already converted above.
            // TsExceptions thrown inside pass through this catch unchanged.
            throw new TsException("Error getting meta data: " + ex.getMessage());

        }
        finally
        {
            if (dbcnx != null)
            {
                try
                {
                    // A close failure is swallowed so it cannot replace the exception already
                    // propagating.
                    dbcnx.close();
                }
                catch (SQLException ex) {}  // ignore
            }
        }
    }


    private static boolean isWindowsPlatform() {
        // A null os.name counts as not Windows.
        String os = System.getProperty("os.name");
        if ((os != null) && (os.toLowerCase().startsWith("windows")))
        {
            return true;
        }
        return false;
    }

    /**
     * Builds a non-validating DOM parser, parses the file, then hands the document to processDoc.
     * Parser setup, XML and I/O errors each become a TsException naming the cause type.
     */
    private void getConfiguration(String configFile) throws TsException
    {
        DocumentBuilder db;
        Document doc;

        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setValidating(false);
        // Coalescing merges CDATA sections into the surrounding text node, so getTextContent sees
        // one value.
        dbf.setCoalescing(true);
        dbf.setIgnoringElementContentWhitespace(true);

        try
        {
            // do not resolve external entities or DTDs
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // setFeature throws ParserConfigurationException if the parser does not recognise a
            // feature, and the catch below turns that into a config-read failure.
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            db = dbf.newDocumentBuilder();
        }
        catch (ParserConfigurationException ex)
        {
            throw new TsException("Unable to read config file: ParserConfigurationException: " + ex.getMessage());
        }

        // try to parse the file
        try
        {
            File file = new File(configFile);
            doc = db.parse(file);
        }
        catch (SAXException ex)
        {
            throw new TsException("Unable to read config file: SAXException: " + ex.getMessage());
        }
        catch (IOException ex)
        {
            throw new TsException("Unable to read config file: IOException: " + ex.getMessage());
        }
        processDoc(doc);
    }

    /**
     * Looks anywhere in the document for the first JdbcBatchSize and IncludedTables elements,
     * checking JdbcBatchSize first. A missing element throws a TsException naming it, and later
     * duplicates are ignored.
     */
    private void processDoc(Document docNode) throws TsException
    {
        NodeList nodes = docNode.getElementsByTagName("JdbcBatchSize");
        if (nodes.getLength() > 0) {
            // The text is not trimmed, so "1000" gives 1000 but padded or non-numeric text throws
            // an unchecked NumberFormatException.
            jdbcBatchSize = (new Integer(nodes.item(0).getTextContent())).intValue();

            nodes = docNode.getElementsByTagName("IncludedTables");
            if (nodes.getLength() > 0) {
                includedTables = new HashMap<String, String>();
                // Every child element of IncludedTables is read as a table entry and must carry
                // both a name and a primaryKeys attribute. primaryKeys is placed verbatim after
                // "order by". Whitespace and comments between the elements are skipped.
                NodeList tableList = nodes.item(0).getChildNodes();
                for (int index = 0; index < tableList.getLength(); index++) {
                    Node child = tableList.item(index);
                    if (child.getNodeType() != Node.ELEMENT_NODE)
                        continue;
                    NamedNodeMap attrs = child.getAttributes();
                    // A missing attribute makes getNamedItem return null, so the cast value fails
                    // here. A repeated name overwrites the earlier entry.
                    String name = ((Attr)attrs.getNamedItem("name")).getValue();
                    String primaryKeys = ((Attr)attrs.getNamedItem("primaryKeys")).getValue();
                    includedTables.put(name, primaryKeys);
                }
            } else
                throw new TsException("Missing IncludedTables element from ConfigExport.xml");
        } else
            throw new TsException("Missing JdbcBatchSize element from ConfigExport.xml");
    }


    /**
     * Prefixes the message with the current time as unpadded day, locale month abbreviation,
     * four-digit year and 24-hour time with milliseconds. A new formatter is made per call.
     */
    private void logMessage(String msg)
    {
        java.util.Date now = new java.util.Date();
        SimpleDateFormat dateformat = new SimpleDateFormat("d-MMM-yyyy HH:mm:ss.SSS");

        System.out.print(dateformat.format(now));
        System.out.print("  ");
        System.out.println(msg);
    }


    /**
     * Reads ts_db_versions from the first ts_domains row only; no rows or a null value throws.
     * Returns the raw version string for the log and the export header.
     */
    private String checkDbVersion(Statement dbstmt)
        throws TsException
    {
        String version = null;
        try
        {
            // check that the db version is supported
            ResultSet input = dbstmt.executeQuery("select ts_db_versions from ts_domains");
            if (input.next())
            {
                if (input.getString(1) != null)
                    version = input.getString(1);
                else
                    throw new TsException("Unknown database version (empty database?)");
            }
            else
                throw new TsException("Unknown database version (empty database?)");

            // convert major, minor and patch to one number for comparison/validation
            String[] sver = (version + ".0.0").split("\\.");
            Integer iver = Integer.parseInt(sver[0]) * 1000000 + Integer.parseInt(sver[1]) * 1000 + Integer.parseInt(sver[2]);
            if (iver < 3001000)
                throw new TsException("Unsupported database version (must be >= 3.1.0)");

            return version;
        }
        catch (SQLException ex)
        {
            throw new TsException("Exception getting database version: " + ex.getMessage());
        }
    }


    /**
     * Returns the resolved address for the header. The two loopback spellings are replaced by the
     * address InetAddress.getLocalHost reports, and any lookup failure leaves the string as given.
     */
    private String getServerIpAddr(String sqlServer)
    {
        InetAddress address;
        String ipAddr = sqlServer;

        if (sqlServer.equals("127.0.0.1") || sqlServer.equals("localhost"))
        {
            try
            {
                address = InetAddress.getLocalHost();
                ipAddr = address.getHostAddress();
            }
            catch (Exception ex) {}
        }
        else
        {
            try
            {
                address = InetAddress.getByName(sqlServer);
                ipAddr = address.getHostAddress();
            }
            catch (Exception ex) {}
        }
        return ipAddr;
    }


    /**
     * Inner, non-static class, so getSelect reads the enclosing export's dbType. Columns are kept
     * in metadata order and define the positional reads during export.
     */
    class DbTable
    {
        private String name;
        private String primaryKeyStr;
        private ArrayList<DbColumn> columns;

        public DbTable(String name, String primaryKeyStr)
        {
            this.name = name;
            this.primaryKeyStr = primaryKeyStr;
            columns = new ArrayList<DbColumn>();
        }

        public void addColumn(String name, int sqlType)
        {
            columns.add(new DbColumn(name, sqlType));
        }

        /**
         * Example: columns a and b of ts_x, keys "id", limit 1000, offset 2000 on PostgreSQL gives
         * "select a, b from ts_x order by id LIMIT 1000 OFFSET 2000". Oracle gets the same text
         * without LIMIT/OFFSET. Names are not quoted.
         */
        public String getSelect(int retrievalLimit, int currentOffset)
        {
            String select = "select";
            for (DbColumn column : columns)
                select += (" " + column.getName() + ",");
            String retStr = select.substring(0, select.length() - 1) + " from " + name + " order by " + primaryKeyStr;

            if (dbType == DBType.POSTGRES)
                retStr += " LIMIT " + retrievalLimit + " OFFSET " + currentOffset;

            return retStr;
        }

        /**
         * Builds a positional-parameter insert in column order, for example "insert into ts_x
         * (a,b) values (?,?)".
         */
        public String getInsert()
        {
            String values = " values (";
            String insert = "insert into " + name + " (";

            for (DbColumn column : columns)
            {
                values += "?,";
                insert += column.getName() + ",";
            }
            insert = insert.substring(0, insert.length() - 1) + ")";
            values = values.substring(0, values.length() - 1) + ")";
            return insert + values;
        }

        public String getName()
        {
            return name;
        }

        public void setName(String name)
        {
            this.name = name;
        }

        public ArrayList<DbColumn> getColumns()
        {
            return columns;
        }

        public void setColumns(ArrayList<DbColumn> columns)
        {
            this.columns = columns;
        }
    }


    /**
     * sqlType holds the java.sql.Types code from metadata. It is boxed, so the == tests against
     * int constants in the export loop unbox it, and toString writes it to the columns header.
     */
    class DbColumn
    {
        private String name;
        private Integer sqlType;

        public DbColumn(String name, int sqlType)
        {
            this.name = name;
            this.sqlType = sqlType;
        }

        public String getName()
        {
            return name;
        }

        public void setName(String name)
        {
            this.name = name;
        }

        public Integer getSqlType()
        {
            return sqlType;
        }

        public void setSqlType(int sqlType)
        {
            this.sqlType = sqlType;
        }
    }
}

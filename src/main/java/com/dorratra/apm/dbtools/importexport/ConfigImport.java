package com.dorratra.apm.dbtools.importexport;

import com.ixbelor.common.exceptions.TsException;
import com.ixbelor.tess.util.Formatters;
import com.ixbelor.tess.util.ProcessUtils;
import com.dorratra.apm.dbtools.upgradeschema.DBUpgradeReleaseHelper;
import com.dorratra.apm.dbtools.upgradeschema.JavaTask;
import com.dorratra.apm.dbtools.upgradeschema.NoUpgradePathFoundException;
import com.dorratra.apm.dbtools.upgradeschema.ReleaseNotFoundException;
import com.dorratra.apm.dbtools.upgradeschema.SqlTask;
import com.dorratra.apm.dbtools.upgradeschema.Task;
import com.dorratra.apm.dbtools.upgradeschema.UpgradeSchema;
import com.dorratra.apm.dbtools.upgradeschema.UpgradeTuple;
import com.dorratra.apm.dbutil.DBDetails;
import com.dorratra.apm.dbutil.DBToolsLogger;
import com.dorratra.apm.dbutil.DBType;
import com.dorratra.apm.dbutil.SqlExecutor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Scanner;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.OptionBuilder;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.cli.PosixParser;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * ConfigImport to import the configuration in Xml form to data base.Does the following:
 *  Create Database.
 *	Create new Tables.
 *	Add indexs, sequences and constraints.
 *	Imports data to db.
 *	Upgrades to the version
 *
 */
public class ConfigImport {
    private static class HelpMessageComparator implements Comparator<Option> {

        public int compare(Option opt1, Option opt2) {
            if (optionsMap.get(opt1.getOpt()) > optionsMap.get(opt2.getOpt())) {
                return 1;
            } else if (optionsMap.get(opt1.getOpt()) < optionsMap.get(opt2.getOpt())) {
                return -1;
            } else {
                return 0;
            }
        }

    }

    private final static DBToolsLogger logger = DBToolsLogger.getLogger(ConfigImport.class);
    private int jdbcBatchSize = 2500;
    private String dbScriptDir;
    private String dbPort;
    private String postgresInstallDir;
    private String targetRelease;
    private String dbServiceUser;
    private String dbServicePassword;
    private String importFileName;
    private String dbStartingVersion = null;
    private boolean promptBeforeImport = false;
    private String optionsMsg =
    // CHECKSTYLE:OFF
    System.getProperty("line.separator") + "It may be that the file being imported was exported " + "using a version of ConfigExport that DOES NOT support URL encoding.\r\n" +
            "Your options include:" + System.getProperty("line.separator") + "1. Contacting Example Corp support to see if a patch exists." +
            System.getProperty("line.separator") + "2. Cleaning the data manually" + System.getProperty("line.separator") +
            "3. Correcting the problem on the source system and regenerating the xml.";
    // CHECKSTYLE:ON

    private static DBType dbType = null;
    private DBDetails dbDetails;
    private boolean postAPM90 = false;
    private String majorDBVersion = null;
    private int majorReleaseStart = -1;
    private int minorRelease = -1;
    private int patchRelease = -1;
    private static final Pattern versionPattern = Pattern.compile("(\\d+)\\.(\\d+)\\.(\\d+)(\\.\\d)?");
    private static final Pattern pgVersionPattern = Pattern.compile("(\\d+)\\.(\\d+)(?:\\.(\\d+))?");

    private static final String DB_HOST = "dbhost";

    private static final String DB_NAME = "dbname";

    private static final String DB_PORT = "dbport";

    private static final String DB_TYPE = "databasetype";

    private static final String DB_USER = "dbuser";

    private static final String DB_PWD = "dbpassword";

    private static final String DB_SCRIPTS_DIR = "dbscriptsdir";

    private static final String IMPORT_FILE = "importfile";

    private static final String TARGET_RELEASE = "targetrelease";

    private static final String DB_SVC_USER = "dbserviceuser";

    private static final String DB_SVC_PWD = "dbservicepwd";

    private static final String PG_INSTALL_DIR = "postgresinstalldir";

    private static final String NOLOG = "nolog";

    private static final String JDBC_BATCH_SIZE = "jdbcbatchsize";

    private static final String PROMPT_BEFORE_IMPORT = "promptbeforeimport";

    private static final String IS64BIT = "is64Bit";

    private static HashMap<String, Integer> optionsMap = new HashMap();
    static {
        optionsMap.put(DB_HOST, 0);
        optionsMap.put(DB_NAME, 1);
        optionsMap.put(DB_PORT, 2);
        optionsMap.put(DB_TYPE, 3);
        optionsMap.put(DB_USER, 4);
        optionsMap.put(DB_PWD, 5);
        optionsMap.put(DB_SCRIPTS_DIR, 6);
        optionsMap.put(IMPORT_FILE, 7);
        optionsMap.put(TARGET_RELEASE, 8);
        optionsMap.put(DB_SVC_USER, 9);
        optionsMap.put(DB_SVC_PWD, 10);
        optionsMap.put(PG_INSTALL_DIR, 11);
        optionsMap.put(NOLOG, 12);
        optionsMap.put(JDBC_BATCH_SIZE, 13);
        optionsMap.put(PROMPT_BEFORE_IMPORT, 14);
        optionsMap.put(IS64BIT, 15);
    }

    // CHECKSTYLE:OFF
    public static void main(final String[] args) {
        // CHECKSTYLE:ON
        String sqlServer = null;
        String dbPassword = null;
        String dbUser = null;
        String catalog = null;
        String targetRelease = null;
        String dbScriptDir = null;
        String dbPostgresServiceUser = null;
        String dbPostgresServicePassword = null;
        String postgresInstallDir = null;
        String dbPort = "5432";
        String importFileName = null;
        String is64Bit = null;

        Options options = new Options();
        try {
            final CommandLineParser parser = new PosixParser();
            OptionBuilder.isRequired();
            OptionBuilder.withArgName("host");
            OptionBuilder.hasArg();
            OptionBuilder.withDescription("use host for database host or IP");
            options.addOption(OptionBuilder.create(DB_HOST));

            OptionBuilder.isRequired();
            OptionBuilder.withArgName("name");
            OptionBuilder.hasArg();
            OptionBuilder.withDescription("use given name for database name or service ID");
            options.addOption(OptionBuilder.create(DB_NAME));

            OptionBuilder.isRequired();
            OptionBuilder.withArgName("port");
            OptionBuilder.hasArg();
            OptionBuilder.withDescription("use port for database");
            options.addOption(OptionBuilder.create(DB_PORT));

            OptionBuilder.isRequired();
            OptionBuilder.withArgName("dbtype");
            OptionBuilder.hasArg();
            OptionBuilder.withDescription("enter Oracle or Postgres");
            options.addOption(OptionBuilder.create(DB_TYPE));

            OptionBuilder.isRequired();
            OptionBuilder.withArgName("user");
            OptionBuilder.hasArg();
            OptionBuilder.withDescription("use user for database");
            options.addOption(OptionBuilder.create(DB_USER));

            OptionBuilder.isRequired();
            OptionBuilder.withArgName("pwd");
            OptionBuilder.hasArg();
            OptionBuilder.withDescription("use pwd for database");
            options.addOption(OptionBuilder.create(DB_PWD));

            OptionBuilder.isRequired();
            OptionBuilder.withArgName("dir");
            OptionBuilder.hasArg();
            OptionBuilder.withDescription("use dir for db scripts location");
            options.addOption(OptionBuilder.create(DB_SCRIPTS_DIR));

            OptionBuilder.isRequired();
            OptionBuilder.withArgName("file");
            OptionBuilder.hasArg();
            OptionBuilder.withDescription("specify import file location");
            options.addOption(OptionBuilder.create(IMPORT_FILE));

            OptionBuilder.isRequired();
            OptionBuilder.withArgName("targetrelease");
            OptionBuilder.hasArg();
            OptionBuilder.withDescription("specify target release after import - for example: you can import a 9.0.5.1 "
                    + "configuration file but might want the DB to be upgraded to 9.1.0.0");
            options.addOption(OptionBuilder.create(TARGET_RELEASE));

            OptionBuilder.withArgName("dbserviceuser");
            OptionBuilder.hasArg();
            OptionBuilder
                    .withDescription("DB service user is required when working with PostgreSQL database for dropping and creating the DB");
            options.addOption(OptionBuilder.create(DB_SVC_USER));

            OptionBuilder.withArgName("dbservicepwd");
            OptionBuilder.hasArg();
            OptionBuilder
                    .withDescription("DB service pwd is required when working with PostgreSQL database for dropping and creating the DB");
            options.addOption(OptionBuilder.create(DB_SVC_PWD));

            OptionBuilder.withArgName("postgresinstalldir");
            OptionBuilder.hasArg();
            OptionBuilder.withDescription("postgresinstalldir is required when database type is set to postgres");
            options.addOption(OptionBuilder.create(PG_INSTALL_DIR));

            OptionBuilder.hasArg(false);
            OptionBuilder.withDescription("Optional - use this to turn off logging to stdOut");
            options.addOption(OptionBuilder.create(NOLOG));

            OptionBuilder.withArgName("jdbcbatchsize");
            OptionBuilder.hasArg();
            OptionBuilder.withDescription("Optional - default is 2500");
            options.addOption(OptionBuilder.create(JDBC_BATCH_SIZE));

            OptionBuilder.withArgName("opt");
            OptionBuilder.hasArg();
            OptionBuilder.withDescription("Optionial - enter true or false. Default is false");
            options.addOption(OptionBuilder.create(PROMPT_BEFORE_IMPORT));

            OptionBuilder.withArgName("is64Bit");
            OptionBuilder.hasArg();
            OptionBuilder.withDescription("specify true or false. is64Bit is required" + "to specify the platform if database is Postgres.");
            options.addOption(OptionBuilder.create(IS64BIT));

            final CommandLine line = parser.parse(options, args);

            sqlServer = line.getOptionValue(DB_HOST);
            try {
                Formatters.parseIpAddress(sqlServer);
            } catch (final Exception ex) {
                logger.error("Invalid SQL server Hostname/IP address: " + sqlServer, ex);
                return;
            }
            final String databaseType = line.getOptionValue(DB_TYPE);
            if (databaseType.equalsIgnoreCase(DBType.ORACLE.getName())) {
                dbType = DBType.ORACLE;
            } else if (databaseType.equalsIgnoreCase(DBType.POSTGRES.getName())) {
                dbType = DBType.POSTGRES;
            } else {
                throw new IllegalArgumentException("Database type should be Oracle or Postgres");
            }
            catalog = line.getOptionValue(DB_NAME);
            dbUser = line.getOptionValue(DB_USER);
            dbPassword = line.getOptionValue(DB_PWD);
            dbPort = line.getOptionValue(DB_PORT);
            final DBDetails dbDetails = new DBDetails(sqlServer, dbPort, catalog, dbUser, dbPassword);
            targetRelease = line.getOptionValue(TARGET_RELEASE);
            dbPostgresServiceUser = line.getOptionValue(DB_SVC_USER);
            dbPostgresServicePassword = line.getOptionValue(DB_SVC_PWD);

            boolean droppostgresdb = true;

            if (dbType == DBType.ORACLE) {
                droppostgresdb = false;
            }
            dbScriptDir = line.getOptionValue(DB_SCRIPTS_DIR);

            if (dbScriptDir.equals(".")) {
                final File file = new File(".");
                dbScriptDir = file.getAbsolutePath();
            }
            if (!checkPathExists(dbScriptDir)) {
                logger.error("Directory '" + dbScriptDir + "' does not exist.");
                return;
            }

            boolean is64BitSet = false;
            is64Bit = line.getOptionValue(IS64BIT);
            if (dbType == DBType.POSTGRES) {
                if ((is64Bit == null) || (!is64Bit.equalsIgnoreCase("true") && !is64Bit.equalsIgnoreCase("false"))) {
                    throw new IllegalArgumentException("is64Bit argument should either be true or false if database is Postgres");
                } else {
                    is64BitSet = Boolean.parseBoolean(is64Bit);
                }
            }
            postgresInstallDir = line.getOptionValue(PG_INSTALL_DIR);
            if (dbType == DBType.POSTGRES) {
                if (((postgresInstallDir == null) || !checkPathExists(postgresInstallDir)) && (!isWindowsPlatform() || droppostgresdb)) {
                    logger.error("postgresInstallDir should be set properly for postgres database type");
                    return;
                }
                final String pgVersion = getPostgresVersion(postgresInstallDir, is64BitSet);
                boolean foundProperPgVersion = false;
                if ((pgVersion != null) && pgVersion.startsWith("PostgreSQL")) {
                    if (pgVersion.length() > "PostgreSQL".length()) {
                        final String pgVersionNumber = pgVersion.substring("PostgreSQL".length()).trim();
                        // pg_config prints e.g. "PostgreSQL 8.3.5" or, since 10, "PostgreSQL 15.20 (Debian ...)".
                        final Matcher mtr = pgVersionPattern.matcher(pgVersionNumber);
                        if (mtr.lookingAt()) {
                            final int major = Integer.parseInt(mtr.group(1));
                            final int minor = Integer.parseInt(mtr.group(2));
                            final int patch = (mtr.group(3) == null) ? 0 : Integer.parseInt(mtr.group(3));
                            if ((major < 8) || ((major == 8) && ((minor < 3) || ((minor == 3) && (patch < 5))))) {
                                logger.error("postgres_version ver is not supported.  Please upgrade to a newer version of CEM to get a newer PostgreSQL");
                                return;
                            }
                            foundProperPgVersion = true;
                        }
                    }
                }
                if (!foundProperPgVersion) {
                    logger.error("Could not find expected postgres version - ensure postgres version 8.3.5 or greater is installed.");
                    return;
                }
            }
            if (line.hasOption(NOLOG)) {
                logger.removeAppender("console");
            }
            importFileName = line.getOptionValue(IMPORT_FILE);

            if (!checkPathExists(importFileName)) {
                logger.error("importFileName does not exist.");
                return;
            }

            String headerLine = null;
            try {
                final BufferedReader rdr = new BufferedReader(new FileReader(importFileName));
                headerLine = rdr.readLine();
                headerLine = rdr.readLine();
                rdr.close();
                if ((headerLine == null) || !headerLine.equals("<CemDbExport>")) {
                    logger.error("Input file not valid database export file");
                    return;
                }
            } catch (final IOException ex) {
                logger.error("Can't open/read input file: " + ex.getMessage());
                return;
            }

            final String prompt = line.getOptionValue(PROMPT_BEFORE_IMPORT);

            boolean promptBeforeImport = false;
            if (prompt != null) {
                if (!prompt.equalsIgnoreCase("true") && !prompt.equalsIgnoreCase("false")) {
                    throw new IllegalArgumentException("prompt should either be true or false");
                } else {
                    promptBeforeImport = Boolean.parseBoolean(prompt);
                }
            }
            int jdbcBatchSize = 2500;
            try {
                if (line.getOptionValue(JDBC_BATCH_SIZE) != null) {
                    jdbcBatchSize = Integer.parseInt(line.getOptionValue(JDBC_BATCH_SIZE));
                }
            } catch (final NumberFormatException e) {
                throw new IllegalArgumentException("jdbcBatchSize should be number");
            }

            final ConfigImport config = new ConfigImport();
            config.importConfig(dbDetails, dbPostgresServiceUser, dbPostgresServicePassword, postgresInstallDir, dbScriptDir, importFileName, targetRelease,
                    droppostgresdb, dbType, promptBeforeImport, jdbcBatchSize, is64BitSet, line);

            // CHECKSTYLE:OFF
        } catch (final ParseException ex) {
            // CHECKSTYLE:ON
            logger.error("Illegal arguments to ConfigImport", ex);
            try {
                final HelpFormatter formatter = new HelpFormatter();
                formatter.setOptionComparator(new HelpMessageComparator());
                formatter.printHelp("ConfigImport", options, true);
            } catch (RuntimeException ex1) {
                logger.warn("Help usage message has issues", ex1);
            }
            return;
        } catch (final TsException ex) {
            logger.error(ex.getMessage(), ex);
            return;
        } catch (final RuntimeException rex) {
            logger.error("System error", rex);
            return;
        }
    }

    private static String convertTargetRelease(String targetRelease) {
        final Matcher mtr = versionPattern.matcher(targetRelease);
        String modifiedTargetRelease = targetRelease;
        if (mtr.matches()) {
            final int major = Integer.parseInt(mtr.group(1));
            final int minor = Integer.parseInt(mtr.group(2));
            if ((major > 9) || ((major == 9) && (minor >= 7))) {
                modifiedTargetRelease = mtr.group(1) + "." + mtr.group(2) + "." + mtr.group(3) + ".0";
            }
        }
        return modifiedTargetRelease;
    }

    private static boolean checkPathExists(String dirPath) {
        final File dir = new File(dirPath);
        if (!dir.exists()) {
            return false;
        }
        return true;
    }

    /**
     * Drop Db.
     *
     * @throws TsException
     */
    private void dropDb() throws TsException {

        final StringBuffer stdoutBuffer = new StringBuffer();
        final StringBuffer stderrBuffer = new StringBuffer();
        final ArrayList argList = new ArrayList();

        if (isWindowsPlatform()) {
            argList.add(dbScriptDir + File.separatorChar + "windows" + File.separatorChar + "dropdb-postgres.bat");

        } else {
            argList.add(dbScriptDir + File.separatorChar + "unix" + File.separatorChar + "dropdb-postgres.sh");
        }

        argList.add(dbDetails.getHostName());
        argList.add(postgresInstallDir);
        argList.add(dbDetails.getDatabaseName());
        argList.add(dbServiceUser);
        argList.add(dbServicePassword);
        argList.add(dbDetails.getPort());

        final String[] args = (String[]) argList.toArray(new String[0]);

        logger.info("Running dropdb script");

        ProcessUtils.runProgram2(args, stdoutBuffer, stderrBuffer);
        if (stdoutBuffer.toString().length() > 0) {
            logger.info(stdoutBuffer.toString());
        }

        if (stderrBuffer.toString().length() > 0) {
            final StringBuilder errorMsg = new StringBuilder();
            errorMsg.append(stderrBuffer.toString()).append(
                    "ERROR: If a connection was successfully established to the database, " + "check that TESS is not still running ").append(
                    "or that the database is not being accessed by other users.  " + "Please stop TESS and/or logout from other psql sessions");
            logger.error(errorMsg.toString());
            // there was an error
            throw new TsException(errorMsg.toString());
        }
    }

    /**
     * Create Db.
     *
     * @throws TsException
     */
    private void createDb() throws TsException {

        final StringBuffer stdoutBuffer = new StringBuffer();
        final StringBuffer stderrBuffer = new StringBuffer();
        final ArrayList argList = new ArrayList();

        if (isWindowsPlatform()) {
            argList.add(dbScriptDir + File.separatorChar + "windows" + File.separatorChar + "createdb-postgres.bat");
            argList.add(dbDetails.getHostName());
            argList.add(postgresInstallDir);
            argList.add(dbServiceUser);
            argList.add(dbServicePassword);
            argList.add(dbDetails.getDatabaseName());
            argList.add(dbDetails.getUser());
            argList.add(dbDetails.getPassword());
            argList.add(dbDetails.getPort());
        } else {
            argList.add(dbScriptDir + File.separatorChar + "unix" + File.separatorChar + "createdb-postgres.sh");
            argList.add(dbDetails.getHostName());
            argList.add(postgresInstallDir);
            argList.add(dbDetails.getDatabaseName());
            argList.add(dbServiceUser);
            argList.add(dbServicePassword);
            argList.add(dbDetails.getUser());
            argList.add(dbDetails.getPassword());
            argList.add(dbDetails.getPort());
        }
        final String[] args = (String[]) argList.toArray(new String[0]);
        logger.info("Running createdb script");
        ProcessUtils.runProgram2(args, stdoutBuffer, stderrBuffer);
        if (stdoutBuffer.toString().length() > 0) {
            logger.info(stdoutBuffer.toString());
        }
        if (stderrBuffer.toString().length() > 0) {
            final String errorMsg = stderrBuffer.toString();
            logger.error(errorMsg);
            throw new TsException(errorMsg);
        }
    }

    /**
     * Create Schema.
     *
     * @param conn
     * @throws TsException
     */
    private void createSchema(final Connection conn) throws TsException {
        try {
            SqlExecutor.executeSqlFile(dbScriptDir, "createtables-" + dbType.toString().toLowerCase() + "-" + majorDBVersion + ".sql", conn);

            if (!postAPM90) {
                SqlExecutor.executeSqlFile(dbScriptDir, "defaults-" + majorDBVersion + ".sql", conn);
            } else {
                SqlExecutor.executeSqlFile(dbScriptDir, "defaults-" + this.dbType.toString().toLowerCase() + "-" + majorDBVersion + ".sql", conn);
            }

            // the sequences file is only run when it is present
            final String sequenceFile = "createsequences-" + dbType.toString().toLowerCase() + "-" + majorDBVersion + ".sql";
            if (checkPathExists(dbScriptDir + File.separatorChar + sequenceFile)) {
                SqlExecutor.executeSqlFile(dbScriptDir, sequenceFile, conn);
            }

            SqlExecutor.executeSqlFile(dbScriptDir, "addindexes-" + dbType.toString().toLowerCase() + "-" + majorDBVersion + ".sql", conn);

            SqlExecutor.executeSqlFile(dbScriptDir, "quartz-" + "1.5.1-" + dbType.toString().toLowerCase() + ".sql", conn);

            if (majorReleaseStart >= 5) {
                SqlExecutor.executeSqlFile(dbScriptDir, "create-apm-tables-" + dbType.toString().toLowerCase() + "-" + majorDBVersion + ".sql", conn);
                SqlExecutor.executeSqlFile(dbScriptDir, "create-apm-sequences-" + dbType.toString().toLowerCase() + "-" + majorDBVersion + ".sql", conn);
                SqlExecutor.executeSqlFile(dbScriptDir, "add-apm-indexes-" + dbType.toString().toLowerCase() + "-" + majorDBVersion + ".sql", conn);
                if (postAPM90) {
                    SqlExecutor.executeSqlFile(dbScriptDir, "apm-procedures-" + dbType.toString().toLowerCase() + "-" + majorDBVersion + ".sql", conn,
                            SqlExecutor.Delimiter.FORWARDSLASH);
                } else {
                    SqlExecutor
                            .executeSqlFile(dbScriptDir, "add-apm-pruning-function-" + dbType.toString().toLowerCase() + "-" + majorDBVersion + ".sql", conn, null);
                }
                SqlExecutor.executeSqlFile(dbScriptDir, "apm-defaults-" + dbType.toString().toLowerCase() + "-" + majorDBVersion + ".sql", conn);
            }
            // run the upgrade scripts if the version of the imported file does not match the dboversion
            upgradeToMinorRelease(majorDBVersion, dbStartingVersion, conn, dbScriptDir);
        } catch (final SQLException ex) {
            throw new TsException(ex);
        } catch (final IOException ex) {
            throw new TsException(ex);
        }
    }

    private void upgradeToMinorRelease(String majorDBversion, String targetMinorRelease, Connection conn, String dbScriptsDir) throws TsException {
        UpgradeTuple[] upgradeTuples = null;
        UpgradeTuple tuple;
        try {
            // convert majorDBVersion to a dbVersion
            if (majorReleaseStart == 5) {
                // append 0 to the majorDBversion to match with string values in upgradeschema.xml
                majorDBversion = majorDBversion + ".0";
            } else if ((majorReleaseStart == 4) && ((Integer.parseInt(majorDBVersion.substring(2, 3)) > 2) || ((Integer.parseInt(majorDBVersion.substring(2, 3)) == 2) && (minorRelease >= 2)))) {
                // if the majorRelease is 4.x, then append 0 to it if it is 4.2.0.x, so that it matches with string in upgradeschema.xml
                majorDBversion = majorDBversion + ".0";
            }

            if (majorDBversion.equals(targetMinorRelease)) {
                return;
            }

            upgradeTuples = DBUpgradeReleaseHelper.getUpgradePath(majorDBversion, targetMinorRelease, dbScriptsDir, dbType);

            for (int i = 0; i < upgradeTuples.length; i++) {
                tuple = upgradeTuples[i];
                try {
                    if (tuple.getUpgradePath().isUpgradeFileXML()) {
                        ArrayList<Task> tasks = null;
                        tasks = parseUpgradeFile(tuple.getUpgradePath().getUpgradeFile(), dbDetails, null, conn, dbScriptsDir);
                        for (final Iterator<Task> iterator = tasks.iterator(); iterator.hasNext();) {
                            final Task task = iterator.next();
                            task.execute();
                        }
                    } else if (tuple.getUpgradePath().isUpgradeFileSQL()) {
                        SqlExecutor.executeSqlFile(dbScriptsDir, tuple.getUpgradePath().getUpgradeFile(), conn, true);
                    } else if (!tuple.getUpgradePath().isUpgradeFileNULL()) {
                        throw new RuntimeException("Unknown dbupgradePath type: " + tuple.getUpgradePath().getUpgradeFile());
                    }
                } catch (SQLException ex) {
                    throw new TsException("Could not move the database to the exported version", ex);
                } catch (IOException ex) {
                    throw new TsException("Could not move the database to the exported version", ex);
                }
            }
        } catch (final ReleaseNotFoundException ex) {
            throw new TsException(ex);
        } catch (final NoUpgradePathFoundException ex) {
            throw new TsException(ex);
        }

    }

    /**
     * Import config.
     *
     * @param dbDetails
     * @param dbServiceUser
     * @param dbServicePassword
     * @param postgresInstallDir
     * @param dbScriptDir
     * @param importFileName
     * @param targetRelease
     * @param droppostgresdb
     * @param dbType
     * @param promptBeforeImport
     * @param jdbcBatchSize
     * @param is64bit
     * @param line
     * @throws TsException
     */
    // CHECKSTYLE:OFF
    private void importConfig(final DBDetails dbDetails, final String dbServiceUser,
            final String dbServicePassword, final String postgresInstallDir, final String dbScriptDir, final String importFileName, final String targetRelease,
            final boolean droppostgresdb, final DBType dbType, final boolean promptBeforeImport, final int jdbcBatchSize,
            boolean is64bit, CommandLine line)
            // CHECKSTYLE:ON
            throws TsException {
        Connection conn = null;
        try {
            this.dbDetails = dbDetails;
            this.dbScriptDir = dbScriptDir;
            this.targetRelease = targetRelease;
            this.postgresInstallDir = postgresInstallDir;
            this.dbServiceUser = dbServiceUser;
            this.dbServicePassword = dbServicePassword;
            this.dbPort = dbPort;
            this.importFileName = importFileName;
            this.promptBeforeImport = promptBeforeImport;
            this.jdbcBatchSize = jdbcBatchSize;
            this.dbStartingVersion = getDbVersion();
            logger.info("dbStartingVersion: " + dbStartingVersion);
            logger.info("targetRelease: " + targetRelease);
            final String modifiedTargetRelease = convertTargetRelease(targetRelease);
            if (!modifiedTargetRelease.equals(targetRelease)) {
                this.targetRelease = modifiedTargetRelease;
                logger.info("targerRelease for dbVersion was set to: " + this.targetRelease);
            }

            final Matcher mtr = versionPattern.matcher(dbStartingVersion);
            if (!mtr.matches()) {
                throw new TsException("Improper version in export file");
            }
            majorReleaseStart = Integer.parseInt(mtr.group(1));
            if ((mtr.group(1) + "." + mtr.group(2)).equals("9.0")) {
                majorDBVersion = "9.0.5.0";
            } else if (majorReleaseStart < 9) {
                majorDBVersion = mtr.group(1) + "." + mtr.group(2) + ".0";
            } else {
                majorDBVersion = mtr.group(1) + "." + mtr.group(2) + ".0.0";
            }
            if (majorReleaseStart > 5) {
                postAPM90 = true;
            }
            minorRelease = Integer.parseInt(mtr.group(3));
            if ((mtr.groupCount() == 4) && (mtr.group(4) != null)) {
                patchRelease = Integer.parseInt(mtr.group(4).substring(1));
            }
            logger.info("majorDBVersion: " + majorDBVersion);
            logger.info("majorReleaseStart: " + majorReleaseStart);
            logger.info("minorRelease: " + minorRelease);
            logger.info("patchRelease: " + patchRelease);

            if (!postAPM90 && (dbType == DBType.ORACLE)) {
                throw new TsException("Oracle release does not exist for the export version");
            }

            if ((System.getProperty("os.name").toLowerCase().contains("windows")) && (majorReleaseStart < 5)) {
                throw new TsException("Pre APM (5.0)Config import is not supported" + " on Windows");
            }

            if (promptBeforeImport) {
                String response = getPromptOption();
                while (!(response.equals("y") || response.equals("yes") || response.equals("n") || response.equals("no"))) {
                    response = getPromptOption();
                }

                if (response.equals("n") || response.equals("no")) {
                    logger.info("quitting Config Import");
                    return;
                } else {
                    logger.info("Continuing Config Import...");
                }
            }

            String response = getValidateOption();
            while (!(response.equals("y") || response.equals("yes") || response.equals("n") || response.equals("no"))) {
                response = getValidateOption();
            }

            if (response.equals("y") || response.equals("yes")) {
                try {
                    validateImportFile(importFileName, true);
                } catch (final TsException ex) {
                    logger.error("Content validation failed. Cause: " + ex.getLocalizedMessage());
                    throw (ex);
                }
            } else {
                logger.info("Content validation not requested.");
                try {
                    validateImportFile(importFileName, false);
                } catch (final TsException ex) {
                    logger.error("XML format validation failed. Cause: " + ex.getLocalizedMessage());
                    throw (ex);
                }
            }

            if (droppostgresdb) {
                if ((dbServiceUser == null) || (dbServicePassword == null) || (postgresInstallDir == null)) {
                    throw new TsException("dbserviceuser,dbservicepwd or postgresInstallDir " + "cannot be null " + "when running on PostgreSQL DB");

                }
                logger.info("Dropping the existing database...");
                try {
                    dropDb();
                } catch (final TsException ex) {
                    logger.error("Failed to drop database '" + dbDetails.getDatabaseName() + "'.  It may be that users are still connected to it.");
                    throw (ex);
                }
                try {
                    logger.info("Creating the new database...");
                    createDb();
                } catch (final TsException ex) {
                    logger.error("Failed to create database '" + dbDetails.getDatabaseName() + "'.  " + ex.getMessage());
                    throw (ex);
                }
            }
            try {
                conn = SqlExecutor.getConnection(dbType, dbDetails);
            } catch (SQLException ex) {
                throw new TsException("Could not access the database - please ensure correct db details are provided", ex);
            }

            if (dbType == DBType.ORACLE) {
                final int val = checkOracleSchemaEmptiness(conn);
                if (val > 0) {
                    logger.error("Oracle Schema should be empty" + " before importing .");
                    return;
                }
            }
            logger.info("Creating the database schema...");

            boolean initialCommitState = true;
            SaxHandler saxHandler = null;
            try {
                createSchema(conn);
            } catch (final TsException ex) {
                logger.error("Failed to create database schema for database'" + dbDetails.getDatabaseName() + "'.  " + ex.getMessage());
                throw (ex);
            }

            try {
                initialCommitState = conn.getAutoCommit();
                conn.setAutoCommit(false);
                final SAXParserFactory saxFactory = SAXParserFactory.newInstance();
                // external entities in the import file are not resolved
                saxFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                saxFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                final SAXParser saxp = saxFactory.newSAXParser();
                saxHandler = new SaxHandler(conn);
                final FileInputStream importFile = new FileInputStream(importFileName);
                saxp.parse(importFile, saxHandler);
                importFile.close();
                conn.setAutoCommit(true);
            } catch (final ParserConfigurationException ex) {
                throw new TsException("Can't get XML parser: " + ex.getMessage(), ex);
            } catch (final SAXException ex) {
                throw new TsException("Error parsing export file at line: " + saxHandler.getCurrentLineNumber() + ".  Cause:  " + ex.getMessage() + ".  " + optionsMsg, ex);
            } catch (final FileNotFoundException ex) {
                throw new TsException("Error parsing export file.  File not found: " + ex.getMessage(), ex);
            } catch (final IOException ex) {
                throw new TsException("Error reading import file: " + ex.getMessage(), ex);
            } catch (final SQLException ex) {
                throw new TsException("Error either while getting/setting current " + "state of auto commit of database connection: " + ex.getMessage(), ex);
            } finally {
                if (conn != null) {
                    try {
                        conn.setAutoCommit(initialCommitState);
                    } catch (SQLException ex) {
                        throw new TsException(
                                "Error setting the state of auto commit of database connection to initial value: " + ex.getMessage(),
                                ex);
                    }
                }
            }

            logger.info("Database import finished");
            logger.info("Running import postprocessing ...");

            try {
                SqlExecutor.executeSqlFile(dbScriptDir, "addconstraints-" + dbType.toString().toLowerCase() + "-" + majorDBVersion + ".sql", conn);

                if (majorReleaseStart >= 5) {
                    // applying apm constraints as well
                    SqlExecutor.executeSqlFile(dbScriptDir, "add-apm-constraints-" + dbType.toString().toLowerCase() + "-" + majorDBVersion + ".sql", conn);
                }

                SqlExecutor.executeSqlFile(dbScriptDir, "addviews-" + dbType.toString().toLowerCase() + "-" + majorDBVersion + ".sql", conn);

                if (postAPM90) {
                    SqlExecutor.executeSqlFile(dbScriptDir, "procedures-" + dbType.toString().toLowerCase() + "-" + majorDBVersion + ".sql", conn,
                            SqlExecutor.Delimiter.FORWARDSLASH);
                }

                final String dbupdateSequenceFile = "dbupdate-sequences-" + dbType.toString().toLowerCase() + "-" + majorDBVersion + ".sql";
                if (majorReleaseStart >= 5) {
                    if (dbType == DBType.ORACLE) {
                        logger.info("Running update sequences");
                        updateOracleSequences(conn);
                    } else {
                        SqlExecutor.executeSqlFile(dbScriptDir, dbupdateSequenceFile, conn);
                    }
                }
            } catch (final SQLException ex) {
                throw new TsException(ex);
            } catch (final IOException ex) {
                throw new TsException(ex);
            }
        } finally {
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception ex) {
                    logger.warn("Could not close the connection", ex);
                }
            }
        }

        final UpgradeSchema upgradeSchema = new UpgradeSchema();
        if (!upgradeSchema.upgradeSchema(this.targetRelease, dbDetails, dbType, dbScriptDir, postgresInstallDir, is64bit, line)) {
            throw new TsException("Could not upgrade the data base schema after import" + " to the installed version");
        }
    }

    private static boolean isWindowsPlatform() {
        final String os = System.getProperty("os.name");
        if ((os != null) && os.toLowerCase().startsWith("windows")) {
            return true;
        }
        return false;
    }

    private static boolean isUnixFlavour(String osName) {
        final String os = System.getProperty("os.name");
        if ((os != null) && os.toLowerCase().contains(osName.toLowerCase())) {
            return true;
        }
        return false;
    }

    /**
     * Inner class SaxHandler.
     *
     */
    class SaxHandler extends DefaultHandler {

        private Connection dbcnx;

        private PreparedStatement pstmt;

        private int inserts;

        private DbTable currentTable;

        private String importFileName;

        private String fileVersion;

        private Locator locator;

        private String isUrlEncoded = null;

        private long xmlLineNumber = 0;

        /**
         * Constructor
         */
        public SaxHandler() {
        }

        /**
         * Constructor
         *
         * @param dbcnx
         */
        public SaxHandler(final Connection dbcnx) {
            this.dbcnx = dbcnx;
        }

        public void setDocumentLocator(final Locator locator) {
            this.locator = locator;
        }

        public long getCurrentLineNumber() {
            return (xmlLineNumber);
        }

        // CHECKSTYLE:OFF
        public void startElement(final String uri, final String localName, final String qName, final Attributes attributes) throws SAXException {
            // CHECKSTYLE:ON
            if (locator != null) {
                xmlLineNumber = locator.getLineNumber();
            }
            if (qName.equals("ExportInfo")) {
                logger.info("Importing from file created " + getAttribute(attributes, "time") + "...");
                dbStartingVersion = getAttribute(attributes, "dbversion");
                logger.info("Importing version " + dbStartingVersion + " configuration from file created " + getAttribute(attributes, "time") + "...");
                isUrlEncoded = getAttribute(attributes, "isURLEncoded");
            } else if (qName.equals("table")) {
                currentTable = new DbTable(getAttribute(attributes, "name"));
                logger.info("  Importing table " + currentTable.getName());
            } else if (qName.equals("column")) {
                final Integer sqlType = Integer.parseInt(getAttribute(attributes, "type"));
                currentTable.addColumn(getAttribute(attributes, "name"), sqlType);
            } else if (qName.equals("rows")) {
                try {
                    inserts = 0;
                    pstmt = dbcnx.prepareStatement(currentTable.getInsert());
                } catch (final SQLException ex) {
                    throw new SAXException("Can't prepare statement:" + ex.getMessage());
                }
            } else if (qName.equals("row")) {
                boolean rowPopulated = false;

                try {
                    for (int i = 1; i <= attributes.getLength(); i++) {
                        rowPopulated = populateRow(attributes, i);
                    }

                    if (rowPopulated) {
                        pstmt.addBatch();
                        if (++inserts % jdbcBatchSize == 0) {
                            pstmt.executeBatch();
                            dbcnx.commit();
                        }
                        if (inserts % 100000 == 0) {
                            logger.info(String.format("  %d rows", inserts));
                        }
                    }
                } catch (final java.text.ParseException ex) {
                    logger.error(pstmt.toString(), ex);
                    throw new SAXException("Bad value: " + ex.getMessage());
                } catch (final java.sql.SQLException ex) {
                    logger.error(pstmt.toString(), ex);
                    String msg;
                    if (ex.getNextException() != null) {
                        msg = ex.getNextException().getMessage();
                    } else {
                        msg = ex.getMessage();
                    }
                    throw new SAXException("SQL insert error: " + msg);
                } catch (final UnsupportedEncodingException ex) {
                    logger.error(pstmt.toString(), ex);
                    throw new SAXException("Encountered exception while decoding. " + ex.getMessage());
                }
            }
        }

        private boolean populateRow(Attributes attributes, int index) throws SQLException, java.text.ParseException, SAXException, UnsupportedEncodingException {
            final DbColumn col = currentTable.getColumn(index - 1);
            String val;
            if (isUrlEncoded.equals("true")) {
                try {
                    val = URLDecoder.decode(attributes.getValue(index - 1), "UTF-8");
                } catch (UnsupportedEncodingException ex) {
                    throw new UnsupportedEncodingException("Exception message is: " + ex.getMessage());
                }
            } else {
                val = urlDecode(attributes.getValue(index - 1));
            }

            switch (col.getSqlType()) {
            case Types.BIT:
            case Types.BOOLEAN:
                if (val.equals("null")) {
                    pstmt.setObject(index, null);
                } else {
                    pstmt.setBoolean(index, Boolean.parseBoolean(val));
                }
                break;
            case Types.CHAR:
            case Types.VARCHAR:
                pstmt.setString(index, val);
                break;
            case Types.DECIMAL:
                if (val.equals("null")) {
                    pstmt.setObject(index, null);
                } else {
                    pstmt.setBigDecimal(index, new BigDecimal(val));
                }
                break;
            case Types.NUMERIC:
                if (val.equals("null")) {
                    pstmt.setObject(index, null);
                } else {
                    pstmt.setBigDecimal(index, new BigDecimal(val));
                }
                break;
            case Types.INTEGER:
                if (val.equals("null")) {
                    pstmt.setObject(index, null);
                } else {
                    pstmt.setInt(index, Integer.parseInt(val));
                }
                break;
            case Types.SMALLINT:
                if (val.equals("null")) {
                    pstmt.setObject(index, null);
                } else {
                    pstmt.setShort(index, Short.parseShort(val));
                }
                break;
            case Types.FLOAT:
            case Types.REAL:
                if (val.equals("null")) {
                    pstmt.setObject(index, null);
                } else {
                    pstmt.setFloat(index, Float.parseFloat(val));
                }
                break;
            case Types.DOUBLE:
                if (val.equals("null")) {
                    pstmt.setObject(index, null);
                } else {
                    pstmt.setDouble(index, Double.parseDouble(val));
                }
                break;
            case Types.BIGINT:
                if (val.equals("null")) {
                    pstmt.setObject(index, null);
                } else {
                    pstmt.setLong(index, Long.parseLong(val));
                }
                break;
            case Types.TIMESTAMP:
                if (val.equals("null")) {
                    pstmt.setObject(index, null);
                } else {
                    pstmt.setTimestamp(index, getTimestamp(val));
                }
                break;
            case Types.CLOB:
                if (val.equals("null")) {
                    pstmt.setObject(index, null);
                } else {
                    pstmt.setObject(index, val);
                }
                break;
            case -102: // oracle timestamp column
                if (val.equals("null")) {
                    pstmt.setObject(index, null);
                } else {
                    pstmt.setTimestamp(index, getTimestamp(val));
                }
                break;
            default:
                final String msg = String.format("Unknown SQL type (%d) in column '%s'", col.getSqlType(), col.getName());
                throw new SAXException(msg);
            }

            return true;
        }

        public void endElement(final String uri, final String localName, final String qName) throws SAXException {
            if (qName.equals("rows")) {
                if (inserts % jdbcBatchSize != 0) {
                    try {
                        pstmt.executeBatch();
                        dbcnx.commit();
                    } catch (final SQLException ex) {
                        String msg;
                        if (ex.getNextException() != null) {
                            msg = ex.getNextException().getMessage();
                        } else {
                            msg = ex.getMessage();
                        }
                        throw new SAXException("SQL insert error: " + msg);
                    }
                }
            }
        }

        public void endDocument() {

        }

        private String getAttribute(final Attributes attributes, final String attribute) {

            final String value = attributes.getValue(attribute);
            return (value == null) ? "" : value;
        }

        private Timestamp getTimestamp(String val)
        // pads the milliseconds with trailing zeros
        // eg: 2012-04-07 10:16:08.8 -> 2012-04-07 10:16:08.800
        // 2012-04-07 10:16:08.87 -> 2012-04-07 10:16:08.870
        throws java.text.ParseException {
            final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            final int pos = val.lastIndexOf('.');
            for (int i = val.length() - pos - 1; i < 3; i++) {
                val += "0";
            }
            return new Timestamp(df.parse(val).getTime());
        }

        /**
         * Gets the file version.
         *
         * @return the file version
         */
        public String getFileVersion() {
            return fileVersion;
        }

        public String urlDecode(String input) {
            input = input.replace("%0D", "\r");
            input = input.replace("%0A", "\n");
            input = input.replace("%09", "\t");
            input = input.replace("%00", "");
            input = input.replace("%01", "\u0001");
            input = input.replace("%02", "\u0002");
            input = input.replace("%03", "\u0003");
            input = input.replace("%04", "\u0004");
            input = input.replace("%05", "\u0005");
            input = input.replace("%06", "\u0006");
            input = input.replace("%07", "\u0007");
            input = input.replace("%08", "\u0008");
            input = input.replace("%0B", "\u000b");
            input = input.replace("%0C", "\f");
            input = input.replace("%0E", "\u000e");
            input = input.replace("%0F", "\u000f");
            input = input.replace("%10", "\u0010");
            input = input.replace("%11", "\u0011");
            input = input.replace("%12", "\u0012");
            input = input.replace("%13", "\u0013");
            input = input.replace("%14", "\u0014");
            input = input.replace("%15", "\u0015");
            input = input.replace("%16", "\u0016");
            input = input.replace("%17", "\u0017");
            input = input.replace("%18", "\u0018");
            input = input.replace("%19", "\u0019");
            input = input.replace("%1A", "\u001a");
            input = input.replace("%1B", "\u001b");
            input = input.replace("%1C", "\u001c");
            input = input.replace("%1D", "\u001d");
            input = input.replace("%1E", "\u001e");
            input = input.replace("%1F", "\u001f");
            input = input.replace("%25", "%");
            return input;
        }
    }

    class ValidationSaxHandler extends DefaultHandler {

        private Locator locator;

        private String isUrlEncoded = null;

        private long xmlLineNumber = 0;

        private DbTable currentTable;

        private boolean validateContents;

        /**
         * Constructor
         */
        public ValidationSaxHandler(boolean validateContents) {
            this.validateContents = validateContents;
        }

        public void setDocumentLocator(final Locator locator) {
            this.locator = locator;
        }

        public Long getCurrentLineNumber() {
            return (xmlLineNumber);
        }

        // CHECKSTYLE:OFF
        public void startElement(final String uri, final String localName, final String qName, final Attributes attributes) throws SAXException {
            // CHECKSTYLE:ON
            if (locator != null) {
                xmlLineNumber = locator.getLineNumber();
            }
            if (validateContents) {
                if (qName.equals("ExportInfo")) {
                    isUrlEncoded = getAttribute(attributes, "isURLEncoded");
                } else if (qName.equals("table")) {
                    currentTable = new DbTable(getAttribute(attributes, "name"));
                } else if (qName.equals("column")) {
                    final Integer sqlType = Integer.parseInt(getAttribute(attributes, "type"));
                    currentTable.addColumn(getAttribute(attributes, "name"), sqlType);
                } else if (qName.equals("row")) {
                    try {
                        validateRowContents(attributes);
                    } catch (final java.text.ParseException ex) {
                        throw new SAXException("Bad value: " + ex.getMessage(), ex);
                    } catch (final UnsupportedEncodingException ex) {
                        throw new SAXException("Encountered exception while decoding. " + ex.getMessage(), ex);
                    }
                }
            }
        }

        private boolean validateRowContents(Attributes attributes) throws java.text.ParseException, UnsupportedEncodingException, SAXException {
            String val = "null";
            boolean utf8Encoded = false;
            if (isUrlEncoded.equals("true")) {
                utf8Encoded = true;
            }
            DbColumn col;
            int len = attributes.getLength();
            for (int index = 1; index <= len; index++) {
                if (utf8Encoded) {
                    try {
                        val = URLDecoder.decode(attributes.getValue(index - 1), "UTF-8");
                    } catch (UnsupportedEncodingException ex) {
                        throw new UnsupportedEncodingException("Validation failed due to the following " + "error: " + ex.getMessage());
                    }
                } else {
                    // exports that are not URL encoded use the older escaping
                    val = urlDecode(attributes.getValue(index - 1));
                }
                col = currentTable.getColumn(index - 1);

                try {
                    switch (col.getSqlType()) {
                    case Types.BIT:
                    case Types.BOOLEAN:
                        if (!val.equals("null")) {
                            Boolean.parseBoolean(val);
                        }
                        break;
                    case Types.CHAR:
                    case Types.VARCHAR:
                        break;
                    case Types.DECIMAL:
                        if (!val.equals("null")) {
                            new BigDecimal(val);
                        }
                        break;
                    case Types.NUMERIC:
                        if (!val.equals("null")) {
                            new BigDecimal(val);
                        }
                        break;
                    case Types.INTEGER:
                        if (!val.equals("null")) {
                            Integer.parseInt(val);
                        }
                        break;
                    case Types.SMALLINT:
                        if (!val.equals("null")) {
                            Short.parseShort(val);
                        }
                        break;
                    case Types.FLOAT:
                    case Types.REAL:
                        if (!val.equals("null")) {
                            Float.parseFloat(val);
                        }
                        break;
                    case Types.DOUBLE:
                        if (!val.equals("null")) {
                            Double.parseDouble(val);
                        }
                        break;
                    case Types.BIGINT:
                        if (!val.equals("null")) {
                            Long.parseLong(val);
                        }
                        break;
                    case Types.TIMESTAMP:
                        if (!val.equals("null")) {
                            getTimestamp(val);
                        }
                        break;
                    case Types.CLOB:
                        break;
                    case -102: // oracle timestamp column
                        if (!val.equals("null")) {
                            getTimestamp(val);
                        }
                        break;
                    default:
                        final String msg = String.format("Unknown SQL type (%d) in column '%s'", col.getSqlType(), col.getName());
                        throw new SAXException(msg);
                    }
                }

                catch (Exception e) {
                    throw new SAXException("Parsing error while processing table: " + currentTable.getName() + " column: " + col.getName() + " value: " + val,
                            e);
                }
            }
            return true;
        }

        private Timestamp getTimestamp(String val)
        // pads the milliseconds with trailing zeros
        // eg: 2012-04-07 10:16:08.8 -> 2012-04-07 10:16:08.800
        // 2012-04-07 10:16:08.87 -> 2012-04-07 10:16:08.870
        throws java.text.ParseException {
            final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            final int pos = val.lastIndexOf('.');
            for (int i = val.length() - pos - 1; i < 3; i++) {
                val += "0";
            }
            return new Timestamp(df.parse(val).getTime());
        }

        private String getAttribute(final Attributes attributes, final String attribute) {

            final String value = attributes.getValue(attribute);
            return (value == null) ? "" : value;
        }

        public String urlDecode(String input) {
            input = input.replace("%0D", "\r");
            input = input.replace("%0A", "\n");
            input = input.replace("%09", "\t");
            input = input.replace("%00", "");
            input = input.replace("%01", "\u0001");
            input = input.replace("%02", "\u0002");
            input = input.replace("%03", "\u0003");
            input = input.replace("%04", "\u0004");
            input = input.replace("%05", "\u0005");
            input = input.replace("%06", "\u0006");
            input = input.replace("%07", "\u0007");
            input = input.replace("%08", "\u0008");
            input = input.replace("%0B", "\u000b");
            input = input.replace("%0C", "\f");
            input = input.replace("%0E", "\u000e");
            input = input.replace("%0F", "\u000f");
            input = input.replace("%10", "\u0010");
            input = input.replace("%11", "\u0011");
            input = input.replace("%12", "\u0012");
            input = input.replace("%13", "\u0013");
            input = input.replace("%14", "\u0014");
            input = input.replace("%15", "\u0015");
            input = input.replace("%16", "\u0016");
            input = input.replace("%17", "\u0017");
            input = input.replace("%18", "\u0018");
            input = input.replace("%19", "\u0019");
            input = input.replace("%1A", "\u001a");
            input = input.replace("%1B", "\u001b");
            input = input.replace("%1C", "\u001c");
            input = input.replace("%1D", "\u001d");
            input = input.replace("%1E", "\u001e");
            input = input.replace("%1F", "\u001f");
            input = input.replace("%25", "%");
            return input;
        }
    }

    /**
     * Inner Class DbColumn.
     *
     */
    class DbColumn implements Comparable {

        private String name;

        private Integer sqlType;

        /**
         * Constructor
         *
         * @param name
         * @param sqlType
         */
        public DbColumn(final String name, final int sqlType) {
            this.name = name;
            this.sqlType = sqlType;
        }

        public int compareTo(final Object that) {
            return name.compareTo(((DbColumn) that).getName());
        }

        /**
         * @return name
         */
        public String getName() {
            return name;
        }

        /**
         * @param name
         */
        public void setName(final String name) {
            this.name = name;
        }

        public Integer getSqlType() {
            return sqlType;
        }

        public String getSqlTypeAsString() {
            String rc;
            switch (sqlType) {
            case Types.CHAR:
                rc = "char";
                break;
            case Types.FLOAT:
                rc = "float";
                break;
            case Types.REAL:
                rc = "float";
                break;
            case Types.DOUBLE:
                rc = "double";
                break;
            case Types.TIMESTAMP:
                rc = "timestamp";
                break;
            case Types.CLOB:
                rc = "clob";
                break;
            case Types.VARCHAR:
                rc = "varchar";
                break;
            case Types.INTEGER:
                rc = "int";
                break;
            case Types.SMALLINT:
                rc = "smallint";
                break;
            case Types.BIGINT:
                rc = "bigint";
                break;
            default:
                rc = "?";
            }
            return rc;
        }

        /**
         * @param sqlType
         */
        public void setSqlType(final int sqlType) {
            this.sqlType = sqlType;
        }
    }

    /**
     * Inner Class DbTable.
     *
     */
    class DbTable {

        private String name;

        private ArrayList<DbColumn> columns;

        /**
         * Constructor
         *
         * @param name
         */
        public DbTable(final String name) {
            this.name = name;
            columns = new ArrayList<DbColumn>();
        }

        /**
         * Adds the column.
         *
         * @param name the name
         * @param sqlType the sql type
         */
        public void addColumn(final String name, final int sqlType) {
            columns.add(new DbColumn(name, sqlType));
        }

        /**
         * get the column.
         *
         * @param col
         * @return
         */
        public DbColumn getColumn(final int col) {
            return columns.get(col);
        }

        /**
         * Gets the insert.
         *
         * @return the insert
         */
        public String getInsert() {

            String values = " values (";
            String insert = "insert into" + " " + name + " (";

            for (final DbColumn column : columns) {
                values += "?,";
                insert += column.getName() + ",";
            }

            insert = insert.substring(0, insert.length() - 1) + ")" + values.substring(0, values.length() - 1) + ")";

            return insert;
        }

        /**
         * Gets the name.
         *
         * @return the name
         */
        public String getName() {
            return name;
        }

        /**
         * Sets the name.
         *
         * @param name the new name
         */
        public void setName(final String name) {
            this.name = name;
        }
    }

    /**
     * ProgressTrackerTask for displaying progress
     *
     *
     */
    class ValidationProgressTrackerTask extends TimerTask {

        private boolean done;

        private ValidationSaxHandler handler;

        private Long totalLines;

        private double lastPercentCompleted;

        public ValidationProgressTrackerTask(boolean done, ValidationSaxHandler handler, long totalLines) {
            this.done = done;
            this.handler = handler;
            this.totalLines = totalLines;
        }

        public void run() {

            if (!done) {
                double percentCompleted = ((double) handler.getCurrentLineNumber() / (double) totalLines) * 100;
                if ((percentCompleted > 0) && (lastPercentCompleted != percentCompleted)) {
                    lastPercentCompleted = percentCompleted;
                    logger.info("\tValidation " + new Double(percentCompleted).intValue() + "% completed.");
                }
            }
        }

        public void setDone(boolean value) {
            this.done = value;
        }
    }

    /**
     * Validate import file
     *
     * @param xmlFile
     * @param validateContents
     * @return
     * @throws TsException
     */
    private boolean validateImportFile(final String xmlFile, boolean validateContents) throws TsException {
        if (validateContents) {
            logger.info("Format and Content Validation starting ...");
        } else {
            logger.info("Format validation of " + xmlFile + " starting... ");
        }
        boolean importSuccess = false;
        long lineCount = getNumberOfLines(importFileName);
        ValidationSaxHandler saxHandler = new ValidationSaxHandler(validateContents);
        try {
            ValidationProgressTrackerTask progressTrackerTask = new ValidationProgressTrackerTask(false, saxHandler, lineCount);
            Timer heartbeatTimer = new Timer(true);
            heartbeatTimer.scheduleAtFixedRate(progressTrackerTask, 2 * 60 * 1000, 2 * 60 * 1000);
            final SAXParserFactory saxFactory = SAXParserFactory.newInstance();
            // external entities in the import file are not resolved
            saxFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            saxFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            final SAXParser saxp = saxFactory.newSAXParser();
            final FileInputStream importFile = new FileInputStream(importFileName);
            saxp.parse(importFile, saxHandler);
            progressTrackerTask.setDone(true);
            importFile.close();
        } catch (final ParserConfigurationException ex) {
            throw new TsException("Validation error.  Can't get XML parser: " + ex.getMessage(), ex);
        } catch (final SAXException ex) {
            throw new TsException("Validation error while parsing export file at line: " + saxHandler.getCurrentLineNumber() + ".  Cause:  " + ex.getMessage() + ". " +
                    optionsMsg, ex);
        } catch (final FileNotFoundException ex) {
            throw new TsException("Validation error.  File not found: " + ex.getMessage(), ex);
        } catch (final IOException ex) {
            throw new TsException("Validation error. Can't read import file: " + ex.getMessage(), ex);
        }
        importSuccess = true;
        logger.info("Validation ended.");
        return importSuccess;
    }

    private String prompt(final String promptStr) throws TsException {
        final BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        String response;
        try {
            final Date now = new Date();
            final SimpleDateFormat dateformat = new SimpleDateFormat("d-MMM-yyyy HH:mm:ss.SSS");
            logger.info(dateformat.format(now));
            logger.info("  ");
            logger.info(promptStr);
            if (!promptStr.endsWith(" ")) {
                logger.info(" ");
            }
            response = console.readLine();
        } catch (final IOException ex) {
            throw new TsException("Can't prompt: " + ex.getMessage(), ex);
        }
        return response;
    }

    private boolean okToProceed(final String promptStr) throws TsException {
        String response = prompt(promptStr);
        if (response != null) {
            response = response.toLowerCase();
        }

        if ((response != null) && (response.equals("yes") || response.equals("ok"))) {
            return true;
        }
        return false;
    }

    private String getValidateOption() {
        logger.info("Would you like to validate the contents of '" + importFileName + "' in addition to validating that it is a properly formatted XML file?");
        logger.info("Depending on the size of the file, this may take a tremendous amount of time.");
        logger.info("Enter: <y,yes> or <n,no>:  ");
        final Scanner scanner = new Scanner(System.in);
        return scanner.next().toLowerCase();
    }

    private String getPromptOption() {
        logger.info("Would you like to continue config Import?");
        logger.info("Enter: <y,yes> or <n,no>:  ");
        final Scanner scanner = new Scanner(System.in);
        return scanner.next().toLowerCase();
    }

    private long getNumberOfLines(String fileName) {
        long lineCount = 0;
        try {
            final BufferedReader rdr = new BufferedReader(new FileReader(fileName));
            lineCount = 0;
            try {
                while ((rdr.readLine()) != null) {
                    lineCount++;
                }
                rdr.close();
            } catch (final IOException ex) {
                return lineCount;
            }
        } catch (final FileNotFoundException ex) {
            return lineCount;
        }
        return lineCount;
    }

    private String getDbVersion() {
        String retStr = null;
        try {
            final String searchString = "dbversion=\"";
            final BufferedReader reader = new BufferedReader(new FileReader(importFileName));
            String line;
            while (((line = reader.readLine()) != null) && (retStr == null)) {
                final int startIndex = line.indexOf(searchString);
                if (line.startsWith("<ExportInfo") && (startIndex > 0)) {
                    int len = searchString.length();
                    if (line.length() >= startIndex + len) {
                        final int endIndex = line.indexOf("\"", startIndex + len);
                        if (endIndex > 0) {
                            retStr = line.substring(startIndex + searchString.length(), endIndex);
                        }
                    }
                }
            }
            reader.close();
        } catch (final java.io.IOException ex) {
            // ignore
        }

        return retStr;
    }

    /**
     * Determine postgres version by running pg_config
     *
     * @param postgresDir
     * @param osBit
     * @return
     */
    private static String getPostgresVersion(String postgresDir, boolean osBit) {

        // call out and run pg_config
        try {
            ProcessBuilder pb = null;
            File dir = new File(postgresDir + File.separatorChar + "bin");
            if (isWindowsPlatform()) { // WINDOWS
                pb = new ProcessBuilder("cmd.exe", "/C", "pg_config.exe", "--version");
            } else { // Unix
                if (osBit) {
                    // on Linux, SunOS and Solaris the 64 bit binaries may be in bin/64
                    if (isUnixFlavour("Linux") || isUnixFlavour("SunOS") || isUnixFlavour("Solaris")) {
                        File newdir = new File(postgresDir + File.separatorChar + "bin" + File.separatorChar + "64");
                        if (newdir.exists() && newdir.isDirectory()) {
                            dir = newdir;
                        }
                    }
                }
                pb = new ProcessBuilder("sh", "-c", "./pg_config --version");
            }
            pb.directory(dir);
            pb.redirectErrorStream(true);

            Process process = pb.start();

            int exitCode = -1;

            InputStream in = process.getInputStream();

            StringBuffer sb = new StringBuffer();

            BufferedReader inputReader = new BufferedReader(new InputStreamReader(in));
            String line = null;
            while ((line = inputReader.readLine()) != null) {
                sb.append(line);
            }

            // wait until process has completed
            try {
                exitCode = process.waitFor();
            } catch (InterruptedException ex) {
                logger.warn(ex.getMessage(), ex);
            }

            if (exitCode == 0) {
                return sb.toString();
            } else {
                // Error, return null
                logger.error("Failed command to get pg version, output: " + sb.toString());
                return null;
            }

        } catch (IOException x) {
            // log error and return null
            logger.error(x);
            return null;
        }
    }

    /**
     * Update oracle seqeunces
     */
    private void updateOracleSequences(final Connection conn) throws TsException {

        updateOracleSequence(conn, "ts_autogen_template", "ts_id", "ts_autogen_tmplt_ts_id_sq");
        updateOracleSequence(conn, "ts_apps", "ts_id", "ts_apps_ts_id_sq");
        updateOracleSequence(conn, "ts_attributes", "ts_id", "ts_attributes_ts_id_sq");
        updateOracleSequence(conn, "ts_audit_record_props", "ts_id", "ts_audit_rcrd_props_ts_id_sq");
        updateOracleSequence(conn, "ts_audit_records", "ts_id", "ts_audit_records_ts_id_sq");
        updateOracleSequence(conn, "ts_biz_events", "ts_id", "ts_biz_events_ts_id_sq");
        updateOracleSequence(conn, "ts_cached_reports", "ts_id", "ts_cached_reports_ts_id_sq");
        updateOracleSequence(conn, "ts_concurrent_sessions", "ts_id", "ts_concur_sessions_ts_id_sq");
        updateOracleSequence(conn, "ts_defect_defs", "ts_id", "ts_defect_defs_ts_id_sq");
        updateOracleSequence(conn, "ts_defect_meta_keys", "ts_id", "ts_defect_meta_keys_ts_id_sq");
        updateOracleSequence(conn, "ts_defect_meta_values", "ts_id", "ts_dfct_meta_values_ts_id_sq");
        updateOracleSequence(conn, "ts_defects", "ts_id", "ts_defects_ts_id_sq");
        updateOracleSequence(conn, "ts_defects_interval", "ts_id", "ts_defects_itvl_ts_id_sq");
        updateOracleSequence(conn, "ts_entity", "ts_id", "ts_entity_ts_id_sq");
        updateOracleSequence(conn, "ts_entity_service", "ts_id", "ts_entity_service_ts_id_sq");
        updateOracleSequence(conn, "ts_hourly_aggregation_log", "ts_id", "ts_hourly_aggr_log_ts_id_sq");
        updateOracleSequence(conn, "ts_impact_settings", "ts_id", "ts_impact_settings_ts_id_sq");
        updateOracleSequence(conn, "ts_introscope_configs", "ts_id", "ts_introscope_cfgs_ts_id_sq");
        updateOracleSequence(conn, "ts_introscope_ems", "ts_id", "ts_introscope_ems_ts_id_sq");
        updateOracleSequence(conn, "ts_monitors", "ts_id", "ts_monitors_ts_id_sq");
        updateOracleSequence(conn, "ts_operators", "ts_id", "ts_operators_ts_id_sq");
        updateOracleSequence(conn, "ts_plugin", "ts_id", "ts_plugin_ts_id_sq");
        updateOracleSequence(conn, "ts_plugin_filter", "ts_id", "ts_plugin_filter_ts_id_sq");
        updateOracleSequence(conn, "ts_plugin_url_filter", "ts_id", "ts_plugin_url_filter_ts_id_sq");
        updateOracleSequence(conn, "ts_private_parameters", "ts_id", "ts_private_params_ts_id_sq");
        updateOracleSequence(conn, "ts_recording_components", "ts_id", "ts_record_components_ts_id_sq");
        updateOracleSequence(conn, "ts_recording_sessions", "ts_id", "ts_record_sessions_ts_id_sq");
        updateOracleSequence(conn, "ts_report_def_param_values", "ts_id", "ts_rprt_def_parm_val_ts_id_sq");
        updateOracleSequence(conn, "ts_report_defs", "ts_id", "ts_report_defs_ts_id_sq");
        updateOracleSequence(conn, "ts_report_param_keys", "ts_id", "ts_report_param_keys_ts_id_sq");
        updateOracleSequence(conn, "ts_report_type_param_values", "ts_id", "ts_rprt_type_prm_val_ts_id_sq");
        updateOracleSequence(conn, "ts_report_types", "ts_id", "ts_report_types_ts_id_sq");
        updateOracleSequence(conn, "ts_session_usage_daily", "ts_id", "ts_session_usage_dly_ts_id_sq");
        updateOracleSequence(conn, "ts_session_usage_interval", "ts_id", "ts_ses_usage_itvl_ts_id_sq");
        updateOracleSequence(conn, "ts_session_usage_monthly", "ts_id", "ts_ses_usage_mtly_ts_id_sq");
        updateOracleSequence(conn, "ts_session_usage_weekly", "ts_id", "ts_ses_usage_wkly_ts_id_sq");
        updateOracleSequence(conn, "ts_settings", "ts_id", "ts_settings_ts_id_sq");
        updateOracleSequence(conn, "ts_sm_groups", "ts_id", "ts_sm_groups_ts_id_sq");
        updateOracleSequence(conn, "ts_sm_policy_servers", "ts_id", "ts_sm_policy_servers_ts_id_sq");
        updateOracleSequence(conn, "ts_sm_web_servers", "ts_id", "ts_sm_web_servers_ts_id_sq");
        updateOracleSequence(conn, "ts_tran_def_groups", "ts_id", "ts_tran_def_groups_ts_id_sq");
        updateOracleSequence(conn, "ts_trancomps", "ts_id", "ts_trancomps_ts_id_sq");
        updateOracleSequence(conn, "ts_tran_comp_details", "ts_id", "ts_tran_comp_details_ts_id_sq");
        updateOracleSequence(conn, "ts_transet_groups", "ts_id", "ts_transet_groups_ts_id_sq");
        updateOracleSequence(conn, "ts_transets", "ts_id", "ts_transets_ts_id_sq");
        updateOracleSequence(conn, "ts_transets", "ts_incarnation_id", "ts_transets_incarnation_id_sq");
        updateOracleSequence(conn, "ts_tranunits", "ts_id", "ts_tranunits_ts_id_sq");
        updateOracleSequence(conn, "ts_user_def_groups", "ts_id", "ts_user_def_groups_ts_id_sq");
        updateOracleSequence(conn, "ts_user_groups", "ts_id", "ts_user_groups_ts_id_sq");
        updateOracleSequence(conn, "ts_users", "ts_id", "ts_users_ts_id_sq");
        updateOracleSequence(conn, "ts_users", "ts_incarnation_id", "ts_users_ts_incarnation_id_sq");
        updateOracleSequence(conn, "ts_web_servers", "ts_id", "ts_web_servers_ts_id_sq");
        updateOracleSequence(conn, "tang_events", "ts_id", "tang_events_ts_id_sq");
    }

    /**
     * Update a single oracle sequence
     *
     * @param conn
     * @param tableName
     * @param columnName
     * @param seqName
     * @throws TsException
     */
    private void updateOracleSequence(Connection conn, final String tableName, final String columnName, final String seqName) throws TsException {
        ResultSet rs = null;
        long maxId = -1L;
        Statement st = null;
        String val = null;
        try {
            st = conn.createStatement();
            // we need to find the largest current id from the table
            rs = st.executeQuery("select max(" + columnName.toUpperCase() + ") from " + tableName.toUpperCase());
            rs.next();
            val = rs.getString(1);
            if (val != null) {
                maxId = Long.parseLong(val); // this approach assumes the max value in the table is a long datatype
                maxId++;
                // since we don't know if there is already a sequence, we need to first
                // look to see if it exists
                rs = st.executeQuery("select count(*) from user_sequences where sequence_name = '" + seqName.toUpperCase() + "'");
                rs.next();
                int res = Integer.parseInt(rs.getString(1));
                if (res > 0) { // sequence exists, so we drop it
                    st.executeUpdate("drop sequence " + seqName); // create the seq with new value
                    st.executeUpdate("create sequence " + seqName + " start with " + maxId);

                }
            }
        } catch (final SQLException ex) {
            throw new TsException(ex);
        }
    }

    /**
     * Oracle Schema should be empty before importing .
     *
     * @param conn
     * @return the int
     * @throws TsException
     */
    private int checkOracleSchemaEmptiness(final Connection conn) throws TsException {
        ResultSet rs = null;
        Statement st = null;
        try {
            st = conn.createStatement();

            rs = st.executeQuery("SELECT  count(Object_type) from user_objects order by  object_type");
            rs.next();
            return rs.getInt(1);
        } catch (final SQLException ex) {
            throw new TsException(ex);
        } finally {
            try {
                if (st != null) {
                    st.close();
                }
            } catch (SQLException ex) {
                logger.warn("Could not close the Statement", ex);
            }
        }
    }

    private ArrayList<Task> parseUpgradeFile(final String upgradeFileName, final DBDetails dbDetails, final CommandLine line, final Connection connection,
            final String dbScriptsDir) throws IOException {
        String fileName = "/com/dorratra/apm/dbtools/upgradeschema/xml/" + upgradeFileName;
        logger.info("parsing the upgrade file: " + fileName);
        final ArrayList<Task> tasks = new ArrayList<Task>();
        try {
            final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            final DocumentBuilder builder = factory.newDocumentBuilder();
            final InputStream is = ConfigImport.class.getResourceAsStream(fileName);
            final Document document = builder.parse(is);

            final NodeList list = document.getElementsByTagName("upgrade");
            Node root = null;
            NodeList nodes;
            Node node;

            if (list.getLength() == 1) {
                root = list.item(0);
                nodes = root.getChildNodes();
                node = null;

                for (int i = 0; i < nodes.getLength(); i++) {
                    if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
                        node = nodes.item(i);
                        if (node.getNodeName() != null && node.getNodeName().equalsIgnoreCase("sql")) {
                            final String filePrefixType = ((Element) node).getAttribute("fileprefixtype");
                            final String fileVersion = ((Element) node).getAttribute("version");

                            if (filePrefixType == null || fileVersion == null) {
                                throw new RuntimeException("Improper sql task definition");
                            }

                            final String procedural = ((Element) node).getAttribute("procedural");
                            if (procedural != null && procedural.equalsIgnoreCase("true")) {
                                tasks.add(new SqlTask(filePrefixType, fileVersion, SqlExecutor.Delimiter.FORWARDSLASH, dbType, connection, dbScriptsDir, true));
                            } else {
                                tasks.add(new SqlTask(filePrefixType, fileVersion, SqlExecutor.Delimiter.SEMICOLON, dbType, connection, dbScriptsDir, true));
                            }
                        } else if (node.getNodeName() != null && node.getNodeName().equalsIgnoreCase("java")) {
                            final String className = ((Element) node).getAttribute("classname");
                            final String methodName = ((Element) node).getAttribute("methodname");

                            if (className == null || methodName == null) {
                                throw new RuntimeException("Improper Java task definition");
                            }

                            tasks.add(new JavaTask(className, methodName, dbType, dbDetails, connection, dbScriptsDir, line));
                        }
                    }
                }
            } else {
                throw new RuntimeException("Only a single upgrade element not found in the xml file: " + fileName);
            }
        } catch (SAXException ex) {
            throw new RuntimeException(ex);
        } catch (ParserConfigurationException ex) {
            throw new RuntimeException(ex);
        } catch (IOException ex) {
            if (ex instanceof FileNotFoundException) {
                throw (FileNotFoundException) ex;
            } else {
                throw new RuntimeException(ex);
            }
        }

        return tasks;
    }
}

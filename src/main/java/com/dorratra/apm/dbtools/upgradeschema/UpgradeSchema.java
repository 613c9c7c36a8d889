/*
 * Brings a database schema from the release stored in ts_domains.ts_db_versions up to a requested
 * release. main turns required command-line options into DBDetails and a DBType, then calls
 * upgradeSchema. upgradeSchema opens one connection and reads the current version. It then decides
 * from the OS, database type and version whether to refuse, run an external shell script first, or
 * go straight to initiateUpgradeProcess. That method asks DBUpgradeReleaseHelper for an ordered
 * chain of UpgradeTuples and runs each one as an XML task list, a SQL file or nothing, recording
 * the tuple's target release after each step. The fields connection, dbType and dbScriptsDir are
 * set by upgradeSchema and read by parseUpgradeFile, so the private helpers only work after
 * upgradeSchema has set them.
 */
package com.dorratra.apm.dbtools.upgradeschema;

import com.dorratra.apm.dbutil.DBDetails;
import com.dorratra.apm.dbutil.DBToolsLogger;
import com.dorratra.apm.dbutil.DBType;
import com.dorratra.apm.dbutil.SqlExecutor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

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
import org.xml.sax.SAXException;

/**
 * Upgrades one release version to another
 * 
 */
public class UpgradeSchema {
   private static final DBToolsLogger logger = DBToolsLogger.getLogger(UpgradeSchema.class);
   /**
    * Starting point for initiateUpgradeProcess; reread from the database after the shell script
    * runs and again after all tuples have run.
    */
   private String currentVersion = null;
   /**
    * Opened in upgradeSchema and closed in its finally block; every SqlTask and JavaTask and every
    * version update use this same connection.
    */
   private Connection connection = null;
   private DBType dbType = null;
   private String dbScriptsDir = null;

   /**
    * Main function for command line invocation of upgrading DB schema from one release to another.
    * Exits with status 1 if the arguments are invalid or the upgrade fails.
    */
   public static void main(String[] args) {
      // Created outside the try so that both catch blocks can print usage from it.
      Options options = new Options();
      try {

         // OptionBuilder keeps static state: each isRequired/withArgName/hasArg/withDescription
         // call applies to the next create call, so one option's calls must stay together,
         // immediately before its create.
         CommandLineParser parser = new PosixParser();
         OptionBuilder.isRequired();
         OptionBuilder.withArgName("dbtype");
         OptionBuilder.hasArg();
         OptionBuilder.withDescription("enter Oracle or Postgres");
         options.addOption(OptionBuilder.create("databaseType"));

         OptionBuilder.isRequired();
         OptionBuilder.withArgName("name");
         OptionBuilder.hasArg();
         OptionBuilder.withDescription("use given name for database name or service ID");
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

         OptionBuilder.isRequired();
         OptionBuilder.withArgName("toVersion");
         OptionBuilder.hasArg();
         OptionBuilder.withDescription("use toVersion for upgrading to desired release");
         options.addOption(OptionBuilder.create("desiredVersion"));

         OptionBuilder.isRequired();
         OptionBuilder.withArgName("dir");
         OptionBuilder.hasArg();
         OptionBuilder.withDescription("use dir for database specific sql scripts");
         options.addOption(OptionBuilder.create("scriptsDir"));

         // postgresInstalldir and connections are optional; connections is not read here, but the
         // whole CommandLine is handed on to upgradeSchema and from there to each JavaTask.
         OptionBuilder.withArgName("postgresInstalldir");
         OptionBuilder.hasArg();
         OptionBuilder
                  .withDescription("use postgresInstalldir if upgrading from a Pre APM 9.0 (5.0.0.0) release");
         options.addOption(OptionBuilder.create("postgresInstalldir"));
         
         OptionBuilder.withArgName("connections");
         OptionBuilder.hasArg();
         OptionBuilder.withDescription("maximum number of simultaneous database connections");
         options.addOption(OptionBuilder.create("connections"));

         OptionBuilder.isRequired();
         OptionBuilder.withArgName("is64bit");
         OptionBuilder.hasArg();
         OptionBuilder.withDescription("use to determine if platform is 32 or 64 bit");
         options.addOption(OptionBuilder.create("is64bit"));

         // Throws ParseException when any option marked isRequired is absent, which lands in the
         // first catch below.
         CommandLine line = parser.parse(options, args);

         DBDetails dbDetails =
                  new DBDetails(line.getOptionValue("host"), line.getOptionValue("port"), line
                           .getOptionValue("databaseName"), line.getOptionValue("user"), line
                           .getOptionValue("password"));
         String databaseType = line.getOptionValue("databaseType");
         logger.info("DBDetails: " + dbDetails);
         logger.info("DBType: " + databaseType);
         logger.info("Desired Version: " + line.getOptionValue("desiredVersion"));
         logger.info("Scripts location: " + line.getOptionValue("scriptsDir"));
         logger.info("Postgres installation directory: "
                  + line.getOptionValue("postgresInstalldir"));
         
         
         // Case-insensitive match against the enum names, so "oracle" and "ORACLE" both select
         // ORACLE; any other value throws IllegalArgumentException, which the RuntimeException
         // handler turns into usage output and exit status 1.
         DBType dbType = null;
         if(databaseType.equalsIgnoreCase(DBType.ORACLE.getName()))
            dbType = DBType.ORACLE;
         else if(databaseType.equalsIgnoreCase(DBType.POSTGRES.getName()))
            dbType = DBType.POSTGRES;
         else 
            throw new IllegalArgumentException("Database type should be Oracle or Postgres");
         
         // parseBoolean is true only for "true" in any case, so values such as "yes" or "1" are
         // treated as a 32-bit platform.
         boolean is64bitplatform = Boolean.parseBoolean(line.getOptionValue("is64bit"));
    
         // An upgrade that fails returns false instead of throwing, so the exit status is set
         // here.
         if(!new UpgradeSchema().upgradeSchema(line.getOptionValue("desiredVersion"), dbDetails,
                  dbType, line.getOptionValue("scriptsDir"), line.getOptionValue("postgresInstalldir"), is64bitplatform, line)) {
            System.exit(1);
         }

         logger.info("Schema creation complete");
      } catch(ParseException ex) {
         logger.info("Illegal arguments to CreateSchema", ex);

         // Help printing is wrapped so that a formatter failure still reaches System.exit(1).
         try {
            HelpFormatter formatter = new HelpFormatter();
            formatter.printHelp("UpgradeSchema", options, true);
         } catch(RuntimeException ex1) {
            logger.warn("Help usage message has issues", ex1);
         }

         System.exit(1);
      } catch(RuntimeException rex) {
         logger.info("System error", rex);

         try {
            HelpFormatter formatter = new HelpFormatter();
            formatter.printHelp("UpgradeSchema", options, true);
         } catch(RuntimeException rex1) {
            logger.warn("Help usage message has issues", rex1);
         }

         System.exit(1);
      }
   }

   /**
    * Upgrades an existing database schema to a desired version without command line options.
    * 
    * @return true if the upgrade of schema worked, false if it was unsuccessful
    */
   public boolean upgradeSchema(String desiredVersion, DBDetails dbDetails, DBType dbType,
            String dbScriptsDir, String postgresInstallDir, boolean is64bitplatform) { 
      // Passes a null CommandLine, so JavaTasks built on this path receive null for it.
      return upgradeSchema(desiredVersion, dbDetails, dbType, dbScriptsDir, postgresInstallDir, is64bitplatform, null);
   }
   /**
    * Upgrades an existing database schema to a desired version.
    * 
    * Runs the incremental upgrades necessary to go from the current release to the desired
    * release. For Postgres on Unix, releases older than 4.5.5 are first handed to the old
    * upgrade script.
    * 
    * @return true if the upgrade of schema worked, false if it was unsuccessful
    */
   public boolean upgradeSchema(String desiredVersion, DBDetails dbDetails, DBType dbType,
            String dbScriptsDir, String postgresInstallDir, boolean is64bitplatform, CommandLine line) {

      try {
         // Stored in the field rather than a local variable because parseUpgradeFile and
         // initiateUpgradeProcess read it; each call opens a fresh connection.
         connection = SqlExecutor.getConnection(dbType, dbDetails);
         currentVersion = getCurrentReleaseVersion(connection);
         logger.info("Current release is: " + currentVersion);

         if(currentVersion.equalsIgnoreCase(desiredVersion)) {
            logger.info("Current version is already at desired version");
            return true;
         }

         // Set only past the early return; parseUpgradeFile reads these fields when it builds
         // tasks.
         this.dbType = dbType;
         this.dbScriptsDir = dbScriptsDir;

         String osName = System.getProperty("os.name").toLowerCase();
         logger.info("Undelying OS name is " + osName);

         // Any OS name without "windows" counts as Unix, including Solaris.
         boolean isUnix = true;
         if(osName.contains("windows"))
            isUnix = false;

         boolean isSolaris = false;
         if(osName.contains("sunos") || osName.contains("solaris"))
            isSolaris = true;

         // Old postgres upgrade, only on Unix
         if(isUnix && dbType == DBType.POSTGRES
                  && (currentVersion.startsWith("3") || currentVersion.startsWith("4") || currentVersion.startsWith("5"))) {
            // not needed when currentVersion is 4.5.5 or 4.5.6
            if(!is45spc_plus_upgrade(currentVersion)) {
               if(postgresInstallDir == null)
                  throw new IllegalArgumentException(
                           "Upgrades from APM 9.0 should give the local postgres installation directory");
               
               if(is64bitplatform || isSolaris || currentVersion.startsWith("5")) {
                  // the old upgrade is skipped; releases before 5 cannot be upgraded on 64 bit
                  if(is64bitplatform && Integer.parseInt(currentVersion.substring(0, 1)) < 5) {
                     logger
                              .info("Skipping old postgres upgrade process for Unix since system is not a 32 bit linux OS");
                     logger
                              .info("If you are trying to upgrade from an older version prior to 4.5.5.0 please upgrade ");
                     logger
                              .info("on a 32 bit RHEL 4u4 system, upgrades prior to 4.5.5.0 are not supported on the current system");
                     return false;
                  }
               } else {
                  // On success the script has moved currentVersion forward, so the normal upgrade
                  // below continues from the release the script reached.
                  logger.info("Kicking off old postgres upgrade process for Unix");
                  if(!initiateOldPostgresUpgradeProcess(desiredVersion, isUnix, dbDetails,
                           postgresInstallDir, dbScriptsDir))
                     return false;
               }
            }
         }

         
         // Windows, or any OS when the version is 4.5.5/4.5.6, only reaches the normal upgrade
         // when the first digit is at least 5; "4.5.4" is refused. A non-digit first character
         // throws NumberFormatException, which the RuntimeException catch turns into false.
         if(!isUnix && !is45spc_plus_upgrade(currentVersion)) {
            // upgrade not supported on Windows installation prior to 4.5.5.0
            if(Integer.parseInt(currentVersion.substring(0, 1)) < 5) {
               logger.error("Upgrade is only supported on Windows from 4.5.5.0 or APM 9.0");
               return false;
            }
         }
         
         // Reached on Unix both with and without a prior script run.
         return initiateUpgradeProcess(desiredVersion, dbDetails, dbType, dbScriptsDir, line);
      } catch(SQLException ex) {
         // SQL and runtime failures raised anywhere in the upgrade, including inside tasks and the
         // final version check, become a false result here.
         logger.error(ex.getMessage(), ex);
         return false;
      } catch(RuntimeException ex) {
         logger.error(ex.getMessage(), ex);
         return false;
      } finally {
         // Runs on every path, including the early return true, so the connection never outlives
         // one upgradeSchema call.
         try {
            if(connection != null)
               connection.close();
         } catch(SQLException ex) {
            logger.warn(ex.getMessage(), ex);
         }
      }
   }


   /**
    * Parses an xml upgrade file and returns the list of tasks to perform the upgrade
    * 
    * The xml upgrade file has a single upgrade element whose children are either sql elements
    * (attributes fileprefixtype, version and optional procedural) or java elements (attributes
    * classname and methodname).
    * 
    * @param upgradeFileName
    * @return the tasks in the order they appear in the file
    */
   private ArrayList<Task> parseUpgradeFile(String upgradeFileName, DBDetails dbDetails,
            CommandLine line) throws java.io.IOException {
      // The name from the upgrade path is looked up as a classpath resource under this fixed
      // package directory.
      String fileName = "/com/dorratra/apm/dbtools/upgradeschema/xml/" + upgradeFileName;
      logger.info("parsing the upgrade file: " + fileName);
      
      ArrayList<Task> tasks = new ArrayList<Task>();

      try {
         DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
         javax.xml.parsers.DocumentBuilder builder = factory.newDocumentBuilder();
         // The absolute path is resolved from the root of the classpath. If the resource is
         // missing, null is handed to the parser.
         InputStream is = UpgradeSchema.class.getResourceAsStream(fileName);
         Document document = builder.parse(is);
         is.close();
         // getElementsByTagName searches the whole document, so nested upgrade elements also
         // count; zero or several matches throw.
         NodeList list = document.getElementsByTagName("upgrade");
         Node root = null;
         if(list.getLength() == 1)
            root = list.item(0);
         else
            throw new RuntimeException(
                     "Only a single upgrade element not found in the xml file: " + fileName);

         NodeList nodes = root.getChildNodes();
         Node node = null;

         // Only element children are used; whitespace text and comments are skipped, and element
         // names other than sql or java are ignored without error.
         for(int i = 0; i < nodes.getLength(); i++) {
            if(nodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
               node = nodes.item(i);
               if(node.getNodeName() != null && node.getNodeName().equalsIgnoreCase("sql")) {
                  String filePrefixType = ((Element) node).getAttribute("fileprefixtype");
                  String fileVersion = ((Element) node).getAttribute("version");
                  if(filePrefixType == null || fileVersion == null)
                     throw new RuntimeException("Improper sql task definition");

                  // procedural equal to "true" in any case selects FORWARDSLASH as the statement
                  // delimiter; any other value, or no attribute, selects SEMICOLON.
                  String procedural = ((Element) node).getAttribute("procedural");
                  if(procedural != null && procedural.equalsIgnoreCase("true"))
                     tasks.add(new SqlTask(filePrefixType, fileVersion,
                              SqlExecutor.Delimiter.FORWARDSLASH, dbType, connection, dbScriptsDir));
                  else
                     tasks.add(new SqlTask(filePrefixType, fileVersion,
                              SqlExecutor.Delimiter.SEMICOLON, dbType, connection, dbScriptsDir));
               } else if(node.getNodeName() != null && node.getNodeName().equalsIgnoreCase("java")) {
                  // Each JavaTask receives the shared connection, the DBDetails and the
                  // CommandLine, which is null when the six-argument overload started the upgrade.
                  String className = ((Element) node).getAttribute("classname");
                  String methodName = ((Element) node).getAttribute("methodname");

                  if(className == null || methodName == null)
                     throw new RuntimeException("Improper Java task definition");

                  /*
                   * The tasks list is in sequential order and so should the execution outside of
                   * this function
                   */
                  
                  tasks.add(new JavaTask(className, methodName, dbType, dbDetails, connection, dbScriptsDir, line));
               }
            }
         }
      } catch(org.xml.sax.SAXException ex) {
         // Checked parser exceptions are wrapped unchecked; upgradeSchema's RuntimeException catch
         // turns them into a false result.
         throw new RuntimeException(ex);
      } catch(javax.xml.parsers.ParserConfigurationException ex) {
         throw new RuntimeException(ex);
      } catch(java.io.IOException ex) {
         // FileNotFoundException keeps its type as the declared IOException, and
         // initiateUpgradeProcess then wraps it in a RuntimeException.
         if(ex instanceof FileNotFoundException)
            throw (FileNotFoundException) ex;
         else
            throw new RuntimeException(ex);
      }

      // Nothing is executed here; the caller runs the tasks in list order.
      return tasks;
   }

   /**
    * Calculates the upgradePaths necessary to get to the desired version and executes them one
    * after another, recording the reached version after each step.
    * 
    * @param desiredVersion
    * @param dbDetails
    * @param dbType
    * @return if the upgrade was completed properly or not
    * @throws SQLException
    */
   private boolean initiateUpgradeProcess(String desiredVersion, DBDetails dbDetails, DBType dbType,
            String dbScriptsDir, CommandLine line) throws SQLException {

      // already at desired version
      if(currentVersion.equalsIgnoreCase(desiredVersion)) {
         // Also covers the case where the shell script alone already reached the desired release.
         logger.info("Current version is at desired version");
         return true;
      }

      UpgradeTuple[] upgradeTuples = null;
      try {
         // Returns the ordered steps from currentVersion to desiredVersion; either lookup failure
         // is logged and reported as false instead of thrown.
         upgradeTuples =
                  DBUpgradeReleaseHelper.getUpgradePath(currentVersion, desiredVersion,
                           dbScriptsDir, dbType);
      } catch(ReleaseNotFoundException ex) {
         logger.error(ex);
         return false;
      } catch(NoUpgradePathFoundException ex) {
         logger.error(ex);
         return false;
      }

      ArrayList<Task> tasks = null;
      UpgradeTuple tuple = null;

      // Steps run strictly in order; an exception aborts the remaining tuples, leaving
      // ts_db_versions at the target of the last completed step.
      for(int i = 0; i < upgradeTuples.length; i++) {
         tuple = upgradeTuples[i];
         try {
            // XML files are classpath resources parsed into tasks, while SQL files are read from
            // dbScriptsDir by SqlExecutor.
            if(tuple.getUpgradePath().isUpgradeFileXML()) {
               tasks = parseUpgradeFile(tuple.getUpgradePath().getUpgradeFile(), dbDetails, line);
               for(Iterator<Task> iterator = tasks.iterator(); iterator.hasNext();) {
                  iterator.next().execute();
               }
            } else if(tuple.getUpgradePath().isUpgradeFileSQL()) {
               // Runs the whole script file on the shared connection.
               SqlExecutor.executeSqlFile(dbScriptsDir, tuple.getUpgradePath().getUpgradeFile(),
                        connection);
            } else if(tuple.getUpgradePath().isUpgradeFileNULL())
               // executes the ts_db_versions update without any other sql script
               ;
            else
               throw new RuntimeException("Unknown dbupgradePath type: "
                        + tuple.getUpgradePath().getUpgradeFile());

            // Mark schema version as the one just upgraded so that there are intermediate
            // checkpoints even if the failure is after going from one version to the desired
            // version
            SqlExecutor.executeSql(connection, "update ts_domains set ts_db_versions='"
                     + tuple.getTargetRelease().getReleaseName() + "'");
         } catch(IOException ex) {
            // Wrapped so it propagates to upgradeSchema, which returns false.
            throw new RuntimeException(ex);
         }
      }

      // Make sure database ts_db_versions checks out to the desired version
      currentVersion = getCurrentReleaseVersion(connection);

      logger.info("Current release after running an upgrade is: " + currentVersion);

      // Unlike the earlier checks this comparison is case-sensitive; a mismatch throws, which
      // upgradeSchema reports as false.
      if(currentVersion.equals(desiredVersion)) {
         logger.info("Upgraded to the desired version - " + desiredVersion);
         return true;
      } else
         throw new RuntimeException("Could not upgrade to desired version - " + desiredVersion);
   }

   /**
    * Forks off a new process which does the old type of migrations
    */
   private boolean initiateOldPostgresUpgradeProcess(String desiredVersion, boolean isUnix,
            DBDetails dbDetails, String postgresInstallDir, String dbScriptsDir)
            throws SQLException {
      ProcessBuilder pb = null;
      File dir = null;

      try {
         /*
          * dbupgrade-postgres.sh [dbhostname] [pg-home-dir] [dbname] [mom-user] [dbpwd] [toVersion]
          */
         pb =
                  new ProcessBuilder("./dbupgrade-postgres.sh", dbDetails.getHostName(),
                           postgresInstallDir, dbDetails.getDatabaseName(), dbDetails.getUser(),
                           dbDetails.getPassword(), desiredVersion);
         // The script is started by a relative path, so the working directory dbScriptsDir/unix
         // decides which script runs.
         dir = new File(dbScriptsDir + File.separatorChar + "unix");
         pb.directory(dir);
         // stderr is merged into stdout so that one reader drains both; reading to the end before
         // waitFor keeps the child from stalling on a full output pipe.
         pb.redirectErrorStream(true);
         Process process = pb.start();

         // Stays -1 if waitFor is interrupted, which the check below treats as failure.
         int exitCode = -1;

         InputStream in = process.getInputStream();

         BufferedReader inputReader = new BufferedReader(new InputStreamReader(in));

         // log output of the process
         String line = null;
         logger.info("Process output starts:");
         logger.info("*****************************************************************");
         while((line = inputReader.readLine()) != null)
            logger.info(line);
         inputReader.close();

         logger.info("Process output ends");
         logger.info("*****************************************************************");

         try {
            // wait until the execution is complete
            exitCode = process.waitFor();
         } catch(InterruptedException ex) {
            logger.warn(ex.getMessage(), ex);
         }

         logger.info("Exit value of the old upgrade process" + exitCode);
         // Reread through the connection opened before the script ran, so the script's changes to
         // ts_domains must be committed to be seen.
         currentVersion = getCurrentReleaseVersion(connection);
         logger.info("Current release after running old upgrade mechanism is: " + currentVersion);

         if(currentVersion.startsWith("3") || currentVersion.startsWith("4"))
            throw new RuntimeException(
                     "Old upgrade mechanism failed to bring the database to a APM 9.0+ release");
         else {
            if(exitCode != 0) {
               logger.error("Failure in the old upgrade process");
               return false;
            } else {
               logger.info("Success with the old upgrade process");
               return true;
            }
         }
      } catch(java.io.IOException ex) {
         throw new RuntimeException(ex);
      }
   }

   /**
    * Quick helper function to identify the ts_db_versions field in the ts_domains table
    * 
    * @param conn
    * @return the ts_db_versions value of the row with ts_id=1
    * @throws SQLException
    */
   public static String getCurrentReleaseVersion(Connection conn) throws SQLException {
      // Two queries on one Statement: the first makes sure exactly one non-null version exists for
      // ts_id=1, and the second reads it. Running the second query closes the first ResultSet.
      Statement st = null;
      ResultSet rs = null;

      try {
         st = conn.createStatement();
         rs = st.executeQuery("select count(ts_db_versions) from ts_domains where ts_id=1");

         // COUNT skips NULLs, so a row with a null version gives "0" and throws, just like a
         // missing row; duplicate ts_id=1 rows give "2" and also throw.
         if(rs.next() && rs.getString(1).equalsIgnoreCase("1")) {
            // proceed;
         } else {
            throw new RuntimeException("Expecting one row for ts_id=1");
         }

         rs = st.executeQuery("select ts_db_versions from ts_domains where ts_id=1");
         rs.next();
         String currentRelease = rs.getString(1);
         return currentRelease;
      } finally {
         try {
            if(rs != null)
               rs.close();
            if(st != null)
               st.close();
         } catch(SQLException ex) {
            logger.warn("Could not close the connection", ex);
         }
      }
   }


   private boolean is45spc_plus_upgrade(String currentversion) {
      if(!currentversion.startsWith("4.5.5") && !currentversion.startsWith("4.5.6"))
         return false;

      return true;
   }

}

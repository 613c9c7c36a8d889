/*
 * Runs Oracle-specific maintenance for a data migration over one JDBC connection taken from the
 * DBType at construction. It lists tables, partitions, indexes and sequences, deletes table data,
 * creates date-ranged partitions, and runs paired operations that switch constraints, indexes and
 * table logging off and back on. Every SQL statement comes from a String.format template read from
 * MigrationProperties and filled per call with table, constraint, index or sequence names.
 * Statements are created per call on the shared connection and closed in finally blocks, until
 * destroy closes the connection itself. Failures are logged and mostly reported as false, null or
 * -1 rather than thrown.
 */
package com.dorratra.apm.dbtools.migration.database;

import com.ixbelor.tess.util.Formatters;
import com.dorratra.apm.dbtools.migration.data.extract.AExtract;
import com.dorratra.apm.dbtools.migration.data.load.ALoad;
import com.dorratra.apm.dbtools.migration.data.load.LoaderOracle;
import com.dorratra.apm.dbtools.migration.tracker.TrackerWriter;
import com.dorratra.apm.dbtools.migration.util.MigrationLogger;
import com.dorratra.apm.dbtools.migration.util.MigrationProperties;

import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLIntegrityConstraintViolationException;
import java.sql.SQLSyntaxErrorException;
import java.sql.Statement;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

public final class DatabaseOperationsOracle extends ADatabaseOperations {
	private final MigrationLogger logger = MigrationLogger.getLogger(this.getClass());
	
	/**
	 * The single connection all SQL in this class runs on; it is fetched in the constructor and
	 * closed only by destroy, so every method depends on destroy not having been called yet.
	 */
	private Connection conn = null;

	
	/**
	 * Each template is read from the MigrationProperties singleton once, when the class is
	 * initialised, so property changes made later are not seen; placeholders are filled per call,
	 * e.g. SQL_DISABLE_CONSTRAINT takes a table name and then a constraint name.
	 */
	private static String SQL_SEQUENCE_SET_INCREMENTBY = MigrationProperties.getInstance().ORACLE_SQL_SEQUENCE_SET_INCREMENTBY; 
	private static String SQL_SEQUENCE_GET_CURRVAL = MigrationProperties.getInstance().ORACLE_SQL_SEQUENCE_GET_CURRVAL; 
	private static String SQL_SEQUENCE_GET_NEXTVAL = MigrationProperties.getInstance().ORACLE_SQL_SEQUENCE_GET_NEXTVAL; 
	private static String SQL_SEQUENCE_GET_INCREMENTBY = MigrationProperties.getInstance().ORACLE_SQL_SEQUENCE_GET_INCREMENTBY; 
	private static String SQL_GET_ALL_SEQUENCE_NAMES = MigrationProperties.getInstance().ORACLE_SQL_GET_ALL_SEQUENCE_NAMES; 
	private static String SQL_GET_ALL_TABLE_NAMES = MigrationProperties.getInstance().ORACLE_SQL_GET_ALL_TABLE_NAMES; 
	private static String SQL_SET_NOLOGGING_TABLE = MigrationProperties.getInstance().ORACLE_SQL_SET_NOLOGGING_TABLE; 
	private static String SQL_SET_LOGGING_TABLE = MigrationProperties.getInstance().ORACLE_SQL_SET_LOGGING_TABLE; 
	private static String SQL_DELETE_RECORDS_TABLE = MigrationProperties.getInstance().ORACLE_SQL_DELETE_RECORDS; 
	private static String SQL_DELETE_RECORDS_PARTITION_TABLE = MigrationProperties.getInstance().ORACLE_SQL_DELETE_RECORDS_OF_PARTITION_TABLE; 
	private static String SQL_GET_PARTITION_TABLE_NAMES_STARTINGWITH = MigrationProperties.getInstance().ORACLE_SQL_GET_PARTITION_TABLE_NAMES_STARTINGWITH; 
	private static String SQL_IS_EXIST_PARTITION_TABLE = MigrationProperties.getInstance().ORACLE_SQL_IS_EXIST_PARTITION_TABLE; 
	private static String SQL_GET_ALL_PARTITION_TABLE_NAMES = MigrationProperties.getInstance().ORACLE_SQL_GET_ALL_PARTITION_TABLE_NAMES; 
	private static String SQL_GET_ALL_INDEX_NAMES = MigrationProperties.getInstance().ORACLE_SQL_GET_ALL_INDEX_NAMES; 
	private static String SQL_DISABLE_INDEX = MigrationProperties.getInstance().ORACLE_SQL_DISABLE_INDEX; 
	private static String SQL_REBUILD_INDEX= MigrationProperties.getInstance().ORACLE_SQL_REBUILD_INDEX; 
	private static String SQL_ENABLE_INDEX = MigrationProperties.getInstance().ORACLE_SQL_ENABLE_INDEX; 
	private static String SQL_CHECK_DATABASE_FORCE_LOGGING = MigrationProperties.getInstance().ORACLE_SQL_CHECK_DATABASE_FORCE_LOGGING;
	private static String SQL_SET_DATABASE_FORCE_LOGGING = MigrationProperties.getInstance().ORACLE_SQL_SET_DATABASE_FORCE_LOGGING;
	private static String SQL_SET_DATABASE_NO_FORCE_LOGGING = MigrationProperties.getInstance().ORACLE_SQL_SET_DATABASE_NO_FORCE_LOGGING;
	
	
	
	private static String SQL_GET_ALL_DISABLE_CONSTRAINTS = MigrationProperties.getInstance().ORACLE_SQL_GET_ALL_DISABLE_CONSTRAINTS;
	private static String SQL_GET_ALL_ENABLE_CONSTRAINTS = MigrationProperties.getInstance().ORACLE_SQL_GET_ALL_ENABLE_CONSTRAINTS;
	private static String SQL_DISABLE_CONSTRAINT = MigrationProperties.getInstance().ORACLE_SQL_DISABLE_CONSTRAINT;
	private static String SQL_ENABLE_CONSTRAINT = MigrationProperties.getInstance().ORACLE_SQL_ENABLE_CONSTRAINT;
	
	/**
	 * Filled with the base table name, the partition name and a TIMESTAMP literal from
	 * getEndDateWithTime or getHourlyEndDateWithTime, in that order.
	 */
	private static String SQL_CREATE_PARTITION_TABLE = MigrationProperties.getInstance().ORACLE_SQL_CREATE_PARTITION_TABLE;

	
	
	private static String SQL_GET_SCHEMA_VERSION= MigrationProperties.getInstance().ORACLE_SQL_GET_SCHEMA_VERSION; 
	
	private static String SQL_GET_DB_ENCODING = MigrationProperties.getInstance().ORACLE_SQL_GET_DB_ENCODING; 
	private static String SQL_GET_NO_OF_RECORDS = MigrationProperties.getInstance().SQL_GET_NO_OF_RECORDS; 
	/**
	 * Filled with the base table name first and then the partition name, as
	 * getNoOfRecordsOfPartitionTable passes them.
	 */
	private static String SQL_SQL_GET_NO_OF_RECORDS_PARTITION_TABLE = MigrationProperties.getInstance().ORACLE_SQL_GET_NO_OF_RECORDS_PARTITION_TABLE;



	public DatabaseOperationsOracle(DBType db) throws Exception{
		super(db);
		conn = db.getConnection();
	}
	
	/**
	 * Builds the upper-bound literal for an hourly partition: the hour after date, with the
	 * default zone's offset taken at that end instant. A date at 13:xx gives 14:00:00, and minutes
	 * and seconds are dropped because the literal always writes :00:00 after the hour. For a +5:30
	 * zone the offset is 19,800,000 ms, giving hour 5 and minute 30. %+02d always shows the sign,
	 * and a sign plus one digit already fills the width, so this prints +5:30.
	 */
	private String getHourlyEndDateWithTime(Date date) {
		
		 java.util.Calendar nextDay = Calendar.getInstance();
		 TimeZone tz=TimeZone.getDefault();
		 nextDay.setTime(date);
		 nextDay.add(Calendar.HOUR_OF_DAY, 1);
		 int offset = tz.getOffset(nextDay.getTime().getTime());
		 int hour = offset / (60 * 60 * 1000);
		 // For a -3:30 zone the offset is -12,600,000 ms. Integer division truncates toward zero
		 // to hour -3, and -210 % 60 is -30, which abs turns into 30, so the literal reads -3:30.
		 int minute = Math.abs((offset / (60 * 1000)) % 60);
		String endDate = Formatters.dateNoTimeToStringNonLocalized(nextDay.getTime());
		// The hour is printed with %s, so 9 o'clock appears as 9:00:00 without a leading zero.
		String endDateStr= String.format("TIMESTAMP'%s %s:00:00 %+02d:%02d'", endDate, nextDay.get(Calendar.HOUR_OF_DAY), hour, minute);
		logger.debug("endDateStr for creating partitions: " + endDateStr );
		return endDateStr;
	}
	
	
	/**
	 * Builds the exclusive upper bound for a day, week or month partition, chosen by a marker in
	 * the table name: "_wly_" moves to the next Monday, "_mly_" to the first day of the next
	 * month, and anything else to the next day. The time of date is ignored because the literal
	 * always writes 00:00:00, and the zone offset is taken at the computed end date rather than at
	 * date.
	 */
	private String getEndDateWithTime(Date date, String tableName) {
		 java.util.Calendar range = Calendar.getInstance();
		 TimeZone tz=TimeZone.getDefault();
		 range.setTime(date);
		 if (tableName.contains("_wly_")) {
			 // Calendar numbers Sunday as 1 and Monday as 2, so this maps Monday to 0 through
			 // Saturday to 5, and Sunday's -1 becomes 6. Adding 7 minus that value always lands on
			 // the following Monday: Wednesday (4 - 2 = 2) adds 5 days, Sunday adds 1, and a
			 // Monday adds a full 7.
			 int dayOfWeek=range.get(Calendar.DAY_OF_WEEK)-2;
			 if(dayOfWeek < 0){
				 dayOfWeek=6;
			 }
			 range.add(Calendar.DAY_OF_MONTH, 7 - (dayOfWeek));
		 }
		 else if (tableName.contains("_mly_")) {
			 // Adding the month before setting day 1 means any start day, including the 31st, ends
			 // at the first day of the following month.
			 range.add(Calendar.MONTH, 1);
			 range.set(Calendar.DAY_OF_MONTH, 1);
		 }
		 else {
			 range.add(Calendar.DAY_OF_MONTH, 1);
		 }
		 int offset = tz.getOffset(range.getTime().getTime());
		 int hour = offset / (60 * 60 * 1000);
		 int minute = Math.abs((offset / (60 * 1000)) % 60);
		String endDate = Formatters.dateNoTimeToString(range.getTime());
		String endDateStr= String.format("TIMESTAMP'%s 00:00:00 %+02d:%02d'",endDate      ,hour,minute );
		logger.debug("endDateStr for creating partitions: " + endDateStr );
		 return endDateStr;
	}

	/**
	 * Creates each missing partition in the map, whose keys are partition names and whose values
	 * are their base tables, visiting them in the TreeMap's ascending key order. Partitions that
	 * isPartitionTableExist reports as present are skipped. A single commit follows the loop. Any
	 * exception, including the SQLException rethrown by the existence check, ends the loop at that
	 * entry, is logged, and returns false without this method committing.
	 */
	@Override
	public boolean createPartitionTable(TreeMap<String, String> partitionTables) {
		String sql="";
		Statement st=null;
		String startDate= null;
		String enddateStr =null;
		
		try {
			// One statement serves every entry and is closed in finally.
			st = conn.createStatement();
			for (Map.Entry<String, String> partition : partitionTables.entrySet()) {
				String partitionTableName = partition.getKey();
				String baseTableName = partition.getValue();
				
				logger.debug("Creating partition table " + partitionTableName);
				// The bound is derived from the partition name alone; the base table plays no part
				// in choosing its width.
				enddateStr = getEndDateString(partitionTableName);
				// Auto-commit is switched off on the shared connection and is not switched back
				// anywhere in this class, so it also applies to later statements from other
				// methods.
				conn.setAutoCommit(false);
				if(isPartitionTableExist(baseTableName, partitionTableName) == false){
					sql = String.format(SQL_CREATE_PARTITION_TABLE,
							baseTableName,
							partitionTableName,
							enddateStr
						);
						executeUpdate(st, sql); 
				}
				else {
					logger.debug("Partition table " + partition.getKey() + " already exists");
				}
			}
			conn.commit();
			return true;
		} catch (Exception ex) {
			logger.error("Partition creation failed for " + startDate
					+ "." + sql + ". Resolve the problem and start the migration again.", ex);
		} finally {
			try {if(st!=null)st.close();} catch (Exception e) {}
		}
		return false;
	}

	/**
	 * Parses the date out of a partition name and returns its upper-bound literal. Names
	 * containing the table name of PartitionTablesList.kUSER_SESSIONS_MAP are treated as hourly
	 * via getHourTableDate. All others are day-based, with their width decided from the name by
	 * getEndDateWithTime. A name that fails to parse is logged and yields null.
	 */
	private String getEndDateString(String tableName) {
		Date date = null;
		String startDate = null;
		try {
			if (tableName.contains(PartitionTables.PartitionTablesList.kUSER_SESSIONS_MAP.getTableName())) {
				date = getHourTableDate(tableName);
				startDate = getHourTableName(date);
				startDate.replace("-", "");
				return getHourlyEndDateWithTime(date);
			}
			else {
				date = getDayTableDate(tableName);
				startDate = Formatters.dateNoTimeToString(date);
				startDate.replace("-", "");
				return getEndDateWithTime(date, tableName);
			}
		} catch (ParseException pe) {
			logger.error("Partition table name :" + tableName + " not correct.", pe);
		}
		return null;
	}
	

	/**
	 * Returns partition table names upper-cased. The result is null if the query itself fails, and
	 * holds the rows read so far if an error occurs while reading, for example a null name making
	 * toUpperCase throw. An empty result gives an empty list.
	 */
	@Override
	public ArrayList<String> getAllPartitionTableNamesList(){
	      Statement st=null;
	      ResultSet rs = null;
	      ArrayList<String> partitionTables = null;
	      String query = null;
	      try{
	    	  query = String.format(SQL_GET_ALL_PARTITION_TABLE_NAMES);
	    	  st	= conn.createStatement();
	          rs = executeQuery(st, query);
	          partitionTables = new ArrayList<String>();
	          while(rs.next()){

	            String partitionTable = rs.getString(1);
	            partitionTable = partitionTable.toUpperCase();

	            partitionTables.add(partitionTable);
	          }
	        }catch(Exception e){
	          logger.error("Exception in running query: " + query, e);
	        }finally{
				try{if(rs!=null)rs.close();}catch(Exception ex){}
				try{if(st!=null)st.close();}catch(Exception ex){}
			}
	      return partitionTables;
	  }

	/**
	 * Disables every enabled constraint returned by the lookup filled with the database user name,
	 * whose columns 1 and 2 give table and constraint. In the first pass, a disable that raises
	 * SQLIntegrityConstraintViolationException is queued for retry. Any other SQLException is
	 * logged and that constraint is skipped without affecting the result. The method therefore
	 * returns true once the retry queue is empty, and also returns true when nothing was found.
	 */
	@Override
	public boolean disableAllConstraints()  {

      Statement stmt=null;
      ResultSet rs = null;
      ArrayList<String> tableNames = null;
      ArrayList<String> constraintNames = null;
      String tableName = null;
      String constraintName = null;
      String sql = null;

      try{
    	  
    	  sql = String.format(SQL_GET_ALL_ENABLE_CONSTRAINTS, db.getDBDetails().getUser());

          stmt	= conn.createStatement();

          rs = executeQuery(stmt,sql);
          tableNames = new ArrayList<String>();
          constraintNames = new ArrayList<String>();

          // Table and constraint names are kept in two lists at the same index, so the i-th
          // disable statement pairs the right table with its constraint.
          while(rs.next()){

            tableName = rs.getString(1);
            constraintName = rs.getString(2);
            tableNames.add(tableName);
            constraintNames.add(constraintName);
          }
          
          ArrayList<String> dependentConstraints = new ArrayList<String>();

          int count = tableNames.size();

          if (count > 0 ) {

            logger.info("Found constraints to disable: "+ count);

            for(int i = 0; i < count; i++){

              sql = String.format(SQL_DISABLE_CONSTRAINT,
                    tableNames.get(i), constraintNames.get(i)
                  );

              try {

            	  executeNoErrorLog(stmt, sql);

              } catch(SQLIntegrityConstraintViolationException e) {

                dependentConstraints.add(sql);

              } catch(SQLException e) {

                logger.error("Number of constraints disabled: " + (i+1));
                logger.error("Exception in running query: " + sql, e);
              }
            }
          } else {
            logger.debug("Found no constraint to disable");
            return true;
          }


          // Like enableAllConstraints, the retries are limited: NOOFTRIES passes over the queue.
          // A constraint that keeps raising an integrity violation stays queued, and the method
          // then returns false.
          int attemptsLeft = MigrationProperties.getInstance().NOOFTRIES_ENABLE_CONSTRAINTS * dependentConstraints.size();
          // With NOOFTRIES_ENABLE_CONSTRAINTS of 3 and 4 queued statements the budget is 12
          // attempts. The budget is fixed from the starting queue size, even as the queue shrinks.
          while (dependentConstraints.size() > 0 && attemptsLeft-- > 0){

            try{

              // Taking from the head and appending a failed statement to the tail gives every
              // queued statement a turn before any is tried again.
              sql = dependentConstraints.remove(0);
              executeNoErrorLog(stmt, sql);

            } catch (SQLIntegrityConstraintViolationException e){

              dependentConstraints.add(sql);

            } catch (SQLException e){

              logger.error("Number of constraints disabled: " + (count - dependentConstraints.size()));
              logger.error("Exception in running query: " + sql, e);
              break;
            }
          }
          
          // Reaching here with items still queued means the loop broke on an error or ran out of
          // tries, and the method then falls through to return false.
          if(dependentConstraints.size() == 0){

            logger.info("All constraints disabled: "+ count);
            return true;
          }

        }catch(Exception e){

          logger.error("Exception in running query: " + sql, e);

          return false;

        }finally{

          try{if(rs!=null)rs.close();}catch(Exception ex){}
          try{if(stmt!=null)stmt.close();}catch(Exception ex){}
        }

      return false;
    }

  /**
   * Marks every index from the index-name lookup unusable, one statement per index, and returns
   * false at the first failure, leaving indexes already processed in their new state. The template
   * is formatted here with no arguments, so a placeholder in it would throw
   * MissingFormatArgumentException, which the outer catch turns into false. No indexes at all
   * returns true.
   */
  @Override
  public boolean disableAllIndexes() {

    Statement stmt = null;

    ResultSet rs = null;

    ArrayList<String> indexNames = null;

    String indexName = null;

    String sql = null;

    try {
    	
    	sql = String.format(SQL_GET_ALL_INDEX_NAMES);

        stmt = conn.createStatement();

        rs = executeQuery(stmt,sql);

        indexNames = new ArrayList<String>();

        while(rs.next()){

          indexName = rs.getString(1);

          indexNames.add(indexName);
          
        }
        
        int count = indexNames.size();

        if (count > 0 ){

          logger.info("Found indexes to set to unuseable: "+ count);

          for(int i = 0; i < count; i++){

            sql = String.format(SQL_DISABLE_INDEX, indexNames.get(i));

            try {

            	execute(stmt, sql);
            	
            } catch(SQLException e) {

              logger.error("Number of indexes set to unuse: " + (i+1));
              logger.error("Exception in running query: " + sql, e);
              return false;
            }
          }

          logger.info("All indexes set to unuseable: "+ count);

          return true;

        } else {
          logger.debug("Found no index set to unuse");
          return true;
        }


      }catch(Exception e){
        logger.error("Exception in running query: " + sql, e);

        return false;
      }finally{
        try{if(rs!=null)rs.close();}catch(Exception ex){}
        try{if(stmt!=null)stmt.close();}catch(Exception ex){}
      }
  }

  /**
   * Re-enables every disabled constraint found for the database user, using the same first pass as
   * disableAllConstraints: integrity violations are queued and other SQL errors are logged and
   * skipped. The queue is then retried in passes, and a non-violation error during the retries
   * stops them at once. Constraints still queued at the end are logged one statement per line
   * before returning false.
   */
  @Override
  public boolean enableAllConstraints() {

    Statement stmt = null;

    ResultSet rs = null;

    ArrayList<String> tableNames = null;

    ArrayList<String> constraintNames = null;

    String tableName = null;

    String constraintName = null;

    String sql = null;

    try {

      sql = String.format(SQL_GET_ALL_DISABLE_CONSTRAINTS,
            db.getDBDetails().getUser()
      );

        stmt = conn.createStatement();

        rs = executeQuery(stmt,sql);

        tableNames = new ArrayList<String>();
        
        constraintNames = new ArrayList<String>();

        while(rs.next()){

          tableName = rs.getString(1);
          constraintName = rs.getString(2);

          tableNames.add(tableName);
          constraintNames.add(constraintName);
        }

        ArrayList<String> dependentConstraints = new ArrayList<String>();

        int count = tableNames.size();

        if (count > 0 ){

          logger.info("Found constraints to re-enable: "+ count);

          for(int i = 0; i < count; i++){

            sql = String.format(SQL_ENABLE_CONSTRAINT,
                  tableNames.get(i), constraintNames.get(i)
                );

            try {
            	executeNoErrorLog(stmt, sql);

            } catch(SQLIntegrityConstraintViolationException e) {

              dependentConstraints.add(sql);

            } catch(SQLException e) {
              logger.error("Number of constraints re-enabled: " + (i+1));
              logger.error("Exception in running query: " + sql, e);

            }
          }
          // A pass counts as noOfEntries attempts, where noOfEntries is the queue size before
          // retrying. With 3 tries and 4 queued statements, noOfTries drops by one each time
          // noOfEntriesTried reaches 4 and resets to 0, so up to 12 attempts run even when later
          // passes hold fewer items.
          int noOfTries=MigrationProperties.getInstance().NOOFTRIES_ENABLE_CONSTRAINTS;
		  int noOfEntries = dependentConstraints.size();
          int noOfEntriesTried=0;
		  while (dependentConstraints.size() > 0 && noOfTries > 0){
         
          try {
                noOfEntriesTried++;
                sql = dependentConstraints.remove(0);
                executeNoErrorLog(stmt, sql);
              } catch(SQLIntegrityConstraintViolationException e) {

                dependentConstraints.add(sql);

              } catch(SQLException e) {
                logger.error("Number of constraints re-enabled: " + (count - dependentConstraints.size()));
                logger.error("Exception in running query: " + sql, e);
                break;
              }
        	  if(noOfEntries == noOfEntriesTried){
        		  noOfTries--;
        		  noOfEntriesTried=0;
        	  }
		 }
		  if(dependentConstraints.size() == 0){
          
		      logger.info("All constraints re-enabled: "+ count);
		      return true;
		  }

		    logger.error("Failed to enable \""+dependentConstraints.size()+"\" number of constraints even after trying for \""+MigrationProperties.getInstance().NOOFTRIES_ENABLE_CONSTRAINTS+"\" times.");
		    logger.error("Constraint are : ");
		    for (String sqlConstraint : dependentConstraints) {
		    	logger.error(sqlConstraint);
		    }
		    logger.error("Please check the value's of particular column across all records in respective table's, before enabling the constraints.");
		    return false;

          } else {
            logger.debug("Found no constraint to enable");
            return true;
          }

        }catch(Exception e){
          logger.error("Exception in running query: " + sql, e);

        }finally{
          try{if(rs!=null)rs.close();}catch(Exception ex){}
          try{if(stmt!=null)stmt.close();}catch(Exception ex){}
        }
      return false;
  }

  /**
   * For each index, runs the rebuild template and then the enable template, both filled with the
   * index name. It returns false at the first failure of either, so indexes after that one keep
   * their previous state. It uses the same lookup as disableAllIndexes. Here the user name is
   * passed as an extra argument, which String.format ignores when the template has no placeholder
   * for it. An empty index list returns true.
   */
  @Override
  public boolean enableAllIndexes() {

    Statement stmt = null;

    ResultSet rs = null;

    ArrayList<String> indexNames = null;

    String indexName = null;

    String sql = null;

    try {

      sql = String.format(SQL_GET_ALL_INDEX_NAMES,
            db.getDBDetails().getUser()
      );

        stmt = conn.createStatement();

        rs = executeQuery(stmt,sql);

        indexNames = new ArrayList<String>();

        while(rs.next()){

          indexName = rs.getString(1);

          indexNames.add(indexName);

        }
        
        int count = indexNames.size();

        if (count > 0 ){

          logger.info("Found indexes to reindex: "+ count);

          for(int i = 0; i < count; i++){

            sql = String.format(SQL_REBUILD_INDEX, indexNames.get(i));

            try {
              execute(stmt, sql);

            } catch(SQLException e) {

              logger.error("Number of indexes reindexed: " + (i+1));
              logger.error("Exception in running query: " + sql, e);
              return false;
            }

            sql = String.format(SQL_ENABLE_INDEX, indexNames.get(i));

            try {

              execute(stmt, sql);

            } catch(SQLException e) {

              logger.error("Number of indexes reindexed: " + (i+1));
              logger.error("Exception in running query: " + sql, e);

              return false;

            }


          }

          logger.info("All indexes re-indexed: "+ count);

          return true;

        } else {
          logger.debug("Found no index set to reindex");
          return true;
        }

        }catch(Exception e){
          logger.error("Exception in running query: " + sql, e);

        }finally{

          try{if(rs!=null)rs.close();}catch(Exception ex){}
          try{if(stmt!=null)stmt.close();}catch(Exception ex){}
        }

      return false;
    }

  @Override
  public ArrayList getTableNamesStartingWith(String prefix) {
    return null;
  }

  /**
   * Drops the db reference and closes the shared connection. After this, SQL methods fail on the
   * closed connection, and code reading db.getDBDetails() or getLoader sees a null db. Returns
   * false only when close throws; the conn field still refers to the closed connection.
   */
  @Override
  public boolean destroy() {

    try{

      db = null;

      if (conn != null)
      {
        conn.close();  
        
      }
      return true;
    }
    catch(Exception ex){

      return false;
    }
  }

  /**
   * Returns column 1 of the first row of the version query. The marker VERSION_RECORD_MISSING
   * distinguishes an empty result from a failed query, which yields null.
   */
  @Override
  public String getSchemaVersion( ) {

    Statement st=null;

    ResultSet rs = null;

    String version = null;

    try {  	
      st  = conn.createStatement();
      rs = executeQuery(st,SQL_GET_SCHEMA_VERSION);

      if(rs.next()){

          version = rs.getString(1);
          
      } else {
    	  version = "VERSION_RECORD_MISSING";
      }
    } catch(Exception e){  
    	
        logger.error(SQL_GET_SCHEMA_VERSION, e);

    } finally{
      try{if(rs!=null)rs.close();}catch(Exception ex){}
      try{if(st!=null)st.close();}catch(Exception ex){}
    }
      return version;
    }

  /**
   * Clears all non-partition tables first, and clears partitioned tables only if every
   * non-partition delete succeeded. The first failure in either loop stops that loop and makes the
   * result false. Finding no tables at all counts as success.
   */
  @Override
  public boolean deleteDatabaseData() {

    ArrayList<String> nonPartitionTableNames = null;
    ArrayList<String> partitionTableNames = null;
    boolean success = true;
    String sql = null;

    try{
        nonPartitionTableNames = getAllNonPartitionTableNames();
        partitionTableNames = getAllPartitionTableNamesList();

        // If either lookup returned null, the size call throws. That exception is caught below
        // and the method reports failure.
        int nonPartitionTablesCount = nonPartitionTableNames.size();
        int partitionTablesCount = partitionTableNames.size();

        logger.info("Tables to clear data: "+(nonPartitionTablesCount + partitionTablesCount));

        String tableName = null;
        
        if (nonPartitionTablesCount > 0 || partitionTablesCount > 0 )
        {
          
        	for(int i = 0; i < nonPartitionTablesCount; i++){
              tableName = nonPartitionTableNames.get(i);
              success = deleteNonPartitionTableData(tableName);
              if(success == false){
                logger.error("Fail to delete records from table: " + tableName);
                break;
              }

            }
          
            if (success) {
              for(int i = 0; i < partitionTablesCount; i++){
                tableName = partitionTableNames.get(i);
                success = deletePartitionTableData(tableName);
                if(success == false)
                {
                  logger.error("Fail to delete records from table: " + tableName);
                  break;
                }
              }
            }
          }

        else
        {
          logger.debug("Found no table to delete data.");
        }
      }catch(Exception e){
        logger.error("Exception in running query: " + sql, e);
        success = false;
      }
    return success;
  }

  /**
   * Deletes all rows of one table through the delete template. A SQLSyntaxErrorException whose
   * trimmed message contains the ORA-00942 "table or view does not exist" text counts as success,
   * so a table missing on this database does not stop deleteDatabaseData. Any other error is
   * logged and gives false.
   */
  @Override
  public boolean deleteNonPartitionTableData(String tableName) {

    Statement stmt=null;
    String sql = null;

    try {

      stmt = conn.createStatement();

      sql = String.format(SQL_DELETE_RECORDS_TABLE,
              tableName);
      try {

            executeNoErrorLog(stmt, sql);
            return true;

        } catch(SQLSyntaxErrorException se) {

          String errmsg = se.getMessage().trim();

          if (errmsg.indexOf("ORA-00942: table or view does not exist") != -1 ) // Table did not exist. 
          {
        	  return true;
          }
          else
          {
              logger.error("Exception in running query: " + sql, se);
          }

        } catch(SQLException e) {

          logger.error("Exception in running query: " + sql, e);

        }
      }catch(Exception e){
          logger.error("Exception", e);
      }finally{
        try{if(stmt!=null)stmt.close();}catch(Exception ex){}
      }

    return false;
    }

  /**
   * Maps the partition name to its base table with PartitionTables.getBasePartitionTableName and
   * runs the whole-table delete template on that base name. It applies the same missing-table rule
   * as deleteNonPartitionTableData.
   */
  @Override
  public boolean deletePartitionTableData(String partitionTableName) {

    Statement stmt=null;
    String sql = null;
    String tableName=null;

      tableName = PartitionTables.getBasePartitionTableName(partitionTableName);

      try {
        stmt = conn.createStatement();

        sql = String.format(SQL_DELETE_RECORDS_TABLE,
              tableName);

        try {
              executeNoErrorLog(stmt, sql);
              return true;

          } catch(SQLSyntaxErrorException se) {

            String errmsg = se.getMessage().trim();

            if (errmsg.indexOf("ORA-00942: table or view does not exist") != -1 ) // Table did not exist. 
            {
            	return true;
            }
            else
            {
                logger.error("Exception in running query: " + sql, se);
            }

          } catch(SQLException e) {

            logger.error("Exception in running query: " + sql, e);
          }

        }catch(Exception e){
            logger.error("Exception", e);
        }finally{
          try{if(stmt!=null)stmt.close();}catch(Exception ex){}
        }

      return false;
    }

  /**
   * Sets NOLOGGING on every non-partition table. Per-table failures are only warned, syntax errors
   * without a stack trace, and the loop moves on to the next table, so they do not change the
   * result. False comes only from the outer catch, for example when the table lookup returned null
   * and size() throws.
   */
  @Override
  public boolean disableLoggingOnTables() {
        
    Statement stmt=null;
    ArrayList<String> tableNames = null;
    String sql = null;

    try {
    	
    	tableNames = getAllNonPartitionTableNames();
        
      int count = tableNames.size();
      int i = 0;

      if (count > 0 ){

    	logger.info("Found tables to set to NOLOGGING: "+ count);

        stmt = conn.createStatement();

        for(i = 0; i < count; i++){

          sql = String.format(SQL_SET_NOLOGGING_TABLE, tableNames.get(i));

          try {
        	  
            	executeNoErrorLog(stmt, sql);
            
          } catch(SQLSyntaxErrorException e) {
          
            logger.warn("Exception in running query: " + sql);

          } catch(SQLException e) {

            logger.warn("Exception in running query: " + sql, e);
          }
        }

        if (i == count) {
          logger.info("All tables set to NOLOGGING: "+ count);
          return true;
        } else {
          logger.warn("All tables not set to NOLOGGING. Number of tables set to NOLOGGING: "+ i);
          return false;
        }

      } else {
        logger.debug("Found no table to set to NOLOGGING.");
        return true;
      }

    } catch(Exception e){
      logger.error("Exception in running query: "+ sql, e);
      return false;
    }finally{
      try{if(stmt!=null)stmt.close();}catch(Exception ex){}
    }
}
        
  /**
   * Resets LOGGING on every non-partition table. A table reported missing through ORA-00942 in the
   * message is skipped silently. Any other error stops at that table with false, leaving the
   * tables after it unchanged.
   */
  @Override
  public boolean enableLoggingOnTables() {
    Statement stmt=null;
    ArrayList<String> tableNames = null;
    String sql = null;

    try {
    
      tableNames = getAllNonPartitionTableNames();
        
      int count = tableNames.size();

      if (count > 0 ){

        logger.info("Found tables to reset to LOGGING: "+ count);

        stmt = conn.createStatement();

        for(int i = 0; i < count; i++){

          sql = String.format(SQL_SET_LOGGING_TABLE, tableNames.get(i));

          try {
        	  executeNoErrorLog(stmt, sql);
              
          } catch(SQLSyntaxErrorException se) {

            String errmsg = se.getMessage().trim();

            // The empty branch is how a missing table is ignored; the loop then continues with the
            // next table.
            if (errmsg.indexOf("ORA-00942: table or view does not exist") != -1 ) // Table did not exist. 
            {
            }
            else
            {
                logger.error("Number of tables reset to LOGGING: " + (i+1));
                logger.error("Exception in running query: " + sql, se);

                return false;
            }

          } catch(SQLException e) {

            logger.error("Number of tables reset to LOGGING: " + (i+1));
            logger.error("Exception in running query: " + sql, e);

            return false;
          }
        }

        return true;

      } else {
        logger.debug("Found no table to reset to LOGGING.");
        return true;
      }


      }catch(Exception e){
        logger.error("Exception in running query: " + sql, e);
        return false;
      }finally{
        try{if(stmt!=null)stmt.close();}catch(Exception ex){}
      }
}

  @Override
  public AExtract getExtractor() {
    return null;
  }

	/**
	 * Each call builds a new LoaderOracle over this instance's db.
	 */
	@Override
  public ALoad getLoader() {
    //This method logically behaves as the factory method.
    return new LoaderOracle(db);
  }
	/**
	 * Concatenates non-partition names followed by partition names into a new list. A lookup that
	 * failed and returned null contributes nothing, so a query error yields a shorter list rather
	 * than an exception.
	 */
	@Override
  public ArrayList<String> getAllTableNames() {
	  ArrayList<String> allTableNames = new ArrayList<String>();
	  ArrayList<String> nonPartitionTableNames = getAllNonPartitionTableNames();
	  ArrayList<String> partitionTableNames = getAllPartitionTableNamesList();
	  if (nonPartitionTableNames != null && nonPartitionTableNames.size() > 0 ) {
		  allTableNames.addAll(nonPartitionTableNames);
	  }
	  if (partitionTableNames != null && partitionTableNames.size() > 0) {
		  allTableNames.addAll(partitionTableNames);
	  }
	  return allTableNames;
  }

  /**
   * Reads all table names upper-cased, then removes the base names listed by
   * PartitionTables.getPartitionTableList. The result is the set of tables that deleteDatabaseData
   * and the logging methods treat as non-partition. ArrayList.remove(Object) drops only the first
   * equal entry and compares case-sensitively. Returns null when the query fails before the list
   * is created.
   */
  @Override
  public ArrayList<String> getAllNonPartitionTableNames() {

    Statement stmt=null;
    ResultSet rs = null;
    ArrayList<String> tableNames = null;
    String tableName = null;
    String sql = null;

    try{

      sql = String.format(SQL_GET_ALL_TABLE_NAMES);

        stmt = conn.createStatement();

        rs = executeQuery(stmt,sql);

        tableNames = new ArrayList<String>();

        while(rs.next()){

            tableName = rs.getString(1);

            tableName = tableName.toUpperCase();

            tableNames.add(tableName);

          }

        if(tableNames != null){
          ArrayList<String> baseTables = PartitionTables.getPartitionTableList();
          for(int i=0;i<baseTables.size();i++){
            tableNames.remove(baseTables.get(i));
          }
        }

      }catch(Exception e){
        logger.error("Exception in running query: " + sql, e);

      }finally{
        try{if(rs!=null)rs.close();}catch(Exception ex){}
        try{if(stmt!=null)stmt.close();}catch(Exception ex){}
      }

      return tableNames;
    }


  /**
   * True when the existence query, filled with the base name and then the partition name, returns
   * at least one row. Unlike most methods here it logs and rethrows SQLException, so
   * createPartitionTable stops and returns false.
   */
  private boolean isPartitionTableExist(String tableName, String partitionTableName) throws SQLException{
      Statement st=null;
      ResultSet rs = null;
	  try{
	        String query = String.format(SQL_IS_EXIST_PARTITION_TABLE, tableName, partitionTableName);
	        st = conn.createStatement();
	        rs = executeQuery(st,query);
	          if(rs.next()){
	            return true;

	          } else {
	            return false;
	          }
	        }catch(SQLException e){
	          logger.error("Fail to check existence of partition table: " + partitionTableName, e);
	          throw e;

	        }finally{
				   try{if(rs!=null)rs.close();}catch(Exception ex){}
				   try{if(st!=null)st.close();}catch(Exception ex){}
	        }
	  }

  /**
   * Returns sequence names exactly as the query gives them, without the upper-casing applied to
   * table names. The result is null when the query fails, and a partial list when reading rows
   * fails.
   */
  @Override
  public ArrayList getAllSequenceNames() {

    Statement st=null;
    ResultSet rs = null;
    ArrayList<String> sequenceNames = null;
    String query = null;

    try{

      query = String.format(SQL_GET_ALL_SEQUENCE_NAMES);

        st = conn.createStatement();

        rs = executeQuery(st,query);

        sequenceNames = new ArrayList<String>();

        while(rs.next()){

          String partitionTable = rs.getString(1);

          sequenceNames.add(partitionTable);

          }

      }catch(Exception e){
        logger.error("Exception in running query: " + query, e);
      }finally{
        try{if(rs!=null)rs.close();}catch(Exception ex){}
        try{if(st!=null)st.close();}catch(Exception ex){}
      }

      return sequenceNames;
    }

  @Override
  public long getSequenceValue(String sequenceName) {
    return 0;
  }

  /**
   * Looks up the sequence's current increment and minimum value, from columns 1 and 2 of the
   * lookup filled with sequence and user name, and hands them to the four-argument overload. If
   * the lookup has no row, rs.next() is false and getLong throws, which is caught and gives false.
   */
  @Override
  public boolean setSequenceValue(String sequenceName, long newValue) {
    boolean success = false;

    Statement st = null;
    ResultSet rs = null;
    String query = null;
    try {

      st = conn.createStatement();
      long originalIncrementBy = - 1;
      long minValue = -1;

      query = String.format(SQL_SEQUENCE_GET_INCREMENTBY,
              sequenceName, db.getDBDetails().getUser()
            );

      rs = executeQuery(st, query);
      rs.next();
      
      originalIncrementBy = rs.getLong(1);
      minValue = rs.getLong(2);

      // The lookup's result set and statement are closed before delegating, and the overload opens
      // its own statement. The finally block closes them again, which JDBC defines as having no
      // effect on already-closed objects.
      try{if(rs!=null)rs.close();} catch(Exception ex){}
		  try{if(st!=null)st.close();} catch(Exception ex){}

      success = setSequenceValue(sequenceName, newValue, originalIncrementBy, minValue);

    } catch(Exception e){
      logger.error("Exception in running query: " + query, e);
      success = false;
    } finally{

      try{if(rs!=null)rs.close();}catch(Exception ex){}
      try{if(st!=null)st.close();}catch(Exception ex){}
    }

    return success;
  }

  /**
   * Moves the sequence so its last handed-out value equals newValue. It takes NEXTVAL as the
   * current value, temporarily sets the increment to the gap, draws one more NEXTVAL to jump, then
   * restores originalIncrementBy with minValue. Reading the current value through NEXTVAL advances
   * the sequence once before the gap is measured. Returns true when the drawn value equals
   * newValue or when no move is needed.
   */
  @Override
  public boolean setSequenceValue(String sequenceName, long newValue, long originalIncrementBy, long minValue) throws IOException {
	  // This is used to log the sequence_name and its exiting incremented by value and min value to the tracker level
	  TrackerWriter.getInstance().startSequence(sequenceName, originalIncrementBy, minValue);
	  logger.debug("Sequence: " + sequenceName + " original increment by value is: " + originalIncrementBy + " and min value: " + minValue);

	  boolean success = false;

	    Statement st = null;
	    ResultSet rs = null;
	    String query = null;
	    long currValue = 0;


      try {

          st = conn.createStatement();

          try{
        	  query = String.format(SQL_SEQUENCE_GET_NEXTVAL,
                  sequenceName
                );
            rs = executeQueryNoErrorLog(st, query);

            rs.next();

            currValue = rs.getLong(1);

          } catch(SQLException se){

              String errmsg = se.getMessage().trim();
              // An error whose message contains "ORA-08002: sequence" sets the current value to 0,
              // so the gap equals newValue. Every other SQLException is rethrown to the outer
              // catch and gives false.
              if(errmsg.indexOf("ORA-08002: sequence") == -1) {
                throw se;
              } else {
                currValue = 0;
              }
            }

            // If NEXTVAL returned 100 and newValue is 250, the increment becomes 150 and the
            // following NEXTVAL returns 250. With newValue 40 the gap is -60 and the same steps
            // move the sequence down.
            long tempIncrementBy = newValue - currValue;
            long setValue = -1;

            if(tempIncrementBy != 0){

              // A gap of exactly 1 skips the increment change and draws NEXTVAL once, which
              // reaches newValue only if the original increment is 1. At current value 249 with
              // target 250, an increment of 1 gives 250, while an increment of 10 gives 259, which
              // the check below reports as a failure.
              if(tempIncrementBy != 1){ // Need to bring the next value exactly to target 

                query = String.format(SQL_SEQUENCE_SET_INCREMENTBY,
                      sequenceName, tempIncrementBy, minValue
                    );
                executeUpdate(st, query);

                query = String.format(SQL_SEQUENCE_GET_NEXTVAL,
                      sequenceName
                    );

                rs = executeQuery(st, query);
                rs.next();
                setValue = rs.getLong(1);

                query = String.format(SQL_SEQUENCE_SET_INCREMENTBY,
                      sequenceName, originalIncrementBy, minValue
                    );

                executeUpdate(st, query);

              } else { // Tempincrement by value is only one from target value

                query = String.format(SQL_SEQUENCE_GET_NEXTVAL,
                      sequenceName
                    );

                rs = executeQuery(st, query);
                rs.next();
                setValue = rs.getLong(1);

              }

              if(setValue != newValue){

                logger.error("Fail to set sequence: "+ sequenceName + " value to "+ newValue +
                    ". Verify the increment_by value is set to original value: " + originalIncrementBy +
                    " and set the sequence to value: " + newValue);

                success = false;

              }else success = true;

            } else {

                logger.debug("Sequence "+ sequenceName + " is same on source and target database.");
                success = true;
            }

          }catch(Exception e){
            logger.error("Exception in running query: " + query, e);

            success = false;
            }finally{
            try{if(rs!=null)rs.close();}catch(Exception ex){}
            try{if(st!=null)st.close();}catch(Exception ex){}
      }
      return success;
  }

  /**
   * Returns column 1 of the first row of the encoding query, or null when there is no row or the
   * query fails.
   */
  @Override
  public String getDatabaseEncoding( ) {

    Statement st = null;
    ResultSet rs = null;
    String dbEncoding = null;

    try{

      st	= conn.createStatement();
      rs = executeQuery(st,SQL_GET_DB_ENCODING);

        if(rs.next()){
          dbEncoding = rs.getString(1);
        }

      }catch(Exception e){
        logger.error(SQL_GET_DB_ENCODING, e);

      }finally{
        try{if(rs!=null)rs.close();}catch(Exception ex){}
        try{if(st!=null)st.close();}catch(Exception ex){}
      }

    return dbEncoding;
    }
    
  /**
   * Counts rows of one table with the count template. The value -1 means the query failed or
   * returned no row, which callers can tell apart from an empty table's 0.
   */
  @Override
  public long getNoOfRecordsOfNonPartitionTable(String tableName) {

    Statement st=null;
    ResultSet rs = null;
    long noOfRecords = -1;
    String sql = null;

    try {

      sql = String.format(SQL_GET_NO_OF_RECORDS, tableName);

      st = conn.createStatement();
                        
      rs = executeQuery(st, sql);
        
      if(rs.next()){
        noOfRecords = rs.getLong(1);
      }
    }catch(Exception e){
      logger.error("Exception", e);
    }finally{
      try{if(rs!=null)rs.close();}catch(Exception ex){}
      try{if(st!=null)st.close();}catch(Exception ex){}
    }
    return noOfRecords;
  }

  /**
   * Works like the non-partition count, but the template gets the base table from
   * PartitionTables.getBasePartitionTableName first and then the partition name itself. Again -1
   * means no row or failure.
   */
  @Override
  public long getNoOfRecordsOfPartitionTable(String partitionTableName) {

    Statement st=null;
    ResultSet rs = null;
    long noOfRecords = -1;
    String sql = null;
    String tableName=null;
    
    tableName = PartitionTables.getBasePartitionTableName(partitionTableName);

    try {

      sql = String.format(SQL_SQL_GET_NO_OF_RECORDS_PARTITION_TABLE, tableName, partitionTableName);

      st = conn.createStatement();
                        
      rs = executeQuery(st, sql);
        
      if(rs.next()){
        noOfRecords = rs.getLong(1);
      }
    }catch(Exception e){
      logger.error("Exception", e);
    }finally{
      try{if(rs!=null)rs.close();}catch(Exception ex){}
      try{if(st!=null)st.close();}catch(Exception ex){}
    }
    return noOfRecords;
  }
  
	/**
	 * Warns when the first column of the force-logging query is anything other than "NO", compared
	 * ignoring case. A null value also warns, because equalsIgnoreCase(null) is false. No row
	 * means no warning, and a failed query only adds warnings and never throws. The two
	 * force-logging templates are quoted in the message text but never executed here.
	 */
	private void warnIfDatabaseForceLogging() {

		Statement st=null;
	    ResultSet rs = null;
	    String value = null;

	    try {
	      st	= conn.createStatement();
	      rs = executeQuery(st,SQL_CHECK_DATABASE_FORCE_LOGGING);

	        if(rs.next()){
	          value = rs.getString(1);
	          if(!"NO".equalsIgnoreCase(value)) {
	        	  logger.warn("The database "+db.getDBDetails().getDatabaseName()
	        			  + " has FORCE LOGGING. For faster data migration the LOGGING can be disabled if database is not FORCE LOGGING. "
	        			  + "To faster the migration process. Cancel the migration and disable FORCE LOGGING use - "
	        			  +SQL_SET_DATABASE_NO_FORCE_LOGGING
	        			  + ". To enable FORCE LOGGING use - "
	        			  + SQL_SET_DATABASE_FORCE_LOGGING
	        			  + " and restart the migration.");
	          }
	        }

	      }catch(Exception e){
	    	  logger.warn("Failed to check if the database "+
	    			  db.getDBDetails().getDatabaseName()+
	    			  " has FORCE LOGGING. For faster data migration the LOGGING can be disabled if FORCE LOGGING is not on database");
	        logger.warn(SQL_CHECK_DATABASE_FORCE_LOGGING, e);

	      }finally{
	        try{if(rs!=null)rs.close();}catch(Exception ex){}
	        try{if(st!=null)st.close();}catch(Exception ex){}
	      }
	}

  /**
   * Always throws UnsupportedOperationException; within this class, partition names are read
   * through getAllPartitionTableNamesList instead.
   */
  @Override
  public TreeMap<String, String> getAllPartitionTableNames() {
    throw new UnsupportedOperationException();
  }
}

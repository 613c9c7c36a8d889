/*
 * Drives a database-to-database migration as a fixed, resumable sequence of steps run from the
 * command line. migrate parses the arguments and, when a tracker file exists, asks whether to
 * resume. It then opens source and target operations objects for the configured database types and
 * enters a fall-through switch at the step read from the tracker. Each step writes start, done or
 * fail records through the TrackerWriter singleton and times itself, so a later run can pick up at
 * the step that stopped. Most private helpers hand one step to the source or target
 * ADatabaseOperations object, log the outcome and return a success flag that decides whether the
 * switch continues.
 */
package com.dorratra.apm.dbtools.migration.processor;

import com.dorratra.apm.dbtools.migration.command.InputCommandLine;
import com.dorratra.apm.dbtools.migration.data.ETLManager;
import com.dorratra.apm.dbtools.migration.database.ADatabaseOperations;
import com.dorratra.apm.dbtools.migration.database.DBType;
import com.dorratra.apm.dbtools.migration.database.DatabaseOperationsOracle;
import com.dorratra.apm.dbtools.migration.database.DatabaseOperationsPostgres;
import com.dorratra.apm.dbtools.migration.file.TrackFile;
import com.dorratra.apm.dbtools.migration.tracker.MigrationStep;
import com.dorratra.apm.dbtools.migration.tracker.TrackerReader;
import com.dorratra.apm.dbtools.migration.tracker.TrackerWriter;
import com.dorratra.apm.dbtools.migration.util.MigrationLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.TreeMap;

/**
 * Holds no state besides the logger, so all progress between runs lives in the tracker file read
 * by TrackerReader and written by TrackerWriter.
 */
public final class MigrationController {
    private final MigrationLogger logger = MigrationLogger.getLogger(this.getClass());

    /**
     * Runs the whole migration for the given command-line arguments and reports failures only
     * through the log and the tracker file, never by throwing or returning a value.
     */
    public void migrate(String[] args) {

        this.logger.debug("Starting Migration");

        InputCommandLine icl = new InputCommandLine();

        // A null result stops the run before any tracker or database work is done.
        MigrationParameters mp = icl.parseInput(args);
        if (mp == null) {
            return;
        }

        boolean resume = false;
        try {
            // isResume signals a quit choice by throwing a plain Exception, which is why the
            // second catch below treats any non-IO exception as the user quitting.
            resume = isResume();
            mp.setResume(resume);
        } catch (IOException ioe) {
            this.logger.error("Exception ", ioe);
            return;
        } catch (Exception e) {
            this.logger.info("User opted to quit the migration. Quiting...");
            return;
        }
        // A fresh run removes the old tracker file first, so the step read next cannot come from
        // an earlier run; if the file cannot be removed the run stops rather than mixing old and
        // new progress.
        if (resume == false) {
            if (!deleteTracker()) {
                return;
            }
        }

        // Read after any deletion above, so on a resume this is the step saved by the last run,
        // and a null step on resume means the last run had already finished.
        MigrationStep step = TrackerReader.getLastStep();

        if (resume) {
            if (step == null) {
                this.logger.info("Migration was complete in last run. Exiting... ");
                return;
            }
            this.logger.info("Resuming migration from step " + step.getStepName());
        }

        ADatabaseOperations source = getDatabaseOperation(mp.getSrcDBType());
        ADatabaseOperations target = getDatabaseOperation(mp.getTgtDBType());

        // If only one side could be built, that one is destroyed before returning so its
        // connection is not left open.
        if ((source == null) || (target == null)) {
            if (source != null) {
                source.destroy();
            }
            if (target != null) {
                target.destroy();
            }
            return;
        }

        // Only logs the two encodings; a failure there does not stop the migration.
        captureDatabasesEncoding(source, target);

        // The total is timed from here in every run, so after a resume the time recorded for
        // MIGRATIONCOMPLETE covers only the steps run in this invocation.
        long totalStartTime = System.currentTimeMillis();
        long totalEndTime = 0L;
        long totalElapseTime = 0L;

        long startTime = 0L;
        long endTime = 0L;
        long elapsedTime = 0L;

        // stays false when a step fails, so the run is reported as not completed
        boolean completed = false;
        try {
            // Entry is at the saved step, and every case ends without a break on success, so
            // control falls through into each later step in order. Any failing step records
            // failStep and breaks out of the whole switch, leaving completed false; the next run
            // can then resume at that failed step.
            switch (step) {
             
                case VERIFYSCHEMAVERSION:
        
                    TrackerWriter.getInstance().startStep(MigrationStep.VERIFYSCHEMAVERSION);

        
                    startTime = System.currentTimeMillis();

              
                    // A version mismatch stops the run before anything on the target is changed.
                    if (!isSchemaVersionSame(source, target)) {
              
                        TrackerWriter.getInstance().failStep(MigrationStep.VERIFYSCHEMAVERSION);
                        break;
                    }
  
                    endTime = System.currentTimeMillis();
                    elapsedTime = endTime - startTime;

                    TrackerWriter.getInstance().doneStep(MigrationStep.VERIFYSCHEMAVERSION,
                            convertMillisToHours(elapsedTime));
        
                // Partition tables are created on the target from the source's partition table
                // list before any constraints, indexes or data are touched.
                case CREATEPARTITIONTABLES:
                   
                    TrackerWriter.getInstance().startStep(MigrationStep.CREATEPARTITIONTABLES);

                
                    startTime = System.currentTimeMillis();

                
                    if (!createPartitionTables(source, target)) {
                        
                        TrackerWriter.getInstance().failStep(MigrationStep.CREATEPARTITIONTABLES);
                        break;
                    }

                   
                    endTime = System.currentTimeMillis();
                    elapsedTime = endTime - startTime;

                  
                    TrackerWriter.getInstance().doneStep(MigrationStep.CREATEPARTITIONTABLES,
                            convertMillisToHours(elapsedTime));
              
                // Constraints and then indexes on the target are disabled before its initial data
                // is deleted and the data is loaded; after sequences are set they are enabled
                // again in reverse order, indexes first and then constraints.
                case DISABLEALLCONSTRAINTS: 
                    // write start step to track file.
                    TrackerWriter.getInstance().startStep(MigrationStep.DISABLEALLCONSTRAINTS);

                    // track start time of step
                    startTime = System.currentTimeMillis();

                    // start the actual process of step.
                    if (!disableAllConstraints(target)) {
                // write failed step to track file.
                        TrackerWriter.getInstance().failStep(MigrationStep.DISABLEALLCONSTRAINTS);
                        break;
                    }

                    // track end time of step
                    endTime = System.currentTimeMillis();
                    elapsedTime = endTime - startTime;

                    // write done step to track file
                    TrackerWriter.getInstance().doneStep(MigrationStep.DISABLEALLCONSTRAINTS,
                            convertMillisToHours(elapsedTime));
            // fall through for next step
                case DISABLEALLINDEXES: 
                    // write start step to track file.
                    TrackerWriter.getInstance().startStep(MigrationStep.DISABLEALLINDEXES);

                    // track start time of step
                    startTime = System.currentTimeMillis();

                    // start the actual process of step.
                    if (!disableAllIndexes(target)) {
                // write failed step to track file.
                        TrackerWriter.getInstance().failStep(MigrationStep.DISABLEALLINDEXES);
                        break;
                    }

                    // track end time of step
                    endTime = System.currentTimeMillis();
                    elapsedTime = endTime - startTime;

                    // write done step to track file
                    TrackerWriter.getInstance().doneStep(MigrationStep.DISABLEALLINDEXES,
                            convertMillisToHours(elapsedTime));
            // fall through for next step
                case DELETEINITDATAONTARGETDB: 
                    // write start step to track file.
                    TrackerWriter.getInstance().startStep(MigrationStep.DELETEINITDATAONTARGETDB);

                    // track start time of step
                    startTime = System.currentTimeMillis();

                    // start the actual process of step.
                    if (!deleteInitDataOnTargetDB(target)) {
            // write failed step to track file.
                        TrackerWriter.getInstance().failStep(MigrationStep.DELETEINITDATAONTARGETDB);
                        break;
                    }

                    // track end time of step
                    endTime = System.currentTimeMillis();
                    elapsedTime = endTime - startTime;

                    // write done step to track file
                    TrackerWriter.getInstance().doneStep(MigrationStep.DELETEINITDATAONTARGETDB,
                            convertMillisToHours(elapsedTime));
            // fall through for next step
                case DISABLELOGGING: 
                    // write start step to track file.
                    TrackerWriter.getInstance().startStep(MigrationStep.DISABLELOGGING);

                    // track start time of step
                    startTime = System.currentTimeMillis();

                    // start the actual process of step.
                    if (!disableLoggingOnTargetDB(target)) {
            // write failed step to track file.
                        TrackerWriter.getInstance().failStep(MigrationStep.DISABLELOGGING);
                        break;
                    }

                    // track end time of step
                    endTime = System.currentTimeMillis();
                    elapsedTime = endTime - startTime;

                    // write done step to track file
                    TrackerWriter.getInstance().doneStep(MigrationStep.DISABLELOGGING,
                            convertMillisToHours(elapsedTime));
            // fall through for next step
                case MIGRATEDATA:
                    // write start step to track file.
                    TrackerWriter.getInstance().startStep(MigrationStep.MIGRATEDATA);

                    // track start time of step
                    startTime = System.currentTimeMillis();

                    // start the actual process of step.
                    if (!migrateData(source, target)) {
                        // write failed step to track file.
                        TrackerWriter.getInstance().failStep(MigrationStep.MIGRATEDATA);
                        break;
                    }

                    // track end time of step
                    endTime = System.currentTimeMillis();
                    elapsedTime = endTime - startTime;

                    // write done step to track file
                    TrackerWriter.getInstance().doneStep(MigrationStep.MIGRATEDATA,
                            convertMillisToHours(elapsedTime));
            // fall through for next step
                case ENABLELOGGING:
                    // write start step to track file.
                    TrackerWriter.getInstance().startStep(MigrationStep.ENABLELOGGING);

                    // track start time of step
                    startTime = System.currentTimeMillis();

                    // start the actual process of step.
                    if (!enableLoggingOnTargetDB(target)) {
                        // write failed step to track file.
                        TrackerWriter.getInstance().failStep(MigrationStep.ENABLELOGGING);
                        break;
                    }

                    // track end time of step
                    endTime = System.currentTimeMillis();
                    elapsedTime = endTime - startTime;

                    // write done step to track file
                    TrackerWriter.getInstance().doneStep(MigrationStep.ENABLELOGGING,
                            convertMillisToHours(elapsedTime));
            // fall through for next step
                case SETSEQUENCES: 
                    // write start step to track file.
                    TrackerWriter.getInstance()
                            .startStep(MigrationStep.SETSEQUENCES);

                    // track start time of step
                    startTime = System.currentTimeMillis();

                    // start the actual process of step.
                    if (!setAllSequences(source, target)) {
                        // write failed step to track file.
                        TrackerWriter.getInstance().failStep(MigrationStep.SETSEQUENCES);
                        break;
                    }

                    // track end time of step
                    endTime = System.currentTimeMillis();
                    elapsedTime = endTime - startTime;

                    // write done step to track file
                    TrackerWriter.getInstance().doneStep(MigrationStep.SETSEQUENCES,
                            convertMillisToHours(elapsedTime));
            // fall through for next step
                case ENABLEALLINDEXES: 
                    // write start step to track file.
                    TrackerWriter.getInstance().startStep(MigrationStep.ENABLEALLINDEXES);

                    // track start time of step
                    startTime = System.currentTimeMillis();

                    // start the actual process of step.
                    if (!enableAllIndexes(target)) {
                        // write failed step to track file.
                        TrackerWriter.getInstance().failStep(MigrationStep.ENABLEALLINDEXES);
                        break;
                    }

                    // track end time of step
                    endTime = System.currentTimeMillis();
                    elapsedTime = endTime - startTime;

                    // write done step to track file
                    TrackerWriter.getInstance().doneStep(MigrationStep.ENABLEALLINDEXES,
                            convertMillisToHours(elapsedTime));
            // fall through for next step
                case ENABLEALLCONSTRAINTS: 
                    // write start step to track file.
                    TrackerWriter.getInstance().startStep(MigrationStep.ENABLEALLCONSTRAINTS);

                    // track start time of step
                    startTime = System.currentTimeMillis();

                    // start the actual process of step.
                    if (!enableAllConstraints(target)) {
                        // write failed step to track file.
                        TrackerWriter.getInstance().failStep(MigrationStep.ENABLEALLCONSTRAINTS);
                        break;
                    }

                    // track end time of step
                    endTime = System.currentTimeMillis();
                    elapsedTime = endTime - startTime;

                    // write done step to track file
                    TrackerWriter.getInstance().doneStep(MigrationStep.ENABLEALLCONSTRAINTS,
                            convertMillisToHours(elapsedTime));
            // fall through for next step
                case VERIFYMIGRATION: 
                    // write start step to track file.
                    TrackerWriter.getInstance().startStep(MigrationStep.VERIFYMIGRATION);

                    // track start time of step
                    startTime = System.currentTimeMillis();

                    // start the actual process of step.
                    if (!verifyMigration(source, target)) {
                        // write failed step to track file.
                        TrackerWriter.getInstance().failStep(MigrationStep.VERIFYMIGRATION);
                        break;
                    }

                    // track end time of step
                    endTime = System.currentTimeMillis();
                    elapsedTime = endTime - startTime;

                    // write done step to track file
                    TrackerWriter.getInstance().doneStep(MigrationStep.VERIFYMIGRATION,
                            convertMillisToHours(elapsedTime));
            // fall through for next step
                case MIGRATIONCOMPLETE: 
                    // track compliete time of step
                    totalEndTime = System.currentTimeMillis();
                    totalElapseTime = (totalEndTime - totalStartTime);

                    // write done step to track file
                    TrackerWriter.getInstance().doneStep(MigrationStep.MIGRATIONCOMPLETE,
                            convertMillisToHours(totalElapseTime));

                    // migration complete successfully
                    this.logger.info("Migration completed successfully.");
                    completed = true;
            }
        } catch (IOException ioe) {
            // The return still runs the finally block, but skips the "not completed" message
            // below.
            this.logger
                    .error("Fail to write to tracker file. Exiting migration. Ensure that problem is solved and restart the migration process", ioe);
            return;
        } finally {
            // Runs on every exit from the try, including the return in the catch, and swallows any
            // error so the tracker and both database connections are closed before the method
            // returns.
            try {
                // Source and target are both non-null here, since a null one made the method
                // return before the try.
                TrackerWriter.getInstance().destroy();
                source.destroy();
                target.destroy();
            } catch (Exception e) {
            }
        }
        if (!completed) {
            this.logger.info("Migration not completed.");
        }
    }

    /**
     * Returns false without prompting when no tracker file exists. When one exists, y resumes, n
     * asks for a second confirmation to restart, and q at either prompt throws an Exception that
     * the caller treats as quitting.
     */
    public boolean isResume()
            throws IOException, Exception {
        boolean resume = false;
     
        if (TrackFile.fileExists()) {
            String msg = "Resume migration from last migrated state?";

       
            // prompt is given the allowed characters, so the switch below only handles y, n and q.
            char choice = InputCommandLine.prompt(msg + " (y for yes, n for no, q for quit)", new char[] { 'y', 'n', 'q' });
            switch (choice) {
            case 'n':
                resume = false;
                break;
            case 'q':
                throw new Exception("Quit");
            case 'y':
                resume = true;
                break;
            }

            if (!resume) {
            
                msg = "You have chosen to restart the migration from beginning. Are you sure?";
           
                // Only y or q are offered here; y keeps resume false, so the caller deletes the
                // tracker and starts over.
                choice = InputCommandLine.prompt(msg + " (y for yes, q for quit)", new char[] { 'y', 'q' });
                switch (choice) {
                case 'q':
                    throw new Exception("Quit");
                case 'y':
                    resume = false;
                }

            }

        }

        return resume;
    }


    /**
     * Returns true when there is no tracker file or it was deleted; false only when the file
     * exists and TrackFile.delete reports failure.
     */
    public boolean deleteTracker() {
     
        if (TrackFile.fileExists()) {
            this.logger.debug("Deleting the migration status file: migrationstatus.txt");
        
            boolean deleted = TrackFile.delete();
            if (!deleted) {
            
                this.logger.error("Fail to delete migrationstatus.txt file. "
                        + "Delete this file manually and restart the migration.");
                return false;
            }
        }
        return true;
    }

   
    /**
     * Reads the schema version from each side and accepts them only when both are present and
     * equal ignoring case, so "9.1" on both sides passes while a null on either side fails.
     */
    private boolean isSchemaVersionSame(ADatabaseOperations source, ADatabaseOperations target) {
            String sourceVersion = source.getSchemaVersion();
        // A null version means the read itself failed; the target version is only read once the
        // source version is known.
        if (sourceVersion == null) {
            this.logger.error("Fail to get source schema version.");
                return false;
        }
        if (sourceVersion == "VERSION_RECORD_MISSING") {
            this.logger.error("The source schema version is not available. "
                    + "Ensure that schema is valid");
                return false;
        }

            String targetVersion = target.getSchemaVersion();
        if (targetVersion == null) {
            this.logger.error("Fail to get target schema version.");
                return false;
        }
        if (targetVersion == "VERSION_RECORD_MISSING") {
            this.logger.error("The target schema version is not available. "
                    + "Ensure that target schema is valid. If migration is restarted then ensure the schema is fresh again.");
                return false;
        }

        // Case is ignored, so "V2" and "v2" count as the same version.
        if (sourceVersion.equalsIgnoreCase(targetVersion)) {
            this.logger.info("Source schema version: " + sourceVersion + " and target schema version: " + targetVersion
                    + " are same.");
                return true;
        }

        this.logger.error("Source schema version: " + sourceVersion + " and target schema version: "
                + targetVersion + " are not same.");
            return false;
    }

  
    /**
     * Removes data already present on the target so the migrated rows are the only ones in its
     * tables.
     */
    private boolean deleteInitDataOnTargetDB(ADatabaseOperations target) {
        boolean success = false;

        success = target.deleteDatabaseData();

        if (success) {
            this.logger.debug("All default data on target database removed successfully.");
        } else {
            this.logger.error("Fail to remove all default data on target database.");
        }

        return success;
    }

    /**
     * Always returns true, whatever disableLoggingOnTables reports, so a failure to switch logging
     * off is only a warning and the DISABLELOGGING step never fails from here.
     */
    private boolean disableLoggingOnTargetDB(ADatabaseOperations target) {
        boolean success = false;

        success = target.disableLoggingOnTables();

        if (success) {
            this.logger.debug("All tables on target database are set to NOLOGGING.");
        } else {
            this.logger.warn("Fail to set NOLOGGING for all tables on target database. This is done to do faster record insert.");
        }
    
        return true;
    }

  

    /**
     * Warns about tables whose migration failed in an earlier run and asks whether to continue;
     * answering no returns false, which fails the MIGRATEDATA step. The result otherwise comes
     * from ETLManager.migrateData.
     */
    private boolean migrateData(ADatabaseOperations source,
            ADatabaseOperations target) {
        boolean success = false;

        // On a fresh run the tracker was deleted, so this list is expected to be empty and no
        // prompt appears.
        ArrayList<String> failedTables = TrackerReader.getTablesMigrationFailed();

        if (failedTables.size() > 0) {
            this.logger.warn("Number of tables migration failed last time: " + failedTables.size() + ". The problem should be resolved for following tables before resuming this migration, if not already done");

            for (int i = 0; i < failedTables.size(); i++) {
                this.logger.warn((i + 1) + ". " + failedTables.get(i));
            }

            try {
                boolean continu = InputCommandLine.prompt_isYes("Continue?");
                if (!continu)
                    return false;
            } catch (Exception e) {
                // An error while prompting is logged and the migration carries on as if the user
                // had agreed.
                this.logger.error("Exception", e);
            }
        }

        success = ETLManager.migrateData(source, target);

        if (success)
            this.logger.debug("All tables data migrated.");
        else {
            this.logger.error("Fail to migrate all tables data.");
        }

        return success;
    }

    /**
     * Unlike the disable step, a failure here fails ENABLELOGGING and stops the run.
     */
    private boolean enableLoggingOnTargetDB(ADatabaseOperations target) {
        boolean success = false;

        success = target.enableLoggingOnTables();

        if (success) {
            this.logger.debug("All tables on target database are set to LOGGING.");
        } else {
            this.logger.error("Fail to reset all tables on target database to LOGGING. This is important for database to suppport Rollbacks. Ensure that all tables are have LOGGING");
        }

        return success;
    }

    /**
     * Copies each target sequence's current source value to the target, skipping sequences the
     * tracker already marks as done. Each success is recorded with doneSequence and the first
     * failure is recorded with failSequence before the loop stops, so a resumed run repeats only
     * the unfinished sequences. The result is the outcome of the last sequence attempted, or
     * whether nothing was left after skipping.
     */
    private boolean setAllSequences(ADatabaseOperations source, ADatabaseOperations target) throws IOException {
        boolean success = false;

        String sequenceName = "";
        long currVal = -1L;

        ArrayList<String> sequenceNames = target.getAllSequenceNames();

        // A null or empty list falls through to the end and counts as success.
        if ((sequenceNames != null) && (sequenceNames.size() > 0)) {
            if (TrackerReader.getSequencesCompleted().size() > 0) {
                // Names are matched exactly here, so a completed name stored with different case
                // would not be removed.
                sequenceNames.removeAll(TrackerReader.getSequencesCompleted());
                // Every sequence already set in the last run leaves nothing to do.
                success = sequenceNames.isEmpty();
            }

            this.logger.debug("Number of sequences to set: " + sequenceNames.size());

            for (int i = 0; i < sequenceNames.size(); i++) {
    
                sequenceName = sequenceNames.get(i);

                
                // -1 is the marker for a sequence missing on the source; such a sequence is logged
                // and skipped and leaves success unchanged.
                currVal = source.getSequenceValue(sequenceName);

                if (currVal != -1L) {
                
                    // For the sequence that was unfinished in the last run, the increment and
                    // minimum values saved in the tracker are passed on as well, so the target
                    // call can use them.
                    if ((TrackerReader.getIncompleteSequenceName() != null) && (sequenceName.equalsIgnoreCase(TrackerReader.getIncompleteSequenceName()))) {
                        success = target.setSequenceValue(sequenceName, currVal, TrackerReader.getIncompleteSequenceIncrementByValue(), TrackerReader.getIncompleteSequenceMinValue());
                    }
                    else {
                        success = target.setSequenceValue(sequenceName, currVal);
                    }

                    if (!success) {
                        TrackerWriter.getInstance().failSequence(sequenceName);
                        this.logger.error("Failed to set sequence " + sequenceName + " to value " + currVal + ". This has to be set. Resolve the issue and resume migration.");
                        // Stops at the first failure, so later sequences are left for a resumed
                        // run.
                        break;
                    }

                    TrackerWriter.getInstance().doneSequence(sequenceName);
                } else { 
                    this.logger.warn("Failed to get last value for sequence " + sequenceName + " from source database. The sequence does not exist on source database.");
                }

            }

            if (success) {
                this.logger.debug("All sequences set to new value.");
                return success;
            }
            // Reached when the last set failed, or when no sequence was set and none was completed
            // before.
            this.logger.error("Fail to set all sequences to new value.");

            return success;
        }
 

        // No sequences on the target is treated as success.
        this.logger.debug("Number of sequences to set: 0");
        success = true;

        return success;
    }

    /**
     * Reads the source's partition table names and has the target create them; an empty or null
     * list, a false result from the target, or an UnsupportedOperationException all count as
     * failure.
     */
    private boolean createPartitionTables(ADatabaseOperations source,
            ADatabaseOperations target) {
        boolean created = false;
        Integer noOfPartitionTables = Integer.valueOf(0);
        try{
       
        // A TreeMap keeps the names in key order, so the target receives them sorted.
        TreeMap<String, String> partitionTableNames = source.getAllPartitionTableNames();
       
        // An empty list is treated as an error here, not as nothing to do, so a source without
        // partition tables fails this step.
        if ((partitionTableNames == null) || (partitionTableNames.isEmpty())) {
            this.logger.error("Fail to get partition table names. Exiting migration. ");
        
            return false;
        }
        noOfPartitionTables = Integer.valueOf(partitionTableNames.size());

        this.logger.info("No of partition tables at source database: " + noOfPartitionTables);
   
        created = target.createPartitionTable(partitionTableNames);

        if (!created) {
        
            return false;
        }
        this.logger.info("All partition tables created at target database: " + noOfPartitionTables);

        return true;
    } catch (UnsupportedOperationException e) {
        // Thrown by an ADatabaseOperations implementation that does not support partition tables;
        // it becomes a step failure instead of escaping migrate.
        this.logger.error(" Create Partition tables operation on the target db " + target.getDBType().getName() + " is not supported");
        }
       return false;
    }

    /**
     * Passes the target's result straight through; false fails DISABLEALLCONSTRAINTS.
     */
    private boolean disableAllConstraints(ADatabaseOperations target) {
        boolean success = false;

        success = target.disableAllConstraints();

        if (success) {
            this.logger.debug("All constraints on target database disabled successfully.");
        } else {
            this.logger.error("Fail to disable all constraints on target database.");
        }

        return success;
    }

    /**
     * Passes the target's result straight through; false fails DISABLEALLINDEXES.
     */
    private boolean disableAllIndexes(ADatabaseOperations target) {
        boolean success = false;

        success = target.disableAllIndexes();

        if (success) {
            this.logger.debug("All indexes on target database are made unusable.");
        } else {
            this.logger.error("Fail to set unusable for all indexes on target database.");
        }

        return success;
    }

    /**
     * Passes the target's result straight through; false fails ENABLEALLCONSTRAINTS.
     */
    private boolean enableAllConstraints(ADatabaseOperations target) {
        boolean success = false;

        success = target.enableAllConstraints();

        if (success) {
            this.logger.debug("All constraints on target database enabled successfully.");
        } else {
            this.logger.error("Fail to enabled all constraints on target database.");
        }

        return success;
    }

    /**
     * Passes the target's result straight through; false fails ENABLEALLINDEXES.
     */
    private boolean enableAllIndexes(ADatabaseOperations target) {
        boolean success = false;

        success = target.enableAllIndexes();

        if (success) {
            this.logger.debug("All indexes on target database are reindexed.");
        } else {
            this.logger.error("Fail to reindex for all indexes on target database.");
        }

        return success;
    }

    /**
     * Compares source and target row counts for every non-partition and partition table listed by
     * the target. Starts from true and any mismatch sets it false without stopping, so every table
     * is logged; with no tables at all the result is true. An UnsupportedOperationException from
     * the partition part returns false even if every non-partition table matched.
     */
    private boolean verifyMigration(ADatabaseOperations source,
            ADatabaseOperations target) throws IOException {
        boolean success = true;

        String tableName = "";
        long srcTableNoOfRecords = 0L;
        long tgtTableNoOfRecords = 0L;

        // Table names come from the target, so a table present only on the source is not checked.
        ArrayList<String> tableNames = target.getAllNonPartitionTableNames();
       
        if ((tableNames != null) && (tableNames.size() > 0)) {
           
            for (int i = 0; i < tableNames.size(); i++) {
                
                tableName = tableNames.get(i);
               
                srcTableNoOfRecords = source.getNoOfRecordsOfNonPartitionTable(tableName);
                tgtTableNoOfRecords = target.getNoOfRecordsOfNonPartitionTable(tableName);

                // For example 1200 source rows against 1199 target rows fails verification for the
                // whole run, while other tables are still checked.
                if (srcTableNoOfRecords != tgtTableNoOfRecords) {
                   
                    this.logger.error("Table [" + tableName + "]: Records in source database: " + srcTableNoOfRecords + " is not equal to Records in target database: " + tgtTableNoOfRecords);

                    success = false;
                } else {
                    this.logger
                            .info("Table [" + tableName + "]: Records in source database: " + srcTableNoOfRecords + " is equal to Records in target database: " + tgtTableNoOfRecords);
                }
            }
        }

         try{
        // Partition tables need their own listing and counting calls, which some target types may
        // not support.
        ArrayList<String> partitionTableNames = target.getAllPartitionTableNamesList();
       
        if ((partitionTableNames != null) && (partitionTableNames.size() > 0)) {
                     for (int i = 0; i < partitionTableNames.size(); i++) {
            
                tableName = partitionTableNames.get(i);

               
                srcTableNoOfRecords = source.getNoOfRecordsOfPartitionTable(tableName);
                tgtTableNoOfRecords = target.getNoOfRecordsOfPartitionTable(tableName);

                if (srcTableNoOfRecords != tgtTableNoOfRecords) {
                    
                    this.logger.error("Table [" + tableName + "]: Records in source database: " + srcTableNoOfRecords + " is not equal to Records in target database: " + tgtTableNoOfRecords);

                    
                    success = false;
                } else {
                     this.logger.info("Table [" + tableName + "]: Records in source database: "
                            + srcTableNoOfRecords + " is equal to Records in target database: " + tgtTableNoOfRecords);
                }
            }
        }
      
        if (success) {
            this.logger.info("All tables in source database and target database has same number of records");
        } else {
            this.logger.error("All tables in source database and target database does not have same number of records");
        }

        return success;
         } catch (UnsupportedOperationException e) {
           // The partition listing or counting is unsupported on this target type; verification
           // counts as failed.
           this.logger.error(" Create Partition tables operation on the target db " + target.getDBType().getName() + " is not supported");
            return false;
           }
    }

   
    /**
     * Builds the operations object for a supported database type and returns null for any other
     * type or when construction throws; migrate treats null as a reason to stop.
     */
    private ADatabaseOperations getDatabaseOperation(DBType dbType) {
        ADatabaseOperations dbop = null;
        try {
         
            if (dbType == DBType.ORACLE) {
              
                dbop = new DatabaseOperationsOracle(dbType);
            }
            else if (dbType == DBType.POSTGRES) {
               
				dbop = new DatabaseOperationsPostgres(dbType); 
            }
		}
		catch (Exception e)
		{
        // Construction errors are logged against the type's connection URL, and null is still
        // returned.
        this.logger.error("Connection failed for " + dbType.getConnectionUrl(), e);
		}
		return dbop;
	}
    
    
    /**
     * Splits a duration into hours, minutes, seconds and milliseconds with no zero padding. For
     * 3723456 ms: 456 ms, 3723 s gives 3 s, 62 min gives 2 min, and 1 h, producing "1.2.3:456
     * hrs"; 5 ms gives "0.0.0:5 hrs".
     */
    private String convertMillisToHours(long millisecondsvalue) {
        String hrsMntsSecsString="";
       long milliseconds = millisecondsvalue % 1000L;
       millisecondsvalue = millisecondsvalue /1000L;
       long seconds = millisecondsvalue % 60L;
       millisecondsvalue = millisecondsvalue /60L;
       long mins = millisecondsvalue % 60L;
       millisecondsvalue = millisecondsvalue /60L;
       // Whatever is left after removing minutes is whole hours, which are not wrapped into days.
       long hrs = millisecondsvalue;
       
       hrsMntsSecsString = hrs+"."+mins+"."+seconds+":"+milliseconds+" hrs";
       
       return hrsMntsSecsString;
    }
  /**
   * Logs the character encoding of both databases so a difference can be seen in the log; a null
   * from either side is shown as "fail to get".
   */
  private void captureDatabasesEncoding(ADatabaseOperations source,ADatabaseOperations target) {
        
        String sourceDBEncoding = source.getDatabaseEncoding();
        
        if (sourceDBEncoding == null) {
            sourceDBEncoding = "fail to get";
        }
        
        String targetDBEncoding = target.getDatabaseEncoding();
        
        if (targetDBEncoding == null) {
            targetDBEncoding = "fail to get";
        }
        
        this.logger.info("Source database encoding is '" + sourceDBEncoding + "' and Target database encoding is '" + targetDBEncoding + "'");
        
    }

    
}

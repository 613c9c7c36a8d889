/*
 * Works out from the status file where an interrupted migration should pick up. getLastStep scans
 * every line and keeps the step implied by the last valid step line. When that step is data
 * migration, it rescans the file for table lines; when it is sequence setting, it rescans for
 * sequence lines. These rescans fill static lists and fields that the getters expose, so the
 * getters only hold results after getLastStep has run. Nothing clears this state between calls.
 */
package com.dorratra.apm.dbtools.migration.tracker;

import com.dorratra.apm.dbtools.migration.file.TrackFile;
import com.dorratra.apm.dbtools.migration.util.MigrationLogger;

import java.util.ArrayList;
import java.util.StringTokenizer;

public final class TrackerReader implements ITracker {

	private static MigrationLogger	logger												= MigrationLogger.getLogger(TrackerReader.class);
	
	/**
	 * Tables whose latest table line was DONE.
	 */
	private static ArrayList<String>				tablesMigrationCompleted			= new ArrayList<String>();
	
	/**
	 * Tables with a START line and no later FAIL or DONE, that is, caught mid-copy.
	 */
	private static ArrayList<String>				tablesMigrationIncomplete			= new ArrayList<String>();
	
	private static ArrayList<String>				tablesMigrationFailed					= new ArrayList<String>();
	
	private static ArrayList<String>				sequencesCompleted									= new ArrayList<String>();
	
	/**
	 * The last sequence that has a START line with no DONE after it; the two values below come
	 * from that same line.
	 */
	private static String						incompleteSequenceName			= null;
	
	private static long					incompleteSequenceIncrementByValue	= 0;
	
	private static long					incompleteSequenceMinValue					= 0;
	
	
	/**
	 * Returns the step to run next, or null once the completion step is recorded DONE; with no
	 * file, or a file that won't open, it returns the first step. Example: a last step line
	 * "STEP-:-7-:-MIGRATE_DATA-:-START" or "...-:-FAIL" gives MIGRATEDATA again, while
	 * "STEP-:-7-:-MIGRATE_DATA-:-DONE- x" gives ENABLELOGGING. A read error is logged and stops
	 * the scan, leaving the answer found so far.
	 */
	public static MigrationStep getLastStep() {
		
		MigrationStep step = MigrationStep.VERIFYSCHEMAVERSION;
		
		if (TrackFile.fileExists()) {
		
			TrackFile trackForRead = TrackFile.openForRead();
			
			if (trackForRead == null) { step = MigrationStep.VERIFYSCHEMAVERSION;}
			else {
				try {
					String line = null;
					while ((line = trackForRead.readNextLine()) != null) {
						MigrationStep latestStep = isStep(line);
						if (latestStep != null) {step = latestStep;}
						// isStep gives null for the completion step's DONE line too, and then nothing is left to run.
						else if (line.startsWith(STEP) && line.contains(MigrationStep.MIGRATIONCOMPLETE.getStepName() + DELEMITER + DONE)) {step = null;}
					} }
					
					catch (Exception e) {
						logger.error("Exception", e);
						} finally { try { trackForRead.close();}catch(Exception e){}}
				
				// Only these two steps keep per-item progress, and each rescan reads the file
				// again from the top.
				if (step != null && step == MigrationStep.MIGRATEDATA) { populateTableMigrationStatus(); }
				if (step != null && step == MigrationStep.SETSEQUENCES) { populateSequencesSettingStatus(); }
				}
		} else { step = MigrationStep.VERIFYSCHEMAVERSION;}
		
			return step; }
	
	/**
	 * Returns the step a line implies, or null if it isn't a valid step line. Tokens are STEP,
	 * number, name and status, and the number and name must map to the same step, otherwise the
	 * line is logged as corrupted. DONE advances to the following step, and any other status keeps
	 * the step. The completion step's following number, 14, has no step, so every completion line
	 * yields null.
	 */
	private static MigrationStep isStep(String line) {
		
		MigrationStep step = null;
		
		if (line == null || line.trim().length() == 0) { return step;}
		
		StringTokenizer st = new StringTokenizer(line, DELEMITER);																																											 
		int count = st.countTokens();	
		// Table lines, with three tokens, stop here.
		if (count < 4) { return step;}
		
		String sTep = st.nextToken();
		if (sTep == null || !STEP.equals(sTep)) { return step;}
		
		String stepno = st.nextToken();
		if (stepno == null) { logger.error(new StringBuilder("The track status file is corrupted. ").append(line).append(" - is not a valid step. Reinstall the database and restart migration.").toString()); return step;}
		
		try {
			
			// A non-numeric number throws, and the catch below logs it as corruption.
			Integer stepNo = Integer.parseInt(stepno);
			MigrationStep step1 = MigrationStep.getMigrationStep(stepNo);
			if (step1 == null) { logger.error(new StringBuilder("The track status file is corrupted. ").append(line).append(" - is not a valid step. Reinstall the database and restart migration.").toString()); return step;}
			
			String stepName = st.nextToken();
			if (stepName == null) { return step;}
			
			MigrationStep step2 = MigrationStep.getMigrationStep(stepName);
			if (step2 == null) { logger.error(new StringBuilder("The track status file is corrupted. ").append(line).append(" - is not a valid step. Reinstall the database and restart migration.").toString()); return step;}
			
			// For example, "STEP-:-7-:-SET_SEQUENCES-:-START" is rejected, because number 7 is
			// MIGRATEDATA while the name gives SETSEQUENCES.
			if (step1 != step2) { logger.error(new StringBuilder("The track status file is corrupted. ").append(line).append(" - is not a valid step. Reinstall the database and restart migration.").toString()); return step; }
			
			step = step1;
			
			if (step != MigrationStep.MIGRATIONCOMPLETE) {
				String status = st.nextToken();
				if (status != null && ITracker.DONE.equals(status)) { 
					// DONE on step 12 gives 13, so the completion step itself is still left to
					// run.
					step = MigrationStep.getMigrationStep(step.getStepNo() + 1 );
					}
			}  else { step = MigrationStep.getMigrationStep(step.getStepNo() + 1 ); }

		
		} catch (Exception e) { logger.error(new StringBuilder("The track status file is corrupted. ").append(line).append(" - is not a valid step. Reinstall the database and restart migration.").toString()); return step;}
			
			
		
		return step;
	}
	
	/**
	 * Applies every TABLE line in file order. START marks a table incomplete, FAIL moves it from
	 * incomplete to failed, and DONE removes it from both and marks it completed. So a table that
	 * failed and later finished ends up only in completed. The debug summary is logged even when
	 * no file was read.
	 */
	private static void populateTableMigrationStatus() {
		
		if (TrackFile.fileExists()) {
				
				TrackFile trackForRead = TrackFile.openForRead();
				
				if (trackForRead != null) {
					try {
						String line = null;
						while ((line = trackForRead.readNextLine()) != null ) {
							line = line.trim();
							StringTokenizer st = new StringTokenizer(line, DELEMITER);	
							int count = st.countTokens();
							// Table lines have exactly three tokens, so a table name containing
							// '-' or ':' produces more tokens and its line is skipped.
							if (count != 3) { continue;}
							String tableLiteral = st.nextToken();
							if (tableLiteral == null || !TABLE.equals(tableLiteral)) { continue;}
							String tableName = st.nextToken();
							if (tableName == null) { continue;}
							String status = st.nextToken();
							if (status != null && START.equals(status)) { 
								if (!tablesMigrationIncomplete.contains(tableName)) {
									tablesMigrationIncomplete.add(tableName);  }
							} else if (status != null && FAIL.equals(status)) {
									if (tablesMigrationIncomplete.contains(tableName)) { tablesMigrationIncomplete.remove(tableName);}
									if (!tablesMigrationFailed.contains(tableName)) { tablesMigrationFailed.add(tableName);}
							} else if (status != null && DONE.equals(status)) {
									if (tablesMigrationIncomplete.contains(tableName)) { tablesMigrationIncomplete.remove(tableName);}
									if (tablesMigrationFailed.contains(tableName)) { tablesMigrationFailed.remove(tableName);}
									if (!tablesMigrationCompleted.contains(tableName)) { tablesMigrationCompleted.add(tableName);}
							}
							} } 	catch (Exception e) { logger.error("Exeption", e); } 
							finally {  try {trackForRead.close();} catch (Exception e) {} }
				}
		}
				logger.debug(new StringBuilder("Number of tables migration was in process: ").append(tablesMigrationIncomplete.size()).toString());
				for (int i=0; i <tablesMigrationIncomplete.size(); i++) {
					logger.debug(new StringBuilder("Data migration to be resumed for table: ").append(tablesMigrationIncomplete.get(i)).toString());
				}
				
				logger.debug(new StringBuilder("Number of tables data already migrated: ").append(tablesMigrationCompleted.size()).toString());
				for (int i=0; i <tablesMigrationCompleted.size(); i++) {
					logger.debug(new StringBuilder("Already data migration completed for table: ").append(tablesMigrationCompleted.get(i)).toString());
				}
				
				logger.debug(new StringBuilder("Number of tables migration that failed last time: ").append(tablesMigrationFailed.size()).toString());
				for (int i=0; i <tablesMigrationFailed.size(); i++) {
					logger.debug(new StringBuilder("Data migration failed last time for table: ").append(tablesMigrationFailed.get(i)).toString());
				}
		}
	
	/**
	 * Applies SEQUENCE lines in file order. Each START records its name and two values as the one
	 * incomplete sequence, overwriting any earlier one. DONE moves that recorded name to the
	 * completed list and clears the values. FAIL changes nothing, so a failed sequence stays
	 * recorded as incomplete.
	 */
	private static void populateSequencesSettingStatus() {
		
		if (TrackFile.fileExists()) {
				
				TrackFile trackForRead = TrackFile.openForRead();
				
				if (trackForRead != null) {
					
					try {
						
						String line = null;
						while ((line = trackForRead.readNextLine()) != null) {
							// sequence lines are written indented by TAB
							line = line.trim();
							StringTokenizer st = new StringTokenizer(line, DELEMITER);	 																																										
							int count = st.countTokens();
							// START lines carry increment and min value as two extra tokens
							if (count < 3 ) { continue;}
							String litral = st.nextToken();
							if (litral == null || !SEQUENCE.equals(litral)) { continue; }
							String sequenceName = st.nextToken();
							if (sequenceName ==null) { continue; }
							
							String status = st.nextToken();
							if (status != null && START.equals(status)) {
								incompleteSequenceName = sequenceName;
								// The values are split on the whole delimiter, as '-' in the
								// tokenizer's delimiters would drop a negative value's sign.
								String[] fields = line.split(DELEMITER);
								// A START line with fewer than five fields or a non-numeric value
								// throws, and the catch ends the scan with what was read so far.
								incompleteSequenceIncrementByValue = Long.parseLong(fields[3]);
								incompleteSequenceMinValue = Long.parseLong(fields[4]);		
								continue; } 
							else if (status != null && FAIL.equals(status)) {
								continue; }
							else if (status != null && DONE.equals(status)) {
								// The name added is the one from the preceding START line, not
								// this line's token; if no START came first, null is added.
								sequencesCompleted.add(incompleteSequenceName);
								incompleteSequenceName = null;
								incompleteSequenceIncrementByValue = 0;
								incompleteSequenceMinValue = 0;
								continue; }
							} }
						catch (Exception e) {
							logger.error("Exception", e);
							} finally  { try {trackForRead.close();} catch (Exception e) {}}
					}
		}
				
				logger.debug(new StringBuilder("Number of sequences already set in last time: ").append(sequencesCompleted.size()).toString());
				for (int i=0; i <sequencesCompleted.size(); i++) {
					logger.debug(new StringBuilder("Sequence set last time: ").append(sequencesCompleted.get(i)).toString());
				}
				
				if (incompleteSequenceName != null) {
					logger.debug(new StringBuilder("Restating the sequence setting from last time sequence: ").append(incompleteSequenceName).toString());
				}
	}

	/**
	 * Returns the static list itself, so caller changes show up in later calls.
	 */
	public static ArrayList<String> getTablesMigrationCompleted() {
		return tablesMigrationCompleted;
	}

	public static ArrayList<String> getTablesMigrationIncomplete() {
		return tablesMigrationIncomplete;
	}

	public static ArrayList<String> getTablesMigrationFailed() {
		return tablesMigrationFailed;
	}

	public static ArrayList<String> getSequencesCompleted() {
		return sequencesCompleted;
	}

	public static String getIncompleteSequenceName() {
		return incompleteSequenceName;
	}
	
	public static long getIncompleteSequenceIncrementByValue() {
		return incompleteSequenceIncrementByValue;
	}

	public static long getIncompleteSequenceMinValue() {
		return incompleteSequenceMinValue;
	}
	
}

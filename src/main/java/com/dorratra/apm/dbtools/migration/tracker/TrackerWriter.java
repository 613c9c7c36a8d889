/*
 * Writes progress events for migration steps, tables and sequences to a track file, and echoes
 * each event to the logger. A single shared instance is created lazily by getInstance from
 * TrackFile.openForWrite. Each event method formats one of the templates inherited from ITracker,
 * logs it, then appends it to the file. destroy closes the file and clears the shared instance, so
 * the next getInstance call opens a new one.
 */
package com.dorratra.apm.dbtools.migration.tracker;

import com.dorratra.apm.dbtools.migration.file.TrackFile;
import com.dorratra.apm.dbtools.migration.util.MigrationLogger;

import java.io.IOException;

public final class TrackerWriter implements ITracker {

	private MigrationLogger logger = MigrationLogger.getLogger(TrackerWriter.class);

	/**
	 * Shared instance; stays null until a track file opens, and is reset by destroy.
	 */
	private static TrackerWriter writer = null;

	private TrackFile trackFile = null;

	private TrackerWriter(TrackFile trackFile) {
		this.trackFile = trackFile;
	}

	/**
	 * Returns null when openForWrite yields null, and the next call tries to open the file again.
	 * Being synchronized keeps two threads from each creating a writer.
	 */
	public static synchronized TrackerWriter getInstance() {
		if(writer == null) {
			TrackFile trackFile = TrackFile.openForWrite();
			if(trackFile != null) {
				writer = new TrackerWriter(trackFile);
			}
		}
		return writer;
	}

	/**
	 * Logs before writing, so the event still reaches the log when the file write throws
	 * IOException.
	 */
	public void startStep(MigrationStep step) throws IOException {
		String message = String.format(START_STEP, step.getStepNo(), step.getStepName());
		logger.info(message);
		trackFile.write(message);
	}

	public void doneStep(MigrationStep step, String elapseTime) throws IOException {
		String message = String.format(DONE_STEP, step.getStepNo(), step.getStepName(), elapseTime);
		logger.info(message);
		trackFile.write(message);
	}

	/**
	 * Failure events go to the error level, and start and done events go to info; the same split
	 * holds for tables and sequences.
	 */
	public void failStep(MigrationStep step) throws IOException {
		String message = String.format(FAIL_STEP, step.getStepNo(), step.getStepName());
		logger.error(message);
		trackFile.write(message);
	}

	public void startTable(String tableName) throws IOException {
		String message = String.format(TABLE_START, tableName);
		logger.info(message);
		trackFile.write(message);
	}

	public void doneTable(String tableName) throws IOException {
		String message = String.format(TABLE_DONE, tableName);
		logger.info(message);
		trackFile.write(message);
	}

	public void failTable(String tableName) throws IOException {
		String message = String.format(TABLE_FAIL, tableName);
		logger.error(message);
		trackFile.write(message);
	}

	/**
	 * The template takes three arguments here, the name, the increment and the minimum value; the
	 * done and fail sequence events take only the name.
	 */
	public void startSequence(String sequenceName, long incrementBy,
			long minValue) throws IOException {
		String message = String.format(SEQUENCE_START, sequenceName, incrementBy, minValue);
		logger.info(message);
		trackFile.write(message);
	}

	public void doneSequence(String sequenceName) throws IOException {
		String message = String.format(SEQUENCE_DONE, sequenceName);
		logger.info(message);
		trackFile.write(message);
	}

	public void failSequence(String sequenceName) throws IOException {
		String message = String.format(SEQUENCE_FAIL, sequenceName);
		logger.error(message);
		trackFile.write(message);
	}

	/**
	 * Closes the file owned by this instance. Clearing the static reference lets a later
	 * getInstance reopen the track file.
	 */
	public void destroy() {
		trackFile.close();
		writer = null;
	}

}

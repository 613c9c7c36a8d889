/*
 * Appends lines to, reads lines from, checks for and deletes one status file, migrationstatus.txt,
 * resolved against the process's working directory. An instance wraps either a writer or a reader,
 * depending on which static opener made it. An opener logs and returns null when the file can't be
 * opened, so callers must check for null before use. close releases whichever stream is set and
 * ignores errors.
 */
package com.dorratra.apm.dbtools.migration.file;

import com.dorratra.apm.dbtools.migration.util.MigrationLogger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

public final class TrackFile {

	private static final MigrationLogger	logger							= MigrationLogger.getLogger(TrackFile.class);
	
	private static String							FILENAME_MIGRATIONSTATUS	= "migrationstatus.txt";
	
	private BufferedWriter						writer										= null;
	
	private BufferedReader						reader										= null;
	
	public TrackFile(BufferedWriter writer) {
		this.writer = writer;
		}
	
	public TrackFile(BufferedReader reader) {
		this.reader = reader;
		}
	
	public static TrackFile openForWrite() {
		BufferedWriter writer = null;
		try {
			// The true flag appends, so lines from earlier runs are kept and a reader sees the
			// whole history in write order.
			writer = new BufferedWriter(new FileWriter(FILENAME_MIGRATIONSTATUS, true));
			return new TrackFile(writer); }
		catch (Exception e) {
			logger.error("Exception", e);
			return null; }
		}
	
	public void write(String msg) throws IOException {
		
		// Flushing after each line puts it in the file at once, so lines already written survive a
		// crash.
		if (writer != null) {writer.write(msg);writer.newLine();writer.flush();}
		}
	
	public static TrackFile openForRead() {
		
		BufferedReader reader = null;
		
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(FILENAME_MIGRATIONSTATUS)));
			return new TrackFile(reader); }
		catch (Exception e) {
			logger.error("Exception", e);
			return null; }
	}
	
	public String readNextLine() throws Exception {
		String line = null;
		if (reader !=null) { line = reader.readLine();}
		return line;
		}
	
	public void close(){
		
		try {
			if (reader != null) {
				reader.close();
			}
		} catch (Exception e) {
		}
		
		try {
			if (writer != null) {
				writer.close();
			}
		} catch (Exception e) {
		}
		
	}
	
	public static boolean delete() {
		
		try {
			File file = new File(FILENAME_MIGRATIONSTATUS);
				
			// True is returned whenever no exception is thrown, including when there was no file
			// to delete.
			if (file.exists()) { file.delete();}
			return true;
		} catch (Exception e) {
			logger.error("Exception", e);
			return false; }
	}
	
	public static boolean fileExists() {
		
		try {
			
			File file = new File(FILENAME_MIGRATIONSTATUS);
			
			if (!file.exists()) { return false;}
			return true; 
			
			} catch (Exception e) {
					logger.error("Exception", e);
					return false; }
		}
}

/*
 * Defines the line formats written to the status file and parsed back by TrackerReader. A step
 * line joins STEP, a number, a name and a status with the -:- delimiter. Table and sequence lines
 * are indented by four spaces, which keeps them apart from step lines, and the reader trims them
 * before parsing. The composed formats hold %d and %s placeholders.
 */
package com.dorratra.apm.dbtools.migration.tracker;

public interface ITracker {

	/**
	 * Interned, so identity comparisons with other interned strings of the same text succeed.
	 */
	public final static String START = "START".intern();
	
	public final static String DONE = "DONE".intern();
	
	public final static String FAIL = "FAIL".intern();
	
	/**
	 * StringTokenizer treats this as separate single-character delimiters, so readers split on
	 * every '-' and ':' alone, and any name containing either character breaks into extra tokens.
	 */
	public final static String DELEMITER = "-:-".intern();
	
	public final static String STEP = "STEP".intern();
	
	/**
	 * Expands to "STEP-:-%d-:-%s-:-START", for example "STEP-:-7-:-MIGRATE_DATA-:-START".
	 */
	public final static String START_STEP = new StringBuilder(STEP)
																									.append(DELEMITER)
																									.append("%d")
																									.append(DELEMITER)
																									.append("%s")
																									.append(DELEMITER)
																									.append(ITracker.START).toString();
	
	/**
	 * The tokenizer cuts "DONE- %s" at the '-', so DONE stays a token of its own and the text
	 * after it becomes a fifth token, which the reader ignores.
	 */
	public final static String DONE_STEP = new StringBuilder(STEP)
																									.append(DELEMITER)
																									.append("%d")
																									.append(DELEMITER)
																									.append("%s")
																									.append(DELEMITER)
																									.append(ITracker.DONE)
																									.append("- %s").toString();
	
	public final static String FAIL_STEP = new StringBuilder(STEP)
																									.append(DELEMITER)
																									.append("%d")
																									.append(DELEMITER)
																									.append("%s")
																									.append(DELEMITER)
																									.append(ITracker.FAIL).toString();
	public final static String TAB = "    ";
	
	public final static String TABLE = "TABLE".intern();
	
	/**
	 * Expands to four spaces followed by "TABLE-:-%s-:-START".
	 */
	public final static String TABLE_START = new StringBuilder(TAB)
																											.append(TABLE)
																											.append(DELEMITER)
																											.append("%s")
																											.append(DELEMITER)
																											.append(ITracker.START).toString();
	
	public final static String TABLE_DONE = new StringBuilder(TAB)
																											.append(TABLE)
																											.append(DELEMITER)
																											.append("%s")
																											.append(DELEMITER)
																											.append(ITracker.DONE).toString();
	
	public final static String TABLE_FAIL = new StringBuilder(TAB)
																											.append(TABLE)
																											.append(DELEMITER)
																											.append("%s")
																											.append(DELEMITER)
																											.append(ITracker.FAIL).toString();
	
	
	public final static String SEQUENCE = "SEQUENCE".intern();
	
	/**
	 * The two trailing %d fields are read back as the sequence's increment and minimum value, at
	 * indexes 3 and 4 of a split on the whole delimiter.
	 */
	public final static String SEQUENCE_START = new StringBuilder(TAB)
																												.append(SEQUENCE)
																												.append(DELEMITER)
																												.append("%s")
																												.append(DELEMITER)
																												.append(ITracker.START)
																												.append(DELEMITER)
																												.append("%d")
																												.append(DELEMITER)
																												.append("%d").toString();
	
	public final static String SEQUENCE_DONE = new StringBuilder(TAB)
																												.append(SEQUENCE)
																												.append(DELEMITER)
																												.append("%s")
																												.append(DELEMITER)
																												.append(ITracker.DONE).toString();
	
	public final static String SEQUENCE_FAIL = new StringBuilder(TAB)
																												.append(SEQUENCE)
																												.append(DELEMITER)
																												.append("%s")
																												.append(DELEMITER)
																												.append(ITracker.FAIL).toString();
	
	
}

package com.dorratra.apm.dbutil;

/**
 * The database types the schema tools support. getName() is what the user types as the
 * database type; toString() is the lower-case form that goes into script file names.
 */
public enum DBType {

	/**
	 * getName() gives "Oracle" and "Postgres", and toString() gives "oracle" and "postgres".
	 * Changing a name here also changes the script file names.
	 */
	ORACLE("Oracle"), POSTGRES("Postgres");

	private final String name;

	private DBType(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name.toLowerCase();
	}
}

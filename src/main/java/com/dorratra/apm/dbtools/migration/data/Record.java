package com.dorratra.apm.dbtools.migration.data;

/**
 * A POJO which encapsulates the a generic data structure which is supported by transformation framework. 
 */
public class Record {
	private Object[] values = null;
	
	/**
	 * The array is kept as given, not copied, so its column order must match the target insert
	 * statement.
	 */
	Record(Object [] values) {
		this.values = values;
	}
	
	public Object[] getValues() {
		return this.values;
	}
	
	public String toString() {
		// Assumes at least one value; an empty array throws here. Two values give "[a], [b]".
		StringBuffer sb = new StringBuffer("[")
			.append(values[0])
			.append("]");
		for (int i=1; i<values.length; i++) { 
			sb.append(", [")
				.append(values[i])
				.append("]");
		}
		return sb.toString();
	}
}

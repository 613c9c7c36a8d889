/*
 * Stand-in for the server's Metric: a metric known by its full name.
 */
package com.dorratra.introscope.spec.metric;

import java.io.Serializable;

public class Metric implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String name;

	public Metric(String name) {
		this.name = name;
	}

	@Override
	public int hashCode() {
		return name == null ? 0 : name.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		return (obj instanceof Metric) && java.util.Objects.equals(name, ((Metric) obj).name);
	}

	@Override
	public String toString() {
		return name;
	}
}

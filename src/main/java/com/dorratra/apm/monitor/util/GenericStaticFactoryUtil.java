package com.dorratra.apm.monitor.util;

import java.util.ArrayList;

/**
 * Generic factories, so callers need not repeat type arguments.
 */
public final class GenericStaticFactoryUtil {

	private GenericStaticFactoryUtil() {
	}

	/**
	 * Each call returns a new, empty, mutable list.
	 */
	public static <T> ArrayList<T> newArrayList() {
		return new ArrayList<T>();
	}
}

package com.dorratra.apm.monitor;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * {@link IMonitorType} 's are defined as markers (empty enum types) that are
 * used to associate a name to set of instructions and data that gather
 * information about a particular condition.
 * 
 * 
 */
public interface IMonitorType {

	/**
	 * A stringified version internally used to provide a type identified for an
	 * {@link IMonitorType}.
	 */
	String value();

	/**
	 * Name of the condition. This can be used to key the alert, capacity or any
	 * indication of the event on cockpit.
	 */
	String eventName();

	/**
	 * Default value that auto triggers the event, if none is configured for the
	 * {@link IMonitorType#eventName()} Value would be valid if
	 * {@link IMonitorType#comparisonOperator()} is other than
	 * {@link ComparisonOperator#NONE}
	 * 
	 * @see IMonitorType#comparisonOperator()
	 */
	Number defaultThreshold();

	/**
	 * @return type of the event
	 */
	Type type();

	/**
	 * @see Scope
	 */
	Scope eventScope();

	/**
	 * @see ConfigType
	 */
	ConfigType eventConfigType();

	/**
	 * Used to indicate by whom the event configuration is managed.
	 * 
	 */
	enum ConfigType {
		EM_MANAGED, AGENT_MANAGED, WS_MANAGED, RUNTIME_MANAGEED;

		/**
		 * Keys are the constant names lowercased, so fromString matches any case of the name
		 * exactly as spelled. Null is mapped to an empty key, and both null and unknown names
		 * return null. The other enums here look up the same way.
		 */
		private static final Map<String, ConfigType> stringToEnum = new HashMap<String, ConfigType>();
		static {
			for (final ConfigType configType : EnumSet.allOf(ConfigType.class)) {
				stringToEnum.put(configType.name().toLowerCase(), configType);
			}
		}

		public static ConfigType fromString(final String configType) {
			return stringToEnum.get(configType != null ? configType
					.toLowerCase() : "");
		}
	}

	/**
	 * Scope of an event.
	 */
	enum Scope {
		PER_EM, PER_AGENT, PER_QUERY;

		private static final Map<String, Scope> stringToEnum = new HashMap<String, Scope>();
		static {
			for (final Scope scope : EnumSet.allOf(Scope.class)) {
				stringToEnum.put(scope.name().toLowerCase(), scope);
			}
		}

		public static Scope fromString(final String scope) {
			return stringToEnum.get(scope != null ? scope.toLowerCase() : "");
		}
	}

	enum ComparisonOperator {
		AT_OR_ABOVE, BELOW, RANGE, NONE;

		private static final Map<String, ComparisonOperator> stringToEnum = new HashMap<String, ComparisonOperator>();
		static {
			for (final ComparisonOperator operator : EnumSet
					.allOf(ComparisonOperator.class)) {
				stringToEnum.put(operator.name().toLowerCase(), operator);
			}
		}

		public static ComparisonOperator fromString(final String scope) {
			return stringToEnum.get(scope != null ? scope.toLowerCase() : "");
		}
	}

	enum Type {
		CLAMP, CRITICAL_EVENT;
		private static final Map<String, Type> stringToEnum = new HashMap<String, Type>();
		static {
			for (final Type type : EnumSet.allOf(Type.class)) {
				stringToEnum.put(type.name().toLowerCase(), type);
			}
		}

		public static Type fromString(final String scope) {
			return stringToEnum.get(scope != null ? scope.toLowerCase() : "");
		}
	}

	/**
	 * Determines the comparison operation used to compare an observed value
	 * with its threshold. Should be one of {@link ComparisonOperator}.
	 * 
	 * @see ComparisonOperator
	 * @return comparison operator
	 */
	ComparisonOperator comparisonOperator();
}

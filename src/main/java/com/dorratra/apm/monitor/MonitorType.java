/*
 * Lists monitored limits and critical events, each bound to an event name from
 * KMonitorConfigConstants, a property key, a type, a scope, a config type, an optional default
 * threshold and a comparison operator. Constants built with a threshold get the AT_OR_ABOVE
 * operator; the one built without gets null and NONE. After all constants exist, a static block
 * indexes them by property key so fromString can turn a key back into its constant. The accessors
 * expose these fixed values through IMonitorType.
 */
package com.dorratra.apm.monitor;

import com.dorratra.apm.monitor.support.NegativeInfinity;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Defines the monitor types, each mapped to its event name and configuration property.
 */
public enum MonitorType implements IMonitorType {
	/**
	 * Arguments in order: event name, property key, type, scope, config type, default threshold.
	 */
	MAX_NUMBER_OF_CONNECTED_AGENTS(KMonitorConfigConstants.MAX_AGENTS_CLAMP_NAME,
			"introscope.enterprisemanager.agent.connection.limit",
			Type.CLAMP,
			Scope.PER_EM,
			ConfigType.EM_MANAGED,
			400),
	MAX_NUMBER_OF_DEAD_AGENTS(KMonitorConfigConstants.MAX_DEAD_AGENTS_CLAMP_NAME, 
			KMonitorConfigConstants.kMaxDeadAgentLimit,
			Type.CLAMP,
			Scope.PER_EM,
			ConfigType.EM_MANAGED,
			400),
	AGENT_METRICS_LIMIT(KMonitorConfigConstants.AGENT_METRICS_LIMIT_CLAMP_NAME, 
			"introscope.enterprisemanager.agent.metrics.limit",
			Type.CLAMP,
			Scope.PER_AGENT,
			ConfigType.EM_MANAGED,
			120000),
	/**
	 * Has the same event name as AGENT_METRICS_LIMIT but a different property key and
	 * AGENT_MANAGED config, so fromString tells the two apart while eventName() does not.
	 */
	AGENT_CONFIGURED_METRICS_LIMIT(KMonitorConfigConstants.AGENT_METRICS_LIMIT_CLAMP_NAME, 
			KMonitorConfigConstants.kAgentMetricClamp,
			Type.CLAMP,
			Scope.PER_AGENT,
			ConfigType.AGENT_MANAGED,
			5000 ),
	METRICS_LIVE_LIMIT(KMonitorConfigConstants.METRICS_LIVE_LIMIT_CLAMP_NAME,
			"introscope.enterprisemanager.metrics.live.limit",
			Type.CLAMP,
			Scope.PER_EM,
			ConfigType.EM_MANAGED,
			500000), 
	METRICS_HISTORICAL_LIMIT(KMonitorConfigConstants.METRICS_HISTORICAL_LIMIT_CLAMP_NAME, 
			"introscope.enterprisemanager.metrics.historical.limit",
			Type.CLAMP,
			Scope.PER_EM,
			ConfigType.EM_MANAGED,
			1200000),
	/**
	 * A default threshold of 0 still selects AT_OR_ABOVE, because only the presence of the
	 * argument picks the operator.
	 */
	QUERY_RETURNED_DATAPOINT_LIMIT(KMonitorConfigConstants.QUERY_RETURNED_DATAPOINT_LIMIT_CLAMP_NAME, 
			"introscope.enterprisemanager.query.returneddatapointlimit",
			Type.CLAMP,
			Scope.PER_QUERY,
			ConfigType.EM_MANAGED,
			0),
	QUERY_DATAPOINT_LIMIT(KMonitorConfigConstants.QUERY_DATAPOINT_CLAMP_NAME, 
			"introscope.enterprisemanager.query.datapointlimit",
			Type.CLAMP,
			Scope.PER_QUERY,
			ConfigType.EM_MANAGED,
			0),
	AGENT_TRACE_LIMIT(KMonitorConfigConstants.AGENT_TRACE_LIMIT_CLAMP_NAME, 
			"introscope.enterprisemanager.agent.trace.limit",
			Type.CLAMP,
			Scope.PER_AGENT,
			ConfigType.EM_MANAGED,
			1000), 
	AGENT_ERROR_LIMIT(KMonitorConfigConstants.AGENT_ERROR_LIMIT_CLAMP_NAME, 
			"introscope.enterprisemanager.agent.error.limit",
			Type.CLAMP,
			Scope.PER_AGENT,
			ConfigType.EM_MANAGED,
			10),
	EM_HARVEST_DURATION(KMonitorConfigConstants.EM_HARVEST_DURATION, 
			KMonitorConfigConstants.kEmHarvestDurationKey,
			Type.CRITICAL_EVENT,
			Scope.PER_EM,
			ConfigType.EM_MANAGED, 
			KMonitorConfigConstants.kDefaultEmHarvestDuration),
	EM_CPU_USAGE(KMonitorConfigConstants.EM_CPU_USAGE, 
			KMonitorConfigConstants.kEmCPUUsageKey,
			Type.CRITICAL_EVENT,
			Scope.PER_EM,
			ConfigType.EM_MANAGED,
			60), 
	EM_SMARTSTOR_DURATION(KMonitorConfigConstants.EM_SMARTSTOR_DURATION, 
			KMonitorConfigConstants.kEmSmartStorDurationKey,
			Type.CRITICAL_EVENT,
			Scope.PER_EM,
			ConfigType.EM_MANAGED,
			KMonitorConfigConstants.kDefaultEmSmartStorDuration),
	/**
	 * Built without a threshold, so defaultThreshold() returns null and comparisonOperator()
	 * returns NONE; callers of defaultThreshold() must handle null for this constant.
	 */
	EVENTS_THRESHOLDS_CONFIG_ERRORS_COUNT(KMonitorConfigConstants.EVENTS_THRESHOLDS_CONFIG_ERROR, 
			KMonitorConfigConstants.kEventsThresholdsConfigKey,
			Type.CRITICAL_EVENT,
			Scope.PER_EM,
			ConfigType.EM_MANAGED),		
	SLOW_COLLECTOR( KMonitorConfigConstants.SLOW_COLLECTOR_THRESHOLD,
			KMonitorConfigConstants.kSlowCollectorThresholdProperty,
			Type.CRITICAL_EVENT,
			Scope.PER_EM,
			ConfigType.EM_MANAGED,
			KMonitorConfigConstants.kDefaultSlowCollectorThreshold),
	
	CLW_MAX_USERS(KMonitorConfigConstants.CLW_MAX_USERS, 
			KMonitorConfigConstants.kCLWMaxUsersKey,
			Type.CLAMP, 
			Scope.PER_EM,
			ConfigType.EM_MANAGED, 
			KMonitorConfigConstants.kDefaultCLWMaxUsers),
	WORKSTATION_MAX_USERS(KMonitorConfigConstants.WORKSTATION_MAX_USERS, 
			KMonitorConfigConstants.kWorkstationMaxUsersKey,
			Type.CLAMP,
			Scope.PER_EM,
			ConfigType.EM_MANAGED, 
			KMonitorConfigConstants.kDefaultWorkstationMaxUsers),
	CDV_MAX_USERS(KMonitorConfigConstants.CDV_MAX_USERS, 
			KMonitorConfigConstants.kCDVMaxUsersKey,
			Type.CLAMP,
			Scope.PER_EM,
			ConfigType.EM_MANAGED, 
			KMonitorConfigConstants.kDefaultCDVMaxUsers),
	MOM_MAX_USERS(KMonitorConfigConstants.MOM_MAX_USERS, 
			KMonitorConfigConstants.kMOMMaxUsersKey,
			Type.CLAMP, 
			Scope.PER_EM,
			ConfigType.EM_MANAGED, 
			KMonitorConfigConstants.kDefaultMOMMaxUsers),
	EM_MAX_EVENTS(KMonitorConfigConstants.EM_MAX_EVENTS, 
			KMonitorConfigConstants.kMaxEventsKey,
			Type.CLAMP, 
			Scope.PER_EM,
			ConfigType.EM_MANAGED,
			KMonitorConfigConstants.kDefaultMaxEvents),
	/**
	 * The only non-null default that is not a boxed Integer; it is the NegativeInfinity instance.
	 */
	EM_MAX_DB_TT_DISK_USAGE(KMonitorConfigConstants.EM_MAX_DB_TT_DISK_USAGE, 
			KMonitorConfigConstants.kMaxDBTTDiskUsageKey,
			Type.CLAMP,
			Scope.PER_EM,
			ConfigType.EM_MANAGED,
			NegativeInfinity.getInstance()),
    CEM_AUTOGEN_MAX_NONIDENTIFYING_COMPONENTS(KMonitorConfigConstants.CEM_MAX_NONIDENTIFYING_COMPONENTS, 
            KMonitorConfigConstants.kCEMMaxNonIdentifyingComponentsKey,
            Type.CLAMP,
			Scope.PER_EM,
            ConfigType.EM_MANAGED,
            KMonitorConfigConstants.kDefaultCEMMaxNonIdentifyingComponents),
    
    CEM_MAX_DOMAIN_CONFIG_CHANGES(KMonitorConfigConstants.CEM_MAX_DOMAIN_CONFIG_CHANGES,
            KMonitorConfigConstants.kCEMMaxNumberDomainConfigurationChanges,
            Type.CLAMP,
			Scope.PER_EM,
            ConfigType.EM_MANAGED,
            KMonitorConfigConstants.kDefaultCEMMaxNumberDomainConfigurationChanges),
            
    CEM_DB_CONNECTIVITY(KMonitorConfigConstants.CEM_DATABASE_CONNECTIVITY,
            KMonitorConfigConstants.kCEMDatabaseConnectivity, 
            Type.CRITICAL_EVENT, 
			Scope.PER_EM, 
            ConfigType.EM_MANAGED,
            0),
    CEM_MAX_USER_GROUPS(KMonitorConfigConstants.CEM_MAX_USER_GROUPS, 
    		KMonitorConfigConstants.kCEMMaxUserGroups, 
    		Type.CLAMP, 
			Scope.PER_EM,
			ConfigType.EM_MANAGED,
            KMonitorConfigConstants.kDefaultCEMMaxUserGroups),               	
    CEM_MAX_APPLICATION_USER_ROWS(KMonitorConfigConstants.CEM_MAX_APPLICATION_USER_ROWS, 
            KMonitorConfigConstants.kCEMMaxApplicationUserRows, 
            Type.CLAMP, 
			Scope.PER_EM,
			ConfigType.EM_MANAGED,
            KMonitorConfigConstants.kDefaultCEMMaxApplicationUserRows);
    
    
    /**
     * Form without a threshold: passes a null default and ComparisonOperator.NONE.
     */
    MonitorType(String eventName, String value, Type type, Scope scope, ConfigType configType){
    	this(eventName, value, type, scope, configType, null, ComparisonOperator.NONE);
    }
    
    /**
     * Form used when a default is given; it always pairs the threshold with AT_OR_ABOVE.
     */
    MonitorType(String eventName, String value, Type type, Scope scope, ConfigType configType, Number defaultThreshold){
    	this(eventName, value, type, scope, configType, defaultThreshold, ComparisonOperator.AT_OR_ABOVE);
    }
    
	/**
	 * Both shorter forms delegate here, and no constant calls it directly, so every constant ends
	 * up with either NONE or AT_OR_ABOVE.
	 */
	private MonitorType(String eventName, String value, Type type, Scope scope, ConfigType configType, Number defaultThreshold, 
				ComparisonOperator operator) {
		this.fEventName = eventName;
		this.fValue = value;
		this.fType = type;
		this.fScope = scope;
		this.fConfigType = configType;
		this.fDefaultThreshold = defaultThreshold;
		this.fOperator = operator;
	}
	private final String fValue;
	private final String fEventName;
	private final Type fType;
	private final Scope fScope;
	private final ConfigType fConfigType;
	private final Number fDefaultThreshold;
	private final ComparisonOperator fOperator;
	
	/**
	 * Maps each property key to its constant; the static block below fills it once, and afterwards
	 * only fromString reads it.
	 */
	private static final Map<String,MonitorType> stringToEnum=new HashMap<String,MonitorType>();
	
	static {
		// Enum static initializers run after every constant is created, so values() is complete
		// here; a duplicate key would replace the earlier entry, but all keys declared above
		// differ.
		for (MonitorType type:MonitorType.values()) {
			stringToEnum.put(type.value(), type);
		}
	}
    private final static String pattern = "[{0},{1}]";

    public String value() {
        return fValue;
    }
    
    public String eventName() {
    	return fEventName;
    }
    
    public Number defaultThreshold() {
    	return fDefaultThreshold;
    }
    
    /**
     * Formats the constant name and property key, so EM_CPU_USAGE gives
     * [EM_CPU_USAGE,introscope.enterprisemanager.cpu.usage].
     */
    public String toString() {
        return MessageFormat.format(pattern, name(), value());
    }
    
    /**
     * Looks up by exact property key; an unknown key, or null, yields null because HashMap.get
     * finds no entry for it.
     */
    public static final IMonitorType fromString(String value) {
		return stringToEnum.get(value);
	}

	@Override
	public Type type() {
		return fType;
	}

	@Override
	public Scope eventScope() {
		return fScope;
	}

	@Override
	public ConfigType eventConfigType() {
		return fConfigType;
	}

	@Override
	public ComparisonOperator comparisonOperator() {
		return fOperator;
	}
}

/*
 * Holds event-name strings of the form domain:key=value, plus configuration property keys and
 * their default limits; MonitorType takes its event names, keys and defaults from here. Each event
 * name is built from one of two templates, one for clamps and one for critical events, by putting
 * a short label in place of the {0} placeholder. Every field is a static final constant, so all
 * names are fixed once the class initializes and can be read from anywhere.
 */
package com.dorratra.apm.monitor;

import java.text.MessageFormat;

public class KMonitorConfigConstants {

    /**
     * Base name with no per-event key; the two templates below extend it with one more key=value
     * pair.
     */
    public static final String OBJECT_PATTERN = "com.dorratra.apm.monitor:component=EM";

    /**
     * Template for clamp names: MessageFormat replaces {0} with the label, so adding braces or
     * single quotes here would change how the pattern parses and alter every clamp name.
     */
    public static final String CLAMP_OBJECT_PATTERN = "com.dorratra.apm.monitor:component=EM,clamp={0}";
    /**
     * Template for critical-event names, filled the same way; its second key differs from the
     * clamp template's, so a clamp and a critical event with the same label still get distinct
     * names.
     */
    public static final String CRITICAL_EVENT_OBJECT_PATTERN = "com.dorratra.apm.monitor:component=EM,critcalevent={0}";

    /**
     * These names are computed once at class load, so for example MAX_AGENTS_CLAMP_NAME is
     * "com.dorratra.apm.monitor:component=EM,clamp=MaxAgents".
     */
    public static final String MAX_AGENTS_CLAMP_NAME = MessageFormat.format(CLAMP_OBJECT_PATTERN, "MaxAgents");
    public static final String MAX_DEAD_AGENTS_CLAMP_NAME = MessageFormat.format(CLAMP_OBJECT_PATTERN,
            "MaxDeadAgents");
    public static final String AGENT_METRICS_LIMIT_CLAMP_NAME = MessageFormat.format(CLAMP_OBJECT_PATTERN,
            "AgentMetricsLimit");
    public static final String METRICS_LIVE_LIMIT_CLAMP_NAME = MessageFormat.format(CLAMP_OBJECT_PATTERN,
            "MetricsLiveLimit");
    public static final String AGENT_METRICS_LIVE_LIMIT_CLAMP_NAME = MessageFormat.format(CLAMP_OBJECT_PATTERN,
            "AgentMetricsLiveLimit");
    public static final String METRICS_HISTORICAL_LIMIT_CLAMP_NAME = MessageFormat.format(CLAMP_OBJECT_PATTERN,
            "MetricsHistoricalLimit");
    /**
     * The label differs from the field name, so this yields
     * com.dorratra.apm.monitor:component=EM,clamp=QueryDataPointLimit.
     */
    public static final String QUERY_RETURNED_DATAPOINT_LIMIT_CLAMP_NAME = MessageFormat.format(CLAMP_OBJECT_PATTERN,
            "QueryDataPointLimit");
    /**
     * Formatted with the label MaxMetricsPerAgent, giving
     * com.dorratra.apm.monitor:component=EM,clamp=MaxMetricsPerAgent.
     */
    public static final String QUERY_DATAPOINT_CLAMP_NAME = MessageFormat.format(CLAMP_OBJECT_PATTERN,
            "MaxMetricsPerAgent");
    public static final String AGENT_TRACE_LIMIT_CLAMP_NAME = MessageFormat.format(CLAMP_OBJECT_PATTERN,
            "AgentTraceLimit");
    public static final String AGENT_ERROR_LIMIT_CLAMP_NAME = MessageFormat.format(CLAMP_OBJECT_PATTERN,
            "AgentErrorLimit");
    /**
     * Critical-event names use the second template; this one yields
     * com.dorratra.apm.monitor:component=EM,critcalevent=EMHarvestDuration.
     */
    public static final String EM_HARVEST_DURATION = MessageFormat.format(CRITICAL_EVENT_OBJECT_PATTERN,
            "EMHarvestDuration");
    public static final String EM_CPU_USAGE = MessageFormat.format(CRITICAL_EVENT_OBJECT_PATTERN, "EMCPUUsage");
    public static final String EM_SMARTSTOR_DURATION = MessageFormat.format(CRITICAL_EVENT_OBJECT_PATTERN,
            "EmSmartStorDuration");
    public static final String CLW_MAX_USERS = MessageFormat.format(CLAMP_OBJECT_PATTERN, "CLWUsersLimit");
    public static final String WORKSTATION_MAX_USERS = MessageFormat.format(CLAMP_OBJECT_PATTERN,
            "WorkstationUsersLimit");
    public static final String CDV_MAX_USERS = MessageFormat.format(CLAMP_OBJECT_PATTERN, 
    		"CDVUsersLimit");
    public static final String MOM_MAX_USERS = MessageFormat.format(CLAMP_OBJECT_PATTERN, 
    		"MOMUsersLimit");
    public static final String EM_MAX_EVENTS = MessageFormat.format(CLAMP_OBJECT_PATTERN, "MAXEventsLimit");
    public static final String EM_MAX_DB_TT_DISK_USAGE = MessageFormat.format(CLAMP_OBJECT_PATTERN,
    		"MAXDBTTDiskUsage");
    public static final String CEM_MAX_NONIDENTIFYING_COMPONENTS = MessageFormat.format(CLAMP_OBJECT_PATTERN,
            "AutogenMaxNonidentifyingComponents");
    public static final String CEM_MAX_DOMAIN_CONFIG_CHANGES = MessageFormat.format(CLAMP_OBJECT_PATTERN,
            "MaxNumberDomainConfigurationChanges");
    public static final String EVENTS_THRESHOLDS_CONFIG_ERROR = MessageFormat.format(CRITICAL_EVENT_OBJECT_PATTERN,
            "EventsThresholdsConfigError");
    public static final String SLOW_COLLECTOR_THRESHOLD = MessageFormat.format(CLAMP_OBJECT_PATTERN,
            "SlowCollectorThreshold");
    public static final String CEM_MAX_USER_GROUPS = MessageFormat.format(CLAMP_OBJECT_PATTERN,
            "MaxTransactionUserGroups");
    public static final String CEM_DATABASE_CONNECTIVITY = MessageFormat.format(CRITICAL_EVENT_OBJECT_PATTERN,
            "DatabaseConnectivity");
    public static final String CEM_MAX_APPLICATION_USER_ROWS = MessageFormat.format(CLAMP_OBJECT_PATTERN, 
            "MaxApplicationUserRows");

    /**
     * Names starting with k are property keys, most paired with a kDefault value that MonitorType
     * passes as the default threshold, here 750 for the harvest duration.
     */
    public static final String kEmHarvestDurationKey = "introscope.enterprisemanager.harvest.duration";
    public static final int kDefaultEmHarvestDuration = 750;

    /**
     * No default is declared here; MonitorType supplies the literal 60 for this key.
     */
    public static final String kEmCPUUsageKey = "introscope.enterprisemanager.cpu.usage";

    public static final String kEmSmartStorDurationKey = "introscope.enterprisemanager.smartstor.duration";
    public static final int kDefaultEmSmartStorDuration = 750;

    public static final String kCLWMaxUsersKey = "introscope.clw.max.users";
    public static final int kDefaultCLWMaxUsers = 40;

    public static final String kWorkstationMaxUsersKey = "introscope.workstation.max.users";
    public static final int kDefaultWorkstationMaxUsers = 40;
    
    public static final String kCDVMaxUsersKey = "introscope.enterprisemanager.collector.cdv.max";
    public static final int kDefaultCDVMaxUsers = 5;
    
    public static final String kMOMMaxUsersKey = "introscope.enterprisemanager.collector.mom.max";
    public static final int kDefaultMOMMaxUsers = 1;
    
    public static final String kMaxEventsKey = "introscope.enterprisemanager.events.limit";
    public static final int kDefaultMaxEvents = 1250;
    
    /**
     * No default is declared here; MonitorType uses the NegativeInfinity instance as this key's
     * default threshold.
     */
    public static final String kMaxDBTTDiskUsageKey = "introscope.enterprisemanager.transactionevents.storage.max.disk.usage";
    
    public static final String kCEMMaxNumberDomainConfigurationChanges = "introscope.enterprisemanager.max.number.domain.configuration.changes";
    /**
     * Integer.MAX_VALUE, 2147483647, the largest int, used as the default threshold for domain
     * configuration changes.
     */
    public static final int kDefaultCEMMaxNumberDomainConfigurationChanges = Integer.MAX_VALUE;
    
    public static final String kCEMMaxNonIdentifyingComponentsKey = "introscope.enterprisemanager.transaction.discovery.max.nonidentifying.components";
    public static final int kDefaultCEMMaxNonIdentifyingComponents = 50;

    /**
     * MonitorType pairs this key with no threshold, which gives it the NONE comparison operator.
     */
    public static final String kEventsThresholdsConfigKey = "apm.events.thresholds.config.error";

    /**
     * Holds a property key, not a limit value; MonitorType supplies 400 as its default.
     */
    public static final String kMaxDeadAgentLimit = "introscope.enterprisemanager.disconnected.historical.agent.limit";

    /**
     * Key for the agent-managed metric clamp; MonitorType defaults it to 5000 and gives it the
     * same AgentMetricsLimit event name as the EM-managed agent metrics limit.
     */
    public static final String kAgentMetricClamp = "introscope.agent.metricClamp";

    /**
     * MonitorType gives this key the default threshold 0.
     */
    public static final String kCEMDatabaseConnectivity = "introscope.enterprisemanager.database.connectivity";
    public static final String kCEMMaxUserGroups = "introscope.enterprisemanager.max.transaction.user.groups";
    public static final int kDefaultCEMMaxUserGroups = 5000;
    
    public static final String kCEMMaxApplicationUserRows = "introscope.enterprisemanager.max.application.user.rows";    
    public static final int kDefaultCEMMaxApplicationUserRows = 1000;
    
    /**
     * Paired with the default 4 for the SLOW_COLLECTOR critical event.
     */
    public static final String kSlowCollectorThresholdProperty = "introscope.enterprisemanager.harvest.cycle.diff";    
    public static final int kDefaultSlowCollectorThreshold = 4;
}

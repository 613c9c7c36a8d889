/*
 * Holds shared constant values: numeric IDs and type codes, string keys for settings, report
 * parameters and filters, and fixed user-facing messages. There are no methods and no instance
 * state, so other classes read these static fields directly and the only work done here runs once,
 * at class initialization. Several groups hold together: short and long forms of parameter type
 * names, paired report parameter keys and names, and email keys that appear twice with equal
 * values. Many numeric code sets have gaps, so their values can't be treated as positions in an
 * array.
 */
package com.ixbelor.tess.util;

import java.io.File;
import java.math.BigDecimal;

/**
 * Primitive and String fields with constant initializers are compile-time constants that javac
 * copies into every class reading them, so a changed value here reaches those classes only after
 * they are recompiled. The Short, Long, BigDecimal and array fields, and those built with Math or
 * File.separator, are not constant variables and are read at run time instead.
 */
public final class Constants {

	/**
	 * Boxed Short rather than short, so it is not inlined into readers. Autoboxing (short) 1 goes
	 * through Short.valueOf, whose cache for -128 to 127 makes every boxed 1 the same object, yet
	 * equals is still needed when the other side was built with new Short.
	 */
	public static final Short             INHERIT = (short) 1;     // True
	public static final Short             NOT_INHERIT = (short) 0; // False
	public static final long              UNKNOWN_USER_ID = 1;
	/**
	 * The three user group IDs run 1, 2, 3 with no value shared, so a group ID matches at most one
	 * of them.
	 */
	public static final long              ALL_USERGROUP_ID = 1;
	public static final long              UNSPECIFIED_USERGROUP_ID = 2;
	public static final long              NEWUSERS_USERGROUP_ID = 3;
	public static final long              DEFAULT_APP_ID = 1;
	public static final long              DEFAULT_DOMAIN_ID = 1;
	public static final long              DEFAULT_INTROSCOPE_EM_ID = 1;
	public static final String            DEFAULT_APP_NAME = "Default Application";
	public static final int               AUTOGEN_DEFAULT_UNLIMITED_VALUE = 0;

	// Application type ID's
	public static final Long              UNKNOWN_APPTYPE_ID = 1L;
	/**
	 * Autoboxed Long values; Long.valueOf caches -128 to 127, so these are the same objects as any
	 * other autoboxed Long of equal value. The authentication type IDs below reuse 1 to 3, so an
	 * app type ID and an auth type ID can't be told apart by value alone.
	 */
	public static final Long              GENERIC_APPTYPE_ID = 2L;
	public static final Long              SIEBEL_APPTYPE_ID = 3L;

	// Authentication type ID's
	public static final Long              AUTH_TYPE_APP_SPECIFIC = 1L;
	public static final Long              AUTH_TYPE_SITEMINDER = 2L;
	public static final Long              AUTH_TYPE_NTLM = 3L;
	public static final Long              AUTH_TYPE_BASIC = 4L;

	// Default Web Transaction Generator (WTG) Application
	public static final String            DEFAULT_WTG_APP_NAME = "WTG Application";
	/**
	 * Name and description both hold "WTG Application" but are separate fields, so either can
	 * change without the other.
	 */
	public static final String            DEFAULT_WTG_APP_DESC = "WTG Application";
	public static final int               WTG_APP_SESSION_TIMEOUT = 60;

	// Default WTG TIM rule parameter names
	public static final String            WTG_PARAM_BP = "name";
	/**
	 * String literals are interned, so two of these constants compare equal with ==, but a
	 * parameter name built or read at run time needs equals to match them.
	 */
	public static final String            WTG_PARAM_BT = "request_id";
	public static final String            WTG_PARAM_T = "sequencenumber";
	public static final String            WTG_PARAM_IMAGE = "image_id";
	public static final String            WTG_PARAM_FRAME = "frame_id";
	public static final String            WTG_PARAM_REDIRECT = "redirect_id";

	// Default Autogen Application
	public static final String            DEFAULT_AUTOGEN_APP_NAME = "Autogen Application";
	public static final String            DEFAULT_AUTOGEN_APP_DESC = "Autogen Application";
	/**
	 * "Autogen" is 7 characters, well under the 50-character BP name maximum declared below.
	 */
	public static final String            DEFAULT_AUTOGEN_BP_NAME = "Autogen";

	//MAximum BP name length
	public static final int               BP_NAME_MAXIMUM = 50;

	// Default operator ID's
	public static final long              OPERATOR_ID_CEMSYSTEM = 0;
	/**
	 * OPERATOR_ID_CEMSYSTEM above is 0, the same value as ALL_ID below, so where an operator ID
	 * and the all-values marker share a field, 0 alone can't distinguish them.
	 */
	public static final long              OPERATOR_ID_CEMADMIN = 1;

	// Default value signifying all values
	public static final long              ALL_ID = 0;

	// These are all the possible input parameter types
	public static final String            DB_PARAM_TYPE_POST = "POST";
	public static final String            DB_PARAM_TYPE_QUERY = "QUERY";
	public static final String            DB_PARAM_TYPE_COOKIE = "COOKIE";
	public static final String            DB_PARAM_TYPE_URL = "URL";
	public static final String            DB_PARAM_TYPE_HTTP = "HTTP";
	public static final String            DB_PARAM_TYPE_XML = "XML";
	/**
	 * The value "NETEGRITY_SITEMINDER" differs from the field name, so tracing where this type is
	 * used means searching by the string as well as by the field.
	 */
	public static final String            DB_PARAM_TYPE_SITEMINDER = "NETEGRITY_SITEMINDER";
	public static final String            DB_PARAM_TYPE_NTLM_AUTH = "NTLM_AUTH";
	public static final String            DB_PARAM_TYPE_BASIC_AUTH = "BASIC_AUTH";
	public static final String            DB_PARAM_TYPE_LOCATION_URL = "LOCATION_URL";
	public static final String            DB_PARAM_TYPE_LOCATION_QUERY = "LOCATION_QUERY";
	public static final String            DB_PARAM_TYPE_X_WTG_INFO = "X_WTG_INFO";
	public static final String            DB_PARAM_TYPE_ACXIOM = "ACXIOM";
	public static final String            DB_PARAM_TYPE_PLUGIN = "PLUGIN";

	// These are for custom search
	public static final String            DB_PARAM_TYPE_PATH = "PATH";
	public static final String            DB_PARAM_TYPE_HTTPHEADER = "HTTPHEADER";
	/**
	 * "ANY" is also the value of RESOURCE_ANY further down; the two are separate fields with equal
	 * strings, so an equals check can't tell which set a value came from.
	 */
	public static final String            DB_PARAM_TYPE_ANY = "ANY";
	/**
	 * Response-side types come in pairs of a long and a short string: HTTP_RESPONSE and RESP,
	 * PLUGIN_HTTP_RESPONSE and PLUGIN_RESP, HTTP_RESPONSE_HEADER and RESP_HDR, HTML_RESPONSE_TAG
	 * and RESP_TAG. The two strings of a pair differ, so code accepting one form matches the other
	 * only if it lists both.
	 */
	public static final String            DB_PARAM_TYPE_RESPONSE = "HTTP_RESPONSE";
	public static final String            DB_PARAM_TYPE_RESP = "RESP";
	public static final String            DB_PARAM_TYPE_PLUGIN_RESPONSE = "PLUGIN_HTTP_RESPONSE";
	public static final String            DB_PARAM_TYPE_PLUGIN_RESP = "PLUGIN_RESP";
	public static final String            DB_PARAM_TYPE_RESPONSE_HEADER = "HTTP_RESPONSE_HEADER";
	public static final String            DB_PARAM_TYPE_RESP_HDR = "RESP_HDR";
	public static final String            DB_PARAM_TYPE_RESPONSE_TAG = "HTML_RESPONSE_TAG";
	public static final String            DB_PARAM_TYPE_RESP_TAG = "RESP_TAG";
	/**
	 * A parameter name rather than a type value; it is capitalized, so an exact comparison against
	 * "status" does not match it.
	 */
	public static final String            DB_PARAM_NAME_RESPONSE_STATUS = "Status";

	/**
	 * These short codes line up in order with the DB_PARAM_TYPE_FLEX_* names below: FH_HTTP with
	 * FLEX_HTTP_REQUEST_HEADER, FP_REQ with FLEX_REQUEST_PROPERTY, FP_RES with
	 * FLEX_RESPONSE_PROPERTY.
	 */
	public static final String            TIM_TYPE_FLEX_HTTP_REQUEST_HEADER = "FH_HTTP";
	public static final String            TIM_TYPE_FLEX_REQUEST_PROPERTY = "FP_REQ";
	public static final String            TIM_TYPE_FLEX_RESPONSE_PROPERTY = "FP_RES";

	public static final String            DB_PARAM_TYPE_FLEX_HTTP_REQUEST_HEADER = "FLEX_HTTP_REQUEST_HEADER";
	public static final String            DB_PARAM_TYPE_FLEX_REQUEST_PROPERTY    = "FLEX_REQUEST_PROPERTY";
	public static final String            DB_PARAM_TYPE_FLEX_RESPONSE_PROPERTY   = "FLEX_RESPONSE_PROPERTY";
	/**
	 * Seven lowercase request property names; the response list holds only the first two,
	 * messagetype and destination. Each array is one shared instance, so a write to an element is
	 * seen by every reader.
	 */
	public static final String [ ] FLEX_REQ_PROP_NAMES = {"messagetype", "destination", "source", "operation", "contenttype", "method", "url"};
	public static final String [ ] FLEX_RESP_PROP_NAMES = {"messagetype", "destination"};

	// Define values for various types
	public static final short             DB_PARAM_NAME_TYPE_LITERAL = 0;
	public static final short             DB_PARAM_NAME_TYPE_WILDCARDS = 1;
	/**
	 * Values are 0, 1 and 3 with 2 unused, so they can't index a three-element array, and a switch
	 * over them needs no case for 2.
	 */
	public static final short             DB_PARAM_NAME_TYPE_REGEXPR = 3;

	/**
	 * DB_APP_TYPE codes start at 0 while the DB_TRAN_TYPE codes below start at 1 and run to 4.
	 */
	public static final short             DB_APP_TYPE_ENTERPRISE = 0;
	public static final short             DB_APP_TYPE_ECOMMERCE = 1;
	public static final short             DB_TRAN_TYPE_TRANCOMP = 1;
	public static final short             DB_TRAN_TYPE_TRANUNIT = 2;
	public static final short             DB_TRAN_TYPE_TRANSET = 3;
	public static final short             DB_TRAN_TYPE_TRANDEF = 4;

	// Defect types
	public static final short             DEFECT_TYPE_SLOW_TRAN_TIME = 1;
	public static final short             DEFECT_TYPE_FAST_TRAN_TIME = 2;
	public static final short             DEFECT_TYPE_HIGH_THROUGHPUT = 3;
	public static final short             DEFECT_TYPE_LOW_THROUGHPUT = 4;
	public static final short             DEFECT_TYPE_LARGE_TRAN_SIZE = 5;
	public static final short             DEFECT_TYPE_SMALL_TRAN_SIZE = 6;
	public static final short             DEFECT_TYPE_HTTP_STATUS_ERROR = 8;
	public static final short             DEFECT_TYPE_MISSING_SUB_PART = 9;
	public static final short             DEFECT_TYPE_CONTENT_ERROR = 10;
	public static final short             DEFECT_TYPE_MISSING_RESPONSE = 11;
	public static final short             DEFECT_TYPE_PARTIAL_RESPONSE = 16;
	public static final short             DEFECT_TYPE_HTTP_HEADER_PARAM = 17;
	public static final short             DEFECT_TYPE_CUSTOM = 18;

	public static final short             DEFECT_TYPE_AGENT_SLOW_ART = 19;
	public static final short             DEFECT_TYPE_AGENT_HIGH_EPI = 20; //EPI = Errors Per Interval
	public static final short             DEFECT_TYPE_AGENT_HIGH_RPI = 21; //RPI = Responses Per Interval

	// Agent-Based Defect Type Attribute Name
	public static final String            ATTRIBUTE_NAME_AGENT_ART = "Average Response Time";
	/**
	 * These attribute names and the defect names below line up in order with
	 * DEFECT_TYPE_AGENT_SLOW_ART, _HIGH_EPI and _HIGH_RPI. Each defect name is its attribute name
	 * prefixed by Slow or High, but the two are separate literals, so renaming an attribute leaves
	 * the defect name unchanged unless it is edited too.
	 */
	public static final String            ATTRIBUTE_NAME_AGENT_EPI = "Errors Per Interval";
	public static final String            ATTRIBUTE_NAME_AGENT_RPI = "Responses Per Interval";

	// Agent-Based Defect Type Name 
	public static final String            DEFECT_NAME_AGENT_SLOW_ART = "Slow Average Response Time";
	public static final String            DEFECT_NAME_AGENT_HIGH_EPI = "High Errors Per Interval";
	public static final String            DEFECT_NAME_AGENT_HIGH_RPI = "High Responses Per Interval";

	// Defect data types, to be used with constants below GREATER_THAN, LESS_THAN, EQUAL_TO
	public static final short             DEFECT_DATA_TYPE_NUMERIC = 1;

	// Used for defect rule matching or other comparisons
	public static final short             GREATER_THAN = 1;
	/**
	 * These are codes, not signs: they don't match the negative, zero and positive results of
	 * compareTo, so a compareTo result has to be mapped before it is checked against them. For
	 * example, a result of -1 corresponds to LESS_THAN, which is 2.
	 */
	public static final short             LESS_THAN = 2;
	public static final short             EQUAL_TO = 3; 

	// Statistics values
	public static final int               STATS_DATA_TYPE_EXACT = 1;
	public static final int               STATS_DATA_TYPE_APPROXIMATE = 2;

	// Network address type
	public static final short             NETWORK_ADDRESS_TYPE_IP = 0;
	/**
	 * NETWORK_ADDRESS_TYPE_IP is 0 while IPV_4 further down is 1; the two are separate code sets.
	 */
	public static final short             NETWORK_ADDRESS_TYPE_ETHERNET = 1;

	// Recording session status
	public static final String            RECORDING_SESSION_STATUS_STARTED = "Recording";
	/**
	 * Status values are the words "Recording" and "Stopped", compared as strings, so their case
	 * and spelling matter.
	 */
	public static final String            RECORDING_SESSION_STATUS_STOPPED = "Stopped";

	// Recorder names
	public static final String            RECORDER_NAME_TIM_RECORDER = "TimRecorder";

	// Transaction Collector (TIM) Type
	public static final Short             TIM_TYPE = (short) 1;

	// Transaction Collector (Agent) Type
	public static final Short             AGENT_TYPE = (short) 2;

	// Default Defect Severity Importance ID
	public static final Long              DEFAULT_DEFECT_IMPORTANCE_ID = new Long(5);

	// Default Transaction Severity Importance ID
	public static final Long              DEFAULT_TRAN_IMPORTANCE_ID = new Long(5);

	// Business event status constants
	public static final int               DB_BIZ_EVENT_STATUS_UNDEFINED = -1;
	/**
	 * Values run contiguously from -1 to 4, with UNDEFINED and ALL sharing the same int range as
	 * the four statuses 1 to 4.
	 */
	public static final int               DB_BIZ_EVENT_STATUS_ALL = 0;
	public static final int               DB_BIZ_EVENT_STATUS_CLOSED = 1;
	public static final int               DB_BIZ_EVENT_STATUS_OPEN = 2;
	public static final int               DB_BIZ_EVENT_STATUS_PENDING = 3;
	public static final int               DB_BIZ_EVENT_STATUS_AGEDOUT = 4;

	// Defect importance ID's
	public static final Short             IMPORTANCE_IGNORE = (short) 0;
	/**
	 * These importance IDs are Short, while the default importance IDs above are Long, and
	 * Short.equals(Long) is false even for equal numbers; mixing the two needs a conversion such
	 * as longValue().
	 */
	public static final Short             IMPORTANCE_TRIGGER_IMMEDIATELY = (short) 7;

	// Default name for transactions
	public static final String            DEFAULT_TRANSACTION_NAME = "Unnamed";

	// Bounds for Business Value information
	public static final BigDecimal        IT_VALUE_MINIMUM = new BigDecimal(0);
	/**
	 * new BigDecimal(0) and new BigDecimal(1000000000) have scale 0, and BigDecimal.equals also
	 * compares scale, so bound checks need compareTo: new
	 * BigDecimal("0.00").compareTo(IT_VALUE_MINIMUM) is 0 while equals returns false.
	 */
	public static final BigDecimal        IT_VALUE_MAXIMUM = new BigDecimal(1000000000);
	public static final BigDecimal        BUSINESS_VALUE_MINIMUM = new BigDecimal(0);
	public static final BigDecimal        BUSINESS_VALUE_MAXIMUM = new BigDecimal(1000000000);
	/**
	 * All three bounded values, IT value, business value and user minute cost, share the same
	 * range of 0 to 1,000,000,000.
	 */
	public static final BigDecimal        USER_MINUTE_COST_MINIMUM = new BigDecimal(0);
	public static final BigDecimal        USER_MINUTE_COST_MAXIMUM = new BigDecimal(1000000000);

	// Bounds for Tran SLA display threshold
	public static final Long              TRAN_TIME_SLA_MINIMUM = new Long(0);
	/**
	 * 24 * 60 * 60 * 1000 evaluates in int arithmetic to 86,400,000, the number of milliseconds in
	 * 24 hours, well inside the int range before boxing. new Long makes a fresh object, so ==
	 * against another Long of equal value is false.
	 */
	public static final Long              TRAN_TIME_SLA_MAXIMUM = new Long(24 * 60 * 60 * 1000);

	// Bounds for Tran SLA sigma value
	public static final double            SIGMA_MINIMUM = 0.8406;
	/**
	 * 0.8406 + Math.sqrt(29.37) is about 0.8406 + 5.4194 = 6.2600; it is computed at class
	 * initialization rather than inlined into readers.
	 */
	public static final double            SIGMA_MAXIMUM = 0.8406 + Math.sqrt(29.37);
	/**
	 * Math.exp runs at class initialization, so this double is not a compile-time constant and
	 * every reader sees the value computed here.
	 */
	public static final double            SIGMA_NEGATIVE_SQRT_THRESHOLD = Math.exp(13.223773075191355);

	// Parameter Action Types
	public static final short             PARAM_ACTION_IGNORE = 0;
	/**
	 * MATCH_SIMPLE_PATTERN is 1 and MATCH_REGULAR_EXPRESSION is 3, the same numbers as
	 * DB_PARAM_NAME_TYPE_WILDCARDS and _REGEXPR, but nothing in the code ties the two sets
	 * together.
	 */
	public static final short             PARAM_ACTION_MATCH_SIMPLE_PATTERN = 1;
	public static final short             PARAM_ACTION_NOT_EXIST = 2;
	public static final short             PARAM_ACTION_MATCH_REGULAR_EXPRESSION = 3;

	// Sort order types
	public static final short             SORT_ASCENDING = 2;
	/**
	 * Ascending carries the larger value, 2, so ordering by the numeric code does not follow the
	 * sort direction.
	 */
	public static final short             SORT_DESCENDING = 1;

	// Email destination key
	public static final String            KEY_EMAIL = "email.";
	/**
	 * Each key is a constant expression built from the prefix, so KEY_EMAIL_TO is "email.to" and
	 * stays inlinable. KEY_EMAIL_CONFIG_TO, _FROM_NAME and _SUBJECT further down hold the same
	 * strings as KEY_EMAIL_TO, KEY_EMAIL_FROM_NAME and KEY_EMAIL_SUBJECT, so changing one of a
	 * pair makes the two keys diverge.
	 */
	public static final String            KEY_EMAIL_TO = KEY_EMAIL + "to";    
	public static final String            KEY_EMAIL_MESSAGE = KEY_EMAIL + "message";  
	public static final String            KEY_EMAIL_SUBJECT = KEY_EMAIL + "subject";  
	public static final String            KEY_EMAIL_FROM_NAME = KEY_EMAIL + "fromName";  
	public static final String            KEY_EMAIL_FROM_ADDRESS = KEY_EMAIL + "fromAddress";  
	/**
	 * SMTP settings nest one level deeper under the same prefix, for example
	 * "email.smtpServer.port".
	 */
	public static final String            KEY_EMAIL_SMTPSERVER_PORT = KEY_EMAIL + "smtpServer.port";
	public static final String            KEY_EMAIL_SMTPSERVER_PASSWORD = KEY_EMAIL + "smtpServer.password";
	public static final String            KEY_EMAIL_SMTPSERVER_USERNAME = KEY_EMAIL + "smtpServer.username";
	public static final String            KEY_EMAIL_SMTPSERVER_HOSTNAME = KEY_EMAIL + "smtpServer.hostname";
	public static final String            KEY_EMAIL_SMTPSERVER_REQUIRE_AUTHENTICATION = KEY_EMAIL + "smtpServer.requireAuthentication";

	//report generation constants
	public static final String            KEY_REPORTS = "reports.";
	/**
	 * Resolves to "reports.subject"; the attachment keys below resolve to "reports.userImage" and
	 * "reports.userFooterText".
	 */
	public static final String            KEY_REPORTS_SUBJECT = KEY_REPORTS + "subject";

	// Keys for attachments to report emails
	public static final String            KEY_REPORTS_USER_IMAGE = KEY_REPORTS + "userImage";
	public static final String            KEY_REPORTS_USER_FOOTER_TEXT = KEY_REPORTS + "userFooterText";

	// Used to store and fetch data rows in the JasperReports framework
	public static final String            JASPERREPORTS_DATA_KEY = "jasperReportRows";

	//Used to store and fetch the parameters in the JasperReports framework
	public static final String            JASPERREPORTS_PARM_KEY = "jasperReportParms";

	// License information
	public static final String            KEY_LICENSE = "license.";
	/**
	 * Resolves to "license.lastSuccessfulCheck"; the next three keys likewise gain the "license."
	 * prefix.
	 */
	public static final String            LAST_LICENSE_CHECK_KEY = KEY_LICENSE + "lastSuccessfulCheck";
	public static final String            LICENSE_NOTIFICATION = KEY_LICENSE + "notification";
	public static final String            LICENSE_RESERVE = KEY_LICENSE + "reserve";
	public static final String            LICENSE_EMAIL_ADDRESSES = KEY_LICENSE + "emailAddresses";
	/**
	 * These two are setting values, not keys, so they carry no "license." prefix.
	 */
	public static final String            LICENSE_NOTIFICATION_ENABLED = "enabled";
	public static final String            LICENSE_NOTIFICATION_DISABLED = "disabled";

	public static final Long              SUPER_ADMINISTRATOR_ID = 1L;

	/**
	 * Most values drop the word the field names carry: REPORT_TYPE_ANALYSIS_COUNT_REPORT is
	 * "TranCountReport", so a report type string has to be traced by value rather than by field
	 * name.
	 */
	public static final String            REPORT_TYPE_LICENSE_COMPLIANCE_REPORT = "LicenseComplianceReport";
	public static final String            REPORT_TYPE_SESSION_USAGE_REPORT = "SessionUsageReport";
	public static final String            REPORT_TYPE_ANALYSIS_COUNT_REPORT = "TranCountReport";
	public static final String            REPORT_TYPE_ANALYSIS_DEFECT_FREQUENCY_REPORT = "TranDefectFrequencyReport";
	public static final String            REPORT_TYPE_ANALYSIS_DEFECT_PARETO_REPORT = "TranDefectParetoReport";
	public static final String            REPORT_TYPE_ANALYSIS_DEFECT_TYPE_REPORT = "TranDefectTypeReport";
	public static final String            REPORT_TYPE_ANALYSIS_SIZE_REPORT = "TranSizeReport";
	public static final String            REPORT_TYPE_ANALYSIS_SUCCESS_RATE_REPORT = "TranSuccessRateReport";
	public static final String            REPORT_TYPE_ANALYSIS_THROUGHPUT_REPORT = "TranThroughputReport";
	public static final String            REPORT_TYPE_ANALYSIS_TIME_REPORT = "TranTimeReport";
	public static final String            REPORT_TYPE_ANALYSIS_VOLUME_REPORT = "TranVolumeReport";
	public static final String            REPORT_TYPE_ANALYSIS_YIELD_REPORT = "TranYieldReport";
	public static final String            REPORT_TYPE_BIZ_VALUE_REPORT = "BizValueReport";
	public static final String            REPORT_TYPE_CORRELATIONAL_SLA_REPORT = "CorrelationalSlaReport";
	public static final String            REPORT_TYPE_IMPACT_LEADERS_REPORT = "ImpactLeadersReport";
	public static final String            REPORT_TYPE_TRAN_PERFORMANCE_REPORT = "TranPerformanceReport";
	public static final String            REPORT_TYPE_TRAN_QUALITY_REPORT = "TranQualityReport";
	public static final String            REPORT_TYPE_TRAN_SLA_PERFORMANCE_REPORT = "TranSlaPerformanceReport";
	public static final String            REPORT_TYPE_TRAN_SLA_QUALITY_REPORT = "TranSlaQualityReport";
	public static final String            REPORT_TYPE_TRAN_TREND_PERFORMANCE_REPORT = "TranTrendPerformanceReport";
	public static final String            REPORT_TYPE_TRAN_TREND_QUALITY_REPORT = "TranTrendQualityReport";
	public static final String            REPORT_TYPE_USER_PERFORMANCE_REPORT = "UserPerformanceReport";
	public static final String            REPORT_TYPE_USER_QUALITY_REPORT = "UserQualityReport";
	public static final String            REPORT_TYPE_USER_SLA_PERFORMANCE_REPORT = "UserSlaPerformanceReport";
	public static final String            REPORT_TYPE_USER_SLA_QUALITY_REPORT = "UserSlaQualityReport";
	public static final String            REPORT_TYPE_USER_TREND_PERFORMANCE_REPORT = "UserTrendPerformanceReport";
	public static final String            REPORT_TYPE_USER_TREND_QUALITY_REPORT = "UserTrendQualityReport";

	/**
	 * These are fully qualified class names kept as strings. Renaming or moving one of those
	 * classes, including com.ixbelor.tess.util.TimeFrame, leaves these values stale without any
	 * compile error.
	 */
	public static final String            REPORT_PARAM_TYPE_INT = "java.lang.Integer";
	/**
	 * These strings match what Class.getName returns for Integer, Long and String, so a type name
	 * can be compared directly with that result.
	 */
	public static final String            REPORT_PARAM_TYPE_LONG = "java.lang.Long";
	public static final String            REPORT_PARAM_TYPE_STRING = "java.lang.String";
	public static final String            REPORT_PARAM_TYPE_TIMEFRAME = "com.ixbelor.tess.util.TimeFrame";

	// Possible report parameters
	public static final String            REPORT_PARAM_TRANSETGROUP_ID = "TranSetGroupId";
	public static final String            REPORT_PARAM_TRANSET_ID = "TranSetId";
	public static final String            REPORT_PARAM_TRANUNIT_ID = "TranUnitId";
	public static final String            REPORT_PARAM_USERGROUP_ID = "UserGroupId";
	public static final String            REPORT_PARAM_USER_ID = "UserId";
	public static final String            REPORT_PARAM_TIMEFRAME = "Timeframe";
	public static final String            REPORT_PARAM_REPORT_DATE = "ReportDate";  
	public static final String            REPORT_PARAM_DEFECT_NAME = "DefectName";
	public static final String            REPORT_PARAM_REPORT_DIMENSION = "ReportDimension";
	public static final String            REPORT_PARAM_CURRENT_TIMEFRAME = "CurrentTimeframe";
	public static final String            REPORT_PARAM_CURRENT_REPORT_DATE = "CurrentReportDate";
	public static final String            REPORT_PARAM_PREVIOUS_TIMEFRAME = "PreviousTimeframe";
	public static final String            REPORT_PARAM_PREVIOUS_REPORT_DATE = "PreviousReportDate";

	// Possible report parameter names
	public static final String            REPORT_PARAM_NAME_TRANSETGROUP = "tranSetGroup";
	public static final String            REPORT_PARAM_NAME_TRANSET = "tranSetDef";
	public static final String            REPORT_PARAM_NAME_TRANUNIT = "tranUnitDef";
	public static final String            REPORT_PARAM_NAME_USERGROUP = "userGroup";
	public static final String            REPORT_PARAM_NAME_USER = "user";
	public static final String            REPORT_PARAM_NAME_TIMEFRAME = "timeFrame";
	public static final String            REPORT_PARAM_NAME_REPORT_DATE = "reportDate";  
	public static final String            REPORT_PARAM_NAME_DEFECT_NAME = "defectName";
	public static final String            REPORT_PARAM_NAME_REPORT_DIMENSION = "reportDimension";
	public static final String            REPORT_PARAM_NAME_CURRENT_TIMEFRAME = "currentTimeframe";
	public static final String            REPORT_PARAM_NAME_CURRENT_REPORT_DATE = "currentReportDate";
	public static final String            REPORT_PARAM_NAME_PREVIOUS_TIMEFRAME = "previousTimeframe";
	public static final String            REPORT_PARAM_NAME_PREVIOUS_REPORT_DATE = "previousReportDate";

	/**
	 * Filter names are lowercase camelCase, while the order-by values below are capitalized,
	 * "Name" and "Value".
	 */
	public static final String            REPORT_FILTER_COUNTMAP = "countMap";
	public static final String            REPORT_FILTER_IMPACTMAP = "impactMap";
	public static final String            REPORT_FILTER_VOLUMEMAP = "volumeMap";
	public static final String            REPORT_FILTER_COMPARISON = "comparison";
	public static final String            REPORT_FILTER_TIMESERIES = "timeSeries";

	public static final String            REPORT_FILTER_ORDERBY_NAME = "Name";
	public static final String            REPORT_FILTER_ORDERBY_VALUE = "Value";

	// The various types of events that can occur
	public static final int               TANG_EVENT_TYPE_TIM_UNREACHABLE           = 3;
	public static final int               TANG_EVENT_TYPE_NO_NETWORK_DATA           = 4;
	public static final int               TANG_EVENT_TYPE_TESS_RESTARTED            = 5;
	public static final int               TANG_EVENT_TYPE_TIM_RESTARTED             = 6;
	public static final int               TANG_EVENT_TYPE_INTROSCOPE_UNREACHABLE    = 9;
	public static final int               TANG_EVENT_TYPE_USERGROUP_LIMIT_REACHED   = 10;
	public static final int               TANG_EVENT_TYPE_LOGINS_DROPPED            = 11;
	public static final int               TANG_EVENT_TYPE_DEFECTS_DROPPED           = 12;
	public static final int               TANG_EVENT_TYPE_APP_AVAILABILITY          = 14;
	public static final int               TANG_EVENT_TYPE_WTG_AGENT_IS_DOWN         = 15;
	public static final int               TANG_EVENT_TYPE_WTG_AGENT_IS_UP           = 16;
	public static final int               TANG_EVENT_TYPE_TIMS_MONITORING_SAME_TRAFFIC = 17;
	public static final int               TANG_EVENT_TYPE_DATABASE_INFO                     = 19;
	public static final int               TANG_EVENT_TYPE_DATABASE_WARNING                  = 20;
	public static final int               TANG_EVENT_TYPE_TRANSACTION_DEFINITIONS_DROPPED   = 21;

	public static final String            TANG_SOURCE_PROGRAM_TESS = "TESS";

	/**
	 * Unlike the email keys, these two use a "config." prefix written out in full rather than
	 * built from a shared constant.
	 */
	public static final String            KEY_MAIL_CONFIG_SCHEDULE = "config.mailSchedule"; 
	public static final String            KEY_EVENT_CONFIG_RULES = "config.eventRules";
	/**
	 * "email.from" is the one key in this group with no counterpart built from KEY_EMAIL; the
	 * other three duplicate values defined above.
	 */
	public static final String            KEY_EMAIL_CONFIG_FROM = "email.from";
	public static final String            KEY_EMAIL_CONFIG_FROM_NAME = "email.fromName";
	public static final String            KEY_EMAIL_CONFIG_TO = "email.to";
	public static final String            KEY_EMAIL_CONFIG_SUBJECT = "email.subject";

	public static final String            SCHEDULED_BACKUP_TYPE = "Scheduled";
	/**
	 * Backup types are display strings; "Ad-hoc" has a hyphen and mixed case, so comparisons must
	 * match it exactly.
	 */
	public static final String            ADHOC_BACKUP_TYPE = "Ad-hoc";
	public static final String            UPLOAD_BACKUP_TYPE = "Upload";

	public static final short             IPV_4 = 1;
	public static final short             IPV_6 = 2;
	/**
	 * Numerically 3 equals IPV_4 | IPV_6.
	 */
	public static final short             IPV_6_4 = 3;

	/**
	 * Eight categories and three severities; anything that turns an index into one of these
	 * strings depends on this order, so inserting an element shifts every later index.
	 */
	public static final String[]          TANG_EVENT_TYPE_CATEGORY = {"License", "Database", "Communications", "Admin", "Introscope", "Processing", "WTG", "Monitoring"};
	public static final String[]          TANG_EVENT_TYPE_SEVERITY = {"Informational", "Warning", "Error"};


	public static final String            INTROSCOPE_CONFIG_DIR = "introscope.config";
	/**
	 * File.separator is read at class initialization, so this is
	 * "config/internal/server/tess.internal.properties" on systems using a forward slash and uses
	 * backslashes where that is the separator.
	 */
	public static final String            INTERNAL_PROP_FILE_SUFFIX = "config"+File.separator+"internal"+File.separator+"server"+File.separator+"tess.internal.properties";
	public static final String            TESS_GUID_PROPERTY = "entity.guid";

	// Introscope Enterprise Manager Type
	public static final String            EM_TYPE_MOM                       = "MOM";
	/**
	 * The three Enterprise Manager types are capitalized words compared as exact strings.
	 */
	public static final String            EM_TYPE_COLLECTOR                 = "Collector";

	public static final String            EM_TYPE_STANDALONE                = "Standalone";
	// Service Types from Admin Service
	public static final String            SVC_TIM_COLLECTION                = "TIM.Collection.Svc";

	/**
	 * Service names follow a dotted pattern ending in ".Svc", matched as whole strings.
	 */
	public static final String            SVC_STATS_AGG                     = "Stats.Aggregation.Svc";

	public static final String            SVC_DB_ClEANUP                    = "DB.Cleanup.Svc";

	public static final String            BUSINESS_PROCESSES                = "BusinessProcess";

	public static final String            ACCESSPOLICY_ACTION_VIEW          = "View";
	public static final String            ACCESSPOLICY_ACTION_EDIT          = "Edit";
	/**
	 * This action contains spaces, so any code splitting actions on whitespace would break it
	 * apart.
	 */
	public static final String            ACCESSPOLICY_ACTION_VIEW_SENSITIVE_DATA = "View Sensitive Data";

	// GUI Resources
	public static final String            RESOURCE_SYS_ADMIN_SETTINGS       = "System Administrative Settings";
	/**
	 * Points at BUSINESS_PROCESSES, so both constants hold "BusinessProcess" and change together.
	 */
	public static final String            RESOURCE_BUSINESS_PROCESS         = BUSINESS_PROCESSES;
	public static final String            RESOURCE_REPORT                   = "Report"; 
	public static final String            RESOURCE_SYS_SECURITY_SETTINGS    = "System Security Settings";
	public static final String            RESOURCE_SYS_CONFIGURATION_SETTINGS = "System Configuration Settings";
	public static final String            RESOURCE_APPLICATION              = "Application";
	public static final String            RESOURCE_USERGROUP                = "UserGroup";
	public static final String            RESOURCE_INCIDENT                 = "Incident";
	/**
	 * Uppercase "ALL" and "ANY" sit among mixed-case resource names, so comparisons against them
	 * are case-sensitive.
	 */
	public static final String            RESOURCE_ALL                      = "ALL";
	public static final String            RESOURCE_ANY                      = "ANY";

	public static final String            AUTOGEN_CONFIG_UNHANDLEDACTION = "Unhandled Action Requested";

	public static final String            AUTOGEN_CONFIG_INVALID_MAXBUSINESSTRANSACTION_INTERVAL = "Invalid value for Maximum Business Transaction";
	public static final String            AUTOGEN_CONFIG_INVALID_DISABLE_INTERVAL = "Invalid Value For Disable Interval";
	public static final String            AUTOGEN_CONFIG_INVALID_SYNMONITOR_INTERVAL = "Invalid Value For Synchronize Monitors";
	/**
	 * These are complete user-facing sentences; code that compares or displays them uses the text
	 * exactly as written here.
	 */
	public static final String            AUTOGEN_CONFIG_SAVE = "The AutoGen information was saved successfully.";
	public static final String            AUTOGEN_CONFIG_PARAMETER_SAVE = "Parameter changes were updated successfully.";
	public static final String            AUTOGEN_TEMPLATENAME_REQUIRED = "Template Name is required";
	public static final String            AUTOGEN_TEMPLATENAME_ALREADYEXISTS = "A template with this name already exists.";
	public static final String            AUTOGEN_PARAMETER_ALREADYEXISTS = "A parameter with this name and type already exists.";
	public static final String            AUTOGEN_CONFIRMATION_MESSAGE = "Autogen Configuration Information has been successfully sent to all the Tims(s).";
	public static final String            AUTOGEN_CONFIRMATION_ERROR_MESSAGE = "Error in sending the Autogen Config to one or more TIM(s).";
	/**
	 * Lowercase result tokens for sending autogen configuration, distinct from the longer
	 * confirmation messages above.
	 */
	public static final String            AUTOGEN_SENDCONFIG_SUCCESS = "success";
	public static final String            AUTOGEN_SENDCONFIG_FAILURE = "failure";
	public static final String            AUTOGEN_SENDCONFIG_NOMONITORS = "nomonitors";

	/**
	 * Capitalized "Path" differs from DB_PARAM_TYPE_PATH, which is "PATH", so the two don't match
	 * under equals.
	 */
	public static final String            AUTOGEN_PARAM_PORT = "Port";
	public static final String            AUTOGEN_PARAM_PATH = "Path";
	public static final String            AUTOGEN_PARAM_HOST = "Host";

}

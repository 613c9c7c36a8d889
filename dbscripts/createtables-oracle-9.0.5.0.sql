-- Tables of the Oracle schema, major version 9.0.5.0 (releases 9.0.5 to 9.0.x: unpartitioned stats tables)
create table ts_domains (
    ts_id number(19) not null primary key,
    ts_db_versions varchar2(255),
    ts_ip_address varchar2(64)
);

create table ts_operators (
    ts_id number(19) not null primary key,
    ts_username varchar2(255) not null,
    ts_password varchar2(255),
    ts_first_name varchar2(255),
    ts_last_name varchar2(255),
    ts_email_address varchar2(255),
    ts_phone_number varchar2(64),
    ts_active number(1) default 1 not null
);

create table ts_roles (
    ts_id number(19) not null primary key,
    ts_name varchar2(255) not null
);

create table ts_operator_role_map (
    ts_operator_id number(19) not null,
    ts_role_id number(19) not null,
    primary key (ts_operator_id, ts_role_id)
);

create table ts_monitors (
    ts_id number(19) not null primary key,
    ts_name varchar2(255) not null,
    ts_description clob,
    ts_enabled number(1) default 1 not null,
    ts_interval_secs number(10),
    ts_threshold number(12,3),
    ts_weight number(19,6),
    ts_creation_time timestamp
);

create table ts_defects (
    ts_id number(19) not null primary key,
    ts_occur_date timestamp not null
);

create table ts_defects_reaggr_intervals (
    ts_id number(19) not null primary key,
    ts_interval timestamp not null,
    ts_processed_time timestamp
);

create table ts_defect_meta_keys (
    ts_id number(19) not null primary key,
    ts_name varchar2(255) not null,
    ts_source varchar2(255) not null
);

create table ts_defect_meta_values (
    ts_id number(19) not null primary key,
    ts_metakey_id number(19) not null,
    ts_value varchar2(255)
);

create table tang_events (
    ts_id number(19) not null primary key,
    ts_type_id number(19) not null,
    ts_info varchar2(4000)
);

create table ts_autogen_template (
    ts_id number(19) not null primary key,
    ts_name varchar2(255)
);

create table ts_apps (
    ts_id number(19) not null primary key,
    ts_name varchar2(255)
);

create table ts_attributes (
    ts_id number(19) not null primary key,
    ts_name varchar2(255)
);

create table ts_audit_record_props (
    ts_id number(19) not null primary key,
    ts_name varchar2(255)
);

create table ts_audit_records (
    ts_id number(19) not null primary key,
    ts_name varchar2(255)
);

create table ts_biz_events (
    ts_id number(19) not null primary key,
    ts_name varchar2(255)
);

create table ts_cached_reports (
    ts_id number(19) not null primary key,
    ts_name varchar2(255)
);

create table ts_concurrent_sessions (
    ts_id number(19) not null primary key,
    ts_name varchar2(255)
);

create table ts_defect_defs (
    ts_id number(19) not null primary key,
    ts_name varchar2(255)
);

create table ts_defects_interval (
    ts_id number(19) not null primary key,
    ts_name varchar2(255)
);

create table ts_entity (
    ts_id number(19) not null primary key,
    ts_name varchar2(255)
);

create table ts_entity_service (
    ts_id number(19) not null primary key,
    ts_name varchar2(255)
);

create table ts_hourly_aggregation_log (
    ts_id number(19) not null primary key,
    ts_name varchar2(255)
);

create table ts_impact_settings (
    ts_id number(19) not null primary key,
    ts_name varchar2(255)
);

create table ts_introscope_configs (
    ts_id number(19) not null primary key,
    ts_name varchar2(255)
);

create table ts_introscope_ems (
    ts_id number(19) not null primary key,
    ts_name varchar2(255)
);

create table ts_plugin (
    ts_id number(19) not null primary key,
    ts_name varchar2(255)
);

create table ts_plugin_filter (
    ts_id number(19) not null primary key,
    ts_name varchar2(255)
);

create table ts_plugin_url_filter (
    ts_id number(19) not null primary key,
    ts_name varchar2(255)
);

create table ts_private_parameters (
    ts_id number(19) not null primary key,
    ts_name varchar2(255)
);

create table ts_recording_components (
    ts_id number(19) not null primary key,
    ts_name varchar2(255)
);

create table ts_recording_sessions (
    ts_id number(19) not null primary key,
    ts_name varchar2(255)
);

create table ts_report_def_param_values (
    ts_id number(19) not null primary key,
    ts_name varchar2(255)
);

create table ts_report_defs (
    ts_id number(19) not null primary key,
    ts_name varchar2(255)
);

create table ts_report_param_keys (
    ts_id number(19) not null primary key,
    ts_name varchar2(255)
);

create table ts_report_type_param_values (
    ts_id number(19) not null primary key,
    ts_name varchar2(255)
);

create table ts_report_types (
    ts_id number(19) not null primary key,
    ts_name varchar2(255)
);

create table ts_session_usage_daily (
    ts_id number(19) not null primary key,
    ts_name varchar2(255)
);

create table ts_session_usage_interval (
    ts_id number(19) not null primary key,
    ts_name varchar2(255)
);

create table ts_session_usage_monthly (
    ts_id number(19) not null primary key,
    ts_name varchar2(255)
);

create table ts_session_usage_weekly (
    ts_id number(19) not null primary key,
    ts_name varchar2(255)
);

create table ts_settings (
    ts_id number(19) not null primary key,
    ts_name varchar2(255)
);

create table ts_sm_groups (
    ts_id number(19) not null primary key,
    ts_name varchar2(255)
);

create table ts_sm_policy_servers (
    ts_id number(19) not null primary key,
    ts_name varchar2(255)
);

create table ts_sm_web_servers (
    ts_id number(19) not null primary key,
    ts_name varchar2(255)
);

create table ts_tran_def_groups (
    ts_id number(19) not null primary key,
    ts_name varchar2(255)
);

create table ts_trancomps (
    ts_id number(19) not null primary key,
    ts_name varchar2(255)
);

create table ts_tran_comp_details (
    ts_id number(19) not null primary key,
    ts_name varchar2(255)
);

create table ts_transet_groups (
    ts_id number(19) not null primary key,
    ts_name varchar2(255)
);

create table ts_transets (
    ts_id number(19) not null primary key,
    ts_name varchar2(255),
    ts_incarnation_id number(19)
);

create table ts_tranunits (
    ts_id number(19) not null primary key,
    ts_name varchar2(255)
);

create table ts_user_def_groups (
    ts_id number(19) not null primary key,
    ts_name varchar2(255)
);

create table ts_user_groups (
    ts_id number(19) not null primary key,
    ts_name varchar2(255)
);

create table ts_users (
    ts_id number(19) not null primary key,
    ts_name varchar2(255),
    ts_incarnation_id number(19)
);

create table ts_web_servers (
    ts_id number(19) not null primary key,
    ts_name varchar2(255)
);

create table ts_stats_ts_all_interval (
    ts_id number(19) not null primary key,
    ts_interval_start_time timestamp not null,
    ts_transet_id number(19) not null,
    ts_count number(10)
);

create table ts_stats_ts_all_daily (
    ts_id number(19) not null primary key,
    ts_interval_start_time timestamp not null,
    ts_transet_id number(19) not null,
    ts_count number(10)
);

create table ts_stats_ts_all_weekly (
    ts_id number(19) not null primary key,
    ts_interval_start_time timestamp not null,
    ts_transet_id number(19) not null,
    ts_count number(10)
);

create table ts_stats_ts_all_monthly (
    ts_id number(19) not null primary key,
    ts_interval_start_time timestamp not null,
    ts_transet_id number(19) not null,
    ts_count number(10)
);

create table ts_stats_ts_usgrp_interval (
    ts_id number(19) not null primary key,
    ts_interval_start_time timestamp not null,
    ts_transet_id number(19) not null,
    ts_userGroup_id number(19) not null,
    ts_count number(10)
);

create table ts_stats_ts_usgrp_daily (
    ts_id number(19) not null primary key,
    ts_interval_start_time timestamp not null,
    ts_transet_id number(19) not null,
    ts_userGroup_id number(19) not null,
    ts_count number(10)
);

create table ts_stats_ts_usgrp_weekly (
    ts_id number(19) not null primary key,
    ts_interval_start_time timestamp not null,
    ts_transet_id number(19) not null,
    ts_userGroup_id number(19) not null,
    ts_count number(10)
);

create table ts_stats_ts_usgrp_monthly (
    ts_id number(19) not null primary key,
    ts_interval_start_time timestamp not null,
    ts_transet_id number(19) not null,
    ts_userGroup_id number(19) not null,
    ts_count number(10)
);

create table ts_stats_ts_us_interval (
    ts_id number(19) not null primary key,
    ts_interval_start_time timestamp not null,
    ts_transet_id number(19) not null,
    ts_user_id number(19) not null,
    ts_count number(10)
);

create table ts_stats_ts_us_daily (
    ts_id number(19) not null primary key,
    ts_interval_start_time timestamp not null,
    ts_transet_id number(19) not null,
    ts_user_id number(19) not null,
    ts_count number(10)
);

create table ts_stats_ts_us_weekly (
    ts_id number(19) not null primary key,
    ts_interval_start_time timestamp not null,
    ts_transet_id number(19) not null,
    ts_user_id number(19) not null,
    ts_count number(10)
);

create table ts_stats_ts_us_monthly (
    ts_id number(19) not null primary key,
    ts_interval_start_time timestamp not null,
    ts_transet_id number(19) not null,
    ts_user_id number(19) not null,
    ts_count number(10)
);

create table ts_stats_tsgrp_all_interval (
    ts_id number(19) not null primary key,
    ts_interval_start_time timestamp not null,
    ts_transet_group_id number(19) not null,
    ts_count number(10)
);

create table ts_stats_tsgrp_all_daily (
    ts_id number(19) not null primary key,
    ts_interval_start_time timestamp not null,
    ts_transet_group_id number(19) not null,
    ts_count number(10)
);

create table ts_stats_tsgrp_all_weekly (
    ts_id number(19) not null primary key,
    ts_interval_start_time timestamp not null,
    ts_transet_group_id number(19) not null,
    ts_count number(10)
);

create table ts_stats_tsgrp_all_monthly (
    ts_id number(19) not null primary key,
    ts_interval_start_time timestamp not null,
    ts_transet_group_id number(19) not null,
    ts_count number(10)
);

create table ts_stats_tsgrp_usgrp_interval (
    ts_id number(19) not null primary key,
    ts_interval_start_time timestamp not null,
    ts_transet_group_id number(19) not null,
    ts_userGroup_id number(19) not null,
    ts_count number(10)
);

create table ts_stats_tsgrp_usgrp_daily (
    ts_id number(19) not null primary key,
    ts_interval_start_time timestamp not null,
    ts_transet_group_id number(19) not null,
    ts_userGroup_id number(19) not null,
    ts_count number(10)
);

create table ts_stats_tsgrp_usgrp_weekly (
    ts_id number(19) not null primary key,
    ts_interval_start_time timestamp not null,
    ts_transet_group_id number(19) not null,
    ts_userGroup_id number(19) not null,
    ts_count number(10)
);

create table ts_stats_tsgrp_usgrp_monthly (
    ts_id number(19) not null primary key,
    ts_interval_start_time timestamp not null,
    ts_transet_group_id number(19) not null,
    ts_userGroup_id number(19) not null,
    ts_count number(10)
);

create table ts_stats_tsgrp_us_interval (
    ts_id number(19) not null primary key,
    ts_interval_start_time timestamp not null,
    ts_transet_group_id number(19) not null,
    ts_user_id number(19) not null,
    ts_count number(10)
);

create table ts_stats_tsgrp_us_daily (
    ts_id number(19) not null primary key,
    ts_interval_start_time timestamp not null,
    ts_transet_group_id number(19) not null,
    ts_user_id number(19) not null,
    ts_count number(10)
);

create table ts_stats_tsgrp_us_weekly (
    ts_id number(19) not null primary key,
    ts_interval_start_time timestamp not null,
    ts_transet_group_id number(19) not null,
    ts_user_id number(19) not null,
    ts_count number(10)
);

create table ts_stats_tsgrp_us_monthly (
    ts_id number(19) not null primary key,
    ts_interval_start_time timestamp not null,
    ts_transet_group_id number(19) not null,
    ts_user_id number(19) not null,
    ts_count number(10)
);

create table ts_stats_tu_all_interval (
    ts_id number(19) not null primary key,
    ts_interval_start_time timestamp not null,
    ts_transet_id number(19) not null,
    ts_tranunit_id number(19) not null,
    ts_count number(10)
);

create table ts_stats_tu_all_daily (
    ts_id number(19) not null primary key,
    ts_interval_start_time timestamp not null,
    ts_transet_id number(19) not null,
    ts_tranunit_id number(19) not null,
    ts_count number(10)
);

create table ts_stats_tu_all_weekly (
    ts_id number(19) not null primary key,
    ts_interval_start_time timestamp not null,
    ts_transet_id number(19) not null,
    ts_tranunit_id number(19) not null,
    ts_count number(10)
);

create table ts_stats_tu_all_monthly (
    ts_id number(19) not null primary key,
    ts_interval_start_time timestamp not null,
    ts_transet_id number(19) not null,
    ts_tranunit_id number(19) not null,
    ts_count number(10)
);

create table ts_stats_tu_usgrp_interval (
    ts_id number(19) not null primary key,
    ts_interval_start_time timestamp not null,
    ts_transet_id number(19) not null,
    ts_tranunit_id number(19) not null,
    ts_userGroup_id number(19) not null,
    ts_count number(10)
);

create table ts_stats_tu_usgrp_daily (
    ts_id number(19) not null primary key,
    ts_interval_start_time timestamp not null,
    ts_transet_id number(19) not null,
    ts_tranunit_id number(19) not null,
    ts_userGroup_id number(19) not null,
    ts_count number(10)
);

create table ts_stats_tu_usgrp_weekly (
    ts_id number(19) not null primary key,
    ts_interval_start_time timestamp not null,
    ts_transet_id number(19) not null,
    ts_tranunit_id number(19) not null,
    ts_userGroup_id number(19) not null,
    ts_count number(10)
);

create table ts_stats_tu_usgrp_monthly (
    ts_id number(19) not null primary key,
    ts_interval_start_time timestamp not null,
    ts_transet_id number(19) not null,
    ts_tranunit_id number(19) not null,
    ts_userGroup_id number(19) not null,
    ts_count number(10)
);

create table ts_stats_tu_us_interval (
    ts_id number(19) not null primary key,
    ts_interval_start_time timestamp not null,
    ts_transet_id number(19) not null,
    ts_tranunit_id number(19) not null,
    ts_user_id number(19) not null,
    ts_count number(10)
);

create table ts_stats_tu_us_daily (
    ts_id number(19) not null primary key,
    ts_interval_start_time timestamp not null,
    ts_transet_id number(19) not null,
    ts_tranunit_id number(19) not null,
    ts_user_id number(19) not null,
    ts_count number(10)
);

create table ts_stats_tu_us_weekly (
    ts_id number(19) not null primary key,
    ts_interval_start_time timestamp not null,
    ts_transet_id number(19) not null,
    ts_tranunit_id number(19) not null,
    ts_user_id number(19) not null,
    ts_count number(10)
);

create table ts_stats_tu_us_monthly (
    ts_id number(19) not null primary key,
    ts_interval_start_time timestamp not null,
    ts_transet_id number(19) not null,
    ts_tranunit_id number(19) not null,
    ts_user_id number(19) not null,
    ts_count number(10)
);

create table ts_user_sessions_map (
    ts_id number(19) not null primary key,
    ts_creation_time timestamp not null,
    ts_user_id number(19),
    ts_session_id varchar2(64)
);

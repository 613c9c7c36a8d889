-- Tables of the PostgreSQL schema, major version 9.1.0.0
create table ts_domains (
    ts_id bigint not null primary key,
    ts_db_versions varchar(255),
    ts_ip_address varchar(64)
);

create table ts_operators (
    ts_id bigint not null primary key,
    ts_username varchar(255) not null,
    ts_password varchar(255),
    ts_first_name varchar(255),
    ts_last_name varchar(255),
    ts_email_address varchar(255),
    ts_phone_number varchar(64),
    ts_active boolean default true not null
);

create table ts_defects (
    ts_id bigint not null primary key,
    ts_occur_date timestamp(3) not null
);

create table ts_defects_reaggr_intervals (
    ts_id bigint not null primary key,
    ts_interval timestamp(3) not null,
    ts_processed_time timestamp(3)
);

create table ts_defect_meta_keys (
    ts_id bigint not null primary key,
    ts_name varchar(255) not null,
    ts_source varchar(255) not null
);

create table ts_defect_meta_values (
    ts_id bigint not null primary key,
    ts_metakey_id bigint not null,
    ts_value varchar(255)
);

create table tang_events (
    ts_id bigint not null primary key,
    ts_type_id bigint not null,
    ts_info varchar(4000)
);

create table ts_roles (
    ts_id bigint not null primary key,
    ts_name varchar(255) not null
);

create table ts_operator_role_map (
    ts_operator_id bigint not null,
    ts_role_id bigint not null,
    primary key (ts_operator_id, ts_role_id)
);

create table ts_monitors (
    ts_id bigint not null primary key,
    ts_name varchar(255) not null,
    ts_description text,
    ts_enabled boolean default true not null,
    ts_interval_secs integer,
    ts_threshold numeric(12,3),
    ts_weight double precision,
    ts_creation_time timestamp(3)
);

-- Tables that the Oracle schema holds too; the stats and sessions tables are the parents of
-- their partitions (child tables named <table>_yyyyMMdd, ts_us_sessions_map_yyyyMMdd_HH).

create table ts_autogen_template (
    ts_id bigint not null primary key,
    ts_name varchar(255)
);

create table ts_apps (
    ts_id bigint not null primary key,
    ts_name varchar(255)
);

create table ts_attributes (
    ts_id bigint not null primary key,
    ts_name varchar(255)
);

create table ts_audit_record_props (
    ts_id bigint not null primary key,
    ts_name varchar(255)
);

create table ts_audit_records (
    ts_id bigint not null primary key,
    ts_name varchar(255)
);

create table ts_biz_events (
    ts_id bigint not null primary key,
    ts_name varchar(255)
);

create table ts_cached_reports (
    ts_id bigint not null primary key,
    ts_name varchar(255)
);

create table ts_concurrent_sessions (
    ts_id bigint not null primary key,
    ts_name varchar(255)
);

create table ts_defect_defs (
    ts_id bigint not null primary key,
    ts_name varchar(255)
);

create table ts_defects_interval (
    ts_id bigint not null primary key,
    ts_name varchar(255)
);

create table ts_entity (
    ts_id bigint not null primary key,
    ts_name varchar(255)
);

create table ts_entity_service (
    ts_id bigint not null primary key,
    ts_name varchar(255)
);

create table ts_hourly_aggregation_log (
    ts_id bigint not null primary key,
    ts_name varchar(255)
);

create table ts_impact_settings (
    ts_id bigint not null primary key,
    ts_name varchar(255)
);

create table ts_introscope_configs (
    ts_id bigint not null primary key,
    ts_name varchar(255)
);

create table ts_introscope_ems (
    ts_id bigint not null primary key,
    ts_name varchar(255)
);

create table ts_plugin (
    ts_id bigint not null primary key,
    ts_name varchar(255)
);

create table ts_plugin_filter (
    ts_id bigint not null primary key,
    ts_name varchar(255)
);

create table ts_plugin_url_filter (
    ts_id bigint not null primary key,
    ts_name varchar(255)
);

create table ts_private_parameters (
    ts_id bigint not null primary key,
    ts_name varchar(255)
);

create table ts_recording_components (
    ts_id bigint not null primary key,
    ts_name varchar(255)
);

create table ts_recording_sessions (
    ts_id bigint not null primary key,
    ts_name varchar(255)
);

create table ts_report_def_param_values (
    ts_id bigint not null primary key,
    ts_name varchar(255)
);

create table ts_report_defs (
    ts_id bigint not null primary key,
    ts_name varchar(255)
);

create table ts_report_param_keys (
    ts_id bigint not null primary key,
    ts_name varchar(255)
);

create table ts_report_type_param_values (
    ts_id bigint not null primary key,
    ts_name varchar(255)
);

create table ts_report_types (
    ts_id bigint not null primary key,
    ts_name varchar(255)
);

create table ts_session_usage_daily (
    ts_id bigint not null primary key,
    ts_name varchar(255)
);

create table ts_session_usage_interval (
    ts_id bigint not null primary key,
    ts_name varchar(255)
);

create table ts_session_usage_monthly (
    ts_id bigint not null primary key,
    ts_name varchar(255)
);

create table ts_session_usage_weekly (
    ts_id bigint not null primary key,
    ts_name varchar(255)
);

create table ts_settings (
    ts_id bigint not null primary key,
    ts_name varchar(255)
);

create table ts_sm_groups (
    ts_id bigint not null primary key,
    ts_name varchar(255)
);

create table ts_sm_policy_servers (
    ts_id bigint not null primary key,
    ts_name varchar(255)
);

create table ts_sm_web_servers (
    ts_id bigint not null primary key,
    ts_name varchar(255)
);

create table ts_tran_def_groups (
    ts_id bigint not null primary key,
    ts_name varchar(255)
);

create table ts_trancomps (
    ts_id bigint not null primary key,
    ts_name varchar(255)
);

create table ts_tran_comp_details (
    ts_id bigint not null primary key,
    ts_name varchar(255)
);

create table ts_transet_groups (
    ts_id bigint not null primary key,
    ts_name varchar(255)
);

create table ts_transets (
    ts_id bigint not null primary key,
    ts_name varchar(255),
    ts_incarnation_id bigint
);

create table ts_tranunits (
    ts_id bigint not null primary key,
    ts_name varchar(255)
);

create table ts_user_def_groups (
    ts_id bigint not null primary key,
    ts_name varchar(255)
);

create table ts_user_groups (
    ts_id bigint not null primary key,
    ts_name varchar(255)
);

create table ts_users (
    ts_id bigint not null primary key,
    ts_name varchar(255),
    ts_incarnation_id bigint
);

create table ts_web_servers (
    ts_id bigint not null primary key,
    ts_name varchar(255)
);

create table ts_st_ts_all_int (
    ts_id bigint not null primary key,
    ts_interval_start_time timestamp(3) not null,
    ts_transet_id bigint not null,
    ts_count integer
);

create table ts_st_ts_all_dly (
    ts_id bigint not null primary key,
    ts_interval_start_time timestamp(3) not null,
    ts_transet_id bigint not null,
    ts_count integer
);

create table ts_st_ts_all_wly (
    ts_id bigint not null primary key,
    ts_interval_start_time timestamp(3) not null,
    ts_transet_id bigint not null,
    ts_count integer
);

create table ts_st_ts_all_mly (
    ts_id bigint not null primary key,
    ts_interval_start_time timestamp(3) not null,
    ts_transet_id bigint not null,
    ts_count integer
);

create table ts_st_ts_usgrp_int (
    ts_id bigint not null primary key,
    ts_interval_start_time timestamp(3) not null,
    ts_transet_id bigint not null,
    ts_userGroup_id bigint not null,
    ts_count integer
);

create table ts_st_ts_usgrp_dly (
    ts_id bigint not null primary key,
    ts_interval_start_time timestamp(3) not null,
    ts_transet_id bigint not null,
    ts_userGroup_id bigint not null,
    ts_count integer
);

create table ts_st_ts_usgrp_wly (
    ts_id bigint not null primary key,
    ts_interval_start_time timestamp(3) not null,
    ts_transet_id bigint not null,
    ts_userGroup_id bigint not null,
    ts_count integer
);

create table ts_st_ts_usgrp_mly (
    ts_id bigint not null primary key,
    ts_interval_start_time timestamp(3) not null,
    ts_transet_id bigint not null,
    ts_userGroup_id bigint not null,
    ts_count integer
);

create table ts_st_ts_us_int (
    ts_id bigint not null primary key,
    ts_interval_start_time timestamp(3) not null,
    ts_transet_id bigint not null,
    ts_user_id bigint not null,
    ts_count integer
);

create table ts_st_ts_us_dly (
    ts_id bigint not null primary key,
    ts_interval_start_time timestamp(3) not null,
    ts_transet_id bigint not null,
    ts_user_id bigint not null,
    ts_count integer
);

create table ts_st_ts_us_wly (
    ts_id bigint not null primary key,
    ts_interval_start_time timestamp(3) not null,
    ts_transet_id bigint not null,
    ts_user_id bigint not null,
    ts_count integer
);

create table ts_st_ts_us_mly (
    ts_id bigint not null primary key,
    ts_interval_start_time timestamp(3) not null,
    ts_transet_id bigint not null,
    ts_user_id bigint not null,
    ts_count integer
);

create table ts_st_tsgrp_all_int (
    ts_id bigint not null primary key,
    ts_interval_start_time timestamp(3) not null,
    ts_transet_group_id bigint not null,
    ts_count integer
);

create table ts_st_tsgrp_all_dly (
    ts_id bigint not null primary key,
    ts_interval_start_time timestamp(3) not null,
    ts_transet_group_id bigint not null,
    ts_count integer
);

create table ts_st_tsgrp_all_wly (
    ts_id bigint not null primary key,
    ts_interval_start_time timestamp(3) not null,
    ts_transet_group_id bigint not null,
    ts_count integer
);

create table ts_st_tsgrp_all_mly (
    ts_id bigint not null primary key,
    ts_interval_start_time timestamp(3) not null,
    ts_transet_group_id bigint not null,
    ts_count integer
);

create table ts_st_tsgrp_usgrp_int (
    ts_id bigint not null primary key,
    ts_interval_start_time timestamp(3) not null,
    ts_transet_group_id bigint not null,
    ts_userGroup_id bigint not null,
    ts_count integer
);

create table ts_st_tsgrp_usgrp_dly (
    ts_id bigint not null primary key,
    ts_interval_start_time timestamp(3) not null,
    ts_transet_group_id bigint not null,
    ts_userGroup_id bigint not null,
    ts_count integer
);

create table ts_st_tsgrp_usgrp_wly (
    ts_id bigint not null primary key,
    ts_interval_start_time timestamp(3) not null,
    ts_transet_group_id bigint not null,
    ts_userGroup_id bigint not null,
    ts_count integer
);

create table ts_st_tsgrp_usgrp_mly (
    ts_id bigint not null primary key,
    ts_interval_start_time timestamp(3) not null,
    ts_transet_group_id bigint not null,
    ts_userGroup_id bigint not null,
    ts_count integer
);

create table ts_st_tsgrp_us_int (
    ts_id bigint not null primary key,
    ts_interval_start_time timestamp(3) not null,
    ts_transet_group_id bigint not null,
    ts_user_id bigint not null,
    ts_count integer
);

create table ts_st_tsgrp_us_dly (
    ts_id bigint not null primary key,
    ts_interval_start_time timestamp(3) not null,
    ts_transet_group_id bigint not null,
    ts_user_id bigint not null,
    ts_count integer
);

create table ts_st_tsgrp_us_wly (
    ts_id bigint not null primary key,
    ts_interval_start_time timestamp(3) not null,
    ts_transet_group_id bigint not null,
    ts_user_id bigint not null,
    ts_count integer
);

create table ts_st_tsgrp_us_mly (
    ts_id bigint not null primary key,
    ts_interval_start_time timestamp(3) not null,
    ts_transet_group_id bigint not null,
    ts_user_id bigint not null,
    ts_count integer
);

create table ts_st_tu_all_int (
    ts_id bigint not null primary key,
    ts_interval_start_time timestamp(3) not null,
    ts_transet_id bigint not null,
    ts_tranunit_id bigint not null,
    ts_count integer
);

create table ts_st_tu_all_dly (
    ts_id bigint not null primary key,
    ts_interval_start_time timestamp(3) not null,
    ts_transet_id bigint not null,
    ts_tranunit_id bigint not null,
    ts_count integer
);

create table ts_st_tu_all_wly (
    ts_id bigint not null primary key,
    ts_interval_start_time timestamp(3) not null,
    ts_transet_id bigint not null,
    ts_tranunit_id bigint not null,
    ts_count integer
);

create table ts_st_tu_all_mly (
    ts_id bigint not null primary key,
    ts_interval_start_time timestamp(3) not null,
    ts_transet_id bigint not null,
    ts_tranunit_id bigint not null,
    ts_count integer
);

create table ts_st_tu_usgrp_int (
    ts_id bigint not null primary key,
    ts_interval_start_time timestamp(3) not null,
    ts_transet_id bigint not null,
    ts_tranunit_id bigint not null,
    ts_userGroup_id bigint not null,
    ts_count integer
);

create table ts_st_tu_usgrp_dly (
    ts_id bigint not null primary key,
    ts_interval_start_time timestamp(3) not null,
    ts_transet_id bigint not null,
    ts_tranunit_id bigint not null,
    ts_userGroup_id bigint not null,
    ts_count integer
);

create table ts_st_tu_usgrp_wly (
    ts_id bigint not null primary key,
    ts_interval_start_time timestamp(3) not null,
    ts_transet_id bigint not null,
    ts_tranunit_id bigint not null,
    ts_userGroup_id bigint not null,
    ts_count integer
);

create table ts_st_tu_usgrp_mly (
    ts_id bigint not null primary key,
    ts_interval_start_time timestamp(3) not null,
    ts_transet_id bigint not null,
    ts_tranunit_id bigint not null,
    ts_userGroup_id bigint not null,
    ts_count integer
);

create table ts_st_tu_us_int (
    ts_id bigint not null primary key,
    ts_interval_start_time timestamp(3) not null,
    ts_transet_id bigint not null,
    ts_tranunit_id bigint not null,
    ts_user_id bigint not null,
    ts_count integer
);

create table ts_st_tu_us_dly (
    ts_id bigint not null primary key,
    ts_interval_start_time timestamp(3) not null,
    ts_transet_id bigint not null,
    ts_tranunit_id bigint not null,
    ts_user_id bigint not null,
    ts_count integer
);

create table ts_st_tu_us_wly (
    ts_id bigint not null primary key,
    ts_interval_start_time timestamp(3) not null,
    ts_transet_id bigint not null,
    ts_tranunit_id bigint not null,
    ts_user_id bigint not null,
    ts_count integer
);

create table ts_st_tu_us_mly (
    ts_id bigint not null primary key,
    ts_interval_start_time timestamp(3) not null,
    ts_transet_id bigint not null,
    ts_tranunit_id bigint not null,
    ts_user_id bigint not null,
    ts_count integer
);

create table ts_st_t_us_int (
    ts_id bigint not null primary key
);

create table ts_us_sessions_map (
    ts_id bigint not null primary key,
    ts_creation_time timestamp(3) not null,
    ts_user_id bigint,
    ts_session_id varchar(64)
);

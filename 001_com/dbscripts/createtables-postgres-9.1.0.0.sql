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

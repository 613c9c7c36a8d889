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

-- Tables of the PostgreSQL schema, major version 9.1.0.0
create table ts_domains (
    ts_id bigint not null primary key,
    ts_db_versions varchar(255),
    ts_ip_address varchar(64)
);

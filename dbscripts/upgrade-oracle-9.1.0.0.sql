-- 9.0.5.0 -> 9.1.0.0: the range-partitioned stats tables that take over the rows of the old ones

create table ts_st_ts_all_int (
    ts_id number(19) not null primary key,
    ts_interval_start_time timestamp not null,
    ts_transet_id number(19) not null,
    ts_count number(10)
) partition by range (ts_interval_start_time) (partition ts_st_ts_all_int_temp values less than (TIMESTAMP '2000-01-01 00:00:00'));

create table ts_st_ts_all_dly (
    ts_id number(19) not null primary key,
    ts_interval_start_time timestamp not null,
    ts_transet_id number(19) not null,
    ts_count number(10)
) partition by range (ts_interval_start_time) (partition ts_st_ts_all_dly_temp values less than (TIMESTAMP '2000-01-01 00:00:00'));

create table ts_st_ts_all_wly (
    ts_id number(19) not null primary key,
    ts_interval_start_time timestamp not null,
    ts_transet_id number(19) not null,
    ts_count number(10)
) partition by range (ts_interval_start_time) (partition ts_st_ts_all_wly_temp values less than (TIMESTAMP '2000-01-01 00:00:00'));

create table ts_st_ts_all_mly (
    ts_id number(19) not null primary key,
    ts_interval_start_time timestamp not null,
    ts_transet_id number(19) not null,
    ts_count number(10)
) partition by range (ts_interval_start_time) (partition ts_st_ts_all_mly_temp values less than (TIMESTAMP '2000-01-01 00:00:00'));

create table ts_st_ts_usgrp_int (
    ts_id number(19) not null primary key,
    ts_interval_start_time timestamp not null,
    ts_transet_id number(19) not null,
    ts_userGroup_id number(19) not null,
    ts_count number(10)
) partition by range (ts_interval_start_time) (partition ts_st_ts_usgrp_int_temp values less than (TIMESTAMP '2000-01-01 00:00:00'));

create table ts_st_ts_usgrp_dly (
    ts_id number(19) not null primary key,
    ts_interval_start_time timestamp not null,
    ts_transet_id number(19) not null,
    ts_userGroup_id number(19) not null,
    ts_count number(10)
) partition by range (ts_interval_start_time) (partition ts_st_ts_usgrp_dly_temp values less than (TIMESTAMP '2000-01-01 00:00:00'));

create table ts_st_ts_usgrp_wly (
    ts_id number(19) not null primary key,
    ts_interval_start_time timestamp not null,
    ts_transet_id number(19) not null,
    ts_userGroup_id number(19) not null,
    ts_count number(10)
) partition by range (ts_interval_start_time) (partition ts_st_ts_usgrp_wly_temp values less than (TIMESTAMP '2000-01-01 00:00:00'));

create table ts_st_ts_usgrp_mly (
    ts_id number(19) not null primary key,
    ts_interval_start_time timestamp not null,
    ts_transet_id number(19) not null,
    ts_userGroup_id number(19) not null,
    ts_count number(10)
) partition by range (ts_interval_start_time) (partition ts_st_ts_usgrp_mly_temp values less than (TIMESTAMP '2000-01-01 00:00:00'));

create table ts_st_ts_us_int (
    ts_id number(19) not null primary key,
    ts_interval_start_time timestamp not null,
    ts_transet_id number(19) not null,
    ts_user_id number(19) not null,
    ts_count number(10)
) partition by range (ts_interval_start_time) (partition ts_st_ts_us_int_temp values less than (TIMESTAMP '2000-01-01 00:00:00'));

create table ts_st_ts_us_dly (
    ts_id number(19) not null primary key,
    ts_interval_start_time timestamp not null,
    ts_transet_id number(19) not null,
    ts_user_id number(19) not null,
    ts_count number(10)
) partition by range (ts_interval_start_time) (partition ts_st_ts_us_dly_temp values less than (TIMESTAMP '2000-01-01 00:00:00'));

create table ts_st_ts_us_wly (
    ts_id number(19) not null primary key,
    ts_interval_start_time timestamp not null,
    ts_transet_id number(19) not null,
    ts_user_id number(19) not null,
    ts_count number(10)
) partition by range (ts_interval_start_time) (partition ts_st_ts_us_wly_temp values less than (TIMESTAMP '2000-01-01 00:00:00'));

create table ts_st_ts_us_mly (
    ts_id number(19) not null primary key,
    ts_interval_start_time timestamp not null,
    ts_transet_id number(19) not null,
    ts_user_id number(19) not null,
    ts_count number(10)
) partition by range (ts_interval_start_time) (partition ts_st_ts_us_mly_temp values less than (TIMESTAMP '2000-01-01 00:00:00'));

create table ts_st_tsgrp_all_int (
    ts_id number(19) not null primary key,
    ts_interval_start_time timestamp not null,
    ts_transet_group_id number(19) not null,
    ts_count number(10)
) partition by range (ts_interval_start_time) (partition ts_st_tsgrp_all_int_temp values less than (TIMESTAMP '2000-01-01 00:00:00'));

create table ts_st_tsgrp_all_dly (
    ts_id number(19) not null primary key,
    ts_interval_start_time timestamp not null,
    ts_transet_group_id number(19) not null,
    ts_count number(10)
) partition by range (ts_interval_start_time) (partition ts_st_tsgrp_all_dly_temp values less than (TIMESTAMP '2000-01-01 00:00:00'));

create table ts_st_tsgrp_all_wly (
    ts_id number(19) not null primary key,
    ts_interval_start_time timestamp not null,
    ts_transet_group_id number(19) not null,
    ts_count number(10)
) partition by range (ts_interval_start_time) (partition ts_st_tsgrp_all_wly_temp values less than (TIMESTAMP '2000-01-01 00:00:00'));

create table ts_st_tsgrp_all_mly (
    ts_id number(19) not null primary key,
    ts_interval_start_time timestamp not null,
    ts_transet_group_id number(19) not null,
    ts_count number(10)
) partition by range (ts_interval_start_time) (partition ts_st_tsgrp_all_mly_temp values less than (TIMESTAMP '2000-01-01 00:00:00'));

create table ts_st_tsgrp_usgrp_int (
    ts_id number(19) not null primary key,
    ts_interval_start_time timestamp not null,
    ts_transet_group_id number(19) not null,
    ts_userGroup_id number(19) not null,
    ts_count number(10)
) partition by range (ts_interval_start_time) (partition ts_st_tsgrp_usgrp_int_temp values less than (TIMESTAMP '2000-01-01 00:00:00'));

create table ts_st_tsgrp_usgrp_dly (
    ts_id number(19) not null primary key,
    ts_interval_start_time timestamp not null,
    ts_transet_group_id number(19) not null,
    ts_userGroup_id number(19) not null,
    ts_count number(10)
) partition by range (ts_interval_start_time) (partition ts_st_tsgrp_usgrp_dly_temp values less than (TIMESTAMP '2000-01-01 00:00:00'));

create table ts_st_tsgrp_usgrp_wly (
    ts_id number(19) not null primary key,
    ts_interval_start_time timestamp not null,
    ts_transet_group_id number(19) not null,
    ts_userGroup_id number(19) not null,
    ts_count number(10)
) partition by range (ts_interval_start_time) (partition ts_st_tsgrp_usgrp_wly_temp values less than (TIMESTAMP '2000-01-01 00:00:00'));

create table ts_st_tsgrp_usgrp_mly (
    ts_id number(19) not null primary key,
    ts_interval_start_time timestamp not null,
    ts_transet_group_id number(19) not null,
    ts_userGroup_id number(19) not null,
    ts_count number(10)
) partition by range (ts_interval_start_time) (partition ts_st_tsgrp_usgrp_mly_temp values less than (TIMESTAMP '2000-01-01 00:00:00'));

create table ts_st_tsgrp_us_int (
    ts_id number(19) not null primary key,
    ts_interval_start_time timestamp not null,
    ts_transet_group_id number(19) not null,
    ts_user_id number(19) not null,
    ts_count number(10)
) partition by range (ts_interval_start_time) (partition ts_st_tsgrp_us_int_temp values less than (TIMESTAMP '2000-01-01 00:00:00'));

create table ts_st_tsgrp_us_dly (
    ts_id number(19) not null primary key,
    ts_interval_start_time timestamp not null,
    ts_transet_group_id number(19) not null,
    ts_user_id number(19) not null,
    ts_count number(10)
) partition by range (ts_interval_start_time) (partition ts_st_tsgrp_us_dly_temp values less than (TIMESTAMP '2000-01-01 00:00:00'));

create table ts_st_tsgrp_us_wly (
    ts_id number(19) not null primary key,
    ts_interval_start_time timestamp not null,
    ts_transet_group_id number(19) not null,
    ts_user_id number(19) not null,
    ts_count number(10)
) partition by range (ts_interval_start_time) (partition ts_st_tsgrp_us_wly_temp values less than (TIMESTAMP '2000-01-01 00:00:00'));

create table ts_st_tsgrp_us_mly (
    ts_id number(19) not null primary key,
    ts_interval_start_time timestamp not null,
    ts_transet_group_id number(19) not null,
    ts_user_id number(19) not null,
    ts_count number(10)
) partition by range (ts_interval_start_time) (partition ts_st_tsgrp_us_mly_temp values less than (TIMESTAMP '2000-01-01 00:00:00'));

create table ts_st_tu_all_int (
    ts_id number(19) not null primary key,
    ts_interval_start_time timestamp not null,
    ts_transet_id number(19) not null,
    ts_tranunit_id number(19) not null,
    ts_count number(10)
) partition by range (ts_interval_start_time) (partition ts_st_tu_all_int_temp values less than (TIMESTAMP '2000-01-01 00:00:00'));

create table ts_st_tu_all_dly (
    ts_id number(19) not null primary key,
    ts_interval_start_time timestamp not null,
    ts_transet_id number(19) not null,
    ts_tranunit_id number(19) not null,
    ts_count number(10)
) partition by range (ts_interval_start_time) (partition ts_st_tu_all_dly_temp values less than (TIMESTAMP '2000-01-01 00:00:00'));

create table ts_st_tu_all_wly (
    ts_id number(19) not null primary key,
    ts_interval_start_time timestamp not null,
    ts_transet_id number(19) not null,
    ts_tranunit_id number(19) not null,
    ts_count number(10)
) partition by range (ts_interval_start_time) (partition ts_st_tu_all_wly_temp values less than (TIMESTAMP '2000-01-01 00:00:00'));

create table ts_st_tu_all_mly (
    ts_id number(19) not null primary key,
    ts_interval_start_time timestamp not null,
    ts_transet_id number(19) not null,
    ts_tranunit_id number(19) not null,
    ts_count number(10)
) partition by range (ts_interval_start_time) (partition ts_st_tu_all_mly_temp values less than (TIMESTAMP '2000-01-01 00:00:00'));

create table ts_st_tu_usgrp_int (
    ts_id number(19) not null primary key,
    ts_interval_start_time timestamp not null,
    ts_transet_id number(19) not null,
    ts_tranunit_id number(19) not null,
    ts_userGroup_id number(19) not null,
    ts_count number(10)
) partition by range (ts_interval_start_time) (partition ts_st_tu_usgrp_int_temp values less than (TIMESTAMP '2000-01-01 00:00:00'));

create table ts_st_tu_usgrp_dly (
    ts_id number(19) not null primary key,
    ts_interval_start_time timestamp not null,
    ts_transet_id number(19) not null,
    ts_tranunit_id number(19) not null,
    ts_userGroup_id number(19) not null,
    ts_count number(10)
) partition by range (ts_interval_start_time) (partition ts_st_tu_usgrp_dly_temp values less than (TIMESTAMP '2000-01-01 00:00:00'));

create table ts_st_tu_usgrp_wly (
    ts_id number(19) not null primary key,
    ts_interval_start_time timestamp not null,
    ts_transet_id number(19) not null,
    ts_tranunit_id number(19) not null,
    ts_userGroup_id number(19) not null,
    ts_count number(10)
) partition by range (ts_interval_start_time) (partition ts_st_tu_usgrp_wly_temp values less than (TIMESTAMP '2000-01-01 00:00:00'));

create table ts_st_tu_usgrp_mly (
    ts_id number(19) not null primary key,
    ts_interval_start_time timestamp not null,
    ts_transet_id number(19) not null,
    ts_tranunit_id number(19) not null,
    ts_userGroup_id number(19) not null,
    ts_count number(10)
) partition by range (ts_interval_start_time) (partition ts_st_tu_usgrp_mly_temp values less than (TIMESTAMP '2000-01-01 00:00:00'));

create table ts_st_tu_us_int (
    ts_id number(19) not null primary key,
    ts_interval_start_time timestamp not null,
    ts_transet_id number(19) not null,
    ts_tranunit_id number(19) not null,
    ts_user_id number(19) not null,
    ts_count number(10)
) partition by range (ts_interval_start_time) (partition ts_st_tu_us_int_temp values less than (TIMESTAMP '2000-01-01 00:00:00'));

create table ts_st_tu_us_dly (
    ts_id number(19) not null primary key,
    ts_interval_start_time timestamp not null,
    ts_transet_id number(19) not null,
    ts_tranunit_id number(19) not null,
    ts_user_id number(19) not null,
    ts_count number(10)
) partition by range (ts_interval_start_time) (partition ts_st_tu_us_dly_temp values less than (TIMESTAMP '2000-01-01 00:00:00'));

create table ts_st_tu_us_wly (
    ts_id number(19) not null primary key,
    ts_interval_start_time timestamp not null,
    ts_transet_id number(19) not null,
    ts_tranunit_id number(19) not null,
    ts_user_id number(19) not null,
    ts_count number(10)
) partition by range (ts_interval_start_time) (partition ts_st_tu_us_wly_temp values less than (TIMESTAMP '2000-01-01 00:00:00'));

create table ts_st_tu_us_mly (
    ts_id number(19) not null primary key,
    ts_interval_start_time timestamp not null,
    ts_transet_id number(19) not null,
    ts_tranunit_id number(19) not null,
    ts_user_id number(19) not null,
    ts_count number(10)
) partition by range (ts_interval_start_time) (partition ts_st_tu_us_mly_temp values less than (TIMESTAMP '2000-01-01 00:00:00'));

create table ts_st_t_us_int (
    ts_id number(19) not null primary key
);

create table ts_us_sessions_map (
    ts_id number(19) not null primary key,
    ts_creation_time timestamp not null,
    ts_user_id number(19),
    ts_session_id varchar2(64)
) partition by range (ts_creation_time) (partition ts_us_sessions_map_temp values less than (TIMESTAMP '2000-01-01 00:00:00'));


-- Default rows of the Oracle schema, major version 9.0.5.0
insert into ts_roles (ts_id, ts_name) values (1, 'ROLE_OPERATOR');
insert into ts_roles (ts_id, ts_name) values (2, 'ROLE_CONFIG_ADMINISTRATOR');
insert into ts_roles (ts_id, ts_name) values (3, 'ROLE_SYSTEM_ADMINISTRATOR');
insert into ts_roles (ts_id, ts_name) values (4, 'ROLE_TRIAGE_OPERATOR');

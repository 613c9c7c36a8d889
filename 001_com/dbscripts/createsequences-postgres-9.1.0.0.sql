-- Sequences of the PostgreSQL schema, major version 9.1.0.0
create sequence ts_operators_ts_id_sq;
create sequence ts_monitors_ts_id_sq;

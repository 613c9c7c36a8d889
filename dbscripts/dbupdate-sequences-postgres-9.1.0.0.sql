-- After an import: each sequence continues after the highest id of its table
select setval('ts_operators_ts_id_sq', (select coalesce(max(ts_id), 0) + 1 from ts_operators), false);
select setval('ts_monitors_ts_id_sq', (select coalesce(max(ts_id), 0) + 1 from ts_monitors), false);

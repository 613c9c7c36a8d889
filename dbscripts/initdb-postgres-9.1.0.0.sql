-- The domain row that records the schema version
insert into ts_domains (ts_id, ts_db_versions, ts_ip_address) values (1, '9.1.0.0', '127.0.0.1');

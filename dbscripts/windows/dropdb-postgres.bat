@echo off
rem dropdb-postgres.bat <host> <postgres install dir> <db name> <service user> <service password> <port>
rem Drops the database if it exists. ConfigImport counts any output on stderr as a failure.
set PGPASSWORD=%5
set PGOPTIONS=-c client_min_messages=warning
"%~2\bin\dropdb.exe" --if-exists -h %1 -p %6 -U %4 %3

@echo off
rem createdb-postgres.bat <host> <postgres install dir> <service user> <service password> <db name> <db user> <db password> <port>
rem Creates the database, owned by the db user. ConfigImport counts any output on stderr as a failure.
set PGPASSWORD=%4
"%~2\bin\createdb.exe" -h %1 -p %8 -U %3 -O %6 %5

#!/bin/sh
# createdb-postgres.sh <host> <postgres install dir> <db name> <service user> <service password> <db user> <db password> <port>
# Creates the database, owned by the db user. ConfigImport counts any output on stderr as a failure.
PGPASSWORD="$5" "$2/bin/createdb" -h "$1" -p "$8" -U "$4" -O "$6" "$3"

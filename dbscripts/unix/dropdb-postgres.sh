#!/bin/sh
# dropdb-postgres.sh <host> <postgres install dir> <db name> <service user> <service password> <port>
# Drops the database if it exists. ConfigImport counts any output on stderr as a failure.
PGPASSWORD="$5" PGOPTIONS="-c client_min_messages=warning" "$2/bin/dropdb" --if-exists -h "$1" -p "$6" -U "$4" "$3"

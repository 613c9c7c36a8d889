#!/usr/bin/env bash
# Installs Debian's PostgreSQL when missing, starts a cluster on 127.0.0.1:5432 and creates a
# login role that may create databases. Runs as root. Role and password: PGUSER/PGPASSWORD,
# default apm/apm.
set -euo pipefail
PGUSER_NAME=${PGUSER:-apm}
PGPASS=${PGPASSWORD:-apm}
if ! ls /usr/lib/postgresql/*/bin/pg_ctl >/dev/null 2>&1; then
  apt-get update -q
  DEBIAN_FRONTEND=noninteractive apt-get install -y -q postgresql
fi
ver=$(ls /usr/lib/postgresql | sort -n | tail -1)
if ! pg_lsclusters -h | grep -q .; then
  pg_createcluster "$ver" main
fi
cluster=$(pg_lsclusters -h | head -1 | awk '{print $1" "$2}')
if ! pg_lsclusters -h | head -1 | grep -q online; then
  pg_ctlcluster $cluster start
fi
for i in $(seq 1 30); do
  su postgres -c "psql -h 127.0.0.1 -p 5432 -c 'select 1'" -q >/dev/null 2>&1 && break
  su postgres -c "psql -p 5432 -c 'select 1'" -q >/dev/null 2>&1 && break
  sleep 1
done
su postgres -c "psql -p 5432 -v ON_ERROR_STOP=1 -q" <<SQL
DO \$\$ BEGIN
  IF NOT EXISTS (SELECT 1 FROM pg_roles WHERE rolname = '$PGUSER_NAME') THEN
    CREATE ROLE $PGUSER_NAME LOGIN CREATEDB PASSWORD '$PGPASS';
  ELSE
    ALTER ROLE $PGUSER_NAME LOGIN CREATEDB PASSWORD '$PGPASS';
  END IF;
END \$\$;
SQL
PGPASSWORD=$PGPASS psql -h 127.0.0.1 -p 5432 -U "$PGUSER_NAME" -d postgres -c 'select version()' -tA

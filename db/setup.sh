#!/usr/bin/env bash
# Starts the local PostgreSQL and (re)creates the corpus database: role "radar", database "radar" (or $CORPUS_DB),
# schema "corpus", its tables (db/schema.sql) and the sample data (db/sample.sql).
# Run as root or as a user that may sudo to postgres. Existing corpus data is replaced.
set -e
DB=${CORPUS_DB:-radar}
cd "$(dirname "$0")"
if ! pg_lsclusters -h 2>/dev/null | grep -q online; then
	service postgresql start || pg_ctlcluster "$(pg_lsclusters -h | awk 'NR==1{print $1}')" main start
fi
for i in $(seq 30); do su postgres -c "psql -qAt -c 'select 1'" >/dev/null 2>&1 && break; sleep 1; done
su postgres -c "psql -q -v ON_ERROR_STOP=1 -v db=$DB" <<'SQL'
SELECT 'CREATE ROLE radar LOGIN PASSWORD ''radar''' WHERE NOT EXISTS (SELECT FROM pg_roles WHERE rolname = 'radar')\gexec
SELECT format('CREATE DATABASE %I OWNER radar', :'db') WHERE NOT EXISTS (SELECT FROM pg_database WHERE datname = :'db')\gexec
SQL
export PGPASSWORD=radar
psql -q -o /dev/null -v ON_ERROR_STOP=1 -c "SET client_min_messages TO warning" -h localhost -U radar -d "$DB" \
	-c 'DROP SCHEMA IF EXISTS corpus CASCADE' -c 'CREATE SCHEMA corpus' \
	-c 'SET search_path TO corpus' -f schema.sql -f sample.sql
echo "corpus database ready"

#!/usr/bin/env bash
# Builds the library and runs every test. It starts what the tests need: PostgreSQL as the
# user postgres on 127.0.0.1:5433 (data in /tmp/selnevan-pg, database selnevan_teste with the
# schema loaded) and Xvfb for the Swing windows; PostgreSQL is stopped again at the end.
set -eu
cd "$(dirname "$0")"
export PGHOST=127.0.0.1 PGPORT=5433 PGUSER=postgres
PGBIN=$(ls -d /usr/lib/postgresql/*/bin | tail -n 1)
PGDATA=/tmp/selnevan-pg
comoPostgres() { if [ "$(id -u)" = 0 ]; then runuser -u postgres -- "$@"; else "$@"; fi; }

rm -rf "$PGDATA"
comoPostgres "$PGBIN/initdb" -D "$PGDATA" -A trust -U postgres >/dev/null
comoPostgres "$PGBIN/pg_ctl" -D "$PGDATA" -l "$PGDATA/log" -w -o "-p $PGPORT -k /tmp -c listen_addresses=127.0.0.1" start >/dev/null
trap 'comoPostgres "$PGBIN/pg_ctl" -D "$PGDATA" -m fast stop >/dev/null' EXIT
createdb selnevan_teste
psql -q -d selnevan_teste -f src/main/resources/selnevan/sql/mercadologico.sql

xvfb-run -a -s "-screen 0 1280x1024x24" mvn -B test

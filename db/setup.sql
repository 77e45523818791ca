-- One-time setup for the programs' connections; safe to run again:
-- psql -h 127.0.0.1 -U postgres -f db/setup.sql
DO $$
BEGIN
	IF NOT EXISTS (SELECT FROM pg_roles WHERE rolname = 'dbuser') THEN
		CREATE ROLE dbuser LOGIN PASSWORD '<password>';
	END IF;
END
$$;
SELECT 'CREATE DATABASE quavotia_result OWNER dbuser'
WHERE NOT EXISTS (SELECT FROM pg_database WHERE datname = 'quavotia_result')\gexec

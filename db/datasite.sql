-- The catalog Query.Plan reads: which site holds which table of a database, and which of its
-- columns ("*" for all). Every site is on this machine.
DROP DATABASE IF EXISTS datasite;
CREATE DATABASE datasite;
USE datasite;

CREATE TABLE sites (
  `Database` VARCHAR(45) NOT NULL,
  `Table` VARCHAR(45) NOT NULL,
  IP VARCHAR(45) NOT NULL,
  Server VARCHAR(45) NOT NULL,
  Port VARCHAR(10) NOT NULL,
  User VARCHAR(45) NOT NULL,
  Password VARCHAR(45) NOT NULL,
  Description VARCHAR(100),
  Wrapper VARCHAR(45) NOT NULL
);

CREATE TABLE columns (
  Server VARCHAR(45) NOT NULL,
  `Database` VARCHAR(45) NOT NULL,
  `Table` VARCHAR(45) NOT NULL,
  `Column` VARCHAR(45) NOT NULL
);

INSERT INTO sites VALUES
  ('bigdata', 'state', '127.0.0.1', 'site1', '3306', 'root', '', 'all state columns', 'mysql'),
  ('bigdata', 'state', '127.0.0.1', 'site2', '3306', 'root', '', 'state names and populations', 'mysql'),
  ('bigdata', 'city', '127.0.0.1', 'site1', '3306', 'root', '', 'all city columns', 'mysql'),
  ('bigdata', 'city', '127.0.0.1', 'site3', '3306', 'root', '', 'city names by state', 'mysql');

INSERT INTO columns VALUES
  ('site1', 'bigdata', 'state', '*'),
  ('site2', 'bigdata', 'state', 'State_Name'),
  ('site2', 'bigdata', 'state', 'population'),
  ('site1', 'bigdata', 'city', '*'),
  ('site3', 'bigdata', 'city', 'City_Name'),
  ('site3', 'bigdata', 'city', 'State_Name');

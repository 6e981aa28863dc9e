-- The example database of the query tools (InformationSchema, Plan, Translation): US geography.
DROP DATABASE IF EXISTS bigdata;
CREATE DATABASE bigdata;
USE bigdata;

CREATE TABLE state (
  State_Name VARCHAR(45) NOT NULL PRIMARY KEY,
  capital VARCHAR(45),
  population INT,
  area DECIMAL(10,2)
);

CREATE TABLE city (
  City_Name VARCHAR(45) NOT NULL PRIMARY KEY,
  State_Name VARCHAR(45) NOT NULL,
  population INT,
  FOREIGN KEY (State_Name) REFERENCES state (State_Name)
);

CREATE TABLE border (
  State_Name VARCHAR(45) NOT NULL,
  Border_State VARCHAR(45) NOT NULL,
  PRIMARY KEY (State_Name, Border_State),
  FOREIGN KEY (State_Name) REFERENCES state (State_Name)
);

INSERT INTO state VALUES
  ('Texas', 'Austin', 29145505, 268596.00),
  ('New Mexico', 'Santa Fe', 2117522, 121590.00),
  ('Oklahoma', 'Oklahoma City', 3959353, 69899.00),
  ('New York', 'Albany', 20201249, 54555.00),
  ('New Jersey', 'Trenton', 9288994, 8723.00);

INSERT INTO city VALUES
  ('Houston', 'Texas', 2304580),
  ('Dallas', 'Texas', 1304379),
  ('Austin', 'Texas', 961855),
  ('Albuquerque', 'New Mexico', 564559),
  ('Santa Fe', 'New Mexico', 87505),
  ('Tulsa', 'Oklahoma', 413066),
  ('Oklahoma City', 'Oklahoma', 681054),
  ('New York City', 'New York', 8804190),
  ('Buffalo', 'New York', 278349),
  ('Albany', 'New York', 99224),
  ('Newark', 'New Jersey', 311549),
  ('Trenton', 'New Jersey', 90871);

INSERT INTO border VALUES
  ('Texas', 'New Mexico'), ('Texas', 'Oklahoma'),
  ('New Mexico', 'Texas'), ('New Mexico', 'Oklahoma'),
  ('Oklahoma', 'Texas'), ('Oklahoma', 'New Mexico'),
  ('New York', 'New Jersey'), ('New Jersey', 'New York');

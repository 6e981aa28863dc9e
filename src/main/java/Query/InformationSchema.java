/*
 * Caches the schema of one MySQL database and answers name and value lookups from it. The
 * constructor opens connections to information_schema and the target database on port 3306, then
 * calls getDatabases. getDatabases fills the sets and maps of tables, columns, column types and
 * key columns. The is-, exists- and like- checks read only these caches. like-matching compares
 * stemmed terms, and existsLikeColumnValue runs LIKE queries against the target database for text
 * columns. Calling getDatabases again adds to the sets and replaces each table's column and key
 * sets with empty ones before refilling them.
 */
package Query;

import Text.Stemmer;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

public class InformationSchema {
	/**
	 * Static, so every constructor call overwrites the flag for all instances.
	 */
	public static boolean printFlag = false;
	Connection conn_schema = null;
	Connection conn_database = null;
	String database = null;
	DatabaseMetaData databaseMetaData = null;
	Stemmer STEMMER = null;
	Set <String> resultSetDatabase = new HashSet <String> ();
	Set <String> resultSetTable = new HashSet <String> ();
	/**
	 * Holds bare column names merged over all tables, so a name used in two tables is stored once.
	 */
	Set <String> resultSetColumn = new HashSet <String> ();
	Set <String> resultSetTableDotColumn = new HashSet <String> ();
	/**
	 * Keyed by "table.column", and the value is the type with any size suffix appended, e.g.
	 * "varchar(45)".
	 */
	HashMap <String, String> resultSetColumnType = new HashMap <String, String> ();
	HashMap <String, HashSet<String>> resultSetTableColumns = new HashMap <String, HashSet<String>> ();
	/**
	 * Maps each table to the columns listed for it in KEY_COLUMN_USAGE.
	 */
	HashMap <String, HashSet<String>> resultKeyColumnUsage = new HashMap <String, HashSet<String>> ();
	
	public InformationSchema(String server, String db, String user, String password, boolean pf) {
		printFlag = pf;
		this.database = db;
		this.STEMMER = new Stemmer ();
		Properties info = new Properties();
		info.put("user", user);
		info.put("password", password);
		try {
			// If either connection fails, the exception is only printed and construction still
			// goes on to getDatabases.
			conn_schema = DriverManager.getConnection(
					"jdbc:mysql://"+server+":3306/"+"information_schema", info);
			conn_database = DriverManager.getConnection(
					"jdbc:mysql://"+server+":3306/"+db, info);
			databaseMetaData = conn_schema.getMetaData();
		} catch (SQLException e) {
			System.out.println (e.toString());
		}
		getDatabases();
	}
	
	public Set <String> getDatabases() {
		String table = null;		
		try {
			// getCatalogs lists every database the connection can see, not only the target one.
			ResultSet res1 = databaseMetaData.getCatalogs();
			while (res1.next()) {
				String table_cat = res1.getString("TABLE_CAT");
				resultSetDatabase.add(table_cat);
			}
			if (printFlag) System.out.println("ALL DATABASES: "+resultSetDatabase);
			String query2 = "select TABLE_NAME from TABLES where TABLE_SCHEMA = ?";
			PreparedStatement stmt2 = conn_schema.prepareStatement(query2);
			stmt2.setString(1, database);
			ResultSet res2 = stmt2.executeQuery();
			while (res2.next()) {
				table = res2.getString(1);
				resultSetTable.add(table);				
				// Giving each table empty column and key sets here means later get(t) calls on a
				// known table never return null.
				resultSetTableColumns.put(table, new HashSet <String> ());
				resultKeyColumnUsage.put(table, new HashSet <String> ());
			}
			if (printFlag) System.out.println("ALL TABLES UNDER THE DATABASE ("+database+"): "+resultSetTable);
			for (String t : resultSetTable) {
				String query3 = "select COLUMN_NAME, DATA_TYPE, CHARACTER_MAXIMUM_LENGTH, NUMERIC_PRECISION, " +
						"NUMERIC_SCALE from COLUMNS where TABLE_SCHEMA = ? AND " +
							"TABLE_NAME = ?";
				PreparedStatement stmt3 = conn_schema.prepareStatement(query3);
				stmt3.setString(1, database);
				stmt3.setString(2, t);
				ResultSet res3 = stmt3.executeQuery();
				Set <String> columnNames = resultSetTableColumns.get(t);
				Set <String> columnTypes = new HashSet <String> ();
				while (res3.next()) {
					String columnName = res3.getString(1);
					String columnType = res3.getString(2);
					// VARCHAR and TEXT types get the maximum length, e.g. "varchar" with 45
					// becomes "varchar(45)". DECIMAL gets precision and scale, e.g.
					// "decimal(10,2)". INT types and all other types stay bare.
					if (columnType.toUpperCase().contains("VARCHAR")
							|| columnType.toUpperCase().contains("TEXT")) columnType+= "("+res3.getString(3)+")";
					else if (columnType.toUpperCase().contains("INT")) columnType+= "";
					else if (columnType.toUpperCase().contains("DECIMAL")) columnType+= "("+res3.getString(4)+","+res3.getString(5)+")";
					resultSetColumn.add(columnName);
					// isNumeric and isAlpha rebuild this same "table.column" key to find the type.
					resultSetColumnType.put(t+"."+columnName, columnType);
					resultSetTableDotColumn.add(t+"."+columnName);
					columnNames.add(columnName);
					columnTypes.add(columnType);
				}
				stmt3.close();
				if (printFlag) {
					System.out.println("ALL COLUMNS UNDER THE TABLE ("+t+"): "+columnNames);
					System.out.println("ALL COLUMN TYPES UNDER THE TABLE ("+t+"): "+columnTypes);
				}
			}
			if (printFlag) System.out.println("ALL COLUMNS UNDER THE DATABASE ("+database+"): "+resultSetColumn);
			String query4 = "select TABLE_NAME, COLUMN_NAME from KEY_COLUMN_USAGE where TABLE_SCHEMA = ?";			
			PreparedStatement stmt4 = conn_schema.prepareStatement(query4);
			stmt4.setString(1, database);
			ResultSet res4 = stmt4.executeQuery();
			if (printFlag) System.out.print("ALL KEY COLUMNS USAGE UNDER THE DATABASE ("+database+"): ");
			while (res4.next()) {
				String tableName = res4.getString(1);
				String keyColumnName = res4.getString(2);
				if (printFlag) System.out.print(tableName+"("+keyColumnName+") ");
				HashSet <String> keyColums = resultKeyColumnUsage.get(tableName);
				keyColums.add(keyColumnName);
			}
			// Prints the newline whether or not printFlag is set.
			System.out.println();
		} catch (SQLException e) {
			System.out.println (e.toString());
		}
		// Only the catalog set is returned, and the table and column caches are filled as a side
		// effect.
		return resultSetDatabase;
	}
	
	public Set <String> getTables (){
		return resultSetTable;
	}
	
	public Set <String> getColumns (){
		return resultSetColumn;
	}
	
	/**
	 * Returns the cached set itself, or null for a name that is not a known table.
	 */
	public Set <String> getColumns (String table){
		Set <String> columns = resultSetTableColumns.get(table);
		return columns;
	}
	
	public HashSet <String> getKeyColumnUsage (String table){
		return resultKeyColumnUsage.get(table);
	}

	/**
	 * Both terms are stemmed, and there is a match when the user stem contains the database stem
	 * or the unstemmed database term contains the user stem. Matching is case-sensitive, and a
	 * null stem on either side gives false.
	 */
	public boolean like(String userTerm, String dbTerm) {
		String userStemmedTerm = STEMMER.stem (userTerm);
		String dbStemmedTerm = STEMMER.stem (dbTerm);
		if (userStemmedTerm != null && dbStemmedTerm != null) {
			if (userStemmedTerm.contains(dbStemmedTerm) || dbTerm.contains(userStemmedTerm)) {
				return true;
			} else return false;
		}
		return false;
	}
	
	/**
	 * Returns the first table that matches in HashSet iteration order, so the choice among several
	 * matches is not fixed.
	 */
	public String likeTable (String userTable) {
		for (String t: resultSetTable) {
			if (like(userTable, t))
					return t;					
		}
		return null;
	}
	
	public String likeColumn (String userColumn) {
		for (String c: resultSetColumn) {
			if (like(userColumn, c))
					return c;					
		}
		return null;
	}
	
	/**
	 * Tries every table that matches, and is true only if one of them has a column that also
	 * matches.
	 */
	public boolean likeTableColumn (String userTable, String userColumn) {
		for (String t: resultSetTable) {
			if (like(userTable, t)) {
				Set <String> columns = getColumns (t);
				for (String c: columns) {
					if (like (userColumn, c)) {
						return true;
					}				
				}
			}
		}		
		return false;
	}
	
	public boolean isTable (String table) {
		if (resultSetTable.contains(table))
			return true;
		return false;
	}
	
	public boolean isColumn (String column) {
		if (resultSetColumn.contains(column))
			return true;
		return false;
	}

	/**
	 * Table and column names are joined into the SQL text, and only the search term is bound as a
	 * parameter. The isAlpha gate means only text columns found in the type cache are queried.
	 */
	public HashSet <String> existsLikeColumnValue (String table, String column, String x, int n) {
		HashSet <String> columnValues = new HashSet <String> ();
		if (isAlpha(table, column)) {
			String query = "SELECT "+table+"."+column +" FROM "+table+" WHERE "+table+"."+column +" LIKE ? LIMIT "+n;
	    	try (PreparedStatement stmt = conn_database.prepareStatement(query)) {
	    		// Wrapping the term in % makes LIKE a substring match.
	    		stmt.setString(1, "%"+x+"%");
	    		ResultSet res = stmt.executeQuery();
	    		while (res.next()) {
	    			columnValues.add(res.getString(1));
	    			// Values are collected in a set, so duplicate rows collapse and fewer than n
	    			// values can come back.
	    			if (columnValues.size() >= n)
	    				break;
	    		}		
			} catch (SQLException e) {
				System.out.println ("ERROR executing: "+query);
				System.out.println (e.toString());
			}
		}
		return columnValues;
	}
	
	/**
	 * Scans each text column of each table in turn and returns as soon as n distinct values have
	 * been collected in total. A failing query is printed and the scan moves on to the next
	 * column.
	 */
	public HashSet <String> existsLikeColumnValue (String x, int n) {
		HashSet <String> columnValues = new HashSet <String> ();
		for (String table : resultSetTable) {
			Set <String> columns = resultSetTableColumns.get(table);
			for (String column : columns) {
				if (isAlpha(table, column)) {
					String query = "SELECT "+column +" FROM "+table+" WHERE "+column +" LIKE ? LIMIT "+n;
			    	try (PreparedStatement stmt = conn_database.prepareStatement(query)) {
			    		stmt.setString(1, "%"+x+"%");
			    		ResultSet res = stmt.executeQuery();
			    		while (res.next()) {
			    			columnValues.add(res.getString(1));
			    			if (columnValues.size() >= n)
			    				return columnValues;
			    		}		
					} catch (SQLException e) {
						System.out.println (e.toString());
					}
				}
			}
		}
		return columnValues;
	}

	public boolean existsTableColumn(String table, String column) {
		Set <String> columns = getColumns (table);
		// The null check covers table names missing from the cache.
		if (columns != null && columns.contains(column))
			return true;
		else 
			return false;
	}
	
	/**
	 * Any type name containing INT counts, e.g. tinyint or bigint, along with decimal.
	 */
	public boolean isNumeric(String table, String column) {
		String columnType = resultSetColumnType.get(table+"."+column);
    	if (columnType != null && (columnType.toUpperCase().contains("INT")
    			|| columnType.toUpperCase().contains("DECIMAL"))) 
    		return true;
    	else 
    		return false;
	}
	
	/**
	 * Only VARCHAR and TEXT variants count, so char and other string types return false.
	 */
	public boolean isAlpha(String table, String column) {
		String columnType = resultSetColumnType.get(table+"."+column);
    	if (columnType != null && (columnType.toUpperCase().contains("VARCHAR")
    			|| columnType.toUpperCase().contains("TEXT"))) 
    		return true;
    	else 
    		return false;
	}	

	/**
	 * A manual demo against a local server. printFlag is set first so that the constructor prints
	 * the schema it loads.
	 */
	public static void main(String[] args) {
		printFlag = true;
		InformationSchema is = new InformationSchema("localhost", "bigdata", "root", "PASSWORD_PLACEHOLDER", printFlag);
		if (is.isColumn("City_Name"))
			System.out.println ("City_Name");
		System.out.println(is.likeColumn("capit"));
		System.out.println (is.likeTableColumn("border", "apes"));
		System.out.println(is.isNumeric("state", "population"));
		System.out.println(is.isAlpha("state", "State_Name"));
		System.out.println (is.existsLikeColumnValue("new", 2));
	}

}

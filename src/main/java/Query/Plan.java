package Query;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Properties;
import java.util.regex.Pattern;

/**
 * Builds an XML execution plan for a one- or two-table query. It looks up which sites hold each
 * table in the "datasite" catalog database.
 */
public class Plan {
	/**
	 * This is static and shared with every instance. Each constructor call overwrites it for all
	 * plans.
	 */
	public static boolean printFlag = false;

	Connection conn_datasite = null;
	String server = null, database = null, user = null, password = null;
	/**
	 * Nesting depth of the XML output. Every printBeginTag(Depth++) must be matched by
	 * printEndTag(--Depth) so that indentation returns to 1.
	 */
	int Depth = 1;
	InformationSchema IS = null;
	XML xml = null;

	public Plan(String serverName, String databaseName, String userName,
			String pass, boolean flag) {
		server = serverName;
		database = databaseName;
		user = userName;
		password = pass;
		printFlag = flag;
	}
	
	/**
	 * Writes a single <plan> element to the file at path. A query with no second table becomes one
	 * parallel subquery. A join becomes a full plan split on its WHERE clause.
	 */
	public void generatePlan(String queryString, String path) throws Exception{
		IS = new InformationSchema(server, database, user, password, printFlag);
		
        // connect to database 'datasite'
        Properties info = new Properties();
        info.put("user", user);
        info.put("password", password);
        try {
                // If the connection fails, the error is printed and the plan is not made.
                conn_datasite = DriverManager.getConnection("jdbc:mysql://"+server+":3306/" + "datasite", info);
        } catch (SQLException e) {
        		System.out.println(e.toString());
        		throw e;
        }
        
        xml = new XML(path);
		
		// start plan
		xml.printBeginTag(Depth++, "plan");

		// Tabs become spaces so the later splits on " AND ", " OR ", " ON " and " JOIN " also
		// match clauses that were separated by tabs.
		queryString = queryString.replace('\t', ' ');

		ArrayList<String> resultTables = new ArrayList<String>();
		SQL sql = new SQL(queryString, printFlag);

		// SQL leaves secondTable null when FROM has no " ON ", so this branch handles the
		// single-table query.
		if (sql.secondTable == null) { // subquery
			generateSubqueryPlan(sql.queryString, sql.selectTableColumns, 
					sql.firstTable, sql.secondTable, sql.selectFirstColumns, 
					"tempSelect", resultTables);
		} else { // full query
			int k = queryString.indexOf("WHERE ");
			if (k == -1){
				generateFullPlan(queryString, "true", resultTables);
			}else{
				// This takes the text between the first "WHERE " and any second one. A query with
				// a nested WHERE would keep only that middle part.
				String whereString = queryString.split("WHERE ")[1].trim();
				generateFullPlan(queryString, whereString, resultTables);
			}
		}
		
		// result tables
		getResultXML(resultTables);
		
		// end plan
		xml.printEndTag(--Depth, "plan");
		
		// close file
		xml.close();
		conn_datasite.close();
    }
	
	/**
	 * Adds one <query> per site that holds homeTable and every column in homeTableColumns. Each
	 * chosen site's temp table name is appended to tempTables.
	 */
	public void generateSubqueryPlan(String queryString, List<String> selectTableColumns, 
			String homeTable, String joinTable, List<String> homeTableColumns, String tempTableNamePrefix, List<String> tempTables) {
		// The parallel tag is opened and closed outside the try, so a failed catalog query still
		// leaves it balanced.
		xml.printBeginTag(Depth++, "parallel");
		try {
			// Find sites that contain home table
			String querySites = "SELECT * FROM sites WHERE sites.Table = ? AND sites.Database = ?";
			PreparedStatement stmtSites = conn_datasite.prepareStatement(querySites);
			stmtSites.setString(1, homeTable);
			stmtSites.setString(2, database);
			ResultSet resSites = stmtSites.executeQuery();
			
			// if a site has the home table and all the columns of the SELECT clause, add it to parallel queries
			int queryIndex = 0;
			
			while (resSites.next()){
				// The counter advances for every site row, including sites that are skipped. Temp
				// names can therefore have gaps, for example tempSelect1 and tempSelect3.
				queryIndex++;
				// home table contained at "site"
				String db = resSites.getString(1), ip = resSites.getString(3), svr = resSites.getString(4);
				String port = resSites.getString(5), usr=resSites.getString(6), pass = resSites.getString(7);
				// Column 8 is read but its value is not used.
				resSites.getString(8);
				String wrapper = resSites.getString(9);

				// get ALL columns from the home table at "site"
			    String queryColumns =
			    		"SELECT columns.Column " +
		    		    "FROM columns " +
		    		    "WHERE columns.Server = ?" +
		    		    " AND columns.Database = ?" +
		    		    " AND columns.Table = ?";
				PreparedStatement stmtColumns = conn_datasite.prepareStatement(queryColumns);
				stmtColumns.setString(1, svr);
				stmtColumns.setString(2, db);
				stmtColumns.setString(3, homeTable);
				ResultSet resColumns = stmtColumns.executeQuery();
				
				// all columns of the home table
			    List<String> columnArrayList = new ArrayList<String>();
				while (resColumns.next()){
					columnArrayList.add(resColumns.getString(1));
				}
				stmtColumns.close();
				
				// A "*" entry in the catalog means the site holds every column of the table.
				if (columnArrayList.contains("*") || columnArrayList.containsAll(homeTableColumns)){
					// we have all the columns needed
					String tempTable = tempTableNamePrefix+queryIndex;
					
					String createString = createTempTableQueryString(tempTable, selectTableColumns);
					getQueryXML(tempTable, svr, ip, port, db, usr, pass, wrapper, joinTable, queryString, createString);
					
					// add temp table name to list of temp table names
					tempTables.add(tempTable);
				}
			}
			stmtSites.close();
		} catch (SQLException e) {
        	System.out.println(e.toString());
		}
		xml.printEndTag(--Depth, "parallel"); // parallel
	}
	
	/**
	 * A WHERE with " OR " is first planned as one parallel branch per disjunct. The method then
	 * continues and also emits the sequential plan for the whole query string.
	 */
	@SuppressWarnings("unused")
	public void generateFullPlan(String queryString, String whereString, List<String> tempTablesJoin){
		if (whereString.contains(" OR ")){
			// join connection using parallel queries
			String[] whereConditions = whereString.split(" OR ");
			xml.printBeginTag(Depth++, "parallel");
			ArrayList<String> resultTables = new ArrayList<String>();
			
			for (int i = 0; i < whereConditions.length; i++){
				// build new queryString: the branch keeps its own condition as its whole WHERE
				String newQueryString = queryString.replace(whereString, whereConditions[i]);
				// generate parallel queries
				generateFullPlan(newQueryString, whereConditions[i], resultTables);
			}
			xml.printEndTag(--Depth, "parallel");
			getResultXML(resultTables);
		}
		
		// parse current query string
		SQL sql = new SQL(queryString, printFlag);

		// print current query
		sql.dump();
		
		// join connection using sequential queries
		xml.printBeginTag(Depth++, "sequential");
		
		String homeTableSelect = null, homeTableJoin = null;
		List<String> homeTableColumnsSelect = new ArrayList<String>(), homeTableColumnsJoin = new ArrayList<String>();
		List<String> whereCondsSelect = new ArrayList<String>(), whereCondsJoin = new ArrayList<String>();
		// With no filter on either table, the literal "true" is used as a filter on the first
		// table, so the first table is the one filtered first.
		if (sql.whereFirstConds.isEmpty() && sql.whereSecondConds.isEmpty()){
			sql.whereFirstConds.add("true");
		}
		// The home table is the first table whenever it has a filter. The second table is used
		// only when all filters are on the second table.
		if (!sql.whereFirstConds.isEmpty()){
			// WHERE clause has some filter conditions from the first table
			homeTableSelect = sql.firstTable;
			homeTableJoin = sql.secondTable;
			// These lists are shared with sql, not copied, so the adds below also change
			// sql.selectFirstColumns.
			homeTableColumnsSelect = sql.selectFirstColumns;
			homeTableColumnsJoin = sql.selectSecondColumns;
			
			// add filter and join attributes to the columns used in the filter of the home table
			homeTableColumnsSelect.add(sql.fromFirstJoinColumn);
			homeTableColumnsSelect.addAll(sql.whereFirstColumns);
			
			// home table filter conds
			whereCondsSelect = sql.whereFirstConds;
			whereCondsJoin = sql.whereSecondConds;
		} else if (!sql.whereSecondConds.isEmpty()){
			// WHERE clause has some filter conditions from the second table
			homeTableSelect = sql.secondTable;
			homeTableJoin = sql.firstTable;
			homeTableColumnsSelect = sql.selectSecondColumns;
			homeTableColumnsJoin = sql.selectFirstColumns;
			
			// add filter and join attributes to the columns used in the filter of the home table
			homeTableColumnsSelect.add(sql.fromSecondJoinColumn);
			homeTableColumnsSelect.addAll(sql.whereSecondColumns);
			
			// home table filter conds
			whereCondsSelect = sql.whereSecondConds;
			whereCondsJoin = sql.whereFirstConds;
		}
		
		// build sub-query for filter first
		LinkedHashSet lhs = new LinkedHashSet(homeTableColumnsSelect);
		homeTableColumnsSelect.clear(); homeTableColumnsSelect.addAll(lhs);
		
		// This assumes at least one column. The join column added above makes that hold whenever
		// the FROM has an ON.
		String selectString = homeTableSelect+"."+homeTableColumnsSelect.get(0);
		for (int i = 1; i < homeTableColumnsSelect.size(); i++){
			selectString += ", "+homeTableSelect+"."+homeTableColumnsSelect.get(i);
		}
		
		String fromString = homeTableSelect;
		String whereCondsString = whereCondsSelect.get(0);
		for (int i = 1; i < whereCondsSelect.size(); i++){
			whereCondsString += " AND "+whereCondsSelect.get(i);
		}
		String selectSubqueryString = "SELECT "+selectString+" FROM "+fromString+" WHERE "+whereCondsString;
		// parse query
		SQL selectSQL = new SQL(selectSubqueryString, printFlag);

		
		// generate subquery plan
		List<String> tempTablesSelect = new ArrayList<String>();
		generateSubqueryPlan(selectSubqueryString, selectSQL.selectTableColumns, homeTableSelect, 
				null, homeTableColumnsSelect, "tempSelect", tempTablesSelect);
			
		
		// build sub-query for join
		selectString = sql.selectString;
		fromString = sql.fromString;
		String joinSubqueryString = "SELECT "+selectString+" FROM "+fromString;
		if (!whereCondsJoin.isEmpty()){
			whereCondsString = whereCondsJoin.get(0);
			for (int i = 1; i < whereCondsJoin.size(); i++){
				whereCondsString += " AND "+whereCondsJoin.get(i);
			}
			joinSubqueryString = joinSubqueryString+" WHERE "+whereCondsString;
		}
		
		// join each filtered temp table with the other table
		int queryIndex = 0;
		for (String tempTableSelect : tempTablesSelect){
			// build new queryString
			queryIndex++;
			// Only whole-word occurrences of the home table name are swapped, not parts of other
			// identifiers.
			String newQueryString = joinSubqueryString.replaceAll("\\b" + Pattern.quote(homeTableSelect) + "\\b", tempTableSelect);
			
			// generate subquery plans
			generateSubqueryPlan(newQueryString, sql.selectTableColumns, homeTableJoin, 
					tempTableSelect, homeTableColumnsJoin, "tempSelectJoin"+queryIndex, tempTablesJoin);
		}
		xml.printEndTag(--Depth, "sequential");
	}	
	
	/**
	 * Strips the table qualifier and looks up the type by the full "table.column" key. Example:
	 * [emp.id] with type INT gives "CREATE TABLE tempSelect1 ( id INT )".
	 */
	public String createTempTableQueryString(String tableName, List<String> selectTableColumns) {
		// create temp table query string : CREATE TABLE TableName (column1 Type1, ...);
		String createString = "CREATE TABLE "+tableName+" ( ";
		for (int i = 0; i < selectTableColumns.size(); i++){
			String selectTableColumn = selectTableColumns.get(i);
			String columnName = selectTableColumn.substring(selectTableColumn.indexOf('.')+1, selectTableColumn.length());
			String columnType = IS.resultSetColumnType.get(selectTableColumn);
			createString += columnName+" "+columnType;
			if (i+1 < selectTableColumns.size()){
				createString += ", ";
			}
		}
		createString += " )";
		return createString;
	}
	
	public void getQueryXML(String tempTable, String svr, String ip, String port, String db, String usr, String pass, String wrapper, String joinTable, String queryString, String createString) {
		// add table representing query record
		xml.printBeginTag(Depth++, "query");

		// <table>
		xml.printTagContent(Depth, "table", tempTable);

		// <database>
		xml.printTagContent(Depth, "database", db);

		// <host> with <server>, <ip>, <port>
		xml.printBeginTag(Depth++, "host");
		xml.printTagContent(Depth, "server", svr);
		xml.printTagContent(Depth, "ip", ip);
		xml.printTagContent(Depth, "port", port);
		xml.printEndTag(--Depth, "host");

		// <login> with <user> and <password>
		xml.printBeginTag(Depth++, "login");
		xml.printTagContent(Depth, "user", usr);
		xml.printTagContent(Depth, "password", pass);
		xml.printEndTag(--Depth, "login");

		// <wrapper>
		xml.printTagContent(Depth, "wrapper", wrapper);

		// <dependence>
		if (joinTable != null){
			xml.printTagContent(Depth, "dependence", joinTable);
		}

		// <sql>
		xml.printTagContent(Depth, "sql", queryString);

		// <create>
		xml.printTagContent(Depth, "create", createString);
		
		xml.printEndTag(--Depth, "query"); //query
	}
	
	/**
	 * Writes a comma-joined <result> list, for example "tempSelect1,tempSelect2". An empty list,
	 * when no site can answer, gives an empty result.
	 */
	public void getResultXML(ArrayList<String> resultTables) {
		// add result tables
		String resultTablesString = resultTables.isEmpty() ? "" : resultTables.get(0);
		for (int i = 1; i < resultTables.size(); i++){
			resultTablesString += ","+resultTables.get(i);
		}
		xml.printTagContent(Depth, "result", resultTablesString);
	}

	public static void main(String[] args) throws Exception {
		printFlag = true;
		
		// example of query string
		Examples example = new Examples(10, printFlag);
		Plan plan = new Plan("localhost", example.database, "root", "localhost", printFlag);
		plan.generatePlan(example.sql, "./tmp/");
	}
}

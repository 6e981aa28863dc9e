/*
 * Parses a query of the form "SELECT cols FROM a [JOIN b ON a.x=b.y] [WHERE c1 AND c2]" into
 * separate lists for its first and second table. Both constructors fill the raw clause strings and
 * then call setSelectFromWhere. The planner reads the public lists to build the filter subquery
 * and the join subquery. The print methods write to standard output, gated by a static flag.
 */
package Query;

import java.util.ArrayList;
import java.util.List;

public class SQL {
	/**
	 * Static, so it is shared by every instance; each constructor overwrites it, and the most
	 * recently built SQL decides printing for all of them.
	 */
	public static boolean printFlag = false;
	
	InformationSchema IS = null;
	
	public String queryString;
	public String firstTable, secondTable;

	public String selectString;
	public List<String> selectTableColumns;
	public List<String> selectFirstColumns, selectSecondColumns;
	public List<String> selectFirstTableColumns, selectSecondTableColumns;

	public String fromString;
	public String fromFirstJoinColumn, fromSecondJoinColumn; // JOIN clause of FROM table

	public String whereString;
	public List<String> whereFirstColumns, whereSecondColumns;
	public List<String> whereFirstConds, whereSecondConds; // filter conditions of WHERE clause

	public int selectWeight, fromWeight, whereWeight;

	public SQL(String select, String from, String where, boolean flag){
		printFlag = flag;

		selectString = select;
		fromString = from;
		whereString = where;

		if (whereString == null)
			queryString = "SELECT "+selectString+" FROM "+fromString;
		else
			queryString = "SELECT "+selectString+" FROM "+fromString+" WHERE "+whereString;

		setSelectFromWhere();
	}	

	/**
	 * Clause bounds come from the first occurrence of each uppercase keyword, and the i+6, j+4 and
	 * k+5 offsets skip the keywords themselves; for example, "SELECT a FROM t WHERE t.x=1" gives
	 * "a", "t" and "t.x=1".
	 */
	public SQL(String query, boolean flag){
		printFlag = flag;

		queryString = query;
		int i = query.indexOf("SELECT");
		int j = query.indexOf("FROM");
		int k = query.indexOf("WHERE");
		selectString = query.substring(i+6, j).trim();
		
		if (k == -1){
			fromString = query.substring(j+4).trim(); 
			whereString = null;
		} else {
			fromString = query.substring(j+4, k).trim();
			whereString = query.substring(k+5).trim();
		}

		setSelectFromWhere();
	}
	
	/**
	 * The table step must run first, because the column and condition steps sort their entries by
	 * comparing prefixes against firstTable and secondTable.
	 */
	public void setSelectFromWhere() {
		setFromTables(); // firstTable and secondTable
		setSelectTableColumns(); // from SELECT columns
		setWhereConditions(); // from WHERE columns
		setWeight(0, 0, 0); // set weights to 0
	}

	public void setWeight(int ws, int wf, int ww) {
		selectWeight = ws;
		fromWeight = wf;
		whereWeight = ww;
	}

	/**
	 * Zero right after parsing, because setSelectFromWhere resets all three parts.
	 */
	public int getWeight() {
		return selectWeight+fromWeight+whereWeight;
	}

	/**
	 * For "r JOIN s ON s.id = r.rid", t1 is s, which does not match firstTable, and t2 is r, which
	 * does; so fromFirstJoinColumn becomes "rid" and fromSecondJoinColumn becomes "id". If neither
	 * side names firstTable, both join columns stay null.
	 */
	public void setFromTables() {
		// reset fields
		firstTable = null; secondTable = null;
		fromFirstJoinColumn = null; fromSecondJoinColumn = null;

		if (fromString.contains(" ON ")){
			// FROM clauses contains JOIN (2 tables)
			String[] joinTablesCondition = fromString.split(" ON "); // joinTablesCondition[0] = first and second table names
			// joinTablesCondition[1] = join condition
			String[] joinTables = joinTablesCondition[0].split(" JOIN ");

			// first and second tables
			firstTable = joinTables[0].trim(); 
			secondTable = joinTables[1].trim();

			// join columns
			String[] joinTableColumns = joinTablesCondition[1].split("=");
			String[] t1_c1 = joinTableColumns[0].split("\\."); 
			String[] t2_c2 = joinTableColumns[1].split("\\.");

			String t1 = t1_c1[0].trim(), c1 = t1_c1[1].trim();
			String t2 = t2_c2[0].trim(), c2 = t2_c2[1].trim();
			if (t1.equals(firstTable)){
				fromFirstJoinColumn = c1;
				fromSecondJoinColumn = c2;
			} 
			if (t2.equals(firstTable)){
				fromFirstJoinColumn = c2;
				fromSecondJoinColumn = c1;
			}
		} else {
			// only one table in FROM CLAUSE
			firstTable = fromString.trim();
		}
	}

	/**
	 * Unqualified columns are credited to the first table and get its name prefixed in
	 * selectTableColumns. A qualified column matching neither table lands only in
	 * selectTableColumns. For example, "a, s.b" with tables r and s gives [r.a, s.b].
	 */
	public void setSelectTableColumns() {
		// reset fields
		selectTableColumns = new ArrayList<String>();
		selectFirstColumns = new ArrayList<String>();
		selectSecondColumns = new ArrayList<String>();
		selectFirstTableColumns = new ArrayList<String>();
		selectSecondTableColumns = new ArrayList<String>();
		
		// split SELECT clause
		String[] s = selectString.split(",");
		for (int i = 0; i < s.length; i++){
			s[i] = s[i].trim(); // remove unwanted spaces
			String column, table = null;
			column = s[i];
			if (s[i].contains(".")){
				// SELECT t.c
				String[] table_column = s[i].split("\\.");
				table = table_column[0].trim();
				column = table_column[1].trim();
			}
			
			if (table == null || table.equals(firstTable)){
				selectFirstColumns.add(column); 
				selectFirstTableColumns.add(s[i]);
			} else if (table.equals(secondTable)){
				selectSecondColumns.add(column);
				selectSecondTableColumns.add(s[i]);
			}
			
			// add table name if not present in column
			if (table == null){
				selectTableColumns.add(firstTable + "."+ s[i]);
			} else {
				selectTableColumns.add(s[i]);
			} 
		}
	}

	public void setWhereConditions() {
		whereFirstColumns = new ArrayList<String>();
		whereSecondColumns = new ArrayList<String>();
		whereFirstConds = new ArrayList<String>();
		whereSecondConds = new ArrayList<String>();

		// A null or "true" WHERE leaves all four lists empty; the planner then substitutes "true"
		// itself.
		if (whereString == null || whereString.equals("true")) {
			return; // no conditions in WHERE
		}

		// else, WHERE does have a least one condition
		
		// break WHERE into individual conditions
		String[] w = whereString.split(" AND ");
		// Each AND-part must have table.column left of "=", since index 1 of the dot split is
		// read; a part whose table matches neither FROM table is dropped from both lists.
		for (int i = 0; i < w.length; i++){
			// get table and column from the part of the condition before =
			String[] whereCond = w[i].split("=");
			String[] whereTableColumn = whereCond[0].split("\\.");
			String whereTable = whereTableColumn[0].trim();
			String whereColumn = whereTableColumn[1].trim();
			if (whereTable.equals(firstTable)){
					whereFirstColumns.add(whereColumn);
					whereFirstConds.add(w[i]);
			} else if (whereTable.equals(secondTable)){
					whereSecondColumns.add(whereColumn);
					whereSecondConds.add(w[i]);
			}
		}
	}

	/**
	 * The weight line is always printed; the detailed line only when printFlag is set.
	 */
	public void print_query() {
		System.out.println("WEIGHT ("+getWeight()+"): "+queryString);
		if (printFlag)
			System.out.println("SQL QUERY ("+selectWeight+","+fromWeight+","+whereWeight+"): "+queryString);
	}

	public void print_weight() {
		if (printFlag)
			System.out.println("WEIGHT ("+selectWeight+","+fromWeight+","+whereWeight+"): ");
	}

	public void print() {
		print_query();
	}

	public void dump() {
		if (printFlag){
			System.out.println("SELECT: "+selectString);
			System.out.println("FROM: "+fromString);
			System.out.println("WHERE: "+whereString);

			System.out.println("FIRST TABLE: "+firstTable);
			System.out.println("SECOND TABLE: "+secondTable);
			System.out.println("SELECT FIRST COLUMNS: "+selectFirstColumns);
			System.out.println("SELECT SECOND COLUMNS: "+selectSecondColumns);
			System.out.println("SELECT FIRST TABLE COLUMNS: "+selectFirstTableColumns);
			System.out.println("SELECT SECOND TABLE COLUMNS: "+selectSecondTableColumns);
			System.out.println("FROM FIRST JOIN COLUMN: "+fromFirstJoinColumn);
			System.out.println("FROM SECOND JOIN COLUMN: "+fromSecondJoinColumn);
			System.out.println("WHERE FIRST COLUMNS: "+whereFirstColumns);
			System.out.println("WHERE SECOND COLUMNS: "+whereSecondColumns);
			System.out.println("WHERE FIRST CONDITIONS: "+whereFirstConds);
			System.out.println("WHERE SECOND CONDITIONS: "+whereSecondConds);
		}
	}
}

/*
 * Holds one filter predicate (table, column, one-character operator, literal) plus its precomputed
 * display text.
 */
package Query;

public class Condition {
	String table;
	String column;
	char operator;
	String literal;
	String string;
	
	public Condition(String t, String c, char o, String l) {
		this.table = t;
		this.column = c;
		this.operator = o;
		this.literal = l;
		this.string = t+"."+c+" "+o+" "+l;
	}
}

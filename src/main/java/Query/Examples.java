/*
 * Loads one numbered example from db/inputQueryExamples.txt into public fields: a database name, a
 * natural-language query, its SQL and a list of dependency relations. Each block starts with a
 * line containing "QUERY:" followed by the number. The block then holds one line each for
 * database, NL and SQL (text after the first colon is kept), one skipped line, and dependency
 * lines up to a blank line or end of file. generateDependencyRelation turns each dependency line
 * into a DependencyRelation.
 */
package Query;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Examples {
	public Examples (int index, boolean pf) {
		printFlag = pf;
		String inputQueryExamples = "db/inputQueryExamples.txt";
		String x = null;
		try (BufferedReader in = new BufferedReader(new FileReader(inputQueryExamples))) {
			while ((x = in.readLine()) != null) {
				if (x.contains("QUERY:")) {
					// The text after the colon must parse as an int, or parseInt throws out of the
					// constructor.
					int queryNo = Integer.parseInt(x.substring(x.indexOf(':')+1));
					if (index == queryNo) {
						x =in.readLine();
						database = x.substring(x.indexOf(':')+1);
						x = in.readLine();
						nl = x.substring(x.indexOf(':')+1);
						System.out.println("NL QUERY: "+nl);
						x = in.readLine();
						sql = x.substring(x.indexOf(':')+1);
						System.out.println("SQL QUERY: "+sql);
						DR = new ArrayList<DependencyRelation>();
						// This line is read and dropped, so dependency parsing starts on the line
						// after it.
						x = in.readLine();
						// Scanning goes on after a match, so a later header with the same number
						// overwrites the fields.
						while(((x = in.readLine()) != null) && (x.length() >0)) {
							generateDependencyRelation(x, DR);
						}
					}
				}
			}
		
		} catch (IOException e) {
			// Any IOException while opening or reading lands here, and the fields keep whatever
			// was set so far.
			System.out.println("IO Error: Could not open file");
		}
	}
	/**
	 * Static, so each new Examples overwrites the flag for every instance.
	 */
	public static boolean printFlag = false;
	public String database;
	public String nl;
	public String sql;
	public List<DependencyRelation> DR;

	/**
	 * Parses "pred(gov-i, dep-j)". For example "nsubj(capital-5, state-2)" gives pred "nsubj" from
	 * before '(', gov "capital" up to the first '-', and dep "state" from two characters after the
	 * comma up to the next '-'. A word containing '-' is cut at that hyphen, and an empty string
	 * adds nothing.
	 */
	public static void generateDependencyRelation (String depString, List<DependencyRelation> DR) {
		if (depString.equals("")) return;
		int beginIndex = 0, endIndex = 0;
		endIndex = depString.indexOf('(', beginIndex);
		String pred = depString.substring(beginIndex, endIndex).trim();
		beginIndex = endIndex + 1;
		endIndex = depString.indexOf('-',beginIndex);
		String gov = depString.substring(beginIndex, endIndex);
		beginIndex = depString.indexOf(',', beginIndex)+2;
		endIndex = depString.indexOf('-',beginIndex); 
		String dep = depString.substring(beginIndex, endIndex);
		DR.add(new DependencyRelation(pred, gov, dep));
		beginIndex = depString.indexOf(')', beginIndex) + 1;		
	}
}

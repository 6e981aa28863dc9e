/*
 * Turns an English question into ranked SQL strings by matching its grammar to a database schema.
 * Dependency relations, either parsed from text by the Stanford CoreNLP pipeline or supplied as a
 * list, go into the static DR list. They are filtered, stemmed and sorted level by level into pi
 * stems (which feed SELECT) and sigma stems (which feed WHERE). These are matched through
 * InformationSchema to build select fields, FROM candidates with key-column joins, and WHERE
 * conditions. Every compatible combination becomes an SQL candidate, weighted by how many stems it
 * mentions. getSQLs fixes the call order, because each step reads sets that the earlier steps
 * fill.
 */
package Query;

import Text.ParserStanford;
import Text.Stemmer;

import edu.stanford.nlp.ling.CoreAnnotations;
import edu.stanford.nlp.ling.IndexedWord;
import edu.stanford.nlp.pipeline.Annotation;
import edu.stanford.nlp.semgraph.SemanticGraph;
import edu.stanford.nlp.semgraph.SemanticGraphCoreAnnotations;
import edu.stanford.nlp.trees.Tree;
import edu.stanford.nlp.trees.TreeCoreAnnotations;
import edu.stanford.nlp.trees.TreePrint;
import edu.stanford.nlp.trees.TypedDependency;
import edu.stanford.nlp.util.CoreMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Translation {

	/**
	 * Static, so the constructor's assignment to this.printFlag changes it for every instance.
	 */
	public static boolean printFlag = false; // whether to print all intermediate steps
	public static boolean parseFlag = true; // if false, skip parsing. Generate queries from the dependency relations provided by the Examples class.
	String server = null;
	String database = null;
	String user = null;
	String password = null;
	/**
	 * Shared by all instances and built only by a constructor that runs while parseFlag is true.
	 * doTranslation dereferences it, so that must have happened first.
	 */
	private static ParserStanford parserStanford = null;
	/**
	 * Number of pi/sigma levels filled by the last categorizeStems run, set to the final level
	 * plus one. consolidatePiSigma reads levels below it, so the starting -1 reads none.
	 */
	public static int ITERATION = -1;
	/**
	 * Size of the pi and sigma arrays. categorizeStems writes pi[iter+1], so a translation can use
	 * at most MAXITERATION-1 levels before indexing fails.
	 */
	public static int MAXITERATION = 16;
	Stemmer STEMMER = null;
	
	InformationSchema IS = null;
	List<DependencyRelation> SDC = new ArrayList<DependencyRelation>();
	/**
	 * Static and shared by all instances. reinitialize clears it, and doExampleTranslation
	 * replaces it with a copy of the caller's list, so the list itself stays whole, but
	 * mapCategorizeStems renaming relations changes the caller's objects.
	 */
	static List<DependencyRelation> DR = new ArrayList<DependencyRelation>();
	/**
	 * Keyed by relation name before any nn renaming, so a later relation with the same name
	 * replaces an earlier one.
	 */
	Map<String, DependencyRelation> MapDR = new HashMap<String, DependencyRelation>();
	
	/**
	 * Stems of the governor and dependent of every relation categorizeStems handles.
	 * generateWeight scores candidates against them.
	 */
	Set<String> STEMS = new HashSet<String>();
	/**
	 * pi[i] and sigma[i] hold the stems classified at level i. All MAXITERATION sets are allocated
	 * up front, so clear and add never see null.
	 */
	Set[] pi = new Set[MAXITERATION];
	Set[] sigma = new Set[MAXITERATION];
	Set<String> PI = new HashSet<String>();
	Set<String> SIGMA = new HashSet<String>();
	/**
	 * SIGMA_L gets the sigma stems that resemble a table or column, and SIGMA_R gets the rest,
	 * which are treated as literal values.
	 */
	Set<String> SIGMA_L = new HashSet<String>();
	Set<String> SIGMA_R = new HashSet<String>();
	
	Set<String> S = new HashSet<String>(); // selected attributes
	Set<String> F = new HashSet<String>(); // from tables
	Set<String> W = new HashSet<String>(); // where constraints
	Set<String> W_L = new HashSet<String>(); // where constraints attributes
	Set<String> W_R = new HashSet<String>(); // where constraints values
	List<SQL> Q = new ArrayList<SQL>();
	
	/**
	 * Connection details are only stored here, because getSQLs opens a new InformationSchema for
	 * each translation.
	 */
	public Translation(String s, String d, String u, String p, boolean pFlag) {
		this.server = s;
		this.database = d;
		this.user = u;
		this.password = p;
		this.printFlag = pFlag;
		
		STEMMER = new Stemmer();
		for (int i=0; i<MAXITERATION; i++) {
			this.pi[i] = new HashSet<String>();
			this.sigma[i] = new HashSet<String>();
		}
		if (parseFlag && parserStanford==null)
			parserStanford = new ParserStanford();
	}

	/**
	 * Empties every per-translation collection so one instance can be reused. DR is static, so
	 * this also clears it for every other instance.
	 */
	public void reinitialize() {
		this.SDC.clear();
		this.DR.clear();
		this.MapDR.clear();
		this.STEMS.clear();
		for (int i=0; i<MAXITERATION; i++) {
			this.pi[i].clear();
			this.sigma[i].clear();
		}
		this.PI.clear();
		this.SIGMA.clear();
		this.SIGMA_L.clear();
		this.SIGMA_R.clear();
		this.S.clear();
		this.F.clear();
		this.W.clear();
		this.W_L.clear();
		this.W_R.clear();
		this.Q.clear();
	}
	
	/**
	 * Sentences are processed in order, and each one appends its relations to DR before getSQLs
	 * runs. Nothing is cleared between sentences, so later sentences also see earlier relations
	 * and sets. Only the last sentence's result is returned, or null if the text has no sentence.
	 */
	public String[] doTranslation(String text, int nQ) throws Exception {
		reinitialize();
		
		Annotation document = new Annotation(text);
		parserStanford.getPipeLine().annotate(document);
		List<CoreMap> queries = document.get(CoreAnnotations.SentencesAnnotation.class);
		int queryIndex = 0;
		String[] SQLs = null;
		
		for (CoreMap query : queries) {
			queryIndex++;
			
			// Collapsed dependencies
			SemanticGraph dependencies = query.get(
					SemanticGraphCoreAnnotations.CollapsedCCProcessedDependenciesAnnotation.class);
			// Each typed dependency is stored as its relation name, governor text and dependent
			// text.
			Collection<TypedDependency> tdl = dependencies.typedDependencies();
			for (TypedDependency td : tdl) {
				String rel = td.reln().toString();
				String gov = td.gov().nodeString();
				String dep = td.dep().nodeString();
				DR.add(new DependencyRelation(rel, gov, dep));
			}
			
			// parse tree (not used)
			Tree tree = query.get(TreeCoreAnnotations.TreeAnnotation.class);
			TreePrint tp = new TreePrint("penn,typedDependenciesCollapsed");
			
			// root
			IndexedWord root = dependencies.getFirstRoot();
			String dep = root.word();
			// The synthetic root relation, with governor "ROOT", is what categorizeStems uses to
			// seed the first sigma level.
			DR.add(new DependencyRelation("root", "ROOT", dep));
			
			SQLs = getSQLs(nQ);
		}
		return SQLs;
	}
	
	public String[] getSQLs(int nQ) {
		if (printFlag) {
			for (DependencyRelation dr : DR) dr.print();
		}
		
		// Built before the categorizing steps because categorizeStems calls IS.likeTableColumn.
		IS = new InformationSchema(server, database, user, password, printFlag);
		mapCategorizeStems();
		consolidatePiSigma();
		buildSelectClauses();
		buildWhereClauses();
		buildFromClauses();
		generateQueries();
		return sortPrintQueries(nQ);
	}
	
	public String[] doExampleTranslation(List<DependencyRelation> dr, int nQ) {
		reinitialize();
		// Assigns the static list a copy of the caller's list, after reinitialize has cleared the
		// old one.
		this.DR = new ArrayList<DependencyRelation>(dr);
		return getSQLs(nQ);
	}
	
	/**
	 * Relations whose names start with "nn" are renamed "nn_mod", so they pass the endsWith("mod")
	 * test and are treated as modifiers. Only root, nsubj*, prep*, *obj and *mod relations go on
	 * to categorizeStems. For example, dobj and prep_of are kept, while conj_and and neg stay only
	 * in DR.
	 */
	public void mapCategorizeStems() {
		List<DependencyRelation> Temp_DR = new ArrayList<DependencyRelation>();
		for (DependencyRelation dr : DR) {
			MapDR.put(dr.getRel(), dr);
			if (dr.getRel().startsWith("nn"))
				dr.setRel("nn_mod");
			String rel = dr.getRel();
			if (rel.startsWith("root") || rel.startsWith("nsubj") || rel.startsWith("prep") 
					|| rel.endsWith("obj") || rel.endsWith("mod")) {
				Temp_DR.add(dr);
			}
		}
		
		categorizeStems(0, Temp_DR);
	}
	
	/**
	 * The parameter shadows the static DR, so removals here shrink only the filtered list. Each
	 * pass walks a snapshot and removes the relations it classifies, then recurses until the list
	 * is empty. stepApplied is shared across the loop, so once any relation in a pass is
	 * classified, the postpone branch is skipped for every later modifier in that pass.
	 */
	public void categorizeStems(int iter, List<DependencyRelation> DR) {
		List<DependencyRelation> DR_Temp = new ArrayList<DependencyRelation>();
		DR_Temp.addAll(DR);
		
		boolean stepApplied = false;
		for (DependencyRelation dr : DR_Temp) {
			String rel = dr.getRel();
			String gov = dr.getGov();
			String dep = dr.getDep();
			String stem_gov = STEMMER.stem(gov);
			String stem_dep = STEMMER.stem(dep);
			STEMS.add(stem_gov);
			STEMS.add(stem_dep);
			
			// Root: the dependent's stem becomes a sigma stem. If the dependent is an auxiliary
			// verb, the words it governs are pulled into pi through addStemsTransitively.
			if (rel.startsWith("root")) {
				sigma[iter].add(stem_dep);
				DR.remove(dr);
				if (Stemmer.is_auxiliary_verb(dep)) {
					addStemsTransitively(dep, DR, (HashSet<String>) pi[iter]);
				}
				stepApplied = true;
			} else if (rel.startsWith("nsubj")) {
				if (!sigma[iter].contains(stem_gov)) {
					sigma[iter].add(stem_gov);
					pi[iter].add(stem_dep);
					DR.remove(dr);
					stepApplied = true;
				}
			} else if (rel.startsWith("prep") || rel.endsWith("obj")) {
				if (!pi[iter].contains(stem_gov)) {
					pi[iter].add(stem_gov);
				}
				if (!IS.likeTableColumn(gov, dep)) {
					sigma[iter].add(stem_dep);
				} else {
					pi[iter].add(stem_dep);
				}
				DR.remove(dr);
				stepApplied = true;
			} else if (rel.endsWith("mod")) {
				if (sigma[iter].contains(stem_gov)) {
					sigma[iter].add(stem_dep);
					DR.remove(dr);
					stepApplied = true;
				}
				if (pi[iter].contains(stem_gov)) {
					pi[iter].add(stem_dep);
					DR.remove(dr);
					stepApplied = true;
				}
				if (!stepApplied) {
					pi[iter+1].add(stem_gov); // postpone to the next
					stepApplied = true;
				}
			}
		}
		
		// ITERATION covers levels 0..iter, which is what consolidatePiSigma reads.
		if (DR.isEmpty()) {
			ITERATION = iter+1;
			return;
		} else if (pi[iter].isEmpty() && sigma[iter].isEmpty() && !pi[iter+1].isEmpty()) {
			pi[iter].addAll(pi[iter+1]);
			pi[iter+1].clear();
		} else {
			iter++;
		}
		
		categorizeStems(iter, DR);
	}

	/**
	 * Null entries are dropped, and then the filled levels are merged into PI and SIGMA.
	 */
	public void consolidatePiSigma() {
		STEMS.remove(null);
		for (int i=0; i<ITERATION; i++) {
			pi[i].remove(null);
			sigma[i].remove(null);
			PI.addAll(pi[i]);
			SIGMA.addAll(sigma[i]);
			if (printFlag) {
				System.out.print("pi(" + i +") = " + pi[i].toString());
				System.out.print("; ");
				System.out.println("sigma(" + i +") = " + sigma[i].toString());
			}
		}
		if (printFlag) {
			System.out.println("PI = " + PI.toString());
			System.out.println("SIGMA = " + SIGMA.toString());
		}
	}
	
	/**
	 * Follows at most two hops from s. Each relation governed by s adds its dependent's stem and
	 * is removed. The first relation found that is governed by that dependent adds its stem and
	 * ends the method at once. Iteration runs over HashSet snapshots, so which relation is taken
	 * first is not fixed.
	 */
	public void addStemsTransitively(String s, List<DependencyRelation> DR, HashSet<String> S) {
		Set<DependencyRelation> DR_Temp1 = new HashSet<DependencyRelation>();
		DR_Temp1.addAll(DR);
		
		for (DependencyRelation dr1 : DR_Temp1) {
			String gov1 = dr1.getGov();
			if (gov1.equals(s)) {
				String dep1 = dr1.getDep();
				S.add(STEMMER.stem(dep1));
				DR.remove(dr1);
				
				Set<DependencyRelation> DR_Temp2 = new HashSet<DependencyRelation>();
				DR_Temp2.addAll(DR);
				for (DependencyRelation dr2 : DR_Temp2) {
					String gov2 = dr2.getGov();
					if (gov2.equals(dep1)) {
						String dep2 = dr2.getDep();
						S.add(STEMMER.stem(dep2));
						DR.remove(dr2);
						return;
					}
				}
			}
		}
	}
	
	/**
	 * For each PI stem that resembles a column, every resultSetTable entry that resembles a table
	 * containing that column is added to F, and a select field is formed. The conj_and scan reads
	 * the full static DR. For example, conj_and(name, age) with both columns in student gives
	 * "student.name, student.age".
	 */
	public void buildSelectClauses() {
		// true but brute-force
		for (String COL : PI) {
			String col = IS.likeColumn(COL);
			if (col!=null) {
				for (String TAB : IS.resultSetTable) {
					String tab = IS.likeTable(TAB);
					if (tab!=null && IS.existsTableColumn(tab, col)) {
						
						F.add(tab);
						String FIELD = getConjSelect(tab, col);
						
						for (DependencyRelation dr : DR) {
							if (dr.isRel("conj_and")) {
								String colDep = IS.likeColumn(dr.getDep());
								String colGov = IS.likeColumn(dr.getGov());
								if (colDep!=null && colGov!=null && colGov.equals(col) 
										&& IS.existsTableColumn(tab, colDep)) {
									FIELD += ", " + getConjSelect(tab, colDep);
								}
							}
						}
						S.add(FIELD);
					}
				}
			}
		}
		
		if (printFlag) {
			System.out.println("S = " + S.toString());
		}
	}
	
	public void buildSelectClauses2() { // not used
		for (String TAB : PI) {
			String tab = IS.likeTable(TAB);
			if (tab!=null) {
				for (String COL : PI) {
					String col = IS.likeColumn(COL);
					if (col!=null && IS.existsTableColumn(tab, col)) {
						
						F.add(tab);
						String FIELD = getConjSelect(tab, col);
						
						for (DependencyRelation dr : DR) {
							if (dr.isRel("conj_and")) {
								String colDep = IS.likeColumn(dr.getDep());
								String colGov = IS.likeColumn(dr.getGov());
								if (colDep!=null && colGov!=null && colGov.equals(col) 
										&& IS.existsTableColumn(tab, colDep)) {
									FIELD += ", " + getConjSelect(tab, colDep);
								}
							}
						}
						S.add(FIELD);
					}
				}
			}
		}
		
		if (printFlag) {
			System.out.println("S = " + S.toString());
		}
	}
	
	/**
	 * Only numeric columns can be wrapped. Each prep_of relation whose dependent resembles the
	 * column wraps the field again when the governor is a known aggregate word. For example,
	 * prep_of(average, salary) gives "avg(emp.salary)".
	 */
	public String getConjSelect(String tab, String col) {
		String FIELD = tab + "." + col;
		if (IS.isNumeric(tab, col)) {
			for (DependencyRelation dr : DR) {
				if (dr.isRel("prep_of")) {
					String colGov = dr.getGov();
					String colDep = IS.likeColumn(dr.getDep());
					if (colDep!=null && colDep.equals(col)) {
						if (colGov.equals("maximum"))
							FIELD = "max(" + FIELD + ")";
						else if (colGov.equals("minimum"))
							FIELD = "min(" + FIELD + ")";
						else if (colGov.equals("sum"))
							FIELD = "sum(" + FIELD + ")";
						else if (colGov.equals("average"))
							FIELD = "avg(" + FIELD + ")";
						else if (colGov.equals("count"))
							FIELD = "count(" + FIELD + ")";
					}
				}
			}
			return FIELD;
		} else {
			return FIELD;
		}
	}
	
	/**
	 * Each unordered pair of distinct tables in F yields one JOIN string for every pairing of
	 * their key columns. These strings join the plain table names in F, and each entry becomes a
	 * separate FROM candidate. For example, keys a:{id} and b:{id,aid} give two joins. The array
	 * snapshot keeps the added strings out of the pairing.
	 */
	public void buildFromClauses() {
		HashSet<String> F_Temp = new HashSet<String>();
		Object[] F_Array = F.toArray();
		for (int i=0; i<F_Array.length-1; i++) {
			String t1 = (String)F_Array[i];
			HashSet<String> C1 = IS.getKeyColumnUsage(t1);
			for (int j=i+1; j<F_Array.length; j++) {
				String t2 = (String)F_Array[j];
				if (!t1.equals(t2)) {
					HashSet<String> C2 = IS.getKeyColumnUsage(t2);
					for (String c1 : C1) {
						for (String c2 : C2) {
							String cond = t1 + " JOIN " + t2 + " ON " +
									t1 + "." + c1 + " = " + t2 + "." + c2;
							F_Temp.add(cond);
						}
					}
				}
			}
		}
		
		F.addAll(F_Temp);
		if (printFlag) {
			System.out.println("F = " + F.toString());
		}
	}
	
	public void buildFromClausesOld() {
		HashSet<String> F_Temp = new HashSet<String>();
		for (String t1 : F) {
			HashSet<String> C1 = IS.getKeyColumnUsage(t1);
			for (String t2 : F) {
				if (!t1.equals(t2)) {
					HashSet<String> C2 = IS.getKeyColumnUsage(t2);
					for (String c1 : C1) {
						for (String c2 : C2) {
							String cond = t1 + " JOIN " + t2 + " ON " +
									t1 + "." + c1 + " = " + t2 + "." + c2;
							F_Temp.add(cond);
						}
					}
				}
			}
		}
		
		F.addAll(F_Temp);
		if (printFlag) {
			System.out.println("F = " + F.toString());
		}
	}
	
	public void buildWhereClauses() {
		/* build WHERE clause
		 * incorporate negation at the level of table columns (rather than selected SQL fields)
		 * build SIGMA_L and SIGMA_R, where SIGMA_L contains table or column terms, and SIGMA_R contains values.
		 * W_L contains all valid join of SIGMA_L terms, and add in W_R all the SIGMA_R values that match 
		 * the W_L columns/tables; then link W_L and W_R terms together into unit conditions.
		 * check for negation of W_L column, and negate the entire unit condition as needed.
		 * finally, go through dep-rel again and link W_L unit conditions with conj_and or conj_or.
		 */

		for (String x : SIGMA) {
			String tab = IS.likeTable(x);
			String col = IS.likeColumn(x);
			if (tab == null && col == null) {
				SIGMA_R.add(x);
			} else {
				SIGMA_L.add(x);
			}
		}
		if (printFlag) {
			System.out.println("SIGMA_L = " + SIGMA_L.toString());
			System.out.println("SIGMA_R = " + SIGMA_R.toString());
		}
		
		HashSet<String> TAB_SET = new HashSet<String>();
		HashSet<String> COL_SET = new HashSet<String>();
		for (String TAB : IS.getTables()) {
			for (String x : SIGMA_L) {
				String tab = IS.likeTable(x);
				if (tab!=null) TAB_SET.add(tab);
			}
		}
		for (String COL : IS.getColumns()) {
			for (String x : SIGMA_L) {
				String col = IS.likeColumn(x);
				if (col!=null) COL_SET.add(col);
			}
		}
		// W_L gets "table.column" only for table-like and column-like stems where that table
		// really has that column.
		for (String TAB : TAB_SET) {
			for (String COL : COL_SET) {
				if (IS.getColumns(TAB).contains(COL)) {
					String FIELD = TAB + "." + COL;
					W_L.add(FIELD);
				}
			}
		}
		
		if (printFlag) {
			System.out.println("W_L = " + W_L.toString());
		}
		
		HashSet<Condition> W_UnitConds = new HashSet<Condition>();
		for (String eL : W_L) {
			String[] tab_col_1 = eL.split("\\.");
			String tab = tab_col_1[0];
			String col = tab_col_1[1];
			
			HashSet<String> columnValues = new HashSet<String>(); 
			// Numeric values are kept as they are. Non-numeric values of two or more characters
			// are replaced by whatever matching column values existsLikeColumnValue returns, and
			// single characters are dropped.
			for (String x : SIGMA_R) {
				if (isNumeric(x)) {
					columnValues.add(x);
				} else if (x.length()>=2){
					columnValues.addAll(IS.existsLikeColumnValue(tab, col, x, 3));
				}
			}
			// W_R grows across all W_L fields, so the loop below also tries values found for
			// earlier columns against this column.
			W_R.addAll(columnValues);
			
			F.add(tab);
			for (String eR : W_R) {
				// A numeric value needs an mwe relation governed by "than" and a num relation from
				// this exact column name to the value. For example, mwe(than, greater) and
				// num(salary, 5000) give salary > 5000. Any other mwe dependent gives '=', and
				// with no such relations no condition is made.
				if (isNumeric(eR)) {
					for (DependencyRelation dr1 : DR) {
						if (dr1.getRel().equals("mwe") && dr1.getGov().equals("than")) {
							for (DependencyRelation dr2 : DR) {
								if (dr2.getRel().equals("num") && 
										dr2.getGov().equals(col) && dr2.getDep().equals(eR)) {
									if (dr1.getDep().equals("less")) {
										W_UnitConds.add(new Condition(tab, col, '<', eR));
									} else if (dr1.getDep().equals("greater")) {
										W_UnitConds.add(new Condition(tab, col, '>', eR));
									} else {
										W_UnitConds.add(new Condition(tab, col, '=', eR));
									}
								}
							}
						}
					}
				} else if (!IS.existsLikeColumnValue(tab, col, eR, 1).isEmpty()){
					W_UnitConds.add(new Condition(tab, col, '=', quoteLiteral(eR)));
				}
			}
		}
		if (printFlag) {
			System.out.println("W_R = " + W_R.toString());
		}

		// Each condition whose column resembles a neg governor is added with NOT; otherwise it is
		// added as is. W is a set, so repeated negations add one entry.
		for (Condition w : W_UnitConds) {
			boolean negFound = false;
			for (DependencyRelation dr : DR) {
				if (dr.getRel().equals("neg")) {
					if (IS.like(dr.getGov(), w.column)) {
						W.add("NOT " + w.string);
						negFound = true;
					}
				}
			}
			if (!negFound) {
				W.add(w.string);
			}
		}
		// Two conditions whose columns resemble the two sides of a conj_and or conj_or are joined
		// into one clause. Both orders are added, and the joined parts use the un-negated strings.
		for (DependencyRelation dr : DR) {
			if (dr.getRel().equals("conj_and") || dr.getRel().equals("conj_or")) {
				for (Condition w1 : W_UnitConds) {
					for (Condition w2 : W_UnitConds) {
						if ((IS.like(w1.column, dr.getGov()) && IS.like(w2.column, dr.getDep())) ||
								(IS.like(w1.column, dr.getDep()) && IS.like(w2.column, dr.getGov())) ) {
							String cond = w1.string + " AND " + w2.string;
							if (dr.getRel().equals("conj_or")) {
								cond = w1.string + " OR " + w2.string;
							}
							W.add(cond);
						}
					}
				}
			}
		}
		
		if (printFlag) {
			System.out.println("W = " + W);
		}
	}
	
	/**
	 * Every select and FROM pair, alone and with each WHERE clause, becomes a candidate. This
	 * happens only when every schema table named in the select or WHERE text also appears in the
	 * FROM text, by plain substring containment.
	 */
	public void generateQueries() {
		// step 1: consider all combinations of selected + from + where
		for (String s : S) {
			for (String f : F) {
				// prune out the cases of selected but not in from clause 
				boolean select_from_flag = true;
				for (String t : IS.getTables()) {
					if (s.contains(t) && !f.contains(t)) {
						select_from_flag = false;
						break;
					}
				}
				
				if (select_from_flag) {
					SQL select_from_sql = new SQL(s, f, null, printFlag);
					Q.add(select_from_sql);
					generateWeight(select_from_sql);
				}
				
				for (String w : W) {
					// prune out the cases of where but not in from clause 
					boolean full_flag = true;
					for (String t : IS.getTables()) {
						if (s.contains(t) && !f.contains(t) || w.contains(t) && !f.contains(t)) {
							full_flag = false;
							break;
						}
					}
					
					if (full_flag) {
						SQL full_sql = new SQL(s, f, w, printFlag);
						Q.add(full_sql);
						generateWeight(full_sql);
					}
				}
			}
		}
	}
	
	/**
	 * For each stem, the select text scores 2 if the stem is followed by "." (a table) and 1 if it
	 * is preceded by "." (a column). The WHERE text scores 2 or 1 for any occurrence, and wf stays
	 * 0. For example, stems {student, name} against "student.name" give ws = 3.
	 */
	public void generateWeight(SQL sql) {
		int ws = 0, wf = 0, ww = 0;
		// ws = # attributes in STEMS and explicitly following '.' in selectString, or implicitly followed '.'
		
		for (String stem : STEMS) {
			String select = sql.selectString;
			
			if (select.contains(stem + ".")) {
				ws += 2;
			} else if (select.contains("." + stem)) {
				ws += 1;
			}
			
			String where = sql.whereString;
			if (where!=null) {
				if (where.contains(stem + ".")) {
					ww += 2;
				} else if (where.contains(stem)) {
					ww += 1;
				}
			}
		}
		
		sql.setWeight(ws, wf, ww);
	}
	
	/**
	 * An optional sign, digits, at most one point and at least one trailing digit. "5", "-3.2" and
	 * ".5" match; "5." and "1e3" do not.
	 */
	public boolean isNumeric(String s) {
		return s.matches("[-+]?\\d*\\.?\\d+");
	}
	
	/**
	 * Backslashes and single quotes are doubled before wrapping, so O'Brien becomes 'O''Brien'.
	 */
	private static String quoteLiteral(String value) {
		return "'" + value.replace("\\", "\\\\").replace("'", "''") + "'";
	}
	
	/**
	 * Selection sort in descending weight order. The strict > keeps the earliest remaining
	 * candidate among equal weights, although swaps can reorder ties. The count is then capped at
	 * Q's size, and each returned query is printed.
	 */
	public String[] sortPrintQueries(int nq) {
		int i, j, highestPos;
		SQL tempSQL;
		
		for (i=0; i<Q.size()-1; i++) {
			highestPos = i;
			for (j=i+1; j<Q.size(); j++) {
				if (Q.get(j).getWeight() > Q.get(highestPos).getWeight()) {
					highestPos = j;
				}
			}
			// swap elements i and highestPos
			tempSQL = Q.get(i);
			Q.set(i, Q.get(highestPos));
			Q.set(highestPos, tempSQL);
		}
		
		if (Q.size()<nq) nq = Q.size();
		String[] SQLs = new String[nq];
		for (i=0; i<nq; i++) {
			Q.get(i).print();
			SQLs[i] = Q.get(i).queryString;
		}
		return SQLs;
	}
	
	// Choose a query index to run
	public static void main(String[] args) throws Exception {
		int nQ = 10;
		String[] SQLs = null;
		
		printFlag = true; 
		parseFlag = true;
		
		// Generate a specific SQL query from a test case label.
		Examples example = new Examples(12, printFlag); 
		Translation trans = new Translation("localhost", example.database, 
				"root", "<password>", printFlag);
		if (parseFlag) {
			SQLs = trans.doTranslation(example.nl, nQ);
		} else {
			// Without parsing, the example's ready-made relation list is translated instead of its
			// text.
			SQLs = trans.doExampleTranslation(example.DR, nQ);
		}
	}
}

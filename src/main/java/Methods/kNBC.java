/*
 * Builds a k-dependence naive Bayes text classifier in which topics form the class node and each
 * word node may take up to k other words as parents. The constructor first picks parents from
 * pairwise mutual information over training articles, then fills each word's conditional
 * probability table by counting articles; the two steps must run in that order. Each table is laid
 * out topic by topic, with 2^(number of parents) entries per topic indexed by which parents are
 * present. enter_evidence_into_network reads that same layout to score a document's word set, and
 * get_p_W_Z sums it into a word-by-topic matrix.
 */
package Methods;

import GUI.MainFrame;

import Text.Article;
import Text.Data;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

public class kNBC extends NBC {

	/** k-dependence */
	public int	k		= 0;

	public kNBC(Data d, int kd, double mi) {
		super(d, mi);

		k = kd;

		MainFrame.setCurrentStatus("Identifying dependencies for kNBC ...");
		// Parents must be fixed before build_cpts, because each table's size and indexing depend
		// on the parent count.
		identify_k_dependence(); /* Step1 Identifying dependencies */

		MainFrame.setCurrentStatus("Building CPTs for kNBC ...");
		build_cpts(); /* Step2 Train network */

		MainFrame.setCurrentStatus("Done");
	}

	/**
	 * Get P_W_Z <Word, Topic>
	 * @return p_W_Z . row for each word. column for each topic.
	 */
	@Override
	public double[][] get_p_W_Z() {

		int nW = data.Words.size();
		int nZ = data.Topics.size();

		double[][] pWZ = new double[nW][nZ];

		// For each word
		for (int w = 0; w < nW; w++) {
			String word = data.IndexWord.get(w);

			// Words with no child node keep an all-zero row in the result.
			ChildNode childNode = ChildrenHashtable.get(word);
			if (childNode != null) {
				int nParents = childNode.parents.size();
				int nParentsCombination = (int) Math.pow(2, nParents);

				// For each topic
				for (int z = 0; z < nZ; z++) {
					double sumZ = 0;
					for (int j = 0; j < nParentsCombination; j++) {
						// Summing the 2^n entries for topic z adds P(word present | topic, parent
						// configuration) over every configuration. The row is then normalised
						// across topics, so sums of 0.4 and 1.2 for two topics become 0.25 and
						// 0.75.
						sumZ += childNode.cpt[z * nParentsCombination + j];
					}
					pWZ[w][z] = sumZ;
				}

				// Normalise
				Data.normalize(pWZ[w]);
			}
		}
		return pWZ;
	}

	/**
	 * <pre>
	 * 	I(X;Y) = SUM SUM p(x,y)*log(p(x,y)/[p(x)*p(y)])
	 * 
	 *                      y
	 *                 wi         not wi     SUM(wi)
	 *            +---------------------------------
	 *          wj|  I1           I2          I1+I2   = y
	 *     x      |
	 *          not wj|  I3           I4          I3+I4   = n
	 *            +---------------------------------
	 *      SUM(wj)     I1+I3	       I2+I4
	 *                  = x           = n
	 * </pre>
	 */
	public double mutual_information(String x, String y) {
		// The four article sets give the 2x2 table of presence of word x and word y. The cell with
		// neither word is the training count minus the union size, so with 10 training articles, x
		// in 4, y in 5 and both in 2, every cell equals p(x)p(y) (for example 0.2 = 0.4*0.5), each
		// log term is 0 and the result is 0.
		HashSet<Article> x_and_y = (HashSet<Article>) Data.intersection(data.TrainingWordsArticles.get(x),
				data.TrainingWordsArticles.get(y));

		HashSet<Article> x_and_not_y = (HashSet<Article>) Data.difference(data.TrainingWordsArticles.get(x),
				data.TrainingWordsArticles.get(y));

		HashSet<Article> not_x_and_y = (HashSet<Article>) Data.difference(data.TrainingWordsArticles.get(y),
				data.TrainingWordsArticles.get(x));

		HashSet<Article> x_union_y = (HashSet<Article>) Data.union(data.TrainingWordsArticles.get(x),
				data.TrainingWordsArticles.get(y));

		double ntta = data.TrainingArticles.size();

		double p_x = data.TrainingWordsArticles.get(x).size() / ntta;
		double p_not_x = 1.0 - p_x;
		double p_y = data.TrainingWordsArticles.get(y).size() / ntta;
		double p_not_y = 1.0 - p_y;
		double p_x_and_y = x_and_y.size() / ntta;
		double p_x_and_not_y = x_and_not_y.size() / ntta;
		double p_not_x_and_y = not_x_and_y.size() / ntta;
		double p_not_x_and_not_y = (ntta - x_union_y.size()) / ntta;

		// An empty cell adds nothing (0 log 0 = 0).
		double I_x_y = (p_x_and_y > 0 ? p_x_and_y * Math.log(p_x_and_y / (p_x * p_y)) : 0) + (p_x_and_not_y > 0 ? p_x_and_not_y
				* Math.log(p_x_and_not_y / (p_x * p_not_y)) : 0) + (p_not_x_and_y > 0 ? p_not_x_and_y
				* Math.log(p_not_x_and_y / (p_not_x * p_y)) : 0) + (p_not_x_and_not_y > 0 ? p_not_x_and_not_y
				* Math.log(p_not_x_and_not_y / (p_not_x * p_not_y)) : 0);

		return I_x_y;
	}

	/**
	 * This function identifies a parent set <code>Z</code> for each child node
	 * <code>Xi</code> in the network
	 */
	public void identify_k_dependence() {
		// Sorting with childrenComparator fixes the order used below: a word can only take parents
		// that come earlier in it, so the resulting network has no cycles.
		Object[] childrenArray = ChildrenHashtable.entrySet().toArray();
		Arrays.sort(childrenArray, childrenComparator);

		// Filled symmetrically; the parent selection below only reads entries whose column is
		// lower than the row.
		double[][] mi_matrix = new double[childrenArray.length][childrenArray.length];

		// Calculate mutual information
		for (int i = 0; i < childrenArray.length - 1; i++) {
			mi_matrix[i][i] = 1.0;
			ChildNode child_1 = ((java.util.Map.Entry<String, ChildNode>) childrenArray[i]).getValue();
			for (int j = i + 1; j < childrenArray.length; j++) {
				ChildNode child_2 = ((java.util.Map.Entry<String, ChildNode>) childrenArray[j]).getValue();
				mi_matrix[i][j] = mutual_information(child_1.name, child_2.name);
				mi_matrix[j][i] = mi_matrix[i][j];
			}
		}

		// Identify the k-dependence: keep the k preceding nodes with highest mutual information
		for (int i = 0; i < childrenArray.length; i++) {
			ChildNode child = ((java.util.Map.Entry<String, ChildNode>) childrenArray[i]).getValue();
			child.parents = new Vector<String>(1, 1);

			// Holds each chosen parent's position in childrenArray, kept aligned with
			// child.parents so that the same index removes from both.
			Vector<Integer> parent_index_array = new Vector<Integer>(1, 1);

			for (int j = 0; j < i; j++) {
				ChildNode candidate_parent = ((java.util.Map.Entry<String, ChildNode>) childrenArray[j])
						.getValue();

				// Once k parents are held, the candidate replaces the weakest held parent only if
				// its mutual information with the child is strictly higher. For example, with k=2,
				// held values 0.3 and 0.1 and a candidate at 0.2, the 0.1 parent is dropped and
				// the candidate is appended.
				if (child.parents.size() >= k) {
					int lowest_index = -1;
					double lowest_value = 1e6;
					for (int k_index = 0; k_index < k; k_index++) {
						int parent_index = parent_index_array.elementAt(k_index).intValue();
						if (mi_matrix[i][parent_index] < lowest_value) {
							lowest_value = mi_matrix[i][parent_index];
							lowest_index = k_index;
						}
					}

					if (mi_matrix[i][j] > lowest_value) {
						// Both calls pass a primitive int, so they remove by position rather than
						// by value.
						child.parents.remove(lowest_index);
						parent_index_array.remove(lowest_index);
						child.parents.add(candidate_parent.name);
						parent_index_array.add(new Integer(j));
					}
				} else {
					child.parents.add(candidate_parent.name);
					parent_index_array.add(new Integer(j));
				}
			}
		}
	}

	public static void comb2(String s) {
		comb2("", s);
	}

	private static void comb2(String prefix, String s) {
		for (int i = 0; i < s.length(); i++)
			comb2(prefix + s.charAt(i), s.substring(i + 1));
	}

	public static void comb1(String s) {
		comb1("", s);
	}

	private static void comb1(String prefix, String s) {
		if (s.length() > 0) {
			comb1(prefix + s.charAt(0), s.substring(1));
			comb1(prefix, s.substring(1));
		}
	}

	/**
	 * This function builds the power set for <code>parents</code> :
	 * <code>2^|parents|</code> subsets, the empty one last, and appends them to
	 * <code>combinations</code>.
	 * 
	 * @param parents
	 * @param combinations
	 */
	public static void parents_combination(Vector<String> parents, Vector<Vector<String>> combinations) {
		// For parents [a,b,c] the recursion yields abc, ab, ac, a, bc, b, c and then the empty
		// set. Position j therefore equals 7 minus the bitmask with a as the high bit, which is
		// the index enter_evidence_into_network computes.
		Vector<String> prefix = new Vector<String>(1, 1);
		parents_combination_2(prefix, parents, combinations);
		combinations.add(new Vector(1, 1));
	}

	private static void parents_combination_2(Vector<String> prefix, Vector<String> parents,
			Vector<Vector<String>> combinations) {
		// The clone is consumed from the front so that each element only combines with the
		// elements after it, which prevents repeated subsets. The loop bound comes from the
		// unconsumed list.
		Vector<String> parents_clone = (Vector<String>) parents.clone();

		for (int i = 0; i < parents.size(); i++) {
			// Each branch gets its own copy of the prefix because the copy is stored in
			// combinations and must not change afterwards.
			Vector<String> prefix_clone = (Vector<String>) prefix.clone();
			prefix_clone.add(parents_clone.elementAt(0));
			parents_clone.removeElementAt(0);
			parents_combination_2(prefix_clone, parents_clone, combinations);
			combinations.add(prefix_clone);
		}
	}

	/**
	 * set_cpt_entry
	 * 
	 * @param child
	 * @param parents
	 * @param topic
	 * @param parents_combination
	 */
	public double set_cpt_entry(String child, Vector<String> parents, String topic, Vector<String> parents_combination) {
		// Starts from the topic's training articles and narrows them to those matching the
		// configuration: articles that contain every parent listed in parents_combination and none
		// of the other parents.
		HashSet<Article> topicArticles = data.TrainingTopicsArticles.get(topic);

		for (int i = 0; i < parents.size(); i++) {
			Hashtable<String, HashSet<Article>> wordTopicsArticles = data.WordsTopicsArticles
					.get(parents.elementAt(i));
			HashSet<Article> word_articles = wordTopicsArticles.get(topic);

			if (parents_combination.contains(parents.elementAt(i))) {
				topicArticles = (HashSet<Article>) Data.intersection(topicArticles, word_articles);
			} else {
				topicArticles = (HashSet<Article>) Data.difference(topicArticles, word_articles);
			}
		}

		int N = topicArticles.size();

		Hashtable<String, HashSet<Article>> wordTopicsArticles = data.WordsTopicsArticles
				.get(child);
		HashSet<Article> childArticles = wordTopicsArticles.get(topic);

		// n counts the matching articles that also contain the child word, so n/N estimates
		// P(child present | topic, parent configuration).
		childArticles = (HashSet<Article>) Data.intersection(topicArticles, childArticles);
		int n = childArticles.size();

		// With no matching articles, N becomes 1 so the division is defined; n is then 0 and the
		// result falls to the 0.001 floor.
		if (N == 0) {
			N = 1;
		}
		double childProbs = 1.0f * n / N;

		// Probabilities are kept within [0.001, 0.999], so neither p nor 1-p multiplied in during
		// inference can zero a topic's belief. For example, 5 of 20 articles gives 0.25 unchanged.
		if (childProbs == 0) { // Estimate 0 probilities
			childProbs = (float) 0.001;
		} else if (childProbs == 1) {
			childProbs = (float) 0.999;
		}

		return childProbs;
	}

	/**
	 * build_cpts gives the probability of any state enumerated by the child node
	 * given the parents. Building CPTs' for each node in the set of
	 * dependencies(arcs) of this network This is laying the foundation to
	 * calculate the likelihoods of classes.
	 */
	public void build_cpts() {
		Enumeration<ChildNode> e_ch = this.ChildrenHashtable.elements();

		while (e_ch.hasMoreElements()) {
			ChildNode childNode = e_ch.nextElement();
			int nParents = childNode.parents.size();

			Vector<Vector<String>> parents_combinations = new Vector<Vector<String>>(1, 1);
			parents_combination(childNode.parents, parents_combinations);

			int nParentsCombination = (int) Math.pow(2, nParents);
			// Layout is topic-major: entry i*2^n + j is for topic i and element j of
			// parents_combinations.
			childNode.cpt = new double[Root.size() * nParentsCombination];

			// for each topic
			for (int i = 0; i < Root.size(); i++) {
				String topic = Root.elementAt(i).state;

				for (int j = 0; j < nParentsCombination; j++)
					childNode.cpt[i * nParentsCombination + j] = set_cpt_entry(childNode.name, childNode.parents, topic,
							parents_combinations.elementAt(j));
			}
		}
	}

	/**
	 * Returns
	 * 
	 * <pre>
	 * p(Class[0]|evi), p(Class[1]|evi), ..., p(Class[n]|evi)
	 * </pre>
	 */
	@Override
	public double[] enter_evidence_into_network(HashSet<String> words) {

		// Initialization
		double[] posteriorBelief = new double[Root.size()];
		for (int i = 0; i < Root.size(); i++) {
			// Beliefs start from each topic's prior stored on the root node.
			posteriorBelief[i] = Root.elementAt(i).prob;
		}

		// For each word node (child)
		Enumeration<String> it_w = ChildrenHashtable.keys();
		while (it_w.hasMoreElements()) {
			ChildNode child = ChildrenHashtable.get(it_w.nextElement());

			if (child != null) {
				// Index for CPT_X
				int parentIndex = 0;
				int nParents = child.parents.size();
				for (int i = 0; i < nParents; i++) {
					// Builds a bitmask of the present parents with parents[0] as the highest bit.
					// With parents [a,b,c] and only a and c in words, the mask is 4+1=5, and
					// 2^3-1-5 gives index 2, the position of {a,c} in the parents_combination
					// order.
					if (words.contains(child.parents.elementAt(nParents - i - 1))) {
						// evidence ..
						parentIndex += Math.pow(2, i);
					}
				}
				parentIndex = (int) Math.pow(2, nParents) - parentIndex - 1;

				// Product PROB
				double total = 0.0;
				for (int i = 0; i < Root.size(); i++) {
					int nParentsCombination = (int) Math.pow(2, nParents);
					// Every word node contributes: words present in the evidence multiply by p,
					// absent ones by 1-p.
					if (words.contains(child.name)) {
						posteriorBelief[i] *= child.cpt[i * nParentsCombination + parentIndex];
					} else {
						posteriorBelief[i] *= (1 - child.cpt[i * nParentsCombination + parentIndex]);
					}

					total += posteriorBelief[i];
				}

				// Normalize
				for (int i = 0; i < Root.size(); i++)
					posteriorBelief[i] /= total;
			}
		}

		return posteriorBelief;
	}
}

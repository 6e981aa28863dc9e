/*
 * Loads the Reuters demo once with its default parameters, as the Demos menu does, and checks the
 * six methods. NBC, kNBC and SVM label test articles through data.TopicsArray. LSA, pLSA and LDA
 * score a one-word article by that word's p(W|Z) row. Other tests cover LDA's grouping, edge cases
 * and the topic panel. Tests that change the static word count rebuild their own Data and reset
 * the defaults with setDefaultParams.
 */
package Methods;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import GUI.DataParamPanel;
import GUI.GUIPanel;
import GUI.MainFrame;
import GUI.TopicPanel;

import Text.Article;
import Text.Data;

import java.awt.Component;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

import javax.swing.JList;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The six methods on the Reuters demo, built as the Demos menu and the method panels build them.
 */
public class MethodsTest {

	/**
	 * Built once in loadReuters and shared by every test; one test briefly adds an article to it.
	 */
	private static Data data;

	@BeforeClass
	public static void loadReuters() {
		MainFrame.setDefaultParams(MainFrame.REUTERS21578);
		// Custom input mode, as the Demos menu sets it for this demo.
		MainFrame.currentInputMode = MainFrame.CUSTOM;
		data = new Data(MainFrame.REUTERS21578, "Applications/reuters21578");
		// the method panel's word box
		new GUIPanel(data, MainFrame.LDA);
	}

	private static int argmax(double[] p) {
		// On ties the first index wins, so {0.2, 0.5, 0.5} gives 1.
		int best = 0;
		for (int i = 1; i < p.length; i++)
			if (p[i] > p[best])
				best = i;
		return best;
	}

	// Test > Methods labels supervised scores with data.TopicsArray
	private static int hits(double[][] scores) {
		// i and t step together, so score row i belongs to test article t.
		int hits = 0, i = 0;
		for (int t = 0; t < data.TestArticlesArray.length; t++)
			if (data.TopicsArray[argmax(scores[i++])].equals(data.TestNameArticle.get(data.TestArticlesArray[t]).topic))
				hits++;
		return hits;
	}

	private static double[][] score(NBC nbc, SVM svm) {
		double[][] scores = new double[data.TestArticlesArray.length][];
		for (int t = 0; t < scores.length; t++) {
			Article article = data.TestNameArticle.get(data.TestArticlesArray[t]);
			// Exactly one of nbc and svm is expected to be non-null.
			scores[t] = (nbc != null) ? nbc.testModel(article) : svm.testModel(article);
		}
		return scores;
	}

	@Test
	public void supervisedScoresFollowTopicsArray() {
		// NBC and kNBC must label all 8 test articles right; SVM must label at least 6.
		assertEquals(8, hits(score(new NBC(data, 0.03), null)));
		assertEquals(8, hits(score(new kNBC(data, 2, 0.03), null)));
		assertTrue(hits(score(null, new SVM(data, 0))) >= 6);
	}

	// A one-word article scores each topic by that word's row of p(W|Z)
	private static void assertScoresByWordRow(Methods.Test method) {
		// The word with the highest index, so the row read is the model's last.
		String word = data.IndexWord.get(data.Words.size() - 1);
		Article article = new Article();
		article.words.add(word);
		// The row is cloned because normalize changes the array it is given, and the model's own
		// p(W|Z) must stay as trained.
		double[] row = method.get_p_W_Z()[data.WordIndex.get(word)].clone();
		Data.normalize(row);
		// For example, a row {0.02, 0.06} normalizes to {0.25, 0.75}, and the test scores must
		// match that to within 1e-12.
		assertArrayEquals(row, method.testModel(article), 1e-12);
	}

	@Test
	public void unsupervisedTestReadsTheWordsRow() {
		assertScoresByWordRow(new LSA(data, 4));
		assertScoresByWordRow(new pLSA(data, 4, 20, 0.1));
		assertScoresByWordRow(new LDA(data, 4, 20, 0.1));
	}

	@Test
	public void lsaAndLdaAnswerWithoutEarlierSteps() {
		// p(Z|W) before p(Z) was ever asked for
		assertEquals(4, new LSA(data, 4).get_p_Z_W(0).length);
		// a topic is drawn even when rounding keeps the weights below 1
		assertEquals(1, new LDA(data, 2, 1, 0.1).generateRandomIndex(new double[] { 0, 0 }));
	}

	@Test
	public void kNBCMutualInformationOfWordsNeverTogether() {
		kNBC knbc = new kNBC(data, 2, 0.03);
		for (String x : data.Words)
			for (String y : data.Words)
				if (Data.intersection(data.TrainingWordsArticles.get(x), data.TrainingWordsArticles.get(y)).isEmpty()) {
					double mi = knbc.mutual_information(x, y);
					assertTrue(mi >= 0 && mi < 1);
					return;
				}
		fail("every two words share an article");
	}

	@Test
	public void ldaGroupsTheDemoArticlesByTopic() {
		// over 20 runs, the training articles that share a latent topic nearly all share a topic
		double purity = 0;
		// LDA starts from a random state, so purity is averaged over 20 runs, here with 0.0 as the
		// last argument.
		for (int run = 0; run < 20; run++) {
			LDA lda = new LDA(data, 4, 100, 0.0);
			HashMap<Integer, HashMap<String, Integer>> groups = new HashMap<Integer, HashMap<String, Integer>>();
			for (Article article : data.TrainingArticles) {
				Integer z = argmax(lda.get_p_Z_D(data.ArticleIndex.get(article)));
				if (!groups.containsKey(z))
					groups.put(z, new HashMap<String, Integer>());
				Integer n = groups.get(z).get(article.topic);
				groups.get(z).put(article.topic, n == null ? 1 : n + 1);
			}
			for (HashMap<String, Integer> group : groups.values())
				purity += (double) Collections.max(group.values()) / data.TrainingArticles.size() / 20;
		}
		assertTrue("purity " + purity, purity > 0.9);
	}

	@Test
	public void ldaNumbersDocumentsByArticleIndex() {
		// a training article with no words has a uniform topic mixture
		Article empty = new Article();
		empty.type = Article.TRAIN;
		empty.id = "empty";
		empty.topic = "acq";
		data.Articles.add(empty);
		// The index is the article's position in data.Articles, and LDA must number documents by
		// ArticleIndex for this lookup to find it.
		data.ArticleIndex.put(empty, data.Articles.size() - 1);
		LDA lda = new LDA(data, 7, 20, 0.1);
		double[] uniform = new double[7];
		java.util.Arrays.fill(uniform, 1. / 7);
		// With no words, each of the 7 latent topics gets 1/7.
		assertArrayEquals(uniform, lda.get_p_Z_D(data.ArticleIndex.get(empty)), 1e-12);
		// The empty article is removed again so later tests see the demo's own articles.
		data.Articles.remove(empty);
	}

	@Test
	public void topicsListEveryWordWhenFewerThan25() {
		// File > Params: Number of Stemmed Words 10, Apply
		DataParamPanel.nWords = 10;
		Data few = new Data(MainFrame.REUTERS21578, "Applications/reuters21578");
		TopicPanel panel = new TopicPanel(few, DataParamPanel.nTopics, new NBC(few, 0.03).get_p_W_Z());
		assertEquals(4, panel.getComponentCount());
		for (Component list : panel.getComponents()) {
			HashSet<String> listed = new HashSet<String>();
			for (int j = 0; j < ((JList<?>) list).getModel().getSize(); j++)
				listed.add(((String) ((JList<?>) list).getModel().getElementAt(j)).split(" ")[0]);
			assertEquals(few.Words, listed);
		}
		// Resets nWords and the other parameters to the demo defaults for the tests that follow.
		MainFrame.setDefaultParams(MainFrame.REUTERS21578);
	}

	@Test
	public void topicsShowProbabilitiesInACommaLocale() {
		Locale locale = Locale.getDefault();
		// The German locale writes decimals with a comma, as in 0,03; the panel must still build
		// its 4 topic lists.
		Locale.setDefault(Locale.GERMANY);
		try {
			assertEquals(4, new TopicPanel(data, data.Topics.size(), new NBC(data, 0.03).get_p_W_Z()).getComponentCount());
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void ldaAndLsaModelFewerWordsThanDocuments() {
		DataParamPanel.nWords = 10;
		Data few = new Data(MainFrame.REUTERS21578, "Applications/reuters21578");
		// 10 latent topics over only 10 words; each column of p(W|Z) must still sum to 1.
		double[][] phi = new LDA(few, 10, 100, 0.1).get_p_W_Z();
		for (int z = 0; z < 10; z++) {
			double sum = 0;
			for (int w = 0; w < 10; w++)
				sum += phi[w][z];
			assertEquals(1, sum, 1e-9);
		}
		// LSA's p(W|Z) has one row per word, 10 here.
		assertEquals(10, new LSA(few, 10).get_p_W_Z().length);
		MainFrame.setDefaultParams(MainFrame.REUTERS21578);
	}
}

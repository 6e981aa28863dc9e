package Text;

import FileHandling.FileRoutine;

import GUI.DataParamPanel;
import GUI.MainFrame;

import Parsers.Delimited;
import Parsers.DelimitedClustered;
import Parsers.DelimitedTopic;
import Parsers.Individual;
import Parsers.IndividualClustered;
import Parsers.MetLife;
import Parsers.Newsgroups;
import Parsers.Reuters;
import Parsers.TripAdvisor;

import cern.colt.matrix.impl.SparseDoubleMatrix2D;

import java.io.DataOutputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

// This class does all the data sampling and saves the results in the hashtables and arrays.
// It also calculates and sets all necessary distributions 

public class Data {

	// User-selected application index
	public static int currentApplication = -1;
	/**
	 * Static, so the application and paths of the most recent Data built are shared by every
	 * instance and by the parsers that read currentApplication.
	 */
	public static String currentPath = null;
	public static String currentTestPath = null;

	// Articles set after sampling
	public HashSet<Article> ArticlesClone = null;
	/**
	 * Holds every parsed article, training and test together; sample_training_test_articles and
	 * reduce_topics later cut it down to the selected ones.
	 */
	public HashSet<Article> Articles;

	// Sets of sampled articles for training and for testing
	public HashSet<Article> TrainingArticles;
	public HashSet<Article> TestArticles;

	// Hashtables representing one-to-one mapping between sampled articles
	// and their indices
	public Hashtable<Article, Integer> ArticleIndex;
	/**
	 * Training and test indices each run from 0 separately, while ArticleIndex numbers the union
	 * in the same pass, so one article has two different indices.
	 */
	public Hashtable<Article, Integer> TrainingArticleIndex;
	public Hashtable<Article, Integer> TestArticleIndex;

	public Hashtable<Integer, Article> IndexArticle;
	public Hashtable<Integer, Article> TrainingIndexArticle;
	public Hashtable<Integer, Article> TestIndexArticle;

	/**
	 * Keyed by article.id; two articles with the same id keep only the later one here, although
	 * both stay in the sets.
	 */
	public Hashtable<String, Article> NameArticle;
	public Hashtable<String, Article> TrainingNameArticle;
	public Hashtable<String, Article> TestNameArticle;

	public String[] ArticlesArray;
	public String[] TrainingArticlesArray;
	public String[] TestArticlesArray;

	// Similar to above but for topics
	public HashSet<String> Topics;
	/**
	 * Filled by reduce_topics, so topic indices follow descending training-article counts, not the
	 * order of Topics.
	 */
	public Hashtable<String, Integer> TopicIndex;
	public Hashtable<Integer, String> IndexTopic;
	public String[] TopicsArray;

	// Similar to above but for words
	public HashSet<String> Words;
	public Hashtable<String, Integer> WordIndex;
	public Hashtable<Integer, String> IndexWord;
	/**
	 * Filled by the Stemmer during collect_stemmed_words, which receives this Data object.
	 */
	public Hashtable<String, HashSet<String>> StemWord;
	public String[] WordsArray;

	// tf-idf
	public Hashtable<String, Double> WordTfIdf;

	// Distribution of articles by topic
	public Hashtable<String, HashSet<Article>> TrainingTopicsArticles;

	// Distribution of articles by word
	public Hashtable<String, HashSet<Article>> TrainingWordsArticles;

	// Distribution of articles by word/topic pair
	public Hashtable<String, Hashtable<String, HashSet<Article>>> WordsTopicsArticles;

	// Document/word frequency array (sparse) calculated over Articles set
	public cern.colt.matrix.impl.SparseDoubleMatrix2D n_d_w;

	// Used to compare topics according to the number of articles in each
	public static class TopicsComparator implements Comparator<Object> {
		/**
		 * Sorts map entries in descending order of their HashSet size; entries must hold a HashSet
		 * as value or the cast fails.
		 */
		public int compare(Object o1, Object o2) {
			if (((HashSet) (((Map.Entry) o1).getValue())).size() < ((HashSet) (((Map.Entry) o2).getValue()))
					.size()) {
				return 1;
			}
			if (((HashSet) (((Map.Entry) o1).getValue())).size() > ((HashSet) (((Map.Entry) o2).getValue()))
					.size()) {
				return -1;
			}
			return 0;
		}
	}

	// Used to compare words according to their Tf-Idf value
	public static class TfIdfComparator implements Comparator<Object> {
		/**
		 * Sorts map entries in descending order of their Double value, so the largest tf-idf comes
		 * first.
		 */
		public int compare(Object o1, Object o2) {
			if (((Double) (((Map.Entry) o1).getValue())).doubleValue() < ((Double) (((Map.Entry) o2).getValue()))
					.doubleValue()) {
				return 1;
			}
			if (((Double) (((Map.Entry) o1).getValue())).doubleValue() > ((Double) (((Map.Entry) o2).getValue()))
					.doubleValue()) {
				return -1;
			}
			return 0;
		}
	}

	public Data(int application, String path) {
		this(application, path, null);
	} // end of Data

	/**
	 * Articles and TestArticles are null on a new instance, so training data is always parsed, and
	 * test data whenever testPath is given.
	 */
	public Data(int application, String path, String testPath) {
		// Initialize stopword array if needed
		Stemmer.load_stop_words();

		// Use setting parameters to build set of articles
		currentApplication = application;
		currentPath = path;
		currentTestPath = testPath;
		String applicationName = MainFrame.applicationString[application];
		if (Articles == null) {
			MainFrame.setCurrentStatus("Loading traing data for application " + applicationName + " from location  "
					+ path + " ...");
			Articles = new HashSet<Article>();
			// Training input is parsed as TRAIN; test input is parsed into the same Articles set as
			// TEST, and the article type later decides the split.
			parse_articles(path, Article.TRAIN);
		}
		if ((TestArticles == null) && (testPath != null)) {
			MainFrame.setCurrentStatus("Loading test data for application " + applicationName + " from location  "
					+ testPath + " ...");
			parse_articles(testPath, Article.TEST);
		}

		// Re-initialize all parameters and data at once
		initialize();
		MainFrame.setCurrentStatus("Done");

	} // end of Data

	/**
	 * The order of steps matters: words are sampled before indexing, topics are reduced before
	 * word distributions are built, and n_d_w is sized after all reductions so its dimensions
	 * match the final indices.
	 */
	public void initialize() {
		TrainingArticles = new HashSet<Article>();
		TestArticles = new HashSet<Article>();
		ArticleIndex = new Hashtable<Article, Integer>();
		TrainingArticleIndex = new Hashtable<Article, Integer>();
		TestArticleIndex = new Hashtable<Article, Integer>();
		IndexArticle = new Hashtable<Integer, Article>();
		TrainingIndexArticle = new Hashtable<Integer, Article>();
		TestIndexArticle = new Hashtable<Integer, Article>();
		NameArticle = new Hashtable<String, Article>();
		TrainingNameArticle = new Hashtable<String, Article>();
		TestNameArticle = new Hashtable<String, Article>();
		ArticlesArray = null;
		TrainingArticlesArray = null;
		TestArticlesArray = null;

		Topics = new HashSet<String>();
		TopicIndex = new Hashtable<String, Integer>();
		IndexTopic = new Hashtable<Integer, String>();
		TopicsArray = null;

		Words = new HashSet<String>();
		WordIndex = new Hashtable<String, Integer>();
		IndexWord = new Hashtable<Integer, String>();
		StemWord = new Hashtable<String, HashSet<String>>();
		WordsArray = null;

		WordTfIdf = new Hashtable<String, Double>();
		TrainingTopicsArticles = new Hashtable<String, HashSet<Article>>();
		TrainingWordsArticles = new Hashtable<String, HashSet<Article>>();
		WordsTopicsArticles = new Hashtable<String, Hashtable<String, HashSet<Article>>>();

		// Initialize by performing all necessary steps one-by-one
		sample_training_test_articles();
		collect_stemmed_words();
		sample_words();
		build_word_index();
		build_topics();

		build_topics_articles_distribution();
		reduce_topics();

		build_words_articles_distribution();
		build_words_topics_articles_distribution();

		build_articles_words_topics_arrays();

		// Rows follow ArticleIndex and columns follow WordIndex, both rebuilt above.
		n_d_w = new SparseDoubleMatrix2D(Articles.size(), Words.size());
		build_document_word_frequency_array_n();
	} // end of initialize

	// ======================================================================================
	///////////////////// Set routines
	// ======================================================================================

	public static <T> Set<T> union(Set<T> setA, Set<T> setB) {
		// Returns a new set; neither argument is changed.
		Set<T> tmp = new HashSet<T>(setA);
		tmp.addAll(setB);
		return tmp;
	} // end of union

	public static <T> Set<T> intersection(Set<T> setA, Set<T> setB) {
		Set<T> tmp = new HashSet<T>();
		for (T x : setA)
			if (setB.contains(x))
				tmp.add(x);
		return tmp;
	} // end of intersection

	public static <T> Set<T> difference(Set<T> setA, Set<T> setB) {
		Set<T> tmp = new HashSet<T>(setA);
		tmp.removeAll(setB);
		return tmp;
	} // end of difference

	// ======================================================================================
	///////////////////// Rounding routines
	// ======================================================================================

	public static double roundNDecimals(double d, int n) {
		String formatString = "#.";
		for (int i = 0; i < n; i++) {
			formatString += "#";
		}
		// A fixed point as decimal separator, whatever the locale, so Double.valueOf reads it back.
		DecimalFormat NDForm = new DecimalFormat(formatString, new DecimalFormatSymbols(Locale.ROOT));
		return Double.valueOf(NDForm.format(d));
	} // end of roundNDecimals

	/**
	 * Scales in place so the elements sum to 1, e.g. {1, 3} becomes {0.25, 0.75}. A zero sum
	 * yields NaN or infinity entries.
	 */
	public static void normalize(double[] array) {
		double sum = 0.;
		for (int i = 0; i < array.length; i++) {
			sum += array[i];
		}
		for (int i = 0; i < array.length; i++) {
			array[i] /= sum;
		}
	} // end of normalize

	// ======================================================================================
	///////////////////// File routines
	// ======================================================================================

	// Wrapper for various file-based parsers (based on format of input)
	public void parse_articles(String path, int modeTrainTest) {

		// Called methods are from the Parsers package. modeTrainTest is
		// Article.TRAIN for training input and Article.TEST for test input.
		switch (MainFrame.currentInputMode) {
		case MainFrame.CUSTOM: // Application-specific parsers
			if (currentApplication == MainFrame.TRIPADVISOR) {
				TripAdvisor parser = new TripAdvisor(path, Articles);
			} else if (currentApplication == MainFrame.REUTERS21578) {
				Reuters parser = new Reuters(path, Articles);
			} else if (path.contains("MetLife")){
				MetLife parser = new MetLife(modeTrainTest,path,Articles);
			} else if (currentApplication == MainFrame.NEWSGROUPS) {
				Newsgroups parser = new Newsgroups(modeTrainTest, path, Articles);
			}
			break;
		case MainFrame.DELIMITED: // Delimited files
			Delimited parser = new Delimited(modeTrainTest, path, Articles);
			break;
		case MainFrame.DELIMITED_CLUSTERED: // Delimited files (clustered)
			DelimitedClustered parserC = new DelimitedClustered(modeTrainTest, path, Articles);
			break;
		case MainFrame.DELIMITED_TOPIC: // Delimited files (topic-article)
			DelimitedTopic parserT = new DelimitedTopic(modeTrainTest, path, Articles);
			break;
		case MainFrame.INDIVIDUAL: // Individual files (one article per file)
			Individual parserI = new Individual(modeTrainTest, path, Articles);
			break;
		case MainFrame.INDIVIDUAL_CLUSTERED: // Individual files (one article per file; clustered)
			IndividualClustered parserIC = new IndividualClustered(modeTrainTest, path, Articles);
			break;
		} // end of switch
		System.out.println("Number of training and test articles parsed so far: " + Articles.size());

	} // end of parse_articles

	// ======================================================================================
	///////////////////// Distribution calculating routines
	// ======================================================================================

	public void sample_training_test_articles() {
		// A limit of 0 means no limit for that set.
		int nTrain = DataParamPanel.nTrainingDocuments;
		int nTest = DataParamPanel.nTestDocuments;

		Object[] articleArray = Articles.toArray();
		List<Object> articleList = Arrays.asList(articleArray);
		// Shuffling the list shuffles articleArray, which it wraps; Articles itself keeps its
		// order, so the random pick comes from articleList.
		Collections.shuffle(articleList);
		// The full parsed set is kept in ArticlesClone before Articles is emptied and refilled
		// with the sampled articles only.
		ArticlesClone = (HashSet<Article>) Articles.clone();
		Articles.clear();
		ArticleIndex.clear();
		IndexArticle.clear();
		NameArticle.clear();
		TrainingArticles.clear();
		TrainingArticleIndex.clear();
		TrainingIndexArticle.clear();
		TrainingNameArticle.clear();
		TestArticles.clear();
		TestArticleIndex.clear();
		TestIndexArticle.clear();
		TestNameArticle.clear();

		int i = 0;
		int j = 0;
		int k = 0;

		// Assign article to either training or test
		for (int randomIndex = 0; randomIndex < ArticlesClone.size();) {
			Article article = (Article) articleList.get(randomIndex++);
			boolean added = true;

			// Training is filled first up to nTrain; a training article beyond that limit can still
			// fall through to the leftover branch below.
			if ((article.type == Article.TRAIN) && ((j < nTrain) || (nTrain == 0))) {
				TrainingArticles.add(article);
				TrainingArticleIndex.put(article, j);
				TrainingIndexArticle.put(j++, article);
				TrainingNameArticle.put(article.id, article);
			} else if ((article.type == Article.TEST) && ((k < nTest) || (nTest == 0))) {
				TestArticles.add(article);
				TestArticleIndex.put(article, k);
				TestIndexArticle.put(k++, article);
				TestNameArticle.put(article.id, article);
			} else if ((currentApplication != MainFrame.TRIPADVISOR) && (currentApplication != MainFrame.REUTERS21578) && ((k < nTest) || (nTest == 0))) {
				// Except for Trip Advisor and Reuters, leftover articles become test articles
				article.type = Article.TEST;
				TestArticles.add(article);
				TestArticleIndex.put(article, k);
				TestIndexArticle.put(k++, article);
				TestNameArticle.put(article.id, article);
			} else
				added = false;

			// Article may be assigned to training or test set, but not selected
			// yet
			if (added) {
				Articles.add(article);
				ArticleIndex.put(article, i);
				IndexArticle.put(i++, article);
				NameArticle.put(article.id, article);
			}
		} // end of populating arrays

		System.out.println("Total Number of sampled articles: " + Articles.size());
		System.out.println("Total number of sampled training articles: " + TrainingArticles.size());
		System.out.println("Total number of sampled test articles: " + TestArticles.size());

		// The panel counts are overwritten with the numbers actually sampled, which may be lower
		// than requested.
		DataParamPanel.nDocuments = i;
		DataParamPanel.nTrainingDocuments = j;
		DataParamPanel.nTestDocuments = k;

	} // end of sample_training_test_articles

	// Collect the stemmed words of all articles that have a topic
	public void collect_stemmed_words() {
		int minLength = DataParamPanel.minWordLength;
		Stemmer st = new Stemmer();

		for (Iterator<Article> it = Articles.iterator(); it.hasNext();) {
			Article article = it.next();
			// Articles without a topic are not stemmed, so their word lists are not filled here.
			if (article.topic != null) {
				st.stem(this, article, minLength);
				Words.addAll(article.words);
			}
		}
		System.out.println("Number of stemmed words: " + Words.size());
	} // end of collect_stemmed_words

	// Keep only the nWords words with the highest tf-idf value
	public void sample_words() {
		int nW = DataParamPanel.nWords;

		// Keep all the words if no limit is set or the limit exceeds the
		// current count
		if ((nW == 0) || (nW >= Words.size())) {
			DataParamPanel.nWords = Words.size();
			return;
		}
		for (String word : Words) {
			int tf = 0;
			int idf = 0;
			for (Article article : Articles) {
				if (article.words.contains(word)) {
					idf++;
					tf += article.frequency.get(word);
				}
			}
			// tf_average is the mean count over articles that contain the word; dividing by the
			// document count again gives tf / idf squared. Example: 6 occurrences in 2 articles
			// gives 3 / 2 = 1.5.
			double tf_average = 1. * tf / idf;
			double tf_id = tf_average / idf;
			WordTfIdf.put(word, new Double(tf_id));
		}
		// Sort words by tf.idf measure
		Object[] tf_idf_Array = WordTfIdf.entrySet().toArray();
		// Descending, so the first nW entries are the words with the highest scores; ties keep no
		// defined order.
		Arrays.sort(tf_idf_Array, new TfIdfComparator());

		Words.clear();
		for (int i = 0; i < nW; i++) {
			String word = (String) (((Map.Entry) tf_idf_Array[i]).getKey());
			Words.add(word);
		}
		DataParamPanel.nWords = Words.size();

		// Remove all words not in the Words set from the article's word list
		for (Article article : Articles) {
			// Article word lists are cut to the kept words so later distributions and n_d_w use
			// only indexed words.
			article.words = (HashSet<String>) intersection(article.words, Words);
		}
	} // end of sample_words

	// Give a unique index to each word
	public void build_word_index() {
		// Build word index arrays
		int i = 0;
		// Indices follow HashSet iteration order, so they are not stable between runs.
		for (Iterator<String> it_words = Words.iterator(); it_words.hasNext();) {
			String word = it_words.next();
			WordIndex.put(word, i);
			IndexWord.put(i++, word);
		}
	} // end of build_word_index

	public void build_topics() {

		// Build topic-related fields
		for (Iterator<Article> it_articles = Articles.iterator(); it_articles.hasNext();) {
			Article article = it_articles.next();
			// Only training articles define topics; a test article whose topic appears in no
			// training article is dropped by reduce_topics.
			if (article.type == Article.TRAIN)
				Topics.add(article.topic);
		} // end of populating Topics

		System.out.println("Number of topics: " + Topics.size());
	} // end of build_topics

	public void build_topics_articles_distribution() {
		// Create all training topics-article set
		for (Iterator<String> it_topics = Topics.iterator(); it_topics.hasNext();) {
			String topic = it_topics.next();
			TrainingTopicsArticles.put(topic, new HashSet<Article>());
		}

		// Add articles to the distribution by topic
		for (Iterator<Article> it_training_articles = TrainingArticles.iterator(); it_training_articles.hasNext();) {
			Article article = it_training_articles.next();
			HashSet<Article> training_topic_articles = TrainingTopicsArticles.get(article.topic);
			// Every training article's topic is in Topics, as build_topics just collected them, so
			// the lookup is never null here.
			training_topic_articles.add(article);
		} // end of distributing articles by topic

		System.out.println("Distribution of training articles by topic:");
		Enumeration e = TrainingTopicsArticles.keys();
		while (e.hasMoreElements()) {
			String topic = (String) e.nextElement();
			System.out.print(topic + ":" + TrainingTopicsArticles.get(topic).size() + ";");
		}
		System.out.println();
	} // end of build_topics_articles_distribution

	// Remove all but the top nTopics topics (by number of training articles)
	public void reduce_topics() {
		// Topics are ranked by training-article count, largest first; the first nTopics are kept,
		// and 0 keeps all.
		int nTopics = DataParamPanel.nTopics;
		Object[] topicsArtclesArray = TrainingTopicsArticles.entrySet().toArray();
		Arrays.sort(topicsArtclesArray, new TopicsComparator());
		HashSet<Article> articles;
		for (int i = 0; i < topicsArtclesArray.length; i++) {
			String topic = (String) (((Map.Entry) topicsArtclesArray[i]).getKey());
			articles = (HashSet<Article>) (((Map.Entry) topicsArtclesArray[i]).getValue());
			System.out.print(topic + ":" + articles.size() + ";");
			// Kept topics get their rank as index, so indices run 0 to kept count minus 1 without
			// gaps.
			if ((i < nTopics) || (nTopics == 0)) {
				TopicIndex.put(topic, i);
				IndexTopic.put(i, topic);
			} else {
				Topics.remove(topic);
				TrainingTopicsArticles.remove(topic);
			}
		}
		System.out.println();
		System.out.println("Number of topics after thresholding: " + Topics.size());
		DataParamPanel.nTopics = Topics.size();
		System.out.println(Topics);

		// Reset the articles and training articles distributions to only
		// include the top Topics
		HashSet<Article> tempArticles = new HashSet<Article>();
		ArticleIndex.clear();
		IndexArticle.clear();
		NameArticle.clear();
		TrainingArticles.clear();
		TrainingArticleIndex.clear();
		TrainingIndexArticle.clear();
		TrainingNameArticle.clear();
		TestArticles.clear();
		TestArticleIndex.clear();
		TestIndexArticle.clear();
		TestNameArticle.clear();
		int i = 0;
		int j = 0;
		int k = 0;
		for (Iterator<Article> it_articles = Articles.iterator(); it_articles.hasNext();) {
			Article article = it_articles.next();
			boolean added = true;

			if ((article.type == Article.TRAIN) && (Topics.contains(article.topic))) {
				TrainingArticles.add(article);
				HashSet<Article> training_topic_articles = TrainingTopicsArticles.get(article.topic);
				// The topic set already holds this article from the earlier distribution, so this
				// add changes nothing.
				training_topic_articles.add(article);
				TrainingArticleIndex.put(article, j);
				TrainingIndexArticle.put(j++, article);
				TrainingNameArticle.put(article.id, article);
			} else if ((article.type == Article.TEST) && (Topics.contains(article.topic))) {
				TestArticles.add(article);
				TestArticleIndex.put(article, k);
				TestIndexArticle.put(k++, article);
				TestNameArticle.put(article.id, article);
			} else
				added = false;

			// Article may have been assigned to training or test set, but not
			// selected yet
			if (added) {
				tempArticles.add(article);
				ArticleIndex.put(article, i);
				IndexArticle.put(i++, article);
				NameArticle.put(article.id, article);
			}
		} // end of populating arrays
		// Replaced with a new set rather than cleared, since Articles is being iterated above.
		Articles = tempArticles;

		System.out.println("Total number of articles after topic thresholding: " + Articles.size());
		System.out.println("Total number of training articles after topic thresholding: " + TrainingArticles.size());
		System.out.println("Total number of test articles after topic thresholding: " + TestArticles.size());
		System.out.println("Distribution of training articles by topic after thresholding:");
		Enumeration e_ta = TrainingTopicsArticles.keys();
		while (e_ta.hasMoreElements()) {
			String topic = (String) e_ta.nextElement();
			System.out.print(topic + ":" + TrainingTopicsArticles.get(topic).size() + ";");
		}
		System.out.println();
	} // end of reduce_topics

	/**
	 * Only training articles of the kept topics go into the word distribution; test articles never
	 * appear in TrainingWordsArticles.
	 */
	public void build_words_articles_distribution() {
		// For every topic
		for (Iterator<String> it_topics = Topics.iterator(); it_topics.hasNext();) {
			// For every article with that topic
			HashSet<Article> topicArticles = TrainingTopicsArticles.get(it_topics.next());
			for (Iterator<Article> it_topicArticles = topicArticles.iterator(); it_topicArticles
					.hasNext();) {
				Article topicArticle = it_topicArticles.next();

				// For every word occurring in that article
				for (Iterator<String> it_words = topicArticle.words.iterator(); it_words.hasNext();) {
					String word = it_words.next();
					HashSet<Article> wordArticles = TrainingWordsArticles.get(word);

					if (wordArticles == null) {
						wordArticles = new HashSet<Article>();
						TrainingWordsArticles.put(word, wordArticles);
					}
					wordArticles.add(topicArticle);
				}
			}
		}
	} // end of build_words_articles_distribution

	// Distribute articles by word/topic pair
	public void build_words_topics_articles_distribution() {

		// Create a hashtable of articles for word/topic pairs
		for (Enumeration<String> e_words = TrainingWordsArticles.keys(); e_words.hasMoreElements();) {
			String word = e_words.nextElement();
			// Every word gets a bin for every topic, empty ones included, so later lookups by any
			// kept topic are never null.
			Hashtable<String, HashSet<Article>> tds = new Hashtable<String, HashSet<Article>>();
			for (Iterator<String> it_topics = Topics.iterator(); it_topics.hasNext();) {
				String topic = it_topics.next();
				tds.put(topic, new HashSet<Article>());
			}

			// Place each article with a matching topic and word in the
			// corresponding topic/word pair
			// bin
			for (Iterator<Article> it_articles = (TrainingWordsArticles.get(word)).iterator(); it_articles.hasNext();) {
				Article article = it_articles.next();
				// The article comes from a kept topic, so its bin exists.
				HashSet<Article> topic_articles = tds.get(article.topic);
				topic_articles.add(article);
			}
			WordsTopicsArticles.put(word, tds);
		}
	}

	// This routine writes the article words and the topic list to LDA input
	// and topic files
	public void generate_LDA_files() {
		DataOutputStream input_file_ptr = FileRoutine.openOutputFile("LDA_input");
		DataOutputStream topic_file_ptr = FileRoutine.openOutputFile("LDA_topics");

		// First line holds the number of articles
		FileRoutine.putInt(input_file_ptr, Articles.size());
		FileRoutine.newLine(input_file_ptr);

		// For every article, get a non-repeated list of words and put in on the
		// next line,
		// separated by space
		for (Iterator<Article> it_a = Articles.iterator(); it_a.hasNext();) {
			Article article = it_a.next();
			for (Iterator<String> it_w = article.words.iterator(); it_w.hasNext();) {
				FileRoutine.putString(input_file_ptr, it_w.next() + " ");
			}
			FileRoutine.newLine(input_file_ptr);
		}
		FileRoutine.closeFile(input_file_ptr);

		// Generate the topic file
		FileRoutine.putString(topic_file_ptr, "Number of Topics: ");
		FileRoutine.putInt(topic_file_ptr, Topics.size());
		FileRoutine.newLine(topic_file_ptr);
		for (Iterator<String> it_t = Topics.iterator(); it_t.hasNext();) {
			String topic = it_t.next();
			FileRoutine.putString(topic_file_ptr, topic);
			FileRoutine.newLine(topic_file_ptr);
		}
		FileRoutine.closeFile(topic_file_ptr);
	} // end of generate_LDA_files

	// Build article/topic and word/topic arrays for matrix access
	public void build_articles_words_topics_arrays() {
		ArticlesArray = new String[Articles.size()];
		for (int i = 0; i < Articles.size(); i++) {
			Article article = IndexArticle.get(i);
			ArticlesArray[i] = article.id;
		}

		TrainingArticlesArray = new String[TrainingArticles.size()];
		for (int i = 0; i < TrainingArticles.size(); i++) {
			Article article = TrainingIndexArticle.get(i);
			TrainingArticlesArray[i] = article.id;
		}

		TestArticlesArray = new String[TestArticles.size()];
		for (int i = 0; i < TestArticles.size(); i++) {
			Article article = TestIndexArticle.get(i);
			TestArticlesArray[i] = article.id;
		}

		WordsArray = new String[Words.size()];
		for (int i = 0; i < Words.size(); i++) {
			String word = IndexWord.get(i);
			WordsArray[i] = word;
		}

		// Filled from TrainingTopicsArticles key order, which need not match TopicIndex, so
		// TopicsArray[i] may not be the topic with index i.
		TopicsArray = new String[Topics.size()];
		Enumeration<String> e = TrainingTopicsArticles.keys();
		int index = 0;
		while (e.hasMoreElements()) {
			String topic = e.nextElement();
			TopicsArray[index++] = topic;
		}
	} // end of build_articles_words_topics_arrays

	/**
	 * Filled only for training articles, so rows for test articles stay zero. Entries are
	 * per-article word counts from article.frequency.
	 */
	public void build_document_word_frequency_array_n() {
		for (Enumeration<String> e_words = TrainingWordsArticles.keys(); e_words.hasMoreElements();) {
			String word = e_words.nextElement();
			int w = WordIndex.get(word);
			for (Iterator<Article> it_articles = TrainingWordsArticles.get(word).iterator(); it_articles.hasNext();) {
				Article article = it_articles.next();
				int d = ArticleIndex.get(article);
				n_d_w.setQuick(d, w, article.frequency.get(word));
			}
		}
	} // end of build_document_word_frequency_array_n

} // end of Data.java

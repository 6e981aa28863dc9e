/*
 * Lowercases an article's body, splits it into runs of letters, drops empty, short and stop words,
 * and stems the rest with the Snowball Porter stemmer. Each kept word adds its stem to the
 * article's word set and count table and to a space-separated stemmed body. It also adds the
 * unstemmed word to the stem's entry in the Data stem-to-words table. The stop-word set is one
 * static set, built on first use, while each Stemmer instance has its own stemmer.
 */
package Text;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;

import org.tartarus.snowball.ext.porterStemmer;

/**
 * Turns an article's body into Porter stems, leaving out stop words and short words.
 */
public class Stemmer {

	/**
	 * Null until load_stop_words first runs; stem(Data, Article, int) calls it before any lookup.
	 */
	private static HashSet<String> stopWords = null;

	private static final String[] STOP_WORDS = { "a", "about", "above", "after", "again", "against", "all", "am",
			"an", "and", "any", "are", "as", "at", "be", "because", "been", "before", "being", "below", "between",
			"both", "but", "by", "can", "could", "did", "do", "does", "doing", "down", "during", "each", "few", "for",
			"from", "further", "had", "has", "have", "having", "he", "her", "here", "hers", "herself", "him",
			"himself", "his", "how", "i", "if", "in", "into", "is", "it", "its", "itself", "just", "me", "more",
			"most", "my", "myself", "no", "nor", "not", "now", "of", "off", "on", "once", "only", "or", "other",
			"our", "ours", "ourselves", "out", "over", "own", "said", "same", "she", "should", "so", "some", "such",
			"than", "that", "the", "their", "theirs", "them", "themselves", "then", "there", "these", "they",
			"this", "those", "through", "to", "too", "under", "until", "up", "very", "was", "we", "were", "what",
			"when", "where", "which", "while", "who", "whom", "why", "will", "with", "would", "you", "your",
			"yours", "yourself", "yourselves" };

	private static final String[] AUXILIARY_VERBS = { "be", "am", "is", "are", "was", "were", "been", "being",
			"have", "has", "had", "having", "do", "does", "did", "will", "would", "shall", "should", "may",
			"might", "must", "can", "could" };

	/**
	 * The Snowball stemmer holds the word being worked on between setCurrent and getCurrent, so
	 * each call to stem goes through this one object's state.
	 */
	private porterStemmer porter = new porterStemmer();

	// Initialize stopword array if needed
	public static void load_stop_words() {
		if (stopWords == null)
			stopWords = new HashSet<String>(Arrays.asList(STOP_WORDS));
	}

	public static boolean is_auxiliary_verb(String word) {
		// The word is lowercased first, so "Was" counts as an auxiliary verb.
		return Arrays.asList(AUXILIARY_VERBS).contains(word.toLowerCase());
	}

	public String stem(String word) {
		porter.setCurrent(word);
		porter.stem();
		return porter.getCurrent();
	}

	// Fills the article's stems, their counts and stemmed text, and the data's stem-to-words table
	public void stem(Data data, Article article, int minLength) {
		load_stop_words();
		article.words = new HashSet<String>();
		article.frequency = new Hashtable<String, Integer>();
		StringBuilder stemmed = new StringBuilder();
		// Any run of non-letters splits words, so "U.S.-based" gives "u", "s" and "based". A body
		// that starts with a non-letter gives an empty first piece, which the check below skips.
		for (String word : article.body.toLowerCase().split("[^a-z]+")) {
			// With minLength 3, "oil" is kept and "up" is dropped; stop words are checked before
			// stemming, in their lowercase form.
			if (word.length() == 0 || word.length() < minLength || stopWords.contains(word))
				continue;
			String s = stem(word);
			article.words.add(s);
			Integer count = article.frequency.get(s);
			// The first time a stem is seen it counts 1, and each later time adds one.
			article.frequency.put(s, (count == null) ? 1 : count + 1);
			HashSet<String> words = data.StemWord.get(s);
			if (words == null) {
				words = new HashSet<String>();
				data.StemWord.put(s, words);
			}
			// Keeps every surface form under its stem, so "rates" and "rating" both stem to "rate"
			// and both end up in its set.
			words.add(word);
			stemmed.append(s).append(' ');
		}
		// trim drops the trailing space, and an article with no kept words gets an empty stemmed
		// body.
		article.body_stemmed = stemmed.toString().trim();
	}
}

/*
 * Stems one article body against a Data instance whose stem map has been cleared, then checks the
 * word set, the counts, the stemmed body and the surface forms recorded for each stem. A separate
 * check covers how auxiliary verbs are recognized.
 */
package Text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class StemmerTest {

	@Test
	public void stemsBodyLeavingOutStopWordsAndShortWords() {
		// A folder that does not exist gives a Data object that is used here only for its StemWord
		// map, which is cleared so that only this article's forms remain.
		Data data = new Data(0, "no-such-folder");
		data.StemWord.clear();
		Article article = new Article();
		article.body = "The traders were trading; the trader trades oil. Oil is up.";

		// With 3 as the argument, "oil" is kept while "up" is left out, and stop words such as
		// "the", "were" and "is" are dropped.
		new Stemmer().stem(data, article, 3);

		assertEquals(new HashSet<String>(Arrays.asList("trader", "trade", "oil")), article.words);
		assertEquals(2, (int) article.frequency.get("trader"));
		assertEquals(2, (int) article.frequency.get("trade"));
		assertEquals(2, (int) article.frequency.get("oil"));
		assertEquals("trader trade trader trade oil oil", article.body_stemmed);
		// Both "trading" and "trades" are recorded as forms that stem to "trade".
		assertEquals(new HashSet<String>(Arrays.asList("trading", "trades")), data.StemWord.get("trade"));
		assertFalse(article.words.contains("up"));
	}

	@Test
	public void recognizesAuxiliaryVerbs() {
		// The lookup ignores case, so "Is" counts as an auxiliary verb.
		assertTrue(Stemmer.is_auxiliary_verb("Is"));
		assertFalse(Stemmer.is_auxiliary_verb("capital"));
	}
}

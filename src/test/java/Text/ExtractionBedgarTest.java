/*
 * Runs relation extraction on short texts and compares the numbered subject, predicate and object
 * triples it returns. The pipeline is held in a static field and shared by both tests.
 */
package Text;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Stanford extraction; the pipeline is built once for the class (about 15 s).
 */
public class ExtractionBedgarTest {

	private static ExtractionBedgar extraction;

	@BeforeClass
	public static void buildPipeline() {
		extraction = new ExtractionBedgar();
	}

	/**
	 * Formats each relation as "id: subject, predicate, object" so that a whole result can be
	 * checked with one string comparison.
	 */
	private static List<String> triples(String text) {
		List<String> triples = new ArrayList<String>();
		for (Relation relation : extraction.getRelations(text))
			triples.add(relation.getId() + ": " + relation.getSubject() + ", " + relation.getPredicate() + ", "
					+ relation.getObject());
		return triples;
	}

	@Test
	public void activeAndCopulaRules() {
		// Relations are numbered from 1 across sentences, and the articles are dropped from the
		// arguments.
		assertEquals("[1: farmer, sold, cow, 2: cow, is, brown]", triples("The farmer sold the cow. The cow is brown.").toString());
	}

	@Test
	public void pronounBecomesItsAntecedent() {
		// "He" in the second sentence is replaced by John, the person named earlier.
		assertEquals("[1: John, bought, car, 2: John, loves, Mary]", triples("John bought a car. He loves Mary.").toString());
	}
}

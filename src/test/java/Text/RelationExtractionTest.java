/*
 * Loads the OpenNLP models once for the class and checks three steps that the extraction depends
 * on. These are ReVerb-style triple extraction, pronoun coreference and named-entity expansion.
 * The output strings are space-tokenized and end with a trailing space.
 */
package Text;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * OpenNLP extraction as the RDF button and Text.RDF join it (models built into models/OpenNLP).
 */
public class RelationExtractionTest {

	private static ParserOpenNLP parserOpenNLP;
	private static ExtractionReverb extractionReverb;

	@BeforeClass
	public static void loadModels() {
		// The annotator list names every stage that the later coreference and entity steps need.
		parserOpenNLP = new ParserOpenNLP("sent token name pos chunk parse coref");
		extractionReverb = new ExtractionReverb(parserOpenNLP);
	}

	@Test
	public void extractsSubjectPredicateObject() {
		Collection<Relation> relations = extractionReverb.getRelations("The company bought a small bank in Ohio.");
		List<String> triples = new ArrayList<String>();
		for (Relation relation : relations)
			triples.add(relation.stringFormat());
		// the predicate runs from the verb to the preposition before the right argument
		assertEquals("[The company # bought a small bank in # Ohio]", triples.toString());
	}

	@Test
	public void pronounWithNothingBeforeItStays() {
		// "He" has no earlier mention to point to, so it is left unchanged; only the tokenization
		// changes.
		String text = new Coreference(parserOpenNLP).corefText("He left early. John stayed at home.");
		assertEquals("He left early . John stayed at home . ", text);
	}

	@Test
	public void laterPartOfANameBecomesTheFullName() {
		// The input is already tokenized; the later "Smith" is replaced by the full name seen
		// earlier.
		String text = new NamedEntity(parserOpenNLP).nerText("John Smith visited Kuwait on Monday . Smith met officials .");
		assertEquals("John Smith visited Kuwait on Monday . John Smith met officials . ", text);
	}
}

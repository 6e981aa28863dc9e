/*
 * Extracts relation triples from text with a shared ParserOpenNLP. getRelations applies
 * coreference and name resolution, splits the result into sentences and calls extractTriples for
 * each. extractTriples tokenizes, tags and chunks a sentence, then repeatedly takes the next verb
 * phrase with extractRelation and pairs it with the noun phrases before and after it. The
 * extractors communicate through the static fields parseIndex and predStartIndex, so both argument
 * methods must run after extractRelation and before its next call.
 */
package Text;

import java.util.ArrayList;
import java.util.Collection;

public class ExtractionReverb {
	
	/**
	 * Static and overwritten by both constructors, so every instance uses the most recently
	 * supplied parser.
	 */
	private static ParserOpenNLP parserOpenNLP = null;
	
	/**
	 * parseIndex marks the next unread token; predStartIndex marks where the current predicate
	 * began. Both are shared by all instances.
	 */
	private static int parseIndex = 0; // global index used to extract
										// consecutive relations
	private static int predStartIndex = 0; // global to identify index in tags
											// where the predicate starts

	public ExtractionReverb(){
		parserOpenNLP = new ParserOpenNLP("sent token name pos chunk parse coref");
	}
	
	public ExtractionReverb(ParserOpenNLP pon){
		parserOpenNLP = pon;
	}

	public String extractRelation(String[] tokens, String[] tags) {
		return extractRelation("", tokens, tags);
	}

	public String extractRelation(String relation, String[] tokens,
			String[] tags) {
		if (parseIndex == tags.length)
			return null;

		// look for verb
		do {
			// Any tag beginning with V starts or continues a predicate; predStartIndex is set only
			// while nothing has been collected, so recursion keeps the first verb's position.
			if (tags[parseIndex].startsWith("V")) { // VERB
				if (relation.equals(""))
					predStartIndex = parseIndex;

				relation += tokens[parseIndex++];

				// discontiguous relations
				if (parseIndex < tags.length && tags[parseIndex].equals("RP")) // PARTICLE
					relation += " " + tokens[parseIndex++];

				// relation should finish with ADV [W+|P]
				if (parseIndex < tags.length && tags[parseIndex].startsWith("RB")) // ADVERB
					relation += " " + tokens[parseIndex++];

				if (parseIndex < tags.length
						&& (tags[parseIndex].equals("IN")
								|| tags[parseIndex].equals("TO") || tags[parseIndex]
								.equals("RP")))
					relation += " " + tokens[parseIndex++];
				else {
					// No preposition right after the verb: look ahead for the next IN, TO or RP
					// and accept the words between only if each is a noun, adjective, adverb,
					// PR-tagged pronoun or determiner. For "gave the dog to" tagged VBD DT NN TO,
					// pIndex stops at 3, the relation becomes "gave the dog to" and parseIndex
					// moves to 4.
					int pIndex = parseIndex;
					while ((pIndex < tags.length)
							&& !(tags[pIndex].equals("IN")
									|| tags[pIndex].equals("TO") || tags[pIndex]
										.equals("RP")))
						pIndex++;

					if (pIndex < tags.length) {
						String relationWP = relation;
						boolean w_star = true;

						for (int i = parseIndex; i < pIndex && w_star; i++) {
							if (!(tags[i].startsWith("NN")
									|| tags[i].startsWith("JJ")
									|| tags[i].startsWith("RB")
									|| tags[i].startsWith("PR") || tags[i]
										.equals("DT")))
								w_star = false;

							relationWP += " " + tokens[i];
						}

						if (w_star) {
							relation = relationWP + " " + tokens[pIndex];
							parseIndex = pIndex + 1;
						}
					}
				}

				// A verb straight after the predicate, as in a chain of auxiliaries, is joined to
				// the same relation by recursion.
				if (parseIndex < tags.length && tags[parseIndex].startsWith("V")) {
					relation += " ";
					return extractRelation(relation, tokens, tags);
				}

				return relation;
			}
		} while (++parseIndex != tags.length);

		return null;
	}

	// extraction of the left argument
	public String extractLeftArgument(String[] tokens, String[] tags,
			String[] chunks) {
		// look for noun phrase left to the verb
		int startIndex = predStartIndex - 1;
		// Scans left from the token before the predicate for the nearest noun phrase start that is
		// not a wh-word or existential there.
		while (startIndex >= 0
				&& !(chunks[startIndex].equals("B-NP")
						&& !tags[startIndex].startsWith("WP") && !tags[startIndex]
							.equals("WDT")
						&& !tags[startIndex].equals("WRB") && !tags[startIndex]
							.equals("EX")))
			startIndex--;

		if (startIndex < 0)
			return null;

		int endIndex = startIndex + 1;
		while (endIndex < parseIndex && chunks[endIndex].equals("I-NP"))
			endIndex++;

		String leftArgument = tokens[startIndex];

		for (int i = startIndex + 1; i < endIndex; i++)
			leftArgument += " " + tokens[i];

		return leftArgument;
	}

	// extract right argment
	public static String extractRightArgument(String[] tokens, String[] chunks) {
		// look for noun phrase right to the verb
		int startIndex = parseIndex;
		// Takes the first noun phrase at or after parseIndex; parseIndex is not advanced, so the
		// next predicate search starts at the same position.
		while (startIndex < chunks.length && !chunks[startIndex].equals("B-NP"))
			startIndex++;

		if (startIndex >= chunks.length)
			return null;

		int endIndex = startIndex + 1;
		while (endIndex < chunks.length && chunks[endIndex].equals("I-NP"))
			endIndex++;

		String rightArgument = tokens[startIndex];

		for (int i = startIndex + 1; i < endIndex; i++)
			rightArgument += " " + tokens[i];

		return rightArgument;
	}

	// extracts relations of the form Subject-Predicate-Object
	public void extractTriples(int id, String sentence, Collection<Relation> relations
			) {

		// extract tokens by calling tokenizer
		String[] tokens = parserOpenNLP.tokenizeSentence(sentence);

		// extract POS by calling POS tagger
		String[] tags = parserOpenNLP.tagSentence(sentence);

		// extract chunks by calling chunker
		String[] chunks = parserOpenNLP.chunkSentence(sentence);

		// Reset needed because parseIndex still holds the position reached in the previous
		// sentence.
		parseIndex = 0;

		String pred = extractRelation(tokens, tags);
		while (pred != null) {
			String sub = extractLeftArgument(tokens, tags, chunks);
			String obj = extractRightArgument(tokens, chunks);

			Relation relation = new Relation(id, pred, sub, obj);
			relations.add(relation);

			pred = extractRelation(tokens, tags);
		}
	}
	
	public Collection<Relation> getRelations(String text){
		
		System.out.println("Input text: " + text);
		// call co-reference
		Coreference coref = new Coreference(parserOpenNLP);
		NamedEntity ner = new NamedEntity(parserOpenNLP);
		ner.findNames(text);
		
		// Coreference runs on the raw text and name resolution on its output, so sentence
		// splitting sees both substitutions.
		String corefText = coref.corefText(text);
		String nerText = ner.nerText(corefText);
		
		// extract seperate sentences
		String[] sentences = parserOpenNLP.detectSentences(nerText);
		
		Collection<Relation> relations = new ArrayList<Relation>();

		// The sentence's zero-based position becomes the id of every relation taken from it.
		for (int j = 0; j < sentences.length; j++)
			extractTriples(j, sentences[j], relations);
		
		System.out.println("Extracted triples: ");
		for (Relation relation : relations)
			relation.print();
		
		return relations;
	}
}

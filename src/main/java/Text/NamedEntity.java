package Text;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import opennlp.tools.namefind.NameFinderME;
import opennlp.tools.namefind.TokenNameFinderModel;
import opennlp.tools.util.Span;

/**
 * Person-name finder that also merges later proper-noun phrases into an earlier one sharing a
 * word.
 */
public class NamedEntity {

	/**
	 * Static: each construction reloads the model and replaces the finder for all instances.
	 */
	private static NameFinderME nameFinder = null;
	private static ParserOpenNLP parserOpenNLP = null;

	public NamedEntity(ParserOpenNLP pon) {
		parserOpenNLP = pon;
		
		// initialize name finder model
		InputStream modelIn = null;
		// If opening fails, the stack trace is printed and modelIn stays null for the model
		// constructor.
		try {
			modelIn = new FileInputStream(ParserOpenNLP.homeOpenNLP + "en-ner-person.zip");
		} catch (FileNotFoundException e2) {
			e2.printStackTrace();
		}
		try {
			TokenNameFinderModel model = new TokenNameFinderModel(modelIn);
			nameFinder = new NameFinderME(model);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (modelIn != null) {
				try {
					modelIn.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/*
	 * extract named entities
	 */
	public String[] findNames(String text) {

		// The whole text is tokenized as one sentence.
		String[] tokens = parserOpenNLP.tokenizeSentence(text);
		// extract names by calling NER tagger
		Span[] namesSpan = nameFinder.find(tokens);

		String[] names = new String[namesSpan.length];
		for (int i = 0; i < names.length; i++) {
			names[i] = tokens[namesSpan[i].getStart()];
			for (int j = namesSpan[i].getStart() + 1; j < namesSpan[i].getEnd(); j++)
				names[i] += " " + tokens[j];
		}

		if (names.length > 0) {
			System.out.print("Extracted names: " + names[0]);
			for (int i = 1; i < names.length; i++)
				System.out.print(" # " + names[i]);

			System.out.println();

			return names;
		}

		return names;
	}

	/*
	 * resolve named entities, returns the text with proper nouns resolved
	 */
	public String nerText(String text) {

		String[] tokens = parserOpenNLP.tokenizeSentence(text);
		// extract POS tags by calling POS tagger
		String[] tags = parserOpenNLP.tagSentence(tokens);
		// extract names by calling NER tagger
		Span[] namesSpan = nameFinder.find(tokens);
		/*
		 * these loops repeat over the proper noun phrases and replace a later
		 * phrase not recognized by NER with an earlier one sharing a word
		 */

		for (int i = 0; i < tokens.length; i++) {
			// For each run of proper nouns, every later run is checked as a candidate for
			// replacement.
			if (tags[i].startsWith("NNP")) { // PROPER NOUN
				int start_i = i;
				int end_i = i + 1;
				while (end_i < tokens.length && tags[end_i].startsWith("NNP"))
					// PROPER NOUN
					end_i++;

				for (int j = end_i; j < tokens.length; j++)
					if (tags[j].startsWith("NNP")) { // PROPER NOUN
						int start_j = j;
						int end_j = j + 1;
						while (end_j < tokens.length
								&& tags[end_j].startsWith("NNP"))
							// PROPER NOUN
							end_j++;

						// A later run that the finder matched exactly as a name is left as it is.
						boolean replacementCandidate = true;
						for (int k = 0; k < namesSpan.length
								&& replacementCandidate; k++)
							if (start_j == namesSpan[k].getStart()
									&& end_j == namesSpan[k].getEnd())
								replacementCandidate = false;

						if (replacementCandidate) {
							String firstNNP = tokens[start_i];

							/* unites with next names */
							for (int k = start_i + 1; k < end_i; k++)
								firstNNP += " " + tokens[k];

							out: for (int k = start_j; k < end_j; k++)
								for (int l = start_i; l < end_i; l++)
									if (tokens[k].equals(tokens[l])) {
										// The later run becomes the earlier full phrase; for
										// example "John Smith ... Smith" turns the second into
										// "John Smith".
										tokens[start_j] = firstNNP;
										// The tag "***" is no NNP tag, so replaced tokens are not
										// matched again as a proper-noun run.
										tags[start_j] = "***";
										for (int m = start_j + 1; m < end_j; m++) {
											// Emptied tokens stay in the array, so indices keep
											// lining up with the tags and spans.
											tokens[m] = "";
											tags[m] = "***";
										}

										break out;
									}
						}
					}
			}
		}

		/* this returns the answer tokens back into string */
		String nerText = parserOpenNLP.detokenize(tokens);

		System.out.println("Named Entity Resolution: " + nerText);
		
		return nerText;
	}
}

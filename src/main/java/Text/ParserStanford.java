package Text;

import java.util.Properties;

import edu.stanford.nlp.pipeline.StanfordCoreNLP;

/**
 * Builds the Stanford CoreNLP pipeline: sentences, tags, lemmas, entities, parse trees with their
 * dependencies, and coreference.
 */
public class ParserStanford {

	private StanfordCoreNLP pipeline = null;

	public ParserStanford() {
		Properties props = new Properties();
		// Each annotator needs the ones before it, so the order matters: lemma needs pos, and
		// dcoref needs ner and parse.
		props.put("annotators", "tokenize, ssplit, pos, lemma, ner, parse, dcoref");
		// SUTime needs JAXB, which newer Java lacks
		props.put("ner.useSUTime", "false");
		// Sets the CorefGraphAnnotation that ExtractionBedgar reads
		props.put("oldCorefFormat", "true");
		// This loads the models of every listed annotator.
		pipeline = new StanfordCoreNLP(props);
	}

	public StanfordCoreNLP getPipeLine() {
		return pipeline;
	}
}

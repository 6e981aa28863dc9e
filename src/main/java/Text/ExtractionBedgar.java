/*
 * Extracts subject-predicate-object relations from text through one shared ParserStanford
 * pipeline. extractRelations annotates the text and, for each sentence, pairs nsubj with dobj,
 * nsubj with cop, and nsubjpass with auxpass and agent when they hang off the same governor token.
 * It appends a RelationStanford for each match, then walks the coreference graph to reassign
 * subject and object nodes between relations. getRelations runs this on a fresh collection, posts
 * status to MainFrame around it and converts each result into a Relation.
 */
package Text;

import GUI.MainFrame;

import edu.stanford.nlp.dcoref.CorefCoreAnnotations;
import edu.stanford.nlp.ling.CoreAnnotations;
import edu.stanford.nlp.ling.IndexedWord;
import edu.stanford.nlp.pipeline.Annotation;
import edu.stanford.nlp.semgraph.SemanticGraph;
import edu.stanford.nlp.semgraph.SemanticGraphCoreAnnotations;
import edu.stanford.nlp.trees.Tree;
import edu.stanford.nlp.trees.TreeCoreAnnotations;
import edu.stanford.nlp.trees.TreeGraphNode;
import edu.stanford.nlp.trees.TreePrint;
import edu.stanford.nlp.trees.TypedDependency;
import edu.stanford.nlp.util.CoreMap;
import edu.stanford.nlp.util.IntTuple;
import edu.stanford.nlp.util.Pair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ExtractionBedgar {

	/**
	 * Static so the pipeline is built once and reused by every instance; it stays null until the
	 * first constructor runs.
	 */
	private static ParserStanford parserStanford = null;

	public ExtractionBedgar() {
		if (parserStanford == null)
			parserStanford = new ParserStanford();
	}

	// extracts relations of the form Subject-Predicate-Object
	public void extractRelations(String text,
			Collection<RelationStanford> Relations) {

		Annotation document = new Annotation(text);
		// Annotating fills in the sentences, parse trees, dependency graphs and coreference graph
		// that the rest of this method reads.
		parserStanford.getPipeLine().annotate(document);

		// extract relations from Stanford Depedency Graph
		List<CoreMap> sentences = document
				.get(CoreAnnotations.SentencesAnnotation.class);
		// Incremented before use, so the first sentence gets 1; each relation stores this number
		// and the coreference step matches it against sentence ids from the graph.
		int sentenceIndex = 0; // index of sentence in text
		for (CoreMap sentence : sentences) {
			sentenceIndex++;
			System.out.println("Sentence index: " + sentenceIndex);

			SemanticGraph dependencies = sentence
					.get(SemanticGraphCoreAnnotations.CollapsedCCProcessedDependenciesAnnotation.class);
			System.out.println(dependencies.toString("readable"));
			// These typed dependencies are the only input to the three passes below, and each pass
			// tests every pair or triple of them, so one verb with two objects yields two
			// relations.
			Collection<TypedDependency> tdl = dependencies.typedDependencies();
			for (TypedDependency td : tdl)
				System.out.println(td.toString());

			IndexedWord root = dependencies.getFirstRoot();
			System.out.printf("ROOT(root-0, %s-%d)%n", root.word(), root.index());
			System.out.println(dependencies.toString());

			// to generate parse tree
			Tree tree = sentence.get(TreeCoreAnnotations.TreeAnnotation.class);
			TreePrint tp = new TreePrint("penn,typedDependenciesCollapsed");
			tp.printTree(tree);

			// Format Subject-Verb-Object
			// Type 1: X is VERB by Y (PASSIVE), relation(nsubjpass,
			// auxpass, agent)
			// Type 2: X VERB Y (ACTIVE), relation(nsubj, dobj)
			// Type 3: X is Z of Y (EQUIV), relation(nsubj, cop)

			// Type 2 extraction
			for (TypedDependency td_nsubj : tdl) // extract X
				if (td_nsubj.reln().getShortName().equals("nsubj"))
					for (TypedDependency td_dobj : tdl)
						// extract Y
						if (td_dobj.reln().getShortName().equals("dobj"))
							// make sure it is the same verb
							if (td_nsubj.gov().index() == td_dobj.gov().index())
								Relations.add(new RelationStanford(
										sentenceIndex, td_nsubj.gov(),
										td_nsubj.dep(), td_dobj.dep()));

			// Type 3 extraction
			for (TypedDependency td_nsubj : tdl) // extract X
				if (td_nsubj.reln().getShortName().equals("nsubj"))
					for (TypedDependency td_cop : tdl)
						// extract Y
						if (td_cop.reln().getShortName().equals("cop"))
							// make sure it is the same verb
							if (td_nsubj.gov().index() == td_cop.gov().index())
								Relations.add(new RelationStanford(
										sentenceIndex, td_cop.dep(),
										td_nsubj.dep(), td_nsubj.gov()));

			// Type 1 extraction
			for (TypedDependency td_nnsubj : tdl) // extract X
				if (td_nnsubj.reln().getShortName().equals("nsubjpass"))
					for (TypedDependency td_auxpass : tdl)
						// extract Y
						if (td_auxpass.reln().getShortName().equals("auxpass"))
							// make sure it is the same verb
							if (td_nnsubj.gov().index() == td_auxpass.gov().index())
								for (TypedDependency td_agent : tdl)
									// extract Z
									if (td_agent.reln().getShortName().equals("agent"))
										// make sure it is the same verb
										if (td_nnsubj.gov().index() == td_agent.gov().index())
											Relations.add(new RelationStanford(
													sentenceIndex, td_nnsubj.gov(),
													td_agent.dep(), td_nnsubj.dep()));
			
		}

		// Relations is the caller's collection and is only appended to, so anything it held
		// beforehand is printed here and also takes part in the coreference updates.
		System.out.println("Extracted relations BEFORE coreference resolution:");
		for (RelationStanford relationSD : Relations)
			System.out.println(relationSD.getSubject() + ", "
					+ relationSD.getPredicate() + ", " + relationSD.getObject());
		System.out.println();
		
		// Each link pairs two mentions as (sentence id, token index) tuples.
		List<Pair<IntTuple, IntTuple>> graph = document.get(CorefCoreAnnotations.CorefGraphAnnotation.class);
		// For each link, a node that is a relation's subject or object at the second token index
		// in the second sentence replaces every subject or object at the first token index in the
		// first sentence. For example, link ((1,3),(2,1)) copies a sentence-2 subject at token 1
		// into any sentence-1 relation whose subject or object is token 3.
		for (Pair<IntTuple,IntTuple> tuple : graph){
			int firstSentenceId = tuple.first().get(0);
			int firstNamedEntityId = tuple.first().get(1);
			int secondSentenceId = tuple.second().get(0);
			int secondNamedEntityId = tuple.second().get(1);
			
			// search for the secondRelation that contains the second NamedEntity
			for (RelationStanford secondRelation : Relations) {
				if (secondRelation.sentenceId == secondSentenceId) {
					TreeGraphNode relationNode = null; 
					if (secondRelation.subjectNode.index() == secondNamedEntityId){
						relationNode = secondRelation.subjectNode;
					}  
					// Checked after the subject, so when both nodes sit at the index the object
					// node is used.
					if (secondRelation.objectNode.index() == secondNamedEntityId){
						relationNode = secondRelation.objectNode; 
					}
					
					// update all firstRelations containing the first named entity 
					if (relationNode != null) {
						for (RelationStanford firstRelation : Relations) {
							if (firstRelation != secondRelation && firstRelation.sentenceId == firstSentenceId) {
								if (firstRelation.subjectNode.index() == firstNamedEntityId) {
								// Once reassigned, the node's index is the second mention's, so
								// later links in this loop compare against that index rather than
								// the original one.
								firstRelation.subjectNode = relationNode;
								} 
								
								if (firstRelation.objectNode.index() == firstNamedEntityId){
									firstRelation.objectNode = relationNode;
								} 
							}
						}
					}
				}
			}
		}
		
		System.out.println("Extracted relations AFTER coreference resolution:");
		for (RelationStanford relationSD : Relations)
			System.out.println(relationSD.getSubject() + ", "
					+ relationSD.getPredicate() + ", " + relationSD.getObject());
		System.out.println();
		
	}
	// converts StanfordRelations into triples
	public Collection<Relation> getRelations(String text)  {
		// A new collection per call, so results of earlier calls are not carried into this one.
		Collection<RelationStanford> Relations = new ArrayList<RelationStanford>();
		MainFrame.setCurrentStatus("Extracting relations ...");
		extractRelations(text, Relations);
		
		MainFrame.setCurrentStatus("Done");
		Collection<Relation> relations = new ArrayList<Relation>();
				for (RelationStanford relationSD : Relations){
						relations.add(new Relation(relationSD.getId(), relationSD.getPredicate(), relationSD
					.getSubject(), relationSD.getObject()));
				}
		return relations;
	}

	public static void main(String[] args) throws Exception {
		ExtractionBedgar eb = new ExtractionBedgar();
		// The returned relations are discarded; the run shows its results only through the console
		// output of extractRelations.
		eb.getRelations("My dog also likes eating sausage which is brown");
	
	}
}

package Text;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import opennlp.tools.coref.DefaultLinker;
import opennlp.tools.coref.DiscourseEntity;
import opennlp.tools.coref.Linker;
import opennlp.tools.coref.LinkerMode;
import opennlp.tools.coref.mention.DefaultParse;
import opennlp.tools.coref.mention.Mention;
import opennlp.tools.coref.mention.MentionContext;
import opennlp.tools.parser.Parse;

public class Coreference {

	/**
	 * Each instance keeps its own linker and parser.
	 */
	private Linker linker = null;
	private ParserOpenNLP parserOpenNLP = null;

	public Coreference(ParserOpenNLP parser) {

		this.parserOpenNLP = parser;
		
		try {
			// The coref model directory is looked up under ParserOpenNLP.homeOpenNLP; if loading
			// fails, linker stays null and later calls fail.
			linker = new DefaultLinker(ParserOpenNLP.homeOpenNLP + "coref", LinkerMode.TEST);			
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}	


	public DiscourseEntity[] findEntityMentions(String[] sentences) {
		
		List<Mention> document = new ArrayList<>();
		
		for (int i=0; i<sentences.length; i++) {
			
			// The sentence index i becomes the DefaultParse sentence number, which the linker uses
			// to order mentions across sentences.
			Parse parse = parserOpenNLP.parseSentence(sentences[i]);
			DefaultParse parseWrapper = new DefaultParse(parse, i);
			
			Mention[] extents = linker.getMentionFinder().getMentions(parseWrapper);
			
			//construct new parses for mentions which do not have one.	
			int en = extents.length;
			for (int ei = 0; ei < en; ei++) {				
			if ( extents [ei].getParse() == null ) {					
				// Mentions the finder returns without a parse get a synthetic NML node covering
				// their span, since the linker needs a parse on every mention.
				Parse snp = new Parse(parse.getText(),extents[ei].getSpan(),"NML",1.0,0);
				parse.insert(snp);
				extents[ei].setParse(new DefaultParse(snp,i));													
			}
			}
			document.addAll(Arrays.asList(extents));
			
		}		
		
				
		// With no mentions, an empty array is returned and the linker is never called.
		if (!document.isEmpty()) {
		Mention[] mentions = document.toArray(new Mention[0]);
		for(int i=0; i<mentions.length; i++){
			System.out.println(mentions[i].toString());		    
		}
		
		return linker.getEntities(mentions);
		
		} else return new DiscourseEntity[0];
		
	}

	
	/**
	 * Only prints the entities and their mentions; it always returns null.
	 */
	public String corefText2(String text) {

		String[] sentences = parserOpenNLP.detectSentences(text);
		
		DiscourseEntity[] de = findEntityMentions(sentences);

		for (int i=0; i<de.length; i++) {
			System.out.println(de[i].toString());
			Iterator<MentionContext> mc = de[i].getMentions();
			while (mc.hasNext()) {
				MentionContext element = mc.next();
				System.out.println(element.toText());
			}
		}
		
		return null;
		
	}
	
	
	/**
	 * Subtracts scores from non-definite and prepositional noun phrases
	 * preceding the pronoun (within 3 sentences)
	 * @param s
	 * @param t
	 * @param tokens
	 * @param tags
	 * @param chunks
	 * @param scores
	 */
	public void scoreDefinitenessNonprepositional (int s, int t, String[][] tokens, String[][] tags, String[][] chunks, int[][] scores) {
		//"The definite article, both demonstrative pronouns, and both possessive pronouns are all determiners."
		Set<String> PossessivePronouns = new HashSet<String>(Arrays.asList("my","mine","our","ours","its","his","her","hers","their","theirs","your","yours","whose","one's"));
		Set<String> DemonstrativePronouns = new HashSet<String>(Arrays.asList("this","these","that","those"));		
		
		boolean definiteNounPhrase = false;
		
		//First, find definite noun phrase within 3 sentences before pronoun chunk
		for (int i = s; i>=0; i--) {
			// Looks back over at most four sentences, s down to s-3; older sentences stop the
			// loop.
			if (i>=(s-3)) {				
				// set the token starting position (of this sentence)			
				int t_start = chunks[i].length-1;
				
				//if this sentence is the pronoun's sentence, start just before the pronoun
				if (i==s) t_start = t-1;
				
				// In sentence s the scan starts just left of the pronoun, so later tokens are
				// never looked at.
				for (int j = t_start; j>=0; j--) {
				
				if (chunks[i][j].equals("B-NP")) {
					//If the noun phrase contains a definite article					
					String tag = tags[i][j];
					String word = tokens[i][j].toLowerCase();
					// Only the first token of an NP chunk is checked, so an NP counts as definite
					// only if it begins with such a determiner.
					if (((tag.equals("DT") && tokens[i][j].equalsIgnoreCase("The")) || DemonstrativePronouns.contains(word) || PossessivePronouns.contains(word) )) {
						
							definiteNounPhrase = true;						
					}
				}
				}
			}
			else break;		
		}
		
		//Second, subtracts score (-1) from noun phrases if definite noun phrase is found before pronoun
		
		for (int i = s; i>=0; i--) {
		
			if (i>=(s-3)) {				
				// set the token starting position (of this sentence)			
				int t_start = chunks[i].length-1;
				
				//if this sentence is the pronoun's sentence, start just before the pronoun
				if (i==s) t_start = t-1;
					
				for (int j = t_start; j>=0; j--) {
					// Only when some definite NP exists does the nearest non-definite NP lose a
					// point; the preposition penalties below still run over the whole window.
					if (definiteNounPhrase && chunks[i][j].equals("B-NP")) {
						//If the noun phrase does not contain a definite article
						//(For example, a,an, have been excluded)					
						String tag = tags[i][j];
						String word = tokens[i][j].toLowerCase();
						if (!((tag.equals("DT") && tokens[i][j].equalsIgnoreCase("The")) || DemonstrativePronouns.contains(word) || PossessivePronouns.contains(word) )) {
							scores[i][j]--;
							definiteNounPhrase = false;
						}
					}
					
			
					// An NP right after a preposition chunk loses a point; this runs for every
					// token, not just NP starts.
					if (j>0 && chunks[i][j-1].equals("B-PP")) {
						scores[i][j]--;
					}
				}
			}
			else return;
		}
		return;		
	}
	


	/**
	 * Add +2 scores to pull specific noun phrases to the top of the list
	 * @param s
	 * @param t
	 * @param tokens
	 * @param tags
	 * @param chunks
	 * @param scores
	 */
	public void scoreReferentialDistance (int s, int t, String[][] tokens, String[][] tags, String[][] chunks, int[][] scores) {
		
		Set<String> ConjunctiveAdverbs = new HashSet<String>(Arrays.asList("after all","in addition","next","also","incidentally","nonetheless","as a result","indeed","on the contrary","besides","in fact","on the other hand","consequently","in other words","otherwise","finally","instead","still","for example","likewise","then","furthermore","meanwhile","therefore","hence","moreover","thus","however","nevertheless"));
		Set<String> SubordinatingConjunctions = new HashSet<String>(Arrays.asList("after","in order","unless","although","insofar as","until","as","in that","when","as far as","lest","whenever","as soon as","no matter how","where","as if","now that","wherever","as though","once","whether","because","provided","while","before","since","why","even if","so that","even though","supposing","how","than","if","that","inasmuch as","though","in case","till"));
		
		boolean conjFound = false;
		// if there is a conjunction before the pronoun (searching right to left)
		
			int t_start = t-1;
			while (conjFound==false && t_start>=0) {
			
				// Tokens are matched exactly, so multi-word adverbs like "in fact" never match
				// single tokens, and capitalised tokens are missed too.
				if (	tags[s][t_start].equals("CC") ||
						ConjunctiveAdverbs.contains(tokens[s][t_start])
					) {
					
					conjFound = true;
				} else t_start--;
			}
			
			if (conjFound) {
			// Boosts the nearest NP start to the left of the conjunction by 2 and stops.
			for ( int j = t_start-1; j>=0; j--) {
			
					if (chunks[s][j].equals("B-NP")) {
						scores[s][j]+=2;
						return;			
					}
					
			}
			}
			
			//if there is no correct away pattern from left to pronoun... check for subordinating conjunction
			
			if (conjFound==false) {
				// Falls back to scanning left to right for a subordinator (IN tag or listed word)
				// before the pronoun.
				t_start = 0;
				while (conjFound==false && t_start<t) {
				
					if ( tags[s][t_start].equals("IN") || SubordinatingConjunctions.contains(tokens[s][t_start]) ) conjFound = true; else t_start++;
				}		
					
				if (conjFound) {					
					// Boosts the first NP in the sentence, which may lie before the subordinator.
					for (int j = 0; j<t; j++) {
						if (chunks[s][j].equals("B-NP")) {
							scores[s][j]+=2;
							return;				
						}
					}
				}
					
				
			}
		
			//If none of the above works... it is straightforward to select 
			//the noun phrase from the immediately preceding sentence
			//However a more sophisticated approach should be discussed

			if (conjFound==false) {			
				// Distance weighting: sentence s-1 gets +1, s-2 gets 0, s-3 gets -1.
				for ( int i = s-1; i>=0 && i>=(s-3); i-- ) {
					
					for ( int j = chunks[i].length-1; j>=0; j--) {
						if (chunks[i][j].equals("B-NP")) {
							// Every Noun Phrase (NP) chunk within 3 preceding sentences is scored,
							// closer sentences getting higher scores:
							// the plus 2 (+2) makes i = s - 1 start as 1		
							
							scores[i][j]+=i-s+2;
						}
					}	
				}
			}
	}
		
		
	/**
	 * 
	 * Selects one the best possible candidates for pronoun coreference.
	 * Returns the coreferenced text.
	 * 
	 * e.g:
	 * 
	 * text				raw text
	 * tokens			tokenized text
	 * tags				Part-of-Speech Tags
	 * chunks			Noun Phrase chunks
	 * scores			matrix with scores
	 * corefText		coreferenced text
	 * sentences		sentences
	 * s				sentence no.  
	 * t				token no.
	 * sentences detection: sentences = parserOpenNLP.detectSentences (text);
	 * tokenization: tokens = parserOpenNLP.tokenizeSentence (sentences[s]);
	 * tag:	tags = parserOpenNLP.tagSentence (tokens);
	 * Noun Phrase chunk: chunks = parserOpenNLP.chunkSentence (tokens, tags);	 
	 * 
	 * @param text
	 */
	public String corefText (String text) {

		String[] sentences = parserOpenNLP.detectSentences(text);

		//Divide sentences according tokens, part-of-speech tags and NP chunks
		String[][] tokens = new String[sentences.length][];		
		String[][] tags = new String[sentences.length][];
		String[][] chunks = new String[sentences.length][];
		
		//first, find sub chunks for each word
		for (int i = 0; i< sentences.length; i++) {			
			tokens[i] = parserOpenNLP.tokenizeSentence(sentences[i]);
			tags[i] = parserOpenNLP.tagSentence(tokens[i]);			
			chunks[i] = parserOpenNLP.chunkSentence(tokens[i], tags[i]);			
		}		
		
		//Matrix with scores given for each word used as candidate for replacing a pronoun in the text
		
		//Our first approach:
		//-) Rank possible primary noun antecedents of pronouns
		//-) Using score assignments:
		//	Definiteness of noun phrase (-1 if non-definite)
		//	Referential distance (+2 if with *correct away* pattern)
		
		// TODO:
		// Gender or Number Agreement
		// +1 Immediate use
		// +1 frequent use
		// +1 single use focused on the pronoun
		// +1 mention of focus first in a sentence
		// +1 if it was initially consequent to the introduction of focus },
		
		int[][]	scores = new int [sentences.length][];
		for (int i = 0; i<sentences.length; i++) {
			scores[i] = new int[tokens[i].length];
		}
				
		for (int s = 0; s< sentences.length; s++) {
			for (int t = 0; t< tokens[s].length; t++) {
				// Each PRP-tagged pronoun is scored on its own; earlier replacements have already
				// changed tokens, so later pronouns can see replaced text.
				if (tags[s][t].equals("PRP")) {
		
		//For each pronoun, multiple scores (int array) can be used to represent features for ranking
		//Referential distance
		//Definite / nondefinite (but usually definite)
		//Grammatical role
		//Lexical repetition
		//Parallelism
		//Verb semantics
		//Selection restrictions
		//Number
		//Person
		//Gender
		//Voice

		//Clean scores for new pronoun
		
		for (int i = 0; i<sentences.length; i++) {			
			for (int j = 0; j<tokens[i].length; j++) {
				scores[i][j]=0;				
			}	
		}
		
		//Score non prepositional (decrease score of non definite preceding noun phrases)
		scoreDefinitenessNonprepositional(s,t,tokens,tags,chunks,scores);
		//Score referential distance (increase scores for noun phrase though that have correct away pattern)
		scoreReferentialDistance(s,t,tokens,tags,chunks,scores);
		
		//After the scores have been assigned, select the noun phrase with the highest score as the one to replace the pronoun
		
		int highestScore=-999;
		int highScorePos_s=s; // after finding the highest score, this variable holds the sentence position
		int highScorePos_t=t; // after finding the highest score, this variable holds the token position
		
		// Only the pronoun's sentence and those before it hold antecedents.
		for (int i = 0; i<=s; i++) {
			int end_j = tokens[i].length;
			if (i==s) end_j=t;
			for (int j = 0; j<end_j; j++) {	
				// Strict > keeps the earliest NP on ties; if no NP comes before the pronoun, the
				// position stays at the pronoun itself and it is left unchanged.
				if (scores[i][j]>highestScore && chunks[i][j].equals("B-NP")) { highestScore = scores[i][j]; highScorePos_s = i; highScorePos_t = j; }	
			}
		}
		
		//Now that the token position is specified, select the noun phrase that should replace the pronoun
				
				tokens[s][t] = tokens [highScorePos_s][highScorePos_t];

				// also, any tokens that follow on the right might be part of this noun phrase 			
				int j = highScorePos_t+1;			
				// Appends I-NP tokens that follow so the whole noun phrase is copied, e.g. "the"
				// "old" "man".
				while (j<tokens[highScorePos_s].length&&chunks[highScorePos_s][j].equals("I-NP")) {
					tokens[s][t] += " " + tokens[highScorePos_s][j];
					j++;
				}
				
							}
			}
		}
		
		String corefText="";
		for (int i = 0; i< sentences.length; i++) {
			// Detokenized sentences are joined with no separator between them.
			corefText += parserOpenNLP.detokenize(tokens[i]);
		}
		
		
		System.out.println("Coreferenced text: " + corefText);
		return corefText;
	}
	
	/*SOLIDFY:
	 * When you are defining gender(s), tense, number, and person
	 * -Select two optimal cases:
	 * -When the antecedent is a third-person male/female name; and
	 * -When it is the only NP
	 * Then, treat these two cases as your cases(+); usually the other ones will be probably
	 *  -/+/+
	 *  +/-/-
	 *  +/+/+
	 */

	
}

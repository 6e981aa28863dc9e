/*
 * Wraps OpenNLP's sentence detector, tokenizer, part-of-speech tagger, chunker and parser behind
 * string-in, array-out methods, most of which also print their result to standard output. The
 * constructor loads all five models from zip files under homeOpenNLP into static fields, so every
 * instance shares the same components and a constructor must run before any other method is used.
 * The single-string helpers chain the stages themselves: tagging a sentence tokenizes it first,
 * and chunking tokenizes and then tags. parseSentence builds a token-level Parse from character
 * spans before handing it to the parser, and printParsedSentence walks the resulting tree
 * recursively.
 */
package Text;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import opennlp.tools.chunker.ChunkerME;
import opennlp.tools.chunker.ChunkerModel;
import opennlp.tools.cmdline.parser.ParserTool;
import opennlp.tools.parser.Parse;
import opennlp.tools.parser.Parser;
import opennlp.tools.parser.ParserFactory;
import opennlp.tools.parser.ParserModel;
import opennlp.tools.postag.POSModel;
import opennlp.tools.postag.POSTaggerME;
import opennlp.tools.sentdetect.SentenceDetectorME;
import opennlp.tools.sentdetect.SentenceModel;
import opennlp.tools.tokenize.Tokenizer;
import opennlp.tools.tokenize.TokenizerME;
import opennlp.tools.tokenize.TokenizerModel;
import opennlp.tools.util.Span;

public class ParserOpenNLP {

    /**
     * Directory prefix to which each model name plus ".zip" is appended; it is public, static and
     * not final, so it must be changed before construction to affect which files load.
     */
    public static String homeOpenNLP = "models/OpenNLP/";

    /**
     * Static, so each construction replaces the components seen by all instances; each one stays
     * null until its model loads without an IOException.
     */
    private static SentenceDetectorME detector = null;
    private static Tokenizer tokenizer = null;
    private static POSTaggerME tagger = null;
    private static ChunkerME chunker = null;
    private static Parser parser = null;
    
    public ParserOpenNLP(String options) {
        
        // One stream variable is reused for all five models; each block reopens it and its finally
        // closes it, so at most one model file is open at a time.
        InputStream modelIn = null;
        
        try {
            modelIn = new FileInputStream(homeOpenNLP + "en-sent" + ".zip");
        } catch (FileNotFoundException e1) {
            // A missing file is only reported on stderr; construction carries on to the next model
            // instead of aborting.
            e1.printStackTrace();
        }
        
        try {
            SentenceModel model = new SentenceModel(modelIn);
            detector = new SentenceDetectorME(model);
        } catch (IOException e) {
            e.printStackTrace();   
        } finally {
            // The model constructor has consumed the stream by this point, so it is closed whether
            // loading succeeded or not; a failure while closing is swallowed.
            if (modelIn != null) {
                try {
                    modelIn.close();
                }
                catch (IOException e) {
                }
            }
        }                

        try {
            modelIn = new FileInputStream(homeOpenNLP + "en-token" + ".zip");
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }
        
        try {
            TokenizerModel model = new TokenizerModel(modelIn);
            tokenizer = new TokenizerME(model);
        } catch (IOException e) {
            e.printStackTrace();   
        } finally {
            if (modelIn != null) {
                try {
                    modelIn.close();
                }
                catch (IOException e) {
                }
            }
        }                
        
        try {
            modelIn = new FileInputStream(homeOpenNLP + "en-pos-maxent" + ".zip");
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }
        
        try {
            // The tags this model produces are what chunkSentence passes to the chunker alongside
            // the tokens.
            POSModel model = new POSModel(modelIn);
            tagger = new POSTaggerME(model);
        } catch (IOException e) {
            e.printStackTrace();   
        } finally {
            if (modelIn != null) {
                try {
                    modelIn.close();
                }
                catch (IOException e) {
                }
            }
        }                
        
        try {
            modelIn = new FileInputStream(homeOpenNLP + "en-chunker" + ".zip");
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }
        
        try {
            ChunkerModel model = new ChunkerModel(modelIn);
            chunker = new ChunkerME(model);            
        } catch (IOException e) {
            e.printStackTrace();   
        } finally {
            if (modelIn != null) {
                try {
                    modelIn.close();
                }
                catch (IOException e) {
                }
            }
        }

        try {
            modelIn = new FileInputStream(homeOpenNLP + "en-parser-chunking" + ".zip");
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }
        
        try {
            ParserModel model = new ParserModel(modelIn);
            // ParserFactory picks the parser implementation that matches the type stored in the
            // model.
            parser = ParserFactory.create(model);
        } catch (IOException e) {
            e.printStackTrace();   
        } finally {
            if (modelIn != null) {
                try {
                    modelIn.close();
                }
                catch (IOException e) {
                }
            }
        }
    }

    public String[] detectSentences(String text) {
        // The result is printed with " # " between sentences before being returned.
        String[] sentences = detector.sentDetect(text);
        System.out.print("Detected Sentences: ");
        RDF.printStringArray(sentences);
        return sentences;
    }
    
    public String[] tokenizeSentence(String sentence) {
        String[] tokens = tokenizer.tokenize(sentence);
        System.out.print("Tokens: ");
        RDF.printStringArray(tokens);
        return tokens;
    }
    
    public String detokenize(String[] tokens)
    {
        // Joins tokens with single spaces and leaves a trailing space, so ["a", "b"] becomes "a b
        // "; spacing around punctuation is not restored, and an empty array gives an empty string.
        String dotokenizedString = "";
        for (String token: tokens) {
            dotokenizedString += token + " ";
        }
        System.out.println("Detokenized sentence: " + dotokenizedString);
        return dotokenizedString;
    }
    
    public String[] tagSentence(String sentence) {
        // Tokenizes first, which also prints the tokens, so the returned tags line up index for
        // index with that token array.
        String[] tags = tagger.tag(tokenizeSentence(sentence));
        System.out.print("Tags: ");
        RDF.printStringArray(tags);
        return tags;
    }
    
    public String[] tagSentence(String[] tokens) {
        String[] tags = tagger.tag(tokens);
        System.out.print("Tags: ");
        RDF.printStringArray(tags);
        System.out.print("Tokens(Tags): ");
        // Relies on tags having the same length as tokens, which the tagger gives for its own
        // input; a token "dog" tagged NN prints as "dog(NN) # ".
        for (int i = 0; i < tokens.length; i++) {
            System.out.print(tokens[i] + "(" + tags[i] + ")" + " # ");
        }
        System.out.println();
        return tags;
    }    
    
    public String[] chunkSentence(String sentence) {
        // Tokens are computed once and passed to both the tagger and the chunker so the three
        // arrays stay aligned by index.
        String []tokens = tokenizeSentence(sentence);
        String []chunks = chunker.chunk(tokens, tagSentence(tokens));
        System.out.print("Chunks: ");
        RDF.printStringArray(chunks);
        return chunks;
    }

    public String[] chunkSentence(String[] tokens, String[] tags) {
        // The arrays must be the same length and aligned, as the chunker assigns one chunk label
        // per token.
        String[] chunks = chunker.chunk(tokens, tags);
        System.out.print("Chunks: ");
        RDF.printStringArray(chunks);
        return chunks;
    }

    public Parse parseSentence2(String sentence)
    {
        // Requests a single parse, so the array holds at most the best one and only index 0 is
        // read.
        Parse []topParses = ParserTool.parseLine(sentence, parser, 1);
        return topParses[0];
    }
    
    public Parse parseSentence(String sentence)
    {
        // create an incomplete parse covering the whole sentence
        Parse p = new Parse(sentence, new Span(0, sentence.length()), "INC", 1, 0);

        // insert the tokens into the parse;
        // the "TK" type denotes a token, and idx is its position
        // in the token array
        Span[] spans = tokenizer.tokenizePos(sentence);
        // For "Hi there" the loop inserts two TK parses with spans [0,2) and [3,8), numbered 0 and
        // 1 in sentence order.
        int idx = 0;
        for(Span span : spans) {
            p.insert(new Parse(sentence, span, "TK" , 0, idx++));}

        // now do the parsing
        Parse actualParse = parser.parse(p);
        // The parser completes the incomplete parse into the single best tree, whose root has type
        // TOP, which printParsedSentence expects.
        return actualParse;
    }
    
    static public void printParsedSentence(Parse parsedSentence)
    {
        // Three cases: the TOP root is shown and its first child recursed into, a POS-tag node
        // prints its type, label and head index, and an S node recurses into each child; any other
        // node type, such as NP or VP, prints nothing and its subtree is not visited.
        if (parsedSentence.getType().equals("TOP"))
        {
            Parse root = parsedSentence.getChildren()[0];
            // show() prints the whole subtree in bracketed form before the recursion prints its
            // per-node lines.
            root.show();
            printParsedSentence(root);
        }
        else if (parsedSentence.isPosTag())
        {
            System.out.print(parsedSentence.getType() + " # ");
            System.out.print(parsedSentence.getLabel() + " # ");
            System.out.println(parsedSentence.getHeadIndex());
        }
        else if (parsedSentence.getType().equals("S"))
        {
            Parse []children = parsedSentence.getChildren();
            for (int i = 0; i < children.length; i++)
                printParsedSentence(children[i]);
        }        
    }

}

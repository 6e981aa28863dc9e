/*
 * Runs a demonstration: it builds the OpenNLP wrapper, extracts relations from each input text
 * through ExtractionReverb, and opens a Swing window per text that displays those relations via
 * Visualization. It also supplies the array printer the parser wrapper uses.
 */
package Text;

import java.util.Collection;

import javax.swing.JFrame;

public class RDF {

    public static void printStringArray(String []array)
    {
        // Each element is followed by " # " on one line, so {a, b} prints "a # b # "; an empty
        // array prints only a newline.
        for (int i = 0; i < array.length; i++)
            System.out.print(array[i] + " # ");
        System.out.println();
    }

    public static void main(String[] args) throws Exception
    {
        String[] text = {"Kuwait urges Iran to work with U.N. on nuclear plant safety. " +
                "Kuwait urged Iran on Monday to cooperate more with the United " +
                "Nations nuclear watchdog to allay Gulf Arab concerns about the " +
                "safety of an Iranian nuclear power plant that lies just across the " +
                "waterway from the emirate. "};

        ParserOpenNLP parserOpenNLP = new ParserOpenNLP("sent token name pos chunk parse coref");

        ExtractionReverb extractReverb = new ExtractionReverb(parserOpenNLP);

        for (int i = 0; i < text.length; i++) {
            System.out.println("==============");
            System.out.println("INPUT: " + text[i]);

            Collection<Relation> relations = extractReverb.getRelations(text[i]);

            Visualization cd = new Visualization();
            cd.start(relations);
            JFrame jf = new JFrame();
            jf.getContentPane().add(cd);
            // Closing any of the windows ends the whole program.
            jf.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            jf.pack();
            jf.setVisible(true);

        }
    }

}

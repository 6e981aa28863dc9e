package Text;

import java.util.HashSet;
import java.util.Hashtable;

/**
 * The class Article contains all the information 
 * in a single article inside the corpus.
 */

public class Article {

	/**
	 * Constants that indicate the type of article
	 */
	public final static int TRAIN = 0;
	/**
	 * Type codes stored in type; a new Article starts as OTHER.
	 */
	public final static int TEST  = 1;
	public final static int OTHER = 2;
	/**
	 * Article fields
	 */
	public int type = OTHER;
	public int oldid = 0;
	public int newid = 0;
	public String id = null;
	public String date = null;
	public String place = null;
	public String topic = null;
	public String title = null;
	public String dateline = null;
	public String body = null;
	public String body_stemmed = null;
	/**
	 * Starts empty rather than null, so callers can add words without creating the set.
	 */
	public HashSet<String> words = new HashSet<String>();

	/**
	 * Counts per word; starts empty rather than null.
	 */
	public Hashtable<String,Integer> frequency = new Hashtable<String,Integer>();
	
	/**
	 * Prints all the article information
	 */
	public void print() {
		// Prints only the scalar fields; words, frequency and body_stemmed are left out.
		System.out.println("--------------");
		System.out.println("TYPE = " + type);
		System.out.println("OLDID = " + oldid);
		System.out.println("NEWID = " + newid);
		System.out.println("ID = " + id);
		System.out.println("DATE = " + date);
		System.out.println("PLACE = " + place);
		System.out.println("TOPIC = " + topic);
		System.out.println("TITLE = " + title);
		System.out.println("DATELINE = " +dateline);
		System.out.println("BODY = " + body);
		System.out.println("--------------");		
	}
	
}

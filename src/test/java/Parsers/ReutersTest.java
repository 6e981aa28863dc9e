/*
 * Writes a small Reuters-21578 SGML file into a temporary folder, runs the Reuters parser over
 * that folder and checks the parsed articles field by field, keyed by NEWID. It covers how
 * LEWISSPLIT chooses the article type and what happens to a record without topics.
 */
package Parsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import Text.Article;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ReutersTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Builds one REUTERS record whose OLDID is 5000 plus NEWID, so record 1 carries OLDID 5001.
	 * The topics string is inserted as given, so an empty string yields an empty TOPICS element.
	 */
	private static String record(String split, int newid, String topics) {
		return "<REUTERS TOPICS=\"YES\" LEWISSPLIT=\"" + split + "\" CGISPLIT=\"TRAINING-SET\" OLDID=\"" + (5000 + newid)
				+ "\" NEWID=\"" + newid + "\">\n<DATE>26-FEB-1987 15:01:01.79</DATE>\n<TOPICS>" + topics
				+ "</TOPICS>\n<PLACES><D>usa</D><D>uk</D></PLACES>\n<TEXT>&#2;\n<TITLE>TITLE " + newid
				+ "</TITLE>\n<DATELINE>    NEW YORK, Feb 26 - </DATELINE><BODY>Body " + newid
				+ " text.\n Reuter\n&#3;</BODY></TEXT>\n</REUTERS>\n";
	}

	@Test
	public void readsSplitTypesTopicsAndFields() throws Exception {
		String sgm = "<!DOCTYPE lewis SYSTEM \"lewis.dtd\">\n" + record("TRAIN", 1, "<D>grain</D><D>wheat</D>")
				+ record("TEST", 2, "<D>acq</D>") + record("NOT-USED", 3, "<D>earn</D>") + record("TRAIN", 4, "");
		Files.write(new File(folder.getRoot(), "reut2-000.sgm").toPath(), sgm.getBytes("ISO-8859-1"));
		Files.write(new File(folder.getRoot(), "readme.txt").toPath(), sgm.getBytes("ISO-8859-1"));

		HashSet<Article> articles = new HashSet<Article>();
		// The parser fills the set it is given; the constructed object itself is not kept.
		new Reuters(folder.getRoot().getPath(), articles);

		HashMap<String, Article> byId = new HashMap<String, Article>();
		for (Article a : articles)
			byId.put(a.id, a);
		assertEquals(4, byId.size());
		Article first = byId.get("1");
		assertEquals(Article.TRAIN, first.type);
		assertEquals(5001, first.oldid);
		// With two topics, grain and wheat, the first one becomes the topic, just as usa is the
		// first of two places.
		assertEquals("grain", first.topic);
		assertEquals("usa", first.place);
		assertEquals("TITLE 1", first.title);
		// The dateline's leading spaces and trailing space are trimmed away.
		assertEquals("NEW YORK, Feb 26 -", first.dateline);
		// The body keeps its inner line breaks and the trailing &#3; entity exactly as written.
		assertEquals("Body 1 text.\n Reuter\n&#3;", first.body);
		assertEquals(Article.TEST, byId.get("2").type);
		assertEquals(Article.OTHER, byId.get("3").type);
		// Record 4 has the TRAIN split but no topics, so its topic is null and its type falls back
		// to OTHER.
		assertNull(byId.get("4").topic);
		assertEquals(Article.OTHER, byId.get("4").type);
	}
}

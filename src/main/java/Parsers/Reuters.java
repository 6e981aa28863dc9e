/*
 * Finds the reut2-*.sgm files in a folder and reads each one whole as text, then turns every
 * REUTERS record in it into an Article added to the caller's set. Attributes in each record's
 * opening tag set the train/test split and the two ids. A small tag lookup takes the date, first
 * topic, first place, title, dateline and body from the record's content. A record without a topic
 * is always marked OTHER, whatever its split says.
 */
package Parsers;

import Text.Article;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the Reuters-21578 SGML files (reut2-*.sgm) of a folder, one Article per REUTERS record.
 */
public class Reuters {

	/**
	 * DOTALL lets the lazy content group run across line breaks, and lazy matching stops each
	 * record at its own closing tag, so two records never merge into one match.
	 */
	private static final Pattern RECORD = Pattern.compile("<REUTERS([^>]*)>(.*?)</REUTERS>", Pattern.DOTALL);
	private static final Pattern ATTRIBUTE = Pattern.compile("(\\w+)=\"([^\"]*)\"");

	public Reuters(String path, HashSet<Article> Articles) {
		File[] files = new File(path).listFiles();
		// listFiles gives null when the path is not a readable folder, and then the set is left
		// unchanged.
		if (files == null) {
			System.out.println("IO Error: Could not open folder " + path);
			return;
		}
		for (File file : files) {
			if (file.getName().startsWith("reut2-") && file.getName().endsWith(".sgm")) {
				try {
					// ISO-8859-1 maps every byte to one char, so decoding never fails, whatever
					// bytes the files hold.
					parse_file(new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1), Articles);
				} catch (IOException e) {
					System.out.println("IO Error: Could not open file");
				}
			}
		}
	}

	private void parse_file(String text, HashSet<Article> Articles) {
		Matcher record = RECORD.matcher(text);
		while (record.find()) {
			Article article = new Article();
			Matcher attribute = ATTRIBUTE.matcher(record.group(1));
			while (attribute.find()) {
				String name = attribute.group(1);
				String value = attribute.group(2);
				if (name.equals("LEWISSPLIT"))
					article.type = value.equals("TRAIN") ? Article.TRAIN : value.equals("TEST") ? Article.TEST : Article.OTHER;
				else if (name.equals("OLDID"))
					article.oldid = Integer.parseInt(value);
				else if (name.equals("NEWID"))
					article.newid = Integer.parseInt(value);
			}
			String content = record.group(2);
			// The id is the NEWID as text, so a record with NEWID="5" gets id "5".
			article.id = Integer.toString(article.newid);
			article.date = element(content, "DATE");
			// Only the first <D> inside TOPICS is kept, so a record tagged "earn" then "acq" gets
			// topic "earn", and an empty TOPICS gives null.
			article.topic = element(element(content, "TOPICS"), "D");
			article.place = element(element(content, "PLACES"), "D");
			article.title = element(content, "TITLE");
			article.dateline = element(content, "DATELINE");
			article.body = element(content, "BODY");
			if (article.body == null)
				article.body = "";
			// Only records with a topic can be training or test articles
			if (article.topic == null)
				article.type = Article.OTHER;
			Articles.add(article);
		}
	}

	// Text of the first <tag>...</tag> in text, or null
	private static String element(String text, String tag) {
		if (text == null)
			return null;
		int start = text.indexOf("<" + tag + ">");
		// The search for the end tag starts after the start tag's position, so an end tag that
		// comes earlier in the text is never matched.
		int end = text.indexOf("</" + tag + ">", start + 1);
		if (start < 0 || end < 0)
			return null;
		// Skips the "<", the tag and the ">", which is tag length + 2 chars, so for "<D>acq</D>"
		// the text starts at index 3.
		return text.substring(start + tag.length() + 2, end).trim();
	}
}

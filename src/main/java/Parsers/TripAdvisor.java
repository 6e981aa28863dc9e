/*
 * Reads a training file and a test file under a root path and turns each line into an article. The
 * path-only constructor calls the file constructor once per file, and parse_article cuts each line
 * into ids, body and topic by its markers.
 */
package Parsers;

import Text.Article;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashSet;

public class TripAdvisor {

	public TripAdvisor(String path, HashSet<Article> Articles) {

		new TripAdvisor(path + "/" + "TripAdvisor_train", Article.TRAIN, Articles);
		new TripAdvisor(path + "/" + "TripAdvisor_test_handpicked", Article.TEST, Articles);

	}
		
	public TripAdvisor(String filename, int train_or_test, HashSet<Article> Articles) {
				
		try (BufferedReader in = new BufferedReader(new FileReader(filename))) {
			
			String x = null;
			while ((x = in.readLine()) != null) {		
				parse_article(x, train_or_test, Articles);
			}
		}
		catch (IOException e)
		{
			System.out.println("IO Error: Could not open file");	
		}
	}
	
	public void parse_article(String x, int train_or_test, HashSet<Article> Articles) 
	{
		int index_pros = x.indexOf("_PROS_");
		int index_cons = x.indexOf("_CONS_");		
		Article article = new Article();		
		article.type = train_or_test;
		// The text before the first '_' must be an integer, since it is parsed as oldid, e.g.
		// "12_34\t..." gives oldid 12.
		article.id = x.substring(0, x.indexOf('_'));
		article.oldid = Integer.parseInt(article.id);		
				
		// The second id runs from after the first '_' to the first tab, e.g. "34".
		String newid_string = x.substring(x.indexOf('_') + 1, x.indexOf('\t'));
		// A "NULL" second id leaves newid unset but still becomes the article's id.
		if(!newid_string.contains("NULL"))
		{
			article.newid = Integer.parseInt(newid_string);
		}
		article.id = newid_string;		
		
		// The body runs from after the first space up to "_PROS_".
		article.body = x.substring(x.indexOf(' ') + 1, index_pros);
		// The topic is everything after the first tab that follows "_CONS_".
		article.topic = x.substring(x.indexOf('\t', index_cons) + 1);
		
		Articles.add(article);
	}
	
}

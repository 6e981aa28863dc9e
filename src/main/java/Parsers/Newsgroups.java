/*
 * Walks a directory tree of files named by integers and turns each file into one article. The
 * topic is the enclosing folder's name, and the body is every line that has no colon.
 */
package Parsers;

import Text.Article;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashSet;

public class Newsgroups extends Parser 	
{
	public Newsgroups(int modeTrainTest, String path, HashSet<Article> Articles)
	{		
		parse_files_recursively(modeTrainTest, path, path, Articles);					
	}

	@Override
	public void parse_file(int modeTrainTest, String path, String filename, String folder,
			HashSet<Article> Articles) 
	{		
		try (BufferedReader in = new BufferedReader(new FileReader(path + "/" + filename))) {
			Article article = new Article();
			article.type = modeTrainTest;
			article.id = filename + ":" + folder;
			// A file name that is not an integer throws NumberFormatException, which leaves this
			// method, since only IOException is caught.
			article.newid = Integer.parseInt(filename);
			article.oldid = Integer.parseInt(filename);			
    		article.topic = folder;
			article.body = "";
			
			// Header lines contain ':' and are skipped
			String x = null;			
			while ((x = in.readLine()) != null) {
				// The test is made line by line, so a body line containing ':' is dropped as well.
				if (!x.contains(":")) {
					article.body  += x + " ";
				}
			}								
			Articles.add(article);
		}
		catch (IOException e)
		{
			System.out.println("IO Error: Could not open file");	
		}
	}
	
}

/*
 * Walks a directory tree and turns each file into one article, with the whole file as body and the
 * enclosing folder's name as topic.
 */
package Parsers;

import Text.Article;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashSet;

public class IndividualClustered extends Parser
{
	
	public IndividualClustered(int modeTrainTest, String path, HashSet<Article> Articles)
	{
		parse_files_recursively(modeTrainTest, path, path, Articles);					
	}
	
	@Override
	public void parse_file(int modeTrainTest, String path, String filename, String folder, HashSet<Article> Articles) 
	{
		try (BufferedReader in = new BufferedReader(new FileReader(path + "/" + filename))) {
			
			Article article = new Article();
			article.type = modeTrainTest;
			// The id joins file name and folder, e.g. "a.txt:sports", so files with the same name
			// in different folders get different ids.
			article.id = filename + ":" + folder;
    		article.topic = folder;
			article.body = "";
			
			String x = null;
			while ((x = in.readLine()) != null) {
				// An empty file gives an empty body but still adds an article.
				article.body += x + " ";
			}
			
			Articles.add(article);
		}
		catch (IOException e)
		{
			System.out.println("IO Error: Could not open file");	
		}
	}


}

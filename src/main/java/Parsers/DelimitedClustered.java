/*
 * Walks a directory tree and splits each file into articles, one per run of non-empty lines, with
 * the enclosing folder's name as topic. The id counter is shared across all files of one
 * constructor call, so ids keep counting from file to file.
 */
package Parsers;

import Text.Article;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashSet;

public class DelimitedClustered extends Parser	{

	int id;
	
	public DelimitedClustered(int modeTrainTest, String path, HashSet<Article> Articles)
	{
		id = 0;
		parse_files_recursively(modeTrainTest, path, path, Articles);					
	}

	// Articles are blocks of non-empty lines separated by empty lines
	@Override
	public void parse_file(int modeTrainTest, String path, String filename, String folder, 
			HashSet<Article> Articles) 
	{
		try (BufferedReader in = new BufferedReader(new FileReader(path + "/" + filename))) {
			String x = in.readLine();
			
			while(x != null)
			{
				while(x != null && x.isEmpty())
				{
					x = in.readLine();
				}				
				
				String body = "";						
				while(x != null && !x.isEmpty())
				{
					// Each line gets a leading space, so lines "a" and "b" give " a b".
					body += " " + x;
					x = in.readLine();
				}
				
				// Blank lines at the end of a file leave the body empty, so they add no article.
				if(!body.isEmpty())
				{
					Article article = new Article();
					article.type = modeTrainTest;
					article.id = "Article " + Integer.toString(id++);						
					article.topic = folder;
					article.body = body;
					Articles.add(article);
				}
				
			}					
		}
		catch (IOException e)
		{
			System.out.println("IO Error: Could not open file");	
		}
	}
	
}

/*
 * Walks a directory tree and reads each file as repeating records: a topic line, optional blank
 * lines, then a block of non-empty lines that becomes one article's body. The topic comes from the
 * file content rather than the folder, and ids come from one counter shared across files.
 */
package Parsers;

import Text.Article;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashSet;

public class DelimitedTopic extends Parser	{
	
	int id;
	
	public DelimitedTopic(int modeTrainTest, String path, HashSet<Article> Articles)
	{
		id = 0;
		parse_files_recursively(modeTrainTest, path, path, Articles);					
	}

	// Each article is a topic line followed by a block of non-empty body lines
	@Override
	public void parse_file(int modeTrainTest, String path, String filename, String folder, 
			HashSet<Article> Articles) 
	{
		String topic = null;
		try (BufferedReader in = new BufferedReader(new FileReader(path + "/" + filename))) {
			String x = in.readLine();
			
			while(x != null)
			{			
				while(x != null && x.isEmpty())
				{
					x = in.readLine();
				}
				
				if(x != null)
				{
					// The first non-empty line after a gap is always taken as the topic. So when a
					// body has two blocks split by a blank line, the second block's first line
					// becomes a topic.
					topic = x;
					x = in.readLine();						
				}
				
				while(x != null && x.isEmpty())
				{
					x = in.readLine();
				}
				
				String body = "";						
				while(x != null && !x.isEmpty())
				{
					body += " " + x;
					x = in.readLine();
				}
				
				// A topic line with nothing after it before end of file adds no article.
				if(!body.isEmpty())
				{
					Article article = new Article();
					article.type = modeTrainTest;
					article.id = "Article " + Integer.toString(id++);						
					article.topic = topic;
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

package Parsers;

import Text.Article;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashSet;

public class MetLife {

	public MetLife(int train_or_test, String path, HashSet<Article> Articles)
	{
		String filename = path + "/" + "Comments Train.TXT";
		doParse(train_or_test, filename, Articles);				
	}
		
	public void doParse(int train_or_test, String filename, HashSet<Article> Articles) {
		
		try (BufferedReader in = new BufferedReader(new FileReader(filename))) {
			String x = getLine(in);
			int index_training = 0;
			int index_test = 0;
			
			while(x != null)
			{
				Article article = new Article();
				
				// A '#' line starts an article and carries its topic after the '#'. Any other mode
				// value leaves the id, type and topic unset.
				if(isTopic(x) && train_or_test == Article.TRAIN)
				{
					article.id = "Training " + Integer.toString(index_training++);
					article.type = Article.TRAIN;
					article.topic = x.substring(1);
					x = getLine(in);
				}
				else if(isTopic(x) && train_or_test == Article.TEST)
				{
					article.id = "Test " + Integer.toString(index_test++);
					article.type = Article.TEST;
					article.topic = x.substring(1);
					x = getLine(in);
				}
				// A topic line at the end of the file has no body and adds no article.
				if(x == null) break;
					
				// Without a topic line, the current line starts an untopiced article.
				article.body = getLineContent(x);				
				
				// Continuation lines have increasing line numbers
				String next_x = getLine(in);
				// Continues while line numbers rise, e.g. 1, 2, 3. A drop, such as 3 followed by
				// 1, or a '#' line starts a new article.
				while(next_x != null && (!isTopic(next_x) && (getLineNo(next_x) > getLineNo(x))))
				{
					article.body += getLineContent(next_x);
					x = next_x;
					next_x = getLine(in);
				}
				
				article.body += " ";
								
				// next_x is already read and must not be read again.
				x = next_x;						
				Articles.add(article);
			}					
		}
		catch (IOException e)
		{
			System.out.println("IO Error: Could not open file");	
		}
	}
	
	public String getLine(BufferedReader in)
	{
		String x = null;
		try {
			// Blank lines carry nothing and are skipped.
			while((x = in.readLine()) != null && x.trim().isEmpty());
		}
		catch (IOException e)
		{
			System.out.println("IO Error: Could not read file");
		}
		
		return x;		
	}
	
	public boolean isTopic(String x)
	{
		// getLine skips empty lines, so charAt(0) exists.
		if(x.charAt(0) == '#')
		{
			return true;	
		}
		
		return false;
	}
	
	// The line number starts at column 12 and ends at the next space
	public int getLineNo(String x)
	{
		if(isTopic(x))
		{
			return 0;
		}
		else
		{
			int beginIndex = 12;
			// A line too short for column 12 or a non-digit there yields -1, which never exceeds
			// the previous number, so it ends the continuation.
			if(x.length() <= beginIndex || x.charAt(beginIndex) < '1' || x.charAt(beginIndex) > '9')
			{
				return -1;
			}
			else
			{
				// The number ends at the next space, or at the end of the line.
				int endIndex = x.indexOf(' ', beginIndex);
				if(endIndex < 0) endIndex = x.length();
				String line_no_string = x.substring(beginIndex, endIndex);
				int line_no = Integer.parseInt(line_no_string);
				return line_no;					
			}
		}
	}
	
	// Trims surrounding spaces and drops the first two characters
	public String getLineContent(String x)
	{
		int index_begin = 0;
		int index_end = x.length() - 1;
		
		while(x.charAt(index_begin) == ' ')
		{
			index_begin++;
		}
		
		while(x.charAt(index_end) == ' ')
		{
			index_end--;
		}
		
		// Skips two characters after the leading spaces, e.g. "  1 text " gives "text", and "  1"
		// gives "". A line of only spaces throws.
		x = x.substring(Math.min(index_begin+2, index_end+1), index_end+1);
		
		return x;		
	}
	
}

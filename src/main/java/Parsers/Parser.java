package Parsers;

import Text.Article;

import java.io.File;
import java.util.HashSet;

public class Parser 
{
	
	// Each subdirectory name becomes the topic of the files below it
	public void parse_files_recursively(int modeTrainTest, String path, String topic, HashSet<Article> Articles) {
		   File folder = new File(path);
		   // listFiles returns null for a missing path or a non-directory, and the loop would then
		   // throw.
		   File[] listOfFiles = folder.listFiles();

		   for (int i = 0; i < listOfFiles.length; i++) {
			   if (listOfFiles[i].isFile()) {				   
			     	String filename = listOfFiles[i].getName();
			     	parse_file(modeTrainTest, path, filename, topic, Articles);
			   } else if (listOfFiles[i].isDirectory()) {					   		   
			     	// The subdirectory's name is the topic below it only; files of this folder keep
			     	// this folder's topic, whatever the listFiles order.
			     	parse_files_recursively(modeTrainTest, path + "/" + listOfFiles[i].getName(), listOfFiles[i].getName(), Articles);
			   }
		   }

	}
	
	public void parse_file(int modeTrainTest, String path, String filename, String topic, HashSet<Article> Articles) 
	{
		// A no-op base; subclasses supply the real parsing.
		;
	}

}

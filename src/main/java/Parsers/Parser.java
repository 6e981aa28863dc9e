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
			     	// Reassigns topic, so files listed after a subdirectory in the same folder get
			     	// that subdirectory's name. listFiles order is unspecified.
			     	topic = listOfFiles[i].getName();
			     	parse_files_recursively(modeTrainTest, path + "/" + listOfFiles[i].getName(), topic, Articles);
			   }
		   }

	}
	
	public void parse_file(int modeTrainTest, String path, String filename, String topic, HashSet<Article> Articles) 
	{
		// A no-op base; subclasses supply the real parsing.
		;
	}

}

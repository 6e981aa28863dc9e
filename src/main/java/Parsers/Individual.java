/*
 * Reads each file as one article, as the clustered parser does, then sets the topic of every
 * article in the set to the root path.
 */
package Parsers;

import Text.Article;

import java.util.HashSet;

public class Individual extends IndividualClustered {
	
	public Individual(int modeTrainTest, String path, HashSet<Article> Articles) {
		super(modeTrainTest, path, Articles);
		for(Article article:Articles)
		{
			article.topic = path;
		}				
	}

}

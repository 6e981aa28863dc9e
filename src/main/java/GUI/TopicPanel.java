/*
 * Shows one column per topic, nZ in all, each listing up to 25 words ordered by their probability
 * under that topic. Each word appears with its stem words and its probability passed through
 * Data.roundNDecimals with 4. p_W_Z is indexed [word row][topic], and Data.WordIndex maps each
 * word to its row.
 */
package GUI;

import Text.Data;

import java.awt.GridLayout;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Map;

import javax.swing.JList;
import javax.swing.JPanel;

public class TopicPanel extends JPanel{
	private static final long serialVersionUID = 1L;
	private Data data = null;
	private int nZ;
	private double p_W_Z[][];
	
	public TopicPanel(){
		initialize();
	}
	
	public TopicPanel(Data data, int nZ, double p_W_Z[][]){
		this.data = data;
		this.nZ = nZ;
		this.p_W_Z = p_W_Z;
		initialize();
	}
	
	/**
	 * Orders WordIndex entries by descending p_W_Z for one topic, using each entry's value as the
	 * word row; for example, probabilities 0.1, 0.3 and 0.2 sort to 0.3, 0.2, 0.1, and ties
	 * compare equal.
	 */
	public class WordsProbabilityComparator implements Comparator<Object> {
		private int topicIndex;
	 	public WordsProbabilityComparator(int topicIndex){
	 		this.topicIndex = topicIndex;
	 	}
	    public int compare(Object a, Object b) {
	    	int w1 = (Integer)((Map.Entry)a).getValue();
			int w2 = (Integer)((Map.Entry)b).getValue();
			if(p_W_Z[w1][this.topicIndex]<p_W_Z[w2][this.topicIndex])
				return 1;
			else if(p_W_Z[w1][this.topicIndex]>p_W_Z[w2][this.topicIndex])
				return -1;
			return 0;
	    }
	}
	
	private void initialize(){
		this.setSize(300, 200);
		// The no-argument constructor leaves nZ at 0 and data null, so the loop builds no columns
		// and data is never read.
		this.setLayout(new GridLayout(1,nZ));
		JList[] topicList = new JList[nZ];
		for(int i=0;i<nZ;i++){
			// Each topic sorts a fresh array of the entries, so one topic's order never affects
			// another's.
			Object[] WordIndexArray = data.WordIndex.entrySet().toArray();
			Arrays.sort(WordIndexArray, new WordsProbabilityComparator(i));
			String[] wordsArray = new String[Math.min(25, WordIndexArray.length)];
			for(int j=0;j<wordsArray.length;j++){
				String word = (String)((Map.Entry)WordIndexArray[j]).getKey();
				int w = (Integer)((Map.Entry)WordIndexArray[j]).getValue();
				HashSet<String> stemSet = data.StemWord.get(word);
				String stemSetString = "";
				for(String stemWord : stemSet)
					stemSetString = stemSetString + " " + stemWord;
				wordsArray[j] = word + " (" + stemSetString + ") (" + Data.roundNDecimals(p_W_Z[w][i], 4) + ")";
			}
			topicList[i] = new JList(wordsArray);
			this.add(topicList[i]);
		}
	}

}

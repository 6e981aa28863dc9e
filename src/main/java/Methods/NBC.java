/*
 * Builds and queries a naive Bayes classifier over the topics and words held in a Data object.
 * Construction fixes the model: build_root_node turns training article counts into topic priors in
 * Root, then build_children_nodes estimates each word's per-topic presence probability and keeps,
 * in ChildrenHashtable, only the words whose mutual information with the topic exceeds the
 * threshold. The query methods and testNetwork all go through enter_evidence_into_network, which
 * multiplies the priors by the kept words found in an article. Root must be built before the
 * children, because every child table is indexed in Root's order.
 */
package Methods;

import FileHandling.FileRoutine;

import GUI.MainFrame;

import Text.Article;
import Text.Data;

import java.io.DataOutputStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComboBox;

public
class NBC
{
  protected Data                   data = null;
  /**
   * Threshold that a word's mutual information must strictly exceed for the word to become a child
   * node.
   */
  protected double                 mutualInfo = 0;
  
  /**
   * Topic states with their prior probabilities; position i here is position i of every child's
   * cpt and of every posterior array.
   */
  protected Vector<RootState>      Root;
  
  /**
   * Kept word nodes keyed by word; only these words affect posteriors, the word combo box and the
   * SVM file columns.
   */
  protected Hashtable<String, ChildNode>
    ChildrenHashtable = new Hashtable<String, ChildNode>();

  protected ChildrenComparator
                                   childrenComparator = new ChildrenComparator();
  
  protected double[]               evidenceVector = new double[2];
  
  /**
   * Counts of test articles, with the row as predicted topic index and the column as true topic
   * index, both taken from data.TopicIndex; each testNetwork call rebuilds it.
   */
  protected int[][]                ConfusionMatrix;
  
  /**
   * Orders map entries of word to ChildNode by mutual information, highest first, which is the
   * reverse of ChildNode.compareTo.
   */
  public static class ChildrenComparator
    implements Comparator<Object>
  {
    public int compare(Object o1, Object o2)
    {
      if (((Map.Entry<String, ChildNode>)o1).getValue().mutual_info < ((Map.Entry<String, ChildNode>)o2).getValue().mutual_info)
        return 1;
      else if (((Map.Entry<String, ChildNode>)o1).getValue().mutual_info > ((Map.Entry<String, ChildNode>)o2).getValue().mutual_info)
        return -1;
      else
        return 0;
    }
  }
  
  public static class RootState
  {
    public String                  state;
    public double                  prob;
  }

  public static class ChildNode
    implements Comparable
  {
    public String                  name;
    public double                  mutual_info;
    public Vector<String>          parents;
    /**
     * Per-topic probability that an article of that topic contains the word, clamped to the range
     * 0.001 to 0.999 and stored in Root order.
     */
    public double[]                cpt;

    /**
     * Ascending by mutual information, so sorting ChildNodes puts the least informative word
     * first.
     */
    public int compareTo(Object o)
    {
      ChildNode tmp = (ChildNode) o;
      return (new Double(this.mutual_info)).compareTo(new Double(tmp.mutual_info));
    }
  }

  /**
   * Builds the whole network immediately, so a new instance is ready to query, and posts a status
   * message before and after the build.
   */
  public
  NBC(Data d, double mi)
  {
    data = d;
    mutualInfo = mi;
    MainFrame.setCurrentStatus("Building network for NBC ...");
    buildNetwork();
    MainFrame.setCurrentStatus("Network built with " + ChildrenHashtable.size() + " children.");
  }
  
  public String[] getRootStates()
  {
    String[]                       rootStates = new String[Root.size()];
    
    for (int i = 0; i < Root.size(); i++)
      rootStates[i] = Root.elementAt(i).state;
    return rootStates;
  }
  
  public double[] get_p_Z()
  {
    double[]                       pZ = new double[Root.size()];
    
    for (int i = 0; i < Root.size(); i++)
      pZ[i] = Root.elementAt(i).prob;
    return pZ;
  }
  
  /**
   * Posterior over the Root states when only this word is observed; a word that is not a child
   * leaves the priors unchanged.
   */
  public double[] get_p_Z_W(String word)
  {
    HashSet<String>                words = new HashSet<String>();
    double[]                       posteriorBelief;
    
    words.add(word);
    posteriorBelief = enter_evidence_into_network(words);
    return posteriorBelief;
  }
  
  public double[] get_p_Z_D(Article article)
  {
    double[]                       posteriorBelief;
    
    posteriorBelief = enter_evidence_into_network(article.words);
    return posteriorBelief;
  }
  
  /**
   * Rows follow data.IndexWord, and column z holds the word's cpt at the z-th root state; words
   * dropped by the threshold keep an all-zero row.
   */
  public double[][] get_p_W_Z()
  {
    int                            nW = data.Words.size();
    int                            nZ = data.Topics.size();
    double[][]                     pWZ = new double[nW][nZ];
    String                         word;
    
    for (int w = 0; w < nW; w++)
    {
      word = data.IndexWord.get(w);
      ChildNode childNode = ChildrenHashtable.get(word);
      if (childNode != null)
        for (int z = 0; z < nZ; z++)
          pWZ[w][z] = childNode.cpt[z];
    }
    return pWZ;
  }
  
  public void
  buildNetwork()
  {
    build_root_node();
    build_children_nodes();
  }
  
  /**
   * Refills the box with the kept words in ascending string order.
   */
  public void
  updateWordComboBox(JComboBox wordComboBox)
  {
    wordComboBox.removeAllItems();
    Vector v = new Vector(ChildrenHashtable.keySet());
    Collections.sort(v);
    Enumeration e = v.elements();
    String key;
    while (e.hasMoreElements())
    {
      key = (String)e.nextElement();
      wordComboBox.addItem(key);
    }
  }

  /**
   * Mutual information between the topic and the word's presence, in nats, summed over every topic
   * for both the word-present and word-absent cases. Example: two topics with priors 0.5, cpt 0.8
   * and 0.2, and p_y 0.5 give terms 0.188 and -0.092 per topic, about 0.193 in total.
   */
  public double
  mutual_information(ChildNode child)
  {
    // Fraction of training articles containing the word. A word in none or in every article tells
    // nothing of the topic, and a log argument below would divide by zero.
    double                         p_y = (double)data.TrainingWordsArticles.get(child.name).size() /
                                         data.TrainingArticles.size();
    if (p_y == 0 || p_y == 1)
      return 0;
    double                         p_not_y = 1 - p_y;
    double                         I_x_y = 0;
    double                         p_x;
    double                         p_x_and_y, p_x_and_not_y;

    for (int i = 0; i < Root.size(); i++)
    {
      p_x = Root.elementAt(i).prob;
      p_x_and_y = child.cpt[i] * p_x;
      p_x_and_not_y = (1 - child.cpt[i]) * p_x;
      I_x_y += p_x_and_y * Math.log(p_x_and_y / (p_x * p_y)) +
               p_x_and_not_y * Math.log(p_x_and_not_y / (p_x * p_not_y));
    }
    return I_x_y;
  }

  /**
   * Each prior is a topic's training article count divided by the total over all topics, so 30 and
   * 70 articles give 0.3 and 0.7. Root takes the key enumeration order of TrainingTopicsArticles.
   */
  public void
  build_root_node()
  {
    String                         state;
    RootState                      ps;
    
    Root = new Vector<RootState>(1, 1);

    // Create probability tables
    Enumeration<String>            e = data.TrainingTopicsArticles.keys();
    int                            nTrainingArticles = 0;

    // The first pass only sums the counts, because every prior needs the total before it can be
    // computed.
    while (e.hasMoreElements())
    {
      state = e.nextElement();
      nTrainingArticles += data.TrainingTopicsArticles.get(state).size();
    }
    e = data.TrainingTopicsArticles.keys();
    while (e.hasMoreElements())
    {
      state = e.nextElement();

      ps = new RootState();
      ps.state = state;
      ps.prob = 1.0f * data.TrainingTopicsArticles.get(state).size() / nTrainingArticles;
      Root.add(ps);
    }
  }

  /**
   * For each word in WordsTopicsArticles, cpt[i] is the share of topic i's training articles that
   * contain the word, so wordTopicsArticles must hold an entry for every root topic.
   */
  public void
  build_children_nodes()
  {
    String                         word, topic;
    ChildNode                      child;
    Hashtable<String, HashSet<Article>>
                                   wordTopicsArticles;
    RootState                      ps;
    double                         cptVal, entropy = 0;
    
    for (int i = 0; i < Root.size(); i++)
    {
      ps = Root.elementAt(i);
      if (ps.prob > 0)
        entropy += -ps.prob * Math.log(ps.prob);
    }

    // Build children nodes and associate them with topic nodes
    Enumeration<String>            e_words = data.WordsTopicsArticles.keys();
    while (e_words.hasMoreElements())
    {
      word = e_words.nextElement();
      wordTopicsArticles = data.WordsTopicsArticles.get(word);

      child = new ChildNode();
      child.name = word;
      child.cpt = new double[data.Topics.size()];
      child.mutual_info = 0;
      for (int i = 0; i < Root.size(); i++)
      {
        topic = Root.elementAt(i).state;
        cptVal = 1.0f * wordTopicsArticles.get(topic).size() /
                 data.TrainingTopicsArticles.get(topic).size();
        // Clamping keeps every factor strictly between 0 and 1. A word found in 0 of 20 articles
        // gets 0.001 rather than a zero that would wipe out that topic's posterior, and 20 of 20
        // gives 0.999, which also keeps the logarithms in mutual_information finite.
        if (cptVal == 0)
          cptVal = 0.001f;
        else if (cptVal == 1)
          cptVal = 1 - 0.001f;
        child.cpt[i] = cptVal;
      }
      child.mutual_info = mutual_information(child);
      // The comparison is strict, so a word whose information equals the threshold is dropped.
      if (child.mutual_info > mutualInfo)
        ChildrenHashtable.put(child.name, child);
    }
System.out.println("Number of children: " + ChildrenHashtable.size());
  }

  /*
     Returns double[Root.size()] array representing posterior belief for each root state
  */
  public double[]
  enter_evidence_into_network(HashSet<String> words)
  {
    Enumeration<String>            it_w;
    ChildNode                      child;
    double                         total;
    double[]                       posteriorBelief = new double[Root.size()];
  
    // Starts from the priors. Only children whose word is in the set multiply each topic's belief
    // by cpt[i]; words that are absent leave the beliefs as they are.
    for (int i = 0; i < Root.size(); i++)
      posteriorBelief[i] = Root.elementAt(i).prob;
    it_w = ChildrenHashtable.keys();
    while (it_w.hasMoreElements())
    {
      child = ChildrenHashtable.get(it_w.nextElement());
      if (child != null)
      {
        total = 0;
        for (int i = 0; i < Root.size(); i++)
        {
          if (words.contains(child.name))
            posteriorBelief[i] *= child.cpt[i];
          total += posteriorBelief[i];
        }
        // Renormalizing after each child keeps the values from underflowing over many words.
        // Example: priors 0.5 and 0.5 with cpt 0.2 and 0.6 give 0.1 and 0.3, which normalize to
        // 0.25 and 0.75.
        for (int i = 0; i < Root.size(); i++)
          posteriorBelief[i] /= total;
      }
    }
    return posteriorBelief;
  }

  public double[]
  testModel(Article article)
  {
    double[]                       posteriorBelief;
    
    posteriorBelief = enter_evidence_into_network(article.words);
    return posteriorBelief;
  }

  /**
   * Assigns each test article to the root state with the highest posterior, counts hits and fills
   * ConfusionMatrix, then prints the accuracy, the Trip Advisor precision and recall, and the
   * matrix under a header of topic names. Any exception is printed and ends the run.
   */
  public void
  testNetwork()
  {
    int                            nTestArticles, noHit;
    Article                        article;
    double[]                       posteriorBelief;
    String                         state = null, newState;
    double                         trueProb, posterior, newPosterior;
    Iterator<Article>              it_a;
    
    ConfusionMatrix = new int[data.Topics.size()][data.Topics.size()];
    for (int i = 0; i < data.Topics.size(); i++)
      for (int j = 0; j < data.Topics.size(); j++)
        ConfusionMatrix[i][j] = 0;
    try
    {
      it_a = data.Articles.iterator();
      
      nTestArticles = noHit = 0;
      while (it_a.hasNext())
      {      
        article = it_a.next();

        // Only test articles whose topic is among the modelled topics are scored.
        if (article.type == Article.TEST && data.Topics.contains(article.topic))
        {
          nTestArticles ++;
          posteriorBelief = enter_evidence_into_network(article.words);
          state = null;
          trueProb = posterior = 0;
          for (int i = 0; i < Root.size(); i++)
          {
            newState = Root.elementAt(i).state;
            newPosterior = posteriorBelief[i];
            // The comparison is strict, so on a tie the earlier state in Root keeps the
            // prediction.
            if (newPosterior > posterior)
            {
              state = newState;
              posterior = newPosterior;
            }
            if (newState.equals(article.topic))
              trueProb = newPosterior;
          }
          if (state.equals(article.topic))
            noHit ++;
          
          int true_index = data.TopicIndex.get(article.topic).intValue();
          if (state.equals(article.topic))
            ConfusionMatrix[true_index][true_index] += 1;
          else
          {
            // A miss is counted in the predicted topic's row and the true topic's column.
            int predicted_index = data.TopicIndex.get(state).intValue();
            ConfusionMatrix[predicted_index][true_index] += 1;
          }
        }
      }
      System.out.println(noHit + "/" + nTestArticles + " -- " + 100.0f * noHit / nTestArticles + "%");
      double precision = 0, recall = 0, fmeasure = 0;
      int truePos = 0, falsePos = 0, falseNeg = 0, trueNeg = 0;
      // Trip Advisor treats topic indices 0 and 1 as the positive class and 2 to 4 as the
      // negative class. Confusion between two positive topics still counts as a true positive.
      if (Data.currentApplication == MainFrame.TRIPADVISOR)
      {
        truePos = ConfusionMatrix[0][0] + ConfusionMatrix[0][1] + ConfusionMatrix[1][0] + ConfusionMatrix[1][1];
        trueNeg = ConfusionMatrix[2][2] + ConfusionMatrix[2][3] + ConfusionMatrix[2][4]
                + ConfusionMatrix[3][2] + ConfusionMatrix[3][3] + ConfusionMatrix[3][4]
                + ConfusionMatrix[4][2] + ConfusionMatrix[4][3] + ConfusionMatrix[4][4];
        falsePos = ConfusionMatrix[0][2] + ConfusionMatrix[0][3] + ConfusionMatrix[0][4]
                + ConfusionMatrix[1][2] + ConfusionMatrix[1][3] + ConfusionMatrix[1][4];
        falseNeg = ConfusionMatrix[2][0] + ConfusionMatrix[2][1] + ConfusionMatrix[3][0]
                + ConfusionMatrix[3][1] + ConfusionMatrix[4][0] + ConfusionMatrix[4][1];
        // Example: 80 true positives and 20 false positives give a precision of 0.8.
        precision = 1.0f * truePos / (truePos + falsePos);
        recall = 1.0f * truePos / (truePos + falseNeg);
        fmeasure = 2 * precision * recall / (precision + recall);
        System.out.println("Precision: " + precision);
        System.out.println("Recall: " + recall);
        System.out.println("F Mesaure: " + fmeasure);
      }
      else if (Data.currentApplication == MainFrame.REUTERS21578)
        System.out.println("Precision and Recall measures are not defined");

      String topic;
      for (int i = 0; i < data.TopicIndex.size(); i++)
      {
        topic = data.IndexTopic.get(i);
        System.out.print(topic + "  ");
      }
      System.out.println();
      for (int i = 0; i < data.TopicIndex.size(); i++)
      {
        for (int j = 0; j < data.TopicIndex.size(); j++)
          System.out.print(this.ConfusionMatrix[i][j] + "  ");
        System.out.println();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Writes one text line per article with a modelled topic: the topic index, then " k:f" for each
   * kept word, where k counts from 0 in ChildrenHashtable's key order and f is the word's
   * frequency in the article, or 0, as in "3 0:2 1:0".
   */
  public void
  generate_SVM_files()
  {  
    Article                        article;
    int                            recIndex, attIndex, f;
    Iterator<Article>              it_a;
    Enumeration<String>            it_w;
    DataOutputStream               file_ptr = null;
    String                         word;
                            
    // Both files are closed on every path, also when a write throws
    try (DataOutputStream train_file_ptr = FileRoutine.openOutputFile("./tmp/fisher_train");
         DataOutputStream test_file_ptr = FileRoutine.openOutputFile("./tmp/fisher_test"))
    { // Build SVM input files
      recIndex = 0;
      it_a = data.Articles.iterator();
      while (it_a.hasNext())
      {      
        article = it_a.next();

        if (data.Topics.contains(article.topic))
        {
          // Article types other than TRAIN or TEST reuse whichever stream was last selected. Before
          // any assignment, that stream is null.
          if (article.type == Article.TRAIN)
            file_ptr = train_file_ptr;
          else if (article.type == Article.TEST)
            file_ptr = test_file_ptr;
          FileRoutine.putInt(file_ptr, data.TopicIndex.get(article.topic).intValue());
          attIndex = 0;
          it_w = ChildrenHashtable.keys();
          while (it_w.hasMoreElements())
          {
            word = it_w.nextElement();
            f = 0;
            if (article.words.contains(word))
              f = article.frequency.get(word).intValue();
            FileRoutine.putString(file_ptr, " " + attIndex ++ + ":" + f);
          }
          FileRoutine.newLine(file_ptr);
          recIndex ++;
          // Reports progress once every 1000 records.
          if (recIndex % 1000 == 0)
            System.out.println("SVM record written: " + recIndex);
        }
      }
      FileRoutine.closeFile(train_file_ptr);
      FileRoutine.closeFile(test_file_ptr);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}

/*
 * Trains a libsvm C-SVC classifier with probability estimates on term-frequency vectors and uses
 * it to produce topic distributions. The constructor sets kernel before setParam reads it, then
 * builds the problem from the training articles and trains at once, storing the result in Model.
 * Training and queries build their vectors the same way, with one node per entry of data.Words in
 * iteration order, so a column stands for the same word in both. The class labels are
 * data.TopicIndex values.
 */
package Methods;

import GUI.DataParamPanel;
import GUI.MainFrame;
import GUI.MethodParamPanel;

import Text.Article;
import Text.Data;

import java.util.Enumeration;
import java.util.Iterator;

import libsvm.svm;
import libsvm.svm_model;
import libsvm.svm_node;
import libsvm.svm_parameter;
import libsvm.svm_problem;

public
class SVM
  extends svm
{
  protected Data                   data = null;
  protected int                    kernel = -1;
  
  /**
   * Trained model; testModel needs it to carry probability information.
   */
  svm_model                        Model = null;
  
  public
  SVM(Data d, int k)
  {
    data = d;
    kernel = k;
    MainFrame.setCurrentStatus("Training SVM model ...");
    svm_parameter                  param = setParam();
    svm_problem                    prob = buildProblem();
    Model = svm_train(prob, param);
    MainFrame.setCurrentStatus("Done");
  }
  
  /**
   * The priors are training article counts per topic, in the key order of TrainingTopicsArticles,
   * passed through Data.normalize.
   */
  public double[]
  get_p_Z()
  {
    double[]                       pZ = new double[data.TrainingTopicsArticles.size()];
    String                         state;
    int                            i;
    
    Enumeration<String>            e = data.TrainingTopicsArticles.keys();
    i = 0;
    while (e.hasMoreElements())
    {
      state = e.nextElement();
      pZ[i ++] = data.TrainingTopicsArticles.get(state).size();
    }
    Data.normalize(pZ);
    return pZ;
  }
  
  public double[]
  get_p_Z_D(Article article)
  {
    return testModel(article);
  }
  
  public double[][]
  get_p_W_Z()
  { // p_w_z is not defined for SVMs
    int                            nW = data.Words.size();
    int                            nZ = data.Topics.size();
    double[][]                     pWZ = new double[nW][nZ];
    
    for (int w = 0; w < nW; w ++)
      for (int z = 0; z < nZ; z ++)
        pWZ[w][z] = 0;
    return pWZ;
  }
  
  /**
   * Scores a one-word article with frequency 1 through the trained model.
   */
  public double[]
  get_p_Z_W(String word)
  {
    Article                        article = new Article();
    
    article.words.add(word);
    article.frequency.put(word, new Integer(1));
    return testModel(article);
  }
  
  public svm_parameter
  setParam()
  {
    svm_parameter                  param;
    
    param = new svm_parameter();
    
    param.svm_type = svm_parameter.C_SVC;
    // A kernel value not listed here leaves kernel_type as the new svm_parameter holds it.
    switch (kernel)
    {
      case MethodParamPanel.LINEAR : param.kernel_type = svm_parameter.LINEAR; break;
      case MethodParamPanel.POLYNOMIAL : param.kernel_type = svm_parameter.POLY; break;
      case MethodParamPanel.RBF : param.kernel_type = svm_parameter.RBF; break;
      case MethodParamPanel.SIGMOID : param.kernel_type = svm_parameter.SIGMOID; break;
    }
    param.degree = 3;
    // gamma feeds the polynomial, RBF and sigmoid kernels, while degree feeds only the polynomial
    // one.
    param.gamma = 0.000794913;
    param.coef0 = 0;
    param.cache_size = 100;
    param.eps = 1e-3;
    param.C = 1;
    // Every label from 0 to nTopics - 1 gets weight 1, so all classes share the same C.
    param.nr_weight = DataParamPanel.nTopics;
    param.weight_label = new int[DataParamPanel.nTopics];
    for (int i = 0; i < DataParamPanel.nTopics; i ++)
      param.weight_label[i] = i;
    param.weight = new double[DataParamPanel.nTopics];
    for (int i = 0; i < DataParamPanel.nTopics; i ++)
      param.weight[i] = 1;
    param.nu = 0.5;
    param.p = 0.0;
    param.shrinking = 1;
    // Enables probability estimates, which testModel checks before it predicts.
    param.probability = 1;
    
    return param;
  }
  
  public svm_problem
  buildProblem()
  {
    svm_problem                    prob;
    
    prob = new svm_problem();
    // The arrays are sized for all articles but only the first nTraining rows are filled; prob.l
    // tells libsvm how many rows to read.
    prob.x = new svm_node[data.Articles.size()][];
    prob.y = new double[data.Articles.size()];
    
    int                            attIndex;
    int                            nTraining = 0;
    Iterator<Article>              it_a;
    Article                        article;
    
    it_a = data.Articles.iterator();
    while (it_a.hasNext())
    {
      article = it_a.next();
      
      if (article.type == Article.TRAIN)
      {
        // Vectors are dense: every word gets a node, with indices counting up from 0 and a value
        // of 0 when the word is absent.
        prob.x[nTraining] = new svm_node[data.Words.size()];
        prob.y[nTraining] = data.TopicIndex.get(article.topic).intValue();
        
        attIndex = 0;
        for (String word : data.Words)
        {
          svm_node                 node = new svm_node();
          node.index = attIndex;
          node.value = 0;
          if (article.words.contains(word))
            node.value = article.frequency.get(word).intValue();
          prob.x[nTraining][attIndex ++] = node;
        }
        nTraining ++;
      }
    }
    prob.l = nTraining;
    return prob;
  }
  
  /*
     Returns double[DataParamPanel.nTopics] array representing topic probability/belief for the given article
     Topic probabilities are normalized to sum up to 1
  */
  public double[]
  testModel(Article article)
  {
    svm_node[]                     input;
    double[]                       probEstimates;
    int                            attIndex;

    // Built exactly as in buildProblem, so each position matches the word it held in training.
    input = new svm_node[data.Words.size()];
    probEstimates = new double[DataParamPanel.nTopics];

    attIndex = 0;
    for (String word : data.Words)
    {
      svm_node                 node = new svm_node();
      node.index = attIndex;
      node.value = 0;
      if (article.words.contains(word))
        node.value = article.frequency.get(word).intValue();
      input[attIndex ++] = node;
    }
    // Without probability information the status is set and null is returned, so callers get no
    // array.
    if (svm_check_probability_model(Model) == 0)
    {
      MainFrame.setCurrentStatus("SVM parameters are not set correctly!");
      return null;
    }
    // probEstimates is filled in the model's label order; the result follows data.TopicsArray,
    // as the charts label it.
    svm_predict_probability(Model, input, probEstimates);
    int[]                          labels = new int[svm_get_nr_class(Model)];
    svm_get_labels(Model, labels);
    double[]                       topicProb = new double[DataParamPanel.nTopics];
    // Example: with labels {2, 0, 1}, probEstimates[0] goes to the position j whose TopicsArray[j]
    // has TopicIndex 2. Topics missing from the model's labels stay 0.
    for (int i = 0; i < labels.length; i ++)
      for (int j = 0; j < data.TopicsArray.length; j ++)
        if (data.TopicIndex.get(data.TopicsArray[j]) == labels[i])
          topicProb[j] = probEstimates[i];
    return topicProb;
  }
}

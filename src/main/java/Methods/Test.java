/*
 * Scores an article by summing, per topic, the word-given-topic values of the words it contains
 * and then normalizing; here both the prior and the word table are zero, so the result is all
 * zeros.
 */
package Methods;

import Text.Article;
import Text.Data;

public
class Test
{
  protected Data                   data = null;
  protected int                    nD, nW, nZ;
  
  public double[]
  testModel(Article article)
  {
    double[]                       posteriorBelief;
    String                         word;
    double[][]                     cpt;
    double                         cpt_j_i;
    double                         total;
    
    posteriorBelief = get_p_Z().clone();
    cpt = get_p_W_Z();
    total = 0;
    // The cloned prior only supplies an array of length nZ, since each entry is reset to 0.
    // Example: present words with values 0.2, 0.6 and 0.4, 0.2 give sums 0.6 and 0.8, which
    // normalize to about 0.43 and 0.57.
    for (int i = 0; i < nZ; i ++)
    {
      posteriorBelief[i] = 0;
      for (int j = 0; j < nW; j ++)
      {
        word = data.WordsArray[j];
        cpt_j_i = cpt[j][i];
        if (article.words.contains(word))
          posteriorBelief[i] += cpt_j_i;
      }
      total += posteriorBelief[i];
    }
    // An article with none of the modelled words keeps all zeros.
    for (int i = 0; i < nZ && total != 0; i ++)
      posteriorBelief[i] /= total;
    return posteriorBelief;
  }
  
  public double[]
  get_p_Z()
  { // Returns zero vector
    return new double[nZ];
  }
  
  public double[][]
  get_p_W_Z()
  { // Returns zero matrix
    return new double[nW][nZ];
  }
}

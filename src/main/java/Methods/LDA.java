package Methods;

import GUI.MainFrame;

import Text.Article;
import Text.Data;

import java.util.Iterator;

public class LDA extends Test {

    private int nIteration = 0;      // Number of iterations to compute
    private double threshold = 0.0;  // Threshold on the likelihood change to stop computations
    private double alpha = 0.5;      // LDA parameter
    private double beta = 0.1;       // LDA parameter

    private double[] p_Z;                // p(z_k)
    private double[][] p_theta_Z_D;      // p(z_k|d)
    private double[][] p_phi_W_Z;        // p(w_i|z_k)
    private double[][][] p_Z_D_W;        // p(z_k|d,w_i) posterior belief

    private int[] DocumentLength;           // |d|
    private int[][] DocumentWordArray;      // w_i in d
    private int[][] DocumentWordTopicArray; // z_w_i in d
    private int[][] n_w_z;  // n(w_i,z_k)
    private int[][] n_d_z;  // n(d,z_k)
    private int[] n_dot_z;  // n(z_k)
    private int[] n_d_dot;  // n(d)

    //constructor LDA
    //description: initialise and perform Gibbs sampling
    public LDA(Data d, int nTopics, int iter, double thresh) {
        data = d;
        nZ = nTopics;
        nD = data.Articles.size();
        nW = data.Words.size();
        nIteration = iter;
        threshold = thresh;
        // Replaces the field default with 50 divided by the topic count, so 10 topics gives alpha
        // = 5.
        alpha = 50. / nZ;
        beta = 0.1;

        // Allocate memory for variables
        n_d_z = new int[nD][nZ];
        n_w_z = new int[nW][nZ];
        n_dot_z = new int[nZ];
        n_d_dot = new int[nD];
        p_Z = new double[nZ];
        p_theta_Z_D = new double[nZ][nD];
        p_phi_W_Z = new double[nW][nZ];
        // The inner arrays depend on document lengths and are allocated in gibbsSampling once
        // those are known.
        p_Z_D_W = new double[nZ][nD][];

        MainFrame.setCurrentStatus("Performing Gibbs sampling for LDA ...");
        gibbsSampling();
        MainFrame.setCurrentStatus("Done");
        // Runs after sampling, so theta and phi come from the counts of the final sample.
        computePhiTheta();
    }

    //method get_p_Z
    //description: gives p(z_i) for all topics i
    @Override
    public double[] get_p_Z() {
        return p_Z;
    }

    //method get_p_Z_D
    //description: gives p(z_i|d) for all topics i and given document d
    public double[] get_p_Z_D(int d) {
        double[] pZD = new double[nZ];
        for (int i = 0; i < nZ; i++) {
            pZD[i] = p_theta_Z_D[i][d];
        }
        // Theta is already a distribution per document; normalizing again keeps the result summing
        // to 1 regardless.
        Data.normalize(pZD);
        return pZD;
    }

    //method get_p_Z_W
    //description: gives p(z_i|w) for all topics i, summed over all occurrences of word w
    public double[] get_p_Z_W(int w) {
        double[] pZW = new double[nZ];
        for (int z = 0; z < nZ; z++) {
            for (int d = 0; d < nD; d++) {
                for (int i = 0; i < DocumentLength[d]; i++) {
                    if (w == DocumentWordArray[d][i]) {
                        pZW[z] += p_Z_D_W[z][d][i];
                    }
                }
            }
        }
        Data.normalize(pZW);
        return pZW;
    }

    //method get_p_W_Z
    //description: gives p(w_j|z_i) for all topics i and all tokens j
    @Override
    public double[][] get_p_W_Z() {
        return p_phi_W_Z;
    }

    //method initializeDocumentWordArrays
    //description: initialise document length and words array
    public void initializeDocumentWordArrays() {
        DocumentLength = new int[nD];
        DocumentWordArray = new int[nD][];
        DocumentWordTopicArray = new int[nD][];
        Iterator<Article> it_articles = data.Articles.iterator();
        while (it_articles.hasNext()) {
            Article article = it_articles.next();
            // Documents are numbered by data.ArticleIndex, as in n_d_w and the document choice.
            int d = data.ArticleIndex.get(article);
            DocumentLength[d] = article.words.size();
            DocumentWordArray[d] = new int[DocumentLength[d]];
            DocumentWordTopicArray[d] = new int[DocumentLength[d]];
            int w = 0;
            for (String word : article.words) {
                DocumentWordArray[d][w] = data.WordIndex.get(word).intValue();
                // Each token starts with a uniformly random topic in 0..nZ-1.
                DocumentWordTopicArray[d][w] = (int) Math.floor(nZ * Math.random());
                w++;
            }
        }
    }

    //method generateRandomIndex
    //description: given a set of doubles it finds the corresponding index that the randomNo falls into
    public int generateRandomIndex(double[] probDist) {
        double randomNo = Math.random();
        double incrProb = 0.0;
        for (int i = 0; i < probDist.length; i++) {
            incrProb += probDist[i];
            // The last index is returned if the cumulative sum never exceeds the random number,
            // which can happen when rounding keeps the total just below 1.
            if (randomNo < incrProb) {
                return i;
            }
        }
        return probDist.length - 1;
    }

    //method reinitializeDocumentWordTopicArray
    //description: reinitialise document words array
    public void reinitializeDocumentWordTopicArray() {
        double[] topicProbDist = new double[nZ];
        for (int d = 0; d < nD; d++) {
            for (int w = 0; w < DocumentLength[d]; w++) {
                double sumProb = 0.0;

                for (int z = 0; z < nZ; z++) {
                    topicProbDist[z] = p_Z_D_W[z][d][w];
                    sumProb += topicProbDist[z];
                }

                for (int z = 0; z < nZ; z++) {
                    // A token whose scores are all zero divides by zero here and produces NaN
                    // weights.
                    topicProbDist[z] /= sumProb;
                }

                DocumentWordTopicArray[d][w] = generateRandomIndex(topicProbDist);
            }
        }
    }

    //method countWordTopic
    //description: count words and topics in documents
    public void countWordTopic() {
        for (int z = 0; z < nZ; z++) {
            n_dot_z[z] = 0;

            for (int d = 0; d < nD; d++) {
                n_d_z[d][z] = 0;
            }

            for (int w = 0; w < nW; w++) {
                n_w_z[w][z] = 0;
            }
        }

        for (int d = 0; d < nD; d++) {
            // The document length equals the sum of its topic counts since every token holds one
            // topic.
            n_d_dot[d] = DocumentLength[d];

            for (int i = 0; i < DocumentLength[d]; i++) {
                int w = DocumentWordArray[d][i];
                int z = DocumentWordTopicArray[d][i];
                n_w_z[w][z]++;
                n_d_z[d][z]++;
                n_dot_z[z]++;
            }
        }

    }

    //method likelihood
    //description: compute likelihood
    public double likelihood() {
        double x_likelihood = 0.0;

        for (int z = 0; z < nZ; z++) {
            double z_log = Math.log(p_Z[z]);

            for (int d = 0; d < nD; d++) {
                for (int i = 0; i < DocumentLength[d]; i++) {
                    if (p_Z_D_W[z][d][i] > 0.0) {
                        // Subtracting log p(z) turns each term into log p(z|d,w)/p(z); zero
                        // posteriors are skipped to avoid log 0.
                        x_likelihood += Math.log(p_Z_D_W[z][d][i]) - z_log;
                    }
                }
            }
        }
        return x_likelihood;
    }

    //method gibbsSampling
    //description: compute probability values p(z_k), p(z_k|d,w_i)
    public void gibbsSampling() {
        double p_w_z, p_d_z;
        double epsilon = 1.0;
        double old_likelihood = 0.0;
        double new_likelihood;

        initializeDocumentWordArrays();

        for (int z = 0; z < nZ; z++) {
            for (int d = 0; d < nD; d++) {
                p_Z_D_W[z][d] = new double[DocumentLength[d]];
            }
        }

        int it = 0;

        // Stops either when the likelihood change drops to the threshold or when the iteration cap
        // is reached; epsilon starts at 1.0 so a threshold of 1 or more runs no iteration.
        while ((epsilon > threshold) && (it < nIteration)) {
            MainFrame.setCurrentStatus("LDA Gibbs sampling iteration: " + it++);
            countWordTopic();

            for (int z = 0; z < nZ; z++) {
                for (int d = 0; d < nD; d++) {
                    double p_d_z_denom = n_d_dot[d] - 1 + nZ * alpha;

                    for (int i = 0; i < DocumentLength[d]; i++) {
                        int w = DocumentWordArray[d][i];
                        // The "- self" leaves out the current token from the counts of its own
                        // topic only, as in collapsed Gibbs sampling.
                        int self = (DocumentWordTopicArray[d][i] == z) ? 1 : 0;
                        p_w_z = (n_w_z[w][z] - self + beta) / (n_dot_z[z] - self + nW * beta);
                        p_d_z = (n_d_z[d][z] - self + alpha) / p_d_z_denom;

                        p_Z_D_W[z][d][i] = p_w_z * p_d_z;
                    }
                }
            }

            reinitializeDocumentWordTopicArray();

            for (int d = 0; d < nD; d++) {
                for (int i = 0; i < DocumentLength[d]; i++) {
                    // p_Z is never reset, so topic counts accumulate across iterations before
                    // normalization.
                    p_Z[DocumentWordTopicArray[d][i]] += 1.0;
                }
            }

            Data.normalize(p_Z);
            new_likelihood = likelihood();
            epsilon = Math.abs(old_likelihood - new_likelihood);
            old_likelihood = new_likelihood;

        }
    }

    //method computePhiTheta
    //description: compute probability distributions p(z_i|d) and p(w_j|z_i)
    public void computePhiTheta() {
        for (int z = 0; z < nZ; z++) {
            for (int d = 0; d < nD; d++) {
                p_theta_Z_D[z][d] = (n_d_z[d][z] + alpha) / (n_d_dot[d] + nZ * alpha);

                for (int i = 0; i < DocumentLength[d]; i++) {
                    int w = DocumentWordArray[d][i];
                    // Phi is written only for words that occur in some document; unseen words keep
                    // 0.
                    p_phi_W_Z[w][z] = (n_w_z[w][z] + beta) / (n_dot_z[z] + nW * beta);
                }
            }
        }
    }
}

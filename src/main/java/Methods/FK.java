package Methods;

import FileHandling.FileRoutine;

import GUI.MainFrame;

import Text.Article;
import Text.Data;

import java.io.DataOutputStream;
import java.util.Enumeration;
import java.util.Iterator;

/**
 * Generates the training and test files for the Fisher kernel method
 */
public class FK extends kNBC {

    //constructor FK
    //description: inherits constructor from class kNBC
    public FK(Data d, int k, double mi) {
        super(d, k, mi);
        MainFrame.setCurrentStatus("Generating training and test files for FK ...");
        generate_training_test_files();
        MainFrame.setCurrentStatus("Done");
    }

    //method write_training_test_record
    //description: for the current article computes the feature vector and writes it to the given file
    void write_training_test_record(DataOutputStream file_ptr, Article article, double[] posteriorBelief) {
        String record = "";
        int attIndex = 0;
        // writes topic distribution
        record += data.TopicIndex.get(article.topic);
        // The first topic is the reference: each remaining topic writes posterior/prior minus the
        // same ratio for topic 0, so for n topics only n-1 features are written, indexed from 0.
        double term_0 = posteriorBelief[0] / Root.elementAt(0).prob;
        for (int i = 1; i < Root.size(); i++) {
            double term_k = posteriorBelief[i] / Root.elementAt(i).prob;
            record = record.concat(" " + (attIndex++) + ":" + (term_k - term_0));
        }
        // writes CPT values
        Enumeration<String> it_w = ChildrenHashtable.keys();
        while (it_w.hasMoreElements()) {
            NBC.ChildNode child = ChildrenHashtable.get(it_w.nextElement());
            int parentIndex = 0;
            int nParents = child.parents.size();
            for (int i = 0; i < nParents; i++) {
                // Parents are read as a binary number whose most significant bit is the first
                // parent; with three parents and only the first and last present in the article
                // the sum is 4 + 1 = 5.
                if (article.words.contains(child.parents.elementAt(nParents - i - 1))) {
                    parentIndex += Math.pow(2, i);
                }
            }
            // The index is mirrored so that all parents present gives 0 and none present gives 2^n
            // - 1; with three parents the 5 above becomes 8 - 5 - 1 = 2.
            parentIndex = (int) Math.pow(2, nParents) - parentIndex - 1;
            // The CPT is laid out topic by topic, each block holding 2^n parent combinations, so
            // entry (i, j) sits at i * 2^n + j.
            for (int i = 0; i < Root.size(); i++) {
                int nParentsCombination = (int) Math.pow(2, nParents);
                double child_cpt_1;
                for (int j = 0; j < nParentsCombination; j++) {
                    // Only the combination matching the article's parents yields a feature, so
                    // each child adds exactly one value per topic, using P(child) when the word is
                    // present and 1 - P(child) otherwise.
                    if (article.words.contains(child.name) && j == parentIndex) {
                        child_cpt_1 = posteriorBelief[i] / child.cpt[i * nParentsCombination + j];
                        record = record.concat(" " + (attIndex++) + ": " + child_cpt_1);
                    } else if (j == parentIndex) {
                        child_cpt_1 = posteriorBelief[i] / (1 - child.cpt[i * nParentsCombination + j]);
                        record = record.concat(" " + (attIndex++) + ": " + child_cpt_1);
                    }
                }
            }
        }
        FileRoutine.putString(file_ptr, record);
        FileRoutine.newLine(file_ptr);
    }

    //method training_record_hit
    //description: checks for the current article if the maximum value for the posterior distribution is correct
    public boolean training_record_hit(Article article, double[] posteriorBelief) {
        String state = null;
        double posterior = 0.0;
        // Starts from 0.0 with a strict comparison, so when every posterior is zero or negative
        // state stays null and the equals call below throws; ties keep the earlier topic.
        for (int i = 0; i < Root.size(); i++) {
            String newState = Root.elementAt(i).state;
            double newPosterior = posteriorBelief[i];

            if (newPosterior > posterior) {
                // find the max posterior
                state = newState;
                posterior = newPosterior;
            }
        }

        if (state.equals(article.topic)) {
            return true;
        } else {
            return false;
        }
    }

    //method generate_training_test_files
    //description: loops through the articles and writes training and test files for FK svm
    public void generate_training_test_files() {
        try (DataOutputStream train_file_ptr = FileRoutine.openOutputFile("./tmp/fisher_train");
             DataOutputStream test_file_ptr = FileRoutine.openOutputFile("./tmp/fisher_test")) {
            int nArticle = 0;
            Iterator<Article> it_a = data.Articles.iterator();

            // Processing stops after 1000 qualifying articles, so the progress message below fires
            // once at most.
            while (it_a.hasNext() && nArticle < 1000) {
                Article article = it_a.next();

                // Only training and test articles whose topic is among the kept topics are scored.
                if ((article.type == Article.TRAIN || article.type == Article.TEST) && data.Topics.contains(article.topic)) {
                    double[] posteriorBelief = enter_evidence_into_network(article.words);

                    // write train and test file
                    if (article.type == Article.TRAIN && article.topic != null) {
                        write_training_test_record(train_file_ptr, article, posteriorBelief);
                    } else if (article.type == Article.TEST && article.topic != null) {
                        write_training_test_record(test_file_ptr, article, posteriorBelief);
                    }
                    nArticle++;
                    if (nArticle % 1000 == 0) {
                        MainFrame.setCurrentStatus("Written article test/training: " + nArticle);
                    }
                }
            } // end of while loop over articles

            // Both files are closed here, and also when an earlier step throws.
            FileRoutine.closeFile(train_file_ptr);
            FileRoutine.closeFile(test_file_ptr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

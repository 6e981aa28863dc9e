package Methods;

import GUI.MainFrame;

import Text.Data;

import cern.colt.matrix.DoubleMatrix2D;
import cern.colt.matrix.impl.SparseDoubleMatrix2D;
import cern.colt.matrix.linalg.SingularValueDecomposition;

/**
 * This class performs Singular Value Decomposition on the data object
 * and computes useful probability distributions for given documents and/or words
 */
public class LSA extends Test {

    private SparseDoubleMatrix2D n_d_w; // Document-term matrix: n(d,w)
    private DoubleMatrix2D S = null;    // Singular values matrix: singular value decomposition
    private DoubleMatrix2D U = null;    // Term-theme matrix: singular value decomposition
    private DoubleMatrix2D V = null;    // Document-theme matrix: singular value decomposition
    private double p_Z[];

    //constructor LSA
    //description: sets dimensions and performs singular value decomposition with the colt library
    public LSA(Data d, int ne) {
        data = d;
        // The matrix is shared with the data object, not copied here.
        n_d_w = data.n_d_w;

        // Set the dimensions
        nZ = ne;
        nD = data.Articles.size();
        nW = data.Words.size();

        // Singular value decomposition
        MainFrame.setCurrentStatus("Performing SVD for LSA ...");
        // The document-term matrix is transposed first, so rows of U correspond to words and rows
        // of V to documents. Colt needs at least as many rows as columns, so with fewer words than
        // documents the document-term matrix itself is decomposed and its U and V swap roles.
        boolean fewerWords = nW < nD;
        SingularValueDecomposition SVD = new SingularValueDecomposition(fewerWords ? n_d_w : n_d_w.viewDice());
        MainFrame.setCurrentStatus("Done");

        S = SVD.getS();
        U = fewerWords ? SVD.getV() : SVD.getU();
        V = fewerWords ? SVD.getU() : SVD.getV();
        // Sets p_Z, which p(Z|W) and p(Z|D) weight by, before any of them is asked for.
        get_p_Z();
    }

    //method get_p_Z
    //description: gives p(z_k)
    @Override
    public double[] get_p_Z() {
        p_Z = new double[nZ];
        for (int z = 0; z < nZ; z++) {
            // uses the quick method to extract element
            p_Z[z] = S.getQuick(z, z);
        }
        Data.normalize(p_Z);

        return p_Z;
    }

    //method get_p_Z_W
    //description: gives p(z_k|w) for all topics k and given word w
    public double[] get_p_Z_W(int w) {
        double[] pZW = new double[nZ];
        for (int z = 0; z < nZ; z++) {
            // uses the quick method to extract element
            pZW[z] = U.getQuick(w, z) * p_Z[z];
        }
        Data.normalize(pZW);
        return pZW;
    }

    //method get_p_Z_D
    //description: gives p(z_k|d) for all topics k and given document d
    public double[] get_p_Z_D(int d) {
        double[] pZD = new double[nZ];
        for (int z = 0; z < nZ; z++) {
            // uses the quick method to extract element
            pZD[z] = V.getQuick(d, z) * p_Z[z];
        }
        Data.normalize(pZD);
        return pZD;
    }

    //method get_p_W_Z
    //description: gives p(w_j|z_i) for all topics i and all tokens j
    @Override
    public double[][] get_p_W_Z() {
        // Keeps only the first nZ columns, matching the nZ largest singular values, for all nW
        // words.
        return U.viewPart(0, 0, nW, nZ).toArray();
    }
}

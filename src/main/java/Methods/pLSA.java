/*
 * Fits a probabilistic latent semantic analysis model to the document-word count matrix with
 * expectation maximisation. The constructor assigns random topic responsibilities p(z|d,w),
 * normalised per cell, to every nonzero count. performEM then alternates an M-step, which
 * re-estimates p(w|z), p(d|z) and p(z) from those responsibilities, with updata_p_Z_D_W, which
 * recomputes the responsibilities from the new parameters. Iteration stops once the log-likelihood
 * changes by no more than the threshold or the iteration limit is reached. get_p_Z_D and get_p_Z_W
 * turn the fitted tables into topic posteriors by Bayes' rule.
 */
package Methods;

import GUI.MainFrame;

import Text.Data;

import cern.colt.function.DoubleDoubleFunction;
import cern.colt.function.DoubleFunction;
import cern.colt.matrix.DoubleMatrix1D;
import cern.colt.matrix.DoubleMatrix2D;
import cern.colt.matrix.DoubleMatrix3D;
import cern.colt.matrix.impl.DenseDoubleMatrix1D;
import cern.colt.matrix.impl.DenseDoubleMatrix2D;
import cern.colt.matrix.impl.DenseDoubleMatrix3D;
import cern.colt.matrix.impl.SparseDoubleMatrix2D;

public class pLSA extends Test {

	private int						nIteration	= 0;

	private double					threshold	= 0;

	private SparseDoubleMatrix2D	n_d_w;							// term doc
																	// matrix

	private DoubleMatrix3D			p_Z_D_W;

	/**
	 * Per-cell sum over topics of p(z)p(d|z)p(w|z), that is the model's p(d,w), which is also used
	 * for the log-likelihood.
	 */
	private DoubleMatrix2D			p_Z_D_W_sumZ;

	private DoubleMatrix1D			p_Z;

	private DoubleMatrix2D			p_D_Z;

	private DoubleMatrix2D			p_W_Z;

	/**
	 * Divisor read by cell_norm. It must be set just before each assign(cell_norm) call, so
	 * performEM resets it for every column and for p_Z.
	 */
	private double					normalization	= 0;

	protected double[]				posteriorBelief;

	public pLSA(Data D1, int nTopics, int iter, double thresh) {
		data = D1;
		n_d_w = data.n_d_w;

		nZ = nTopics;

		nIteration = iter;
		threshold = thresh;

		nD = n_d_w.rows();
		nW = n_d_w.columns();

		p_Z_D_W = new DenseDoubleMatrix3D(nZ, nD, nW);
		p_Z_D_W_sumZ = new DenseDoubleMatrix2D(nD, nW);
		p_D_Z = new DenseDoubleMatrix2D(nD, nZ);
		p_W_Z = new DenseDoubleMatrix2D(nW, nZ);
		p_Z = new DenseDoubleMatrix1D(nZ);

		double[] pZDW = new double[nZ];
		double z_normalization = 0;

		// Randomly Initialise
		for (int d = 0; d < nD; d++) {
			for (int w = 0; w < nW; w++) {
				if (n_d_w.getQuick(d, w) > 0) {
					z_normalization = 0;

					for (int z = 0; z < nZ; z++) {
						pZDW[z] = Math.random();
						z_normalization += pZDW[z];
					}
					for (int z = 0; z < nZ; z++) {
						pZDW[z] /= z_normalization;
					}
					for (int z = 0; z < nZ; z++) {
						p_Z_D_W.setQuick(z, d, w, pZDW[z]);
					}
				}
			}
		}

		// start EM iteration
		MainFrame.setCurrentStatus("Performing EM for pLSA ...");
		performEM();
		MainFrame.setCurrentStatus("Done");
	}

	@Override
	public double[] get_p_Z() {
		return p_Z.toArray();
	}

	public double[] get_p_Z_D(int d) {
		double[] p_Z_D = new double[nZ];

		for (int z = 0; z < nZ; z++) {
			// p(z|d) is proportional to p(d|z)p(z), normalised over topics.
			p_Z_D[z] = p_D_Z.getQuick(d, z) * p_Z.getQuick(z);
		}
		Data.normalize(p_Z_D);

		return p_Z_D;
	}

	public double[] get_p_Z_W(int w) {
		double[] p_Z_W = new double[nZ];

		for (int z = 0; z < nZ; z++) {
			p_Z_W[z] = p_W_Z.getQuick(w, z) * p_Z.getQuick(z);
		}
		Data.normalize(p_Z_W);

		return p_Z_W;
	}

	public double[][] get_p_D_Z() {
		return p_D_Z.toArray();
	}

	@Override
	public double[][] get_p_W_Z() {

		return p_W_Z.toArray();
	}

	// x*y
	DoubleDoubleFunction	cell_mult	= new DoubleDoubleFunction() {
											public final double apply(
													final double x,
													final double y) {
												return x * y;
											}
										};

	// x+y
	DoubleDoubleFunction	cell_sum	= new DoubleDoubleFunction() {
											public final double apply(
													final double x,
													final double y) {
												return x + y;
											}
										};

	// x/y or 0 if y==0
	DoubleDoubleFunction	cell_div	= new DoubleDoubleFunction() {
											public final double apply(
													final double x,
													final double y) {
												if (y != 0)
													return x / y;
												return 0;
											}
										};

	// x*logy or 0 if y==0
	DoubleDoubleFunction	cell_log	= new DoubleDoubleFunction() {
											public final double apply(
													final double x,
													final double y) {
												if (y != 0)
													return x * Math.log(y);
												return 0;
											}
										};
	DoubleFunction			cell_norm	= new DoubleFunction() {
											public final double apply(
													final double x) {
												return x / normalization;
											}
										};

	DoubleDoubleFunction	slice_norm	= new DoubleDoubleFunction() {
											public final double apply(
													final double x,
													final double y) {
												return x / y;
											}
										};

	DoubleFunction			cell_rand	= new DoubleFunction() {
											public final double apply(
													final double x) {
												return Math.random();
											}
										};

	/**
	 * Updates p_Z_D_W from p_Z, p_D_Z and p_W_Z
	 * 
	 * @return the likelihood
	 * 
	 */
	public double updata_p_Z_D_W() {

		// Reset is required because the loop below accumulates into this matrix.
		p_Z_D_W_sumZ.assign(0); // init p_Z_D_W_sumZ with 0

		for (int z = 0; z < nZ; z++) {
			double alpha = p_Z.getQuick(z);
			DenseDoubleMatrix2D p_Z_D_W_sliceZ = (DenseDoubleMatrix2D) p_Z_D_W
					.viewSlice(z);
			DoubleMatrix2D p_D_Z_part = p_D_Z.viewPart(0, z, nD, 1);
			DoubleMatrix2D p_W_Z_part = p_W_Z.viewPart(0, z, nW, 1);

			// zMult computes alpha*A*B, where A is the nD x 1 column p(d|z) and B is the 1 x nW
			// row p(w|z). This writes p(z)p(d|z)p(w|z) into slice z, which is a view, so p_Z_D_W
			// is filled directly.
			p_D_Z_part.zMult(p_W_Z_part.viewDice(), p_Z_D_W_sliceZ, alpha, 0,
					false, false);

			p_Z_D_W_sumZ.assign(p_Z_D_W_sliceZ, cell_sum);
		}

		double likelihood = 0;
		for (int z = 0; z < nZ; z++) {
			DenseDoubleMatrix2D p_Z_D_W_sliceZ = (DenseDoubleMatrix2D) p_Z_D_W
					.viewSlice(z);
			// Dividing each slice by the topic sum gives p(z|d,w); cells whose sum is 0 become 0
			// through cell_div.
			p_Z_D_W_sliceZ.assign(p_Z_D_W_sumZ, cell_div);

			// aggregate adds n(d,w)*log p(z|d,w) over all cells; cells whose slice value is 0
			// contribute 0.
			likelihood += n_d_w.aggregate(p_Z_D_W_sliceZ, cell_sum, cell_log);
		}

		return likelihood;
	}

	public void performEM() {

		double likelihood = 0;
		double epsilon = 1;

		int iteration = 0;
		// epsilon starts at 1, so at least one iteration runs whenever the threshold is below 1
		// and nIteration is positive.
		while ((epsilon > threshold) && (iteration < nIteration)) {
			MainFrame.setCurrentStatus("pLSA EM iteration: " + iteration++);
			for (int z = 0; z < nZ; z++) {
				DenseDoubleMatrix2D p_Z_D_W_sliceZ = (DenseDoubleMatrix2D) p_Z_D_W
						.viewSlice(z);

				// Overwrites slice z with n(d,w)p(z|d,w). updata_p_Z_D_W later rebuilds the slice
				// in the same iteration, so the whole M-step must finish before that call.
				p_Z_D_W_sliceZ.assign(n_d_w, cell_mult);

				DoubleMatrix1D p_W_Z_sliceZ = p_W_Z.viewColumn(z);
				for (int w = 0; w < nW; w++) {
					DoubleMatrix1D p_Z_D_W_sliceZ_sliceW = p_Z_D_W_sliceZ
							.viewColumn(w);
					// Column sums give unnormalised p(w|z), row sums below give p(d|z), and the
					// slice total gives p(z) before it is normalised across topics.
					p_W_Z_sliceZ.setQuick(w, p_Z_D_W_sliceZ_sliceW.zSum());
				}
				normalization = p_W_Z_sliceZ.zSum();
				p_W_Z_sliceZ.assign(cell_norm);

				DoubleMatrix1D p_D_Z_sliceZ = p_D_Z.viewColumn(z);
				for (int d = 0; d < nD; d++) {
					DoubleMatrix1D p_Z_D_W_sliceZ_sliceD = p_Z_D_W_sliceZ
							.viewRow(d);
					p_D_Z_sliceZ.setQuick(d, p_Z_D_W_sliceZ_sliceD.zSum());
				}
				normalization = p_D_Z_sliceZ.zSum();
				p_D_Z_sliceZ.assign(cell_norm);

				p_Z.set(z, p_Z_D_W_sliceZ.zSum());

			}

			normalization = p_Z.zSum();
			p_Z.assign(cell_norm);

			updata_p_Z_D_W();
			// The convergence test uses the count-weighted log of the model's p(d,w) held in
			// p_Z_D_W_sumZ.
			double new_likelihood = n_d_w.aggregate(p_Z_D_W_sumZ, cell_sum,
					cell_log);

			// On the first pass the change is measured against 0.
			epsilon = Math.abs(likelihood - new_likelihood);
			likelihood = new_likelihood;
		}
	}
}

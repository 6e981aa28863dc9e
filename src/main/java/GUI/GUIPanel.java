/*
 * Shows one corpus-model method in a split pane: the left side holds boxes for topics, latent
 * topics, documents and words plus the action buttons, and the right side swaps among the method's
 * help page, topic views, probability charts and the parameter editor. The built models live in
 * static fields shared by every panel. Run builds a model only when its field is null, using
 * parameters read at click time from DataParamPanel and MethodParamPanel. Topics and Probability
 * refuse to act until the model for this panel's method exists, so Run must come first, and
 * reinitialize clears models so the next Run rebuilds them.
 */
package GUI;

import Methods.LDA;
import Methods.LSA;
import Methods.NBC;
import Methods.SVM;
import Methods.kNBC;
import Methods.pLSA;

import Text.Article;
import Text.Data;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class GUIPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	/**
	 * Corpus that supplies article names, words, topics and the name/index maps to the boxes and
	 * the models; only the two-argument constructor sets it.
	 */
	private Data data = null;

	// One of MainFrame.FK, kNBC, LDA, LSA, NBC, pLSA
	private int method = -1;
	
	// Data structures of the corpus model
	public static SVM fk = null;
	/**
	 * These model fields are static, so a model built from one GUIPanel is seen by every other
	 * panel with the same method code, and it stays until reinitialize drops it.
	 */
	public static kNBC knbc = null;
	public static LDA lda = null;
	public static LSA lsa = null;
	public static NBC nbc = null;
	public static pLSA plsa = null;

	// Components of the panel
	private JSplitPane splitPane  = null;
	private JPanel buttonPanel = null;
	private JLabel documentLabel = null;
	private JComboBox documentComboBox = null;
	private JLabel wordLabel = null;
	private JComboBox wordComboBox = null;
	private JLabel topicLabel = null;
	private JComboBox topicComboBox = null;
	private JLabel latentTopicLabel = null;
	private JComboBox latentTopicComboBox = null;
	private JButton topicButton = null;
	private JButton probabilityButton = null;
	private JButton parameterButton = null;
	private JButton modelButton = null;
	private JButton runButton = null;

	public GUIPanel() {
		initialize();
	}

	/**
	 * Both fields are set before initialize because building the split pane reads method for the
	 * help page and the boxes read data.
	 */
	public GUIPanel(Data d, int m) {
		data = d;
		method = m;

		initialize();
	}

	private void initialize() {
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 1.0;
		gridBagConstraints1.gridx = 0;

		this.setSize(600, 400);
		this.setLayout(new GridBagLayout());

		// A single cell with weights of 1 and BOTH fill lets the split pane take all of the
		// panel's space.
		add(getSplitPane(), gridBagConstraints1);
	}
	
	/**
	 * Drops every model, so the next Run of any method builds a fresh one from the current data
	 * and parameters.
	 */
	public static void reinitialize() {
		fk = null;
		knbc = null;
		lda = null;
		lsa = null;
		nbc = null;
		plsa = null;
	}

	/**
	 * Drops only the model for method code m; other codes change nothing.
	 */
	public static void reinitialize(int m) {
		switch (m) {
			case MainFrame.FK: fk = null; break;
			case MainFrame.kNBC: knbc = null; break;
			case MainFrame.LDA: lda = null; break;
			case MainFrame.LSA: lsa = null; break;
			case MainFrame.NBC: nbc = null; break;
			case MainFrame.pLSA: plsa = null; break;
		}
	}

	/**
	 * True only when the model field that matches this panel's method is non-null; Topics and
	 * Probability use it as their guard.
	 */
	private boolean methodRun() {
		if ((method == MainFrame.FK && fk != null)
			|| (method == MainFrame.kNBC && knbc != null)
			|| (method == MainFrame.LDA && lda != null)
			|| (method == MainFrame.LSA && lsa != null)
			|| (method == MainFrame.NBC && nbc != null)
			|| (method == MainFrame.pLSA && plsa != null))
			return true;
		return false;
	}

	private JSplitPane getSplitPane() {
		if (splitPane == null) {
			splitPane = new JSplitPane();
			splitPane.setLeftComponent(getButtonPanel());
			// The right side starts on the method help page, the same page the Model button
			// restores.
			splitPane.setRightComponent(new HelpPanel("Methods", MainFrame.methodString[method]));
		}
		return splitPane;
	}
	
	private JPanel getButtonPanel() {
		GridBagLayout gridbag = new GridBagLayout();
		// Only the panel is cached: a new layout is made and every control is added again on each
		// call, and getSplitPane calls this once, when it builds the split pane.
		if (buttonPanel == null) {
			buttonPanel = new JPanel();
			buttonPanel.setLayout(gridbag);
		}

		// One constraint object is reused for all controls, so insets, ipady and anchor carry
		// forward until they are changed. For example, the 25-pixel top inset set for the topic
		// row also applies to the latent topic, document and word rows. A label with gridwidth 1
		// followed by a control with REMAINDER fills one row.
		GridBagConstraints constraint = new GridBagConstraints();
		constraint.fill = GridBagConstraints.BOTH;
		constraint.weightx = 1.0;
	
		constraint.gridwidth = 1;
		JLabel methodLabel = new JLabel("Method:");
		gridbag.setConstraints(methodLabel, constraint);
		buttonPanel.add(methodLabel);

		constraint.gridwidth = GridBagConstraints.REMAINDER;
		JLabel methodNameLabel = new JLabel(MainFrame.methodString[method]);
		gridbag.setConstraints(methodNameLabel, constraint);
		buttonPanel.add(methodNameLabel);

		constraint.insets = new Insets(25, 0, 0, 0);

		constraint.gridwidth = 1;
		gridbag.setConstraints(getTopicLabel(), constraint);
		buttonPanel.add(getTopicLabel());

		constraint.gridwidth = GridBagConstraints.REMAINDER;
		gridbag.setConstraints(getTopicComboBox(), constraint);
		buttonPanel.add(getTopicComboBox());
		
		constraint.insets = new Insets(25, 0, 0, 0);

		constraint.gridwidth = 1;
		gridbag.setConstraints(getLatentTopicLabel(), constraint);
		buttonPanel.add(getLatentTopicLabel());

		constraint.gridwidth = GridBagConstraints.REMAINDER;
		gridbag.setConstraints(getLatentTopicComboBox(), constraint);
		buttonPanel.add(getLatentTopicComboBox());

		constraint.gridwidth = 1;
		gridbag.setConstraints(getDocumentLabel(), constraint);
		buttonPanel.add(getDocumentLabel());

		constraint.gridwidth = GridBagConstraints.REMAINDER;
		gridbag.setConstraints(getDocumentComboBox(), constraint);
		buttonPanel.add(getDocumentComboBox());

		constraint.gridwidth = 1;
		gridbag.setConstraints(getWordLabel(), constraint);
		buttonPanel.add(getWordLabel());

		constraint.gridwidth = GridBagConstraints.REMAINDER;
		gridbag.setConstraints(getWordComboBox(), constraint);
		buttonPanel.add(getWordComboBox());

		constraint.insets = new Insets(25, 0, 0, 0);
		// From here on each button gets extra internal vertical padding, which makes it taller
		// than its minimum height.
		constraint.ipady = 15;

		constraint.gridwidth = 1;
		gridbag.setConstraints(getTopicButton(), constraint);
		buttonPanel.add(getTopicButton());

		constraint.anchor = GridBagConstraints.WEST;
		constraint.gridwidth = 17;
		gridbag.setConstraints(getProbabilityButton(), constraint);
		buttonPanel.add(getProbabilityButton());

		constraint.ipady = 15;
	
		constraint.gridwidth = 1;
		gridbag.setConstraints(getParameterButton(), constraint);
		buttonPanel.add(getParameterButton());

		constraint.anchor = GridBagConstraints.WEST;
		constraint.gridwidth = GridBagConstraints.REMAINDER;
		gridbag.setConstraints(getModelButton(), constraint);
		buttonPanel.add(getModelButton());

		constraint.insets = new Insets(10, 0, 0, 0);
		constraint.ipady = 20;

		// REMAINDER gives Run a row of its own below the other buttons.
		constraint.gridwidth = GridBagConstraints.REMAINDER;
		gridbag.setConstraints(getRunButton(), constraint);
		buttonPanel.add(getRunButton());

		return buttonPanel;
	}

	private JComboBox getDocumentComboBox() {
		// Lists training article names; the Probability handler maps the chosen name back to an
		// Article and then to its index.
		if (documentComboBox == null)
			documentComboBox = new JComboBox(data.TrainingArticlesArray);
		return documentComboBox;
	}
	
	private JComboBox getWordComboBox() {
		if (wordComboBox == null) {
			// Sorts a copy: data.WordsArray keeps the word index order that the methods use.
			String[] words = data.WordsArray.clone();
			Arrays.sort(words);
			wordComboBox = new JComboBox(words);
		}
		return wordComboBox;
	}
	
	private JComboBox getTopicComboBox() {
		if (topicComboBox == null)
			topicComboBox = new JComboBox(data.TopicsArray);
		return topicComboBox;
	}
	
	/**
	 * LSA lists eigen topics; every other method lists latent topics. The box is built
	 * once, so later changes to those arrays show only through MethodParamPanel, which receives
	 * this box.
	 */
	public JComboBox getLatentTopicComboBox() {
		if (latentTopicComboBox == null) {
			if (method == MainFrame.LSA)
				latentTopicComboBox = new JComboBox(MethodParamPanel.EigenTopicsArray);
			else
				latentTopicComboBox = new JComboBox(MethodParamPanel.LatentTopicsArray);
		}
		return latentTopicComboBox;
	}

	private JLabel getDocumentLabel() {
		if (documentLabel == null) {
			documentLabel = new JLabel();
			documentLabel.setText("Documents (D):");
		}
		return documentLabel;
	}

	private JLabel getWordLabel() {
		if (wordLabel == null) {
			wordLabel = new JLabel();
			wordLabel.setText("Words (W):");
		}
		return wordLabel;
	}

	private JLabel getTopicLabel() {
		if (topicLabel == null) {
			topicLabel = new JLabel();
			topicLabel.setText("Topics (Z):");
		}
		return topicLabel;
	}

	private JLabel getLatentTopicLabel() {
		if (latentTopicLabel == null) {
			latentTopicLabel = new JLabel();
			latentTopicLabel.setText("Latent/Eigen Topics (Z):");
		}
		return latentTopicLabel;
	}

	private JButton getTopicButton() {
		if (topicButton == null) {
			topicButton = new JButton("Topics");
			topicButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (!methodRun()) {
						MainFrame.errorDialog("Method " + MainFrame.methodString[method] +
								" is not run yet!", "Error!");
						return;
					}

					TopicPanel topicPanel = null;
	
					// The topic count is read at click time and depends on the method: FK, kNBC
					// and NBC use the corpus topic count, LDA and pLSA use the latent count, and
					// LSA uses the eigen count.
					int nZ = DataParamPanel.nTopics;
					int nLZ = MethodParamPanel.nLatentTopics;
					int nEZ = MethodParamPanel.nEigen;
	
					// Cases depending upon the chosen method
					switch (method) {
						case MainFrame.FK:
							// Each TopicPanel receives the model's word-given-topic table together
							// with the topic count chosen above.
							topicPanel = new TopicPanel(data, nZ, fk.get_p_W_Z());
							break;
						case MainFrame.kNBC:
							topicPanel = new TopicPanel(data, nZ, knbc.get_p_W_Z());
							break;
						case MainFrame.LDA:
							topicPanel = new TopicPanel(data, nLZ, lda.get_p_W_Z());
							break;
						case MainFrame.LSA:
							topicPanel = new TopicPanel(data, nEZ, lsa.get_p_W_Z());
							break;
						case MainFrame.NBC:
							topicPanel = new TopicPanel(data, nZ, nbc.get_p_W_Z());
							break;
						case MainFrame.pLSA:
							topicPanel = new TopicPanel(data, nLZ, plsa.get_p_W_Z());
							break;
					}
	
					// Any other method code leaves topicPanel null here.
					splitPane.setRightComponent(topicPanel);
				}
			});
		}
		return topicButton;
	}

	private JButton getProbabilityButton() {
		if (probabilityButton == null) {
			probabilityButton = new JButton("Probability");
			probabilityButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (!methodRun()) {
						MainFrame.errorDialog("Method " + MainFrame.methodString[method] +
								" is not run yet!", "Error!");
						return;
					}

					// The document is resolved in two steps, name to Article through NameArticle
					// and Article to index through ArticleIndex. Both forms are kept because FK,
					// kNBC and NBC take the Article and the word string, while LDA, LSA and pLSA
					// take the integer indices d and w.
					String name = (String) documentComboBox.getSelectedItem();
					Article article = data.NameArticle.get(name);
					int d = data.ArticleIndex.get(article).intValue();
					
					// The word box holds a sorted copy, so the word is mapped to its index through
					// WordIndex and not by its position in the box.
					String word = (String) wordComboBox.getSelectedItem();
					int w = data.WordIndex.get(word).intValue();
					
					ChartPanel chartPanel = null;
					
					int nZ = DataParamPanel.nTopics;
					int nLZ = MethodParamPanel.nLatentTopics;
					int nEZ = MethodParamPanel.nEigen;
					
					// These name arrays are read at click time and label the bars of the LDA, pLSA
					// and LSA charts.
					String[] latentTopicsArray = MethodParamPanel.LatentTopicsArray;
					String[] eigenTopicsArray = MethodParamPanel.EigenTopicsArray;

					// Cases depending upon the chosen method
					switch (method) {
						case MainFrame.FK:
							chartPanel = new ChartPanel("FK/SVM", nZ, data.TopicsArray,
									fk.get_p_Z(), fk.get_p_Z_D(article), fk.get_p_Z_W(word));
							break;
						case MainFrame.kNBC:
							chartPanel = new ChartPanel("kNBC", nZ, data.TopicsArray,
									knbc.get_p_Z(), knbc.get_p_Z_D(article), knbc.get_p_Z_W(word));
							break;
						case MainFrame.LDA:
							chartPanel = new ChartPanel("LDA", nLZ, latentTopicsArray,
									lda.get_p_Z(), lda.get_p_Z_D(d), lda.get_p_Z_W(w));
							break;
						case MainFrame.LSA:
							chartPanel = new ChartPanel("LSA", nEZ, eigenTopicsArray,
									lsa.get_p_Z(), lsa.get_p_Z_D(d), lsa.get_p_Z_W(w));
							break;
						case MainFrame.NBC:
							chartPanel = new ChartPanel("NBC", nZ, data.TopicsArray,
									nbc.get_p_Z(), nbc.get_p_Z_D(article), nbc.get_p_Z_W(word));
							break;
						case MainFrame.pLSA:
							chartPanel = new ChartPanel("pLSA", nLZ, latentTopicsArray,
									plsa.get_p_Z(), plsa.get_p_Z_D(d), plsa.get_p_Z_W(w));
							break;
					}
	
					splitPane.setRightComponent(chartPanel);
				}
			});
		}
		return probabilityButton;
	}
	
	private JButton getParameterButton() {
		if (parameterButton == null) {
			parameterButton = new JButton("Parameters");
			parameterButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// A new parameter panel is made on each click. It gets this panel's
					// latent-topic box so it can refresh the choices that box shows.
					MethodParamPanel methodParamPanel = new MethodParamPanel(method,
							getLatentTopicComboBox());

					splitPane.setRightComponent(methodParamPanel);
				}
			});
		}
		return parameterButton;
	}

	private JButton getModelButton() {
		if (modelButton == null) {
			modelButton = new JButton("Model");
			modelButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					splitPane.setRightComponent(new HelpPanel("Methods", MainFrame.methodString[method]));
				}
			});
		}
		return modelButton;
	}
	
	// The run button for computing the corpus model
	private JButton getRunButton() {
		if (runButton == null) {
			runButton = new JButton("Run");
			runButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// All parameters are read from the static parameter fields when Run is
					// clicked, not when the panel is built.
					int nZ = DataParamPanel.nTopics;
					int nLZ = MethodParamPanel.nLatentTopics;
					int nI = MethodParamPanel.nIteration;
					double threshold = MethodParamPanel.likelihoodThreshold;
					double mutual = MethodParamPanel.mutualInfo;
					int kD = MethodParamPanel.kDependence;
					int kernel = MethodParamPanel.kernelType;
					int nEZ = MethodParamPanel.nEigen;

					// Only LDA, pLSA and LSA have their counts checked here; FK, kNBC and NBC are
					// built with whatever values are set.
					if (method == MainFrame.LDA || method == MainFrame.pLSA) {
						if (nLZ <= 0 || nI <= 0) {
							MainFrame.errorDialog("Number of latent topics/iterations zero!",
									"Parameter error");
							return;
						}
					}
					
					if (method == MainFrame.LSA && nEZ <= 0) {
						MainFrame.errorDialog("Number of eigen values zero!",
								"Parameter error");
						return;
					}

					// Cases depending upon which corpus model is chosen by the user
					switch (method) {
						case MainFrame.FK:
							if (fk == null)
								fk = new SVM(data, kernel);
							break;
						case MainFrame.kNBC:
							if (knbc == null)
								knbc = new kNBC(data, kD, mutual);
							break;
						case MainFrame.LDA:
							if (lda == null)
								lda = new LDA(data, nLZ, nI, threshold);
							break;
						case MainFrame.LSA:
							if (lsa == null)
								lsa = new LSA(data, nEZ);
							break;
						case MainFrame.NBC:
							if (nbc == null)
								nbc = new NBC(data, mutual);
							// Runs on every NBC Run, whether the model was just built or reused,
							// and updates the word box that getButtonPanel has already created.
							nbc.updateWordComboBox(wordComboBox);
							break;
						case MainFrame.pLSA:
							if (plsa == null)
								plsa = new pLSA(data, nLZ, nI, threshold);
							break;
					}
				}
			});
		}
		return runButton;
	}
}

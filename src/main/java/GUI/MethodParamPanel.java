/*
 * Shows a form of numeric model settings, enables only the fields the chosen method code uses, and
 * stores the values in public static fields that every panel instance shares. The constructor
 * builds the grid of label/field rows, copies the static values into the fields, and then enables
 * the fields for the method. Save parses every field and checks the counts that the topic-based
 * methods need. It then regenerates the "Topic i" or "Eigen i" name lists, refills the combo box
 * passed to the constructor, and calls GUIPanel.reinitialize with the method code. Cancel copies
 * the static values back into the fields.
 */
package GUI;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class MethodParamPanel extends JPanel{
	private static final long serialVersionUID = 1L;
	/**
	 * Kernel codes; each equals the index of its name in kernelString and of that item in the
	 * kernel combo box, so kernelType, which is stored from getSelectedIndex, can be compared with
	 * them directly.
	 */
	public static final int LINEAR = 0;
	public static final int POLYNOMIAL = 1;
	public static final int RBF = 2;
	public static final int SIGMOID = 3;
	public static final String kernelString[] = {"Linear", "Polynomial", "RBF", "Sigmoid"};
	/**
	 * Selects which fields enableParamFields turns on and which extra steps Save runs; the
	 * MainFrame method codes are handled there, anything else leaves every field disabled.
	 */
	private int method = -1;
	/**
	 * Static, so the combo box from the most recently constructed panel is the one both update
	 * methods refill; being static also lets those update methods run without an instance.
	 */
	private static JComboBox latentTopicComboBox = null;
	
	/**
	 * Current saved settings, shared by all instances and public to other code; a new panel fills
	 * its fields from these, so it shows whatever was last saved (Alpha 10.0 and Beta 0.1 before
	 * any save, every other number zero).
	 */
	public static int nLatentTopics = 0;
	public static int nIteration = 0;
	public static double likelihoodThreshold = 0.0;
	public static double mutualInfo = 0.0;
	public static int kernelType = 0;
	public static int kDependence = 0;
	public static int nEigen = 0;
	public static double Alpha = 10.0;
	public static double Beta = 0.1;
	/**
	 * Null until a successful save for the matching method rebuilds them; each set and its array
	 * hold the same names, and the array keeps them in index order.
	 */
	public static HashSet<String> LatentTopics = null;
	public static String[] LatentTopicsArray = null;
	public static HashSet<String> EigenTopics = null;
	public static String[] EigenTopicsArray = null;
	private JLabel latentTopicLabel = null;
	private JTextField latentTopicTextField = null;
	private JLabel iterationLabel = null;
	private JTextField iterationTextField = null;
	private JLabel likelihoodLabel = null;
	private JTextField likelihoodTextField = null;
	private JLabel mutualInfoLabel = null;
	private JTextField mutualInfoTextField = null;
	private JLabel kernelTypeLabel = null;
	private JComboBox kernelTypeComboBox = null;
	private JLabel kDependenceLabel = null;
	private JComboBox kDependenceComboBox = null;
	private JLabel eigenValueLabel = null;
	private JTextField eigenValueTextField = null;
	private JLabel alphaLabel = null;
	private JTextField alphaTextField = null;
	private JLabel betaLabel = null;
	private JTextField betaTextField = null;
	private JButton saveButton = null;
	private JButton cancelButton = null;

	/**
	 * Order matters: initialize creates the components through the lazy getters, so
	 * resetParamValues and enableParamFields, which use the fields directly, must run after it.
	 */
	public MethodParamPanel(int method, JComboBox topicComboBox) {
		this.method = method;
		MethodParamPanel.latentTopicComboBox = topicComboBox;
		initialize();
		resetParamValues();
		enableParamFields();
	}
	private void initialize() {
		this.setSize(300, 200);
		GridBagLayout gridbag = new GridBagLayout();
		this.setLayout(gridbag);
		// One constraints object is reused for every row; GridBagLayout copies it in
		// setConstraints, so changing it afterwards does not alter rows already added.
		GridBagConstraints constraint = new GridBagConstraints();
		constraint.fill = GridBagConstraints.BOTH;
		constraint.weightx = 1.0;
		constraint.insets = new Insets(25, 10, 0, 0);
		constraint.fill = GridBagConstraints.NONE;
		
		// Each row is a right-aligned label in a single cell, then its field left-aligned with
		// REMAINDER, which closes the row so the next label starts a new one.
		constraint.gridwidth = 1;
		constraint.anchor = GridBagConstraints.EAST;
		gridbag.setConstraints(getLatentTopicLabel(), constraint);
		this.add(getLatentTopicLabel());
		constraint.anchor = GridBagConstraints.WEST;
		constraint.gridwidth = GridBagConstraints.REMAINDER;
		gridbag.setConstraints(getLatentTopicTextField(), constraint);
		this.add(getLatentTopicTextField());
		
		constraint.gridwidth = 1;
		constraint.anchor = GridBagConstraints.EAST;
		gridbag.setConstraints(getIterationLabel(), constraint);
		this.add(getIterationLabel());
		constraint.anchor = GridBagConstraints.WEST;
		constraint.gridwidth = GridBagConstraints.REMAINDER;
		gridbag.setConstraints(getIterationTextField(), constraint);
		this.add(getIterationTextField());
		
		constraint.gridwidth = 1;
		constraint.anchor = GridBagConstraints.EAST;
		gridbag.setConstraints(getLikelihoodLabel(), constraint);
		this.add(getLikelihoodLabel());
		constraint.anchor = GridBagConstraints.WEST;
		constraint.gridwidth = GridBagConstraints.REMAINDER;
		gridbag.setConstraints(getLikelihoodTextField(), constraint);
		this.add(getLikelihoodTextField());
		
		constraint.gridwidth = 1;
		constraint.anchor = GridBagConstraints.EAST;
		gridbag.setConstraints(getMutualInfoLabel(), constraint);
		this.add(getMutualInfoLabel());
		constraint.anchor = GridBagConstraints.WEST;
		constraint.gridwidth = GridBagConstraints.REMAINDER;
		gridbag.setConstraints(getMutualInfoTextField(), constraint);
		this.add(getMutualInfoTextField());
		
		constraint.gridwidth = 1;
		constraint.anchor = GridBagConstraints.EAST;
		gridbag.setConstraints(getKDependenceLabel(), constraint);
		this.add(getKDependenceLabel());
		constraint.anchor = GridBagConstraints.WEST;
		constraint.gridwidth = GridBagConstraints.REMAINDER;
		gridbag.setConstraints(getKDependenceComboBox(), constraint);
		this.add(getKDependenceComboBox());
		
		constraint.gridwidth = 1;
		constraint.anchor = GridBagConstraints.EAST;
		gridbag.setConstraints(getKernelTypeLabel(), constraint);
		this.add(getKernelTypeLabel());
		constraint.anchor = GridBagConstraints.WEST;
		constraint.gridwidth = GridBagConstraints.REMAINDER;
		gridbag.setConstraints(getKernelTypeComboBox(), constraint);
		this.add(getKernelTypeComboBox());
		
		constraint.gridwidth = 1;
		constraint.anchor = GridBagConstraints.EAST;
		gridbag.setConstraints(getEigenValueLabel(), constraint);
		this.add(getEigenValueLabel());
		constraint.anchor = GridBagConstraints.WEST;
		constraint.gridwidth = GridBagConstraints.REMAINDER;
		gridbag.setConstraints(getEigenValueTextField(), constraint);
		this.add(getEigenValueTextField());
		
		constraint.gridwidth = 1;
		constraint.anchor = GridBagConstraints.EAST;
		gridbag.setConstraints(getAlphaLabel(), constraint);
		this.add(getAlphaLabel());
		constraint.anchor = GridBagConstraints.WEST;
		constraint.gridwidth = GridBagConstraints.REMAINDER;
		gridbag.setConstraints(getAlphaTextField(), constraint);
		this.add(getAlphaTextField());
		
		constraint.gridwidth = 1;
		constraint.anchor = GridBagConstraints.EAST;
		gridbag.setConstraints(getBetaLabel(), constraint);
		this.add(getBetaLabel());
		constraint.anchor = GridBagConstraints.WEST;
		constraint.gridwidth = GridBagConstraints.REMAINDER;
		gridbag.setConstraints(getBetaTextField(), constraint);
		this.add(getBetaTextField());
		
		
		// Save and Cancel share the last row, with extra space above and an ipady of 20 making
		// them taller; Cancel keeps gridwidth 1 and sits left-aligned in the next cell.
		constraint.insets = new Insets(30, 0, 0, 0);
		constraint.gridwidth = 1;
		constraint.ipady = 20;
		constraint.anchor = GridBagConstraints.EAST;
		gridbag.setConstraints(getSaveButton(), constraint);
		this.add(getSaveButton());
		constraint.anchor = GridBagConstraints.WEST;
		gridbag.setConstraints(getCancelButton(), constraint);
		this.add(getCancelButton());
	}
	
	/* 
	 * Assign values to parameters
	 */
	private void getParamValues(){
		// Reads every field, including disabled ones. All text fields are parsed before any static
		// is assigned, so non-numeric text throws NumberFormatException and changes no value.
		for(JTextField field : new JTextField[]{latentTopicTextField, iterationTextField, eigenValueTextField})
			Integer.parseInt(field.getText());
		for(JTextField field : new JTextField[]{likelihoodTextField, mutualInfoTextField, alphaTextField, betaTextField})
			Double.parseDouble(field.getText());
		MethodParamPanel.nLatentTopics = Integer.parseInt(this.latentTopicTextField.getText());
		MethodParamPanel.nIteration = Integer.parseInt(this.iterationTextField.getText());
		MethodParamPanel.likelihoodThreshold = Double.parseDouble(this.likelihoodTextField.getText());
		MethodParamPanel.mutualInfo = Double.parseDouble(this.mutualInfoTextField.getText());
		MethodParamPanel.kernelType = this.kernelTypeComboBox.getSelectedIndex();
		MethodParamPanel.kDependence = this.kDependenceComboBox.getSelectedIndex();
		MethodParamPanel.nEigen = Integer.parseInt(this.eigenValueTextField.getText());
		MethodParamPanel.Alpha = Double.parseDouble(this.alphaTextField.getText());
		MethodParamPanel.Beta = Double.parseDouble(this.betaTextField.getText());
	}
	
	/* 
	 * Initialize all parameter settings
	 */
	private void resetParamValues(){
		// Writes the stored statics back into the fields, undoing unsaved edits; the two combo
		// boxes select by the stored index rather than by item value.
		this.latentTopicTextField.setText(Integer.toString(MethodParamPanel.nLatentTopics));
		this.iterationTextField.setText(Integer.toString(MethodParamPanel.nIteration));
		this.likelihoodTextField.setText(Double.toString(MethodParamPanel.likelihoodThreshold));
		this.mutualInfoTextField.setText(Double.toString(MethodParamPanel.mutualInfo));
		this.kernelTypeComboBox.setSelectedIndex(MethodParamPanel.kernelType);
		this.kDependenceComboBox.setSelectedIndex(MethodParamPanel.kDependence);
		this.eigenValueTextField.setText(Integer.toString(MethodParamPanel.nEigen));
		this.alphaTextField.setText(Double.toString(MethodParamPanel.Alpha));
		this.betaTextField.setText(Double.toString(MethodParamPanel.Beta));
	}
	
	/**
	 * Disables every field first, then re-enables the set for the method, so an unknown method
	 * code leaves the whole form read-only and no field stays enabled from an earlier state.
	 */
	private void enableParamFields(){
		this.latentTopicTextField.setEnabled(false);
		this.iterationTextField.setEnabled(false);
		this.likelihoodTextField.setEnabled(false);
		this.mutualInfoTextField.setEnabled(false);
		this.kernelTypeComboBox.setEnabled(false);
		this.kDependenceComboBox.setEnabled(false);
		this.eigenValueTextField.setEnabled(false);
		this.alphaTextField.setEnabled(false);
		this.betaTextField.setEnabled(false);
		// FK enables kernel type; kNBC enables k and mutual information; LDA enables iterations,
		// topics, likelihood, alpha and beta; LSA enables the eigen count; NBC enables mutual
		// information; pLSA enables the LDA set minus alpha and beta.
		switch(method){
		case MainFrame.FK: this.kernelTypeComboBox.setEnabled(true);
			break;
		case MainFrame.kNBC: this.kDependenceComboBox.setEnabled(true);
				this.mutualInfoTextField.setEnabled(true);
			break;
		case MainFrame.LDA: this.iterationTextField.setEnabled(true);
				this.latentTopicTextField.setEnabled(true);
				this.likelihoodTextField.setEnabled(true);
				this.alphaTextField.setEnabled(true);
				this.betaTextField.setEnabled(true);
			break;
		case MainFrame.LSA: this.eigenValueTextField.setEnabled(true);
			break;
		case MainFrame.NBC: this.mutualInfoTextField.setEnabled(true);
			break;
		case MainFrame.pLSA: this.iterationTextField.setEnabled(true);
				this.latentTopicTextField.setEnabled(true);
				this.likelihoodTextField.setEnabled(true);
			break;	
		}	
	}

	/**
	 * Each getter creates its component on the first call and returns the same one afterwards;
	 * initialize relies on this, calling each getter twice, once to set constraints and once to
	 * add it.
	 */
	private JLabel getKernelTypeLabel(){
		if(kernelTypeLabel==null){
			kernelTypeLabel = new JLabel();
			kernelTypeLabel.setText("Kernel Type: ");
		}
		
		return kernelTypeLabel;
	}
	
	private JLabel getKDependenceLabel(){
		if(kDependenceLabel==null){
			kDependenceLabel = new JLabel();
			kDependenceLabel.setText("Number of Dependence (k): ");
		}
		
		return kDependenceLabel;
	}
	
	/**
	 * Items are the Integers 0 to 7, so the selected index equals the chosen k; the prototype
	 * sizes the box as if it showed 100.
	 */
	private JComboBox getKDependenceComboBox(){
		if(kDependenceComboBox==null){
			kDependenceComboBox = new JComboBox();
			kDependenceComboBox.setPrototypeDisplayValue(new Integer(100));
			for(int i=0;i<8;i++)
				kDependenceComboBox.addItem(new Integer(i));
		}
		
		return kDependenceComboBox;
	}
	
	/**
	 * Items follow kernelString order, which keeps each index equal to its kernel code constant;
	 * the prototype value only sets the display width.
	 */
	private JComboBox getKernelTypeComboBox(){
		if(kernelTypeComboBox==null){
			kernelTypeComboBox = new JComboBox();
			kernelTypeComboBox.setPrototypeDisplayValue(new Integer(300));
			for(int i=0;i<MethodParamPanel.kernelString.length;i++)
				kernelTypeComboBox.addItem(MethodParamPanel.kernelString[i]);
		}
			
		return kernelTypeComboBox;
	}
	private JLabel getEigenValueLabel(){
		if(eigenValueLabel==null){
			eigenValueLabel = new JLabel();
			eigenValueLabel.setText("Maximum Number of Eigen Values: ");
		}
		
		return eigenValueLabel;
	}
	private JTextField getEigenValueTextField(){
		if(eigenValueTextField==null){
			// The column count passed to each text field sets its preferred width in the layout.
			eigenValueTextField = new JTextField(3);
			eigenValueTextField.setSize(25, 15);
		}
			
		return eigenValueTextField;
	}
	
	private JLabel getLatentTopicLabel(){
		if(latentTopicLabel==null){
			latentTopicLabel = new JLabel();
			latentTopicLabel.setText("Number of Latent Topics: ");
		}
		
		return latentTopicLabel;
	}
	
	private JTextField getLatentTopicTextField(){
		if(latentTopicTextField==null)
			latentTopicTextField = new JTextField(3);
			
		return latentTopicTextField;
	}
	
	private JLabel getIterationLabel(){
		if(iterationLabel==null){
			iterationLabel = new JLabel();
			iterationLabel.setText("Maximum Iterations: ");
		}
		
		return iterationLabel;
	}
	
	private JTextField getIterationTextField(){
		if(iterationTextField==null)
			iterationTextField = new JTextField(6);
			
		return iterationTextField;
	}
	
	private JLabel getLikelihoodLabel(){
		if(likelihoodLabel==null){
			likelihoodLabel = new JLabel();
			likelihoodLabel.setText("Likelihood Threshold: ");
		}
		
		return likelihoodLabel;
	}
	
	private JTextField getLikelihoodTextField(){
		if(likelihoodTextField==null)
			likelihoodTextField = new JTextField(6);
			
		return likelihoodTextField;
	}
	
	private JLabel getMutualInfoLabel(){
		if(mutualInfoLabel==null){
			mutualInfoLabel = new JLabel();
			mutualInfoLabel.setText("Mutual Information Threshold: ");
		}
		
		return mutualInfoLabel;
	}
	
	private JTextField getMutualInfoTextField(){
		if(mutualInfoTextField==null)
			mutualInfoTextField = new JTextField(6);
			
		return mutualInfoTextField;
	}
	
	private JLabel getAlphaLabel(){
		if(alphaLabel==null){
			alphaLabel = new JLabel();
			alphaLabel.setText("Alpha: ");
		}
		
		return alphaLabel;
	}
	
	private JTextField getAlphaTextField(){
		if(alphaTextField==null)
			alphaTextField = new JTextField(4);
			
		return alphaTextField;
	}
	
	private JLabel getBetaLabel(){
		if(betaLabel==null){
			betaLabel = new JLabel();
			betaLabel.setText("Beta: ");
		}
		
		return betaLabel;
	}
	
	private JTextField getBetaTextField(){
		if(betaTextField==null)
			betaTextField = new JTextField(4);
			
		return betaTextField;
	}

	private JButton getSaveButton(){
		if(saveButton==null){
			saveButton = new JButton("Save");
			saveButton.addActionListener(
					new ActionListener(){
						public void actionPerformed(final ActionEvent e){
							// Parsing comes first, so a non-numeric field shows an error and
							// returns before any static changes, any list is rebuilt, or the GUI
							// is reinitialized.
							try {
								getParamValues();
							} catch(NumberFormatException ex) {
								MainFrame.errorDialog("Parameters must be numbers!", "Parameter error");
								return;
							}
							// LDA and pLSA are the ones that use latent topics; the topic list is
							// rebuilt only after the count and iterations are both positive.
							if(method==MainFrame.LDA || method==MainFrame.pLSA){
								if(nLatentTopics<=0 || nIteration<=0){
									MainFrame.errorDialog("Number of latent topics/iterations zero!", "Parameter error");
									return;
								}
								build_latent_topics();
								update_latent_topics_combobox();
							}
								
							// LSA uses eigen values; it needs a positive count before the eigen
							// list is rebuilt.
							if(method==MainFrame.LSA){
								if(nEigen<=0){
									MainFrame.errorDialog("Number of eigen values zero!", "Parameter error");
									return;
								}	
								build_eigen_topics();
								update_eigen_topics_combobox();
							}
							// Reached for every method once parsing and that method's checks pass,
							// including methods with no list to rebuild; each early return above
							// skips it.
							GUIPanel.reinitialize(method);
						}
					}
					);
		}
			
		return saveButton;
	}
	
	/**
	 * Fills a new set and array with "Topic 0" to "Topic n-1" for n = nLatentTopics; for example,
	 * n = 3 gives Topic 0, Topic 1, Topic 2. The names are distinct, so the set size equals n and
	 * the second loop fills the whole array. A count of zero gives empty collections, and a
	 * negative count makes the array allocation throw NegativeArraySizeException, which Save
	 * prevents by checking the count first.
	 */
	public static void build_latent_topics(){
		LatentTopics = new HashSet<String>();
		LatentTopics.clear();
		for(int i=0;i<MethodParamPanel.nLatentTopics;i++)
			LatentTopics.add("Topic " + i);
		LatentTopicsArray = new String[MethodParamPanel.nLatentTopics];
		for(int i=0;i<LatentTopics.size();i++)
			LatentTopicsArray[i] = "Topic " + i;
	}
	
	/**
	 * Same scheme as build_latent_topics, but driven by nEigen and producing the names "Eigen 0"
	 * to "Eigen n-1".
	 */
	public static void build_eigen_topics(){
		EigenTopics = new HashSet<String>();
		EigenTopics.clear();
		for(int i=0;i<MethodParamPanel.nEigen;i++)
			EigenTopics.add("Eigen " + i);
		EigenTopicsArray = new String[MethodParamPanel.nEigen];
		for(int i=0;i<EigenTopics.size();i++)
			EigenTopicsArray[i] = "Eigen " + i;
	}
	
	/**
	 * Empties the shared combo box and adds the array entries in order, looping up to the set
	 * size, which equals the array length after build_latent_topics; that build must run first
	 * because both collections start null.
	 */
	public static void update_latent_topics_combobox(){
		latentTopicComboBox.removeAllItems();
		for(int i=0;i<LatentTopics.size();i++)
			latentTopicComboBox.addItem(LatentTopicsArray[i]);
	}
	
	/**
	 * Writes the eigen names into the same combo box the latent-topic list uses, replacing
	 * whatever it held.
	 */
	public static void update_eigen_topics_combobox(){
		latentTopicComboBox.removeAllItems();
		for(int i=0;i<EigenTopics.size();i++)
			latentTopicComboBox.addItem(EigenTopicsArray[i]);
	}
	
	private JButton getCancelButton(){
		if(cancelButton==null){
			cancelButton = new JButton("Cancel");
			// Drops the edits: the fields show the saved values again.
			cancelButton.addActionListener(
					new ActionListener(){
						public void actionPerformed(final ActionEvent e){
							resetParamValues();
						}
					}
					);
		}
		return cancelButton;
	}

	public static void main(String[] args) {
	}

}

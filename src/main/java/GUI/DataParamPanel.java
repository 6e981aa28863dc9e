/*
 * Shows a form of data-loading parameters (topic and word counts, minimum word length, document
 * counts and a training sampling percentage) and applies them by reloading the data. The values
 * live in public static fields: the constructor builds the components and fills them from those
 * fields, Apply parses the form back into them, and Reset restores the form from them. When data
 * is already loaded, Apply rebuilds MainFrame.data and copies the loaded counts back. It then puts
 * a DocumentPanel for the current mode in the split pane's right side. Changing the sampling
 * percentage splits the document count into training and test numbers.
 */
package GUI;

import Text.Data;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DataParamPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	/**
	 * Set to DocumentPanel.STEM or TEST, it picks the DocumentPanel view that Apply shows.
	 */
	private int mode = -1;
	
	/**
	 * These static fields are shared by every instance: Apply writes them, a reload overwrites the
	 * counts, and Reset and the constructor copy them back into the form. minWordLength must stay
	 * within 0..15 and samplingPercentage within 1..100, since both are turned into combo box
	 * indexes.
	 */
	public static int nTopics = 0;
	public static int nWords = 0;
	public static int minWordLength = 0;
	public static int nDocuments = 0;
	public static int samplingPercentage = 100;
	public static int nTrainingDocuments = 0;
	public static int nTestDocuments = 0;
	
	private JLabel pathLabel = null;
	private JLabel topicNumberLabel = null;
	private JLabel wordNumberLabel = null;
	private JLabel wordLengthLabel = null;
	private JLabel documentNumberLabel = null;
	private JLabel samplingPercentageLabel = null;
	private JLabel trainingNumberLabel = null;
	private JLabel testNumberLabel = null;
	private JLabel pathDirectoryLabel = null;
	
	private JTextField topicNumberTextField = null;
	private JTextField wordNumberTextField = null;
	private JComboBox wordLengthComboBox = null;
	private JTextField documentNumberTextField = null;
	private JComboBox samplingPercentageComboBox = null;
	private JTextField trainingNumberTextField = null;
	private JTextField testNumberTextField = null;
	
	private JButton applyButton = null;
	private JButton resetButton = null;
	
	/**
	 * Creates the panel for the given mode
	 */
	public DataParamPanel(int m) {
		mode = m;
		initialize();
		// resetParamValues writes into the text fields, so it must run after initialize has
		// created them.
		resetParamValues();
	}
	
	/**
	 * This method initializes this
	 * 
	 */
	private void initialize(){
		setSize(300, 200);
		
		GridBagLayout gridbag = new GridBagLayout();
	    setLayout(gridbag);
	    
	    GridBagConstraints constraint = new GridBagConstraints();
		
	    constraint.fill = GridBagConstraints.BOTH;
	    constraint.weightx = 1.0;
	    constraint.insets = new Insets (25,10,0,0);
	    // fill ends as NONE, so labels and fields keep their preferred widths rather than
	    // stretching across their cells.
	    constraint.fill = GridBagConstraints.NONE;
	    
	    // Each row pairs a right-aligned label in one cell with a left-aligned control whose
	    // REMAINDER width ends the row.
	    constraint.gridwidth = 1;
	    constraint.anchor = GridBagConstraints.EAST;
		gridbag.setConstraints(getPathLabel(), constraint);
		add(getPathLabel());
		
	    constraint.anchor = GridBagConstraints.WEST;
	    constraint.gridwidth = GridBagConstraints.REMAINDER;
		gridbag.setConstraints(getPathDirectoryLabel(), constraint);
		add(getPathDirectoryLabel());
	    
	    constraint.gridwidth = 1;
	    constraint.anchor = GridBagConstraints.EAST;
		gridbag.setConstraints(getTopicNumberLabel(), constraint);
		add(getTopicNumberLabel());
		
	    constraint.anchor = GridBagConstraints.WEST;
	    constraint.gridwidth = GridBagConstraints.REMAINDER;
		gridbag.setConstraints(getTopicNumberTextField(), constraint);
		add(getTopicNumberTextField());
		
		constraint.gridwidth = 1;
		constraint.anchor = GridBagConstraints.EAST;
		gridbag.setConstraints(getWordNumberLabel(), constraint);
		add(getWordNumberLabel());

		constraint.anchor = GridBagConstraints.WEST;
		constraint.gridwidth = GridBagConstraints.REMAINDER;
		gridbag.setConstraints(getWordNumberTextField(), constraint);
		add(getWordNumberTextField());

		constraint.gridwidth = 1;
		constraint.anchor = GridBagConstraints.EAST;
		gridbag.setConstraints(getWordLengthLabel(), constraint);
		add(getWordLengthLabel());

		constraint.anchor = GridBagConstraints.WEST;
		constraint.gridwidth = GridBagConstraints.REMAINDER;
		gridbag.setConstraints(getWordLengthComboBox(), constraint);
		add(getWordLengthComboBox());

		constraint.gridwidth = 1;
		constraint.anchor = GridBagConstraints.EAST;
		gridbag.setConstraints(getDocumentNumberLabel(), constraint);
		add(getDocumentNumberLabel());

		constraint.anchor = GridBagConstraints.WEST;
		constraint.gridwidth = GridBagConstraints.REMAINDER;
		gridbag.setConstraints(getDocumentNumberTextField(), constraint);
		add(getDocumentNumberTextField());

		constraint.gridwidth = 1;
		constraint.anchor = GridBagConstraints.EAST;
		gridbag.setConstraints(getSamplingPercentageLabel(), constraint);
		add(getSamplingPercentageLabel());

		constraint.anchor = GridBagConstraints.WEST;
		constraint.gridwidth = GridBagConstraints.REMAINDER;
		gridbag.setConstraints(getSamplingPercentageComboBox(), constraint);
		add(getSamplingPercentageComboBox());

		constraint.gridwidth = 1;
		constraint.anchor = GridBagConstraints.EAST;
		gridbag.setConstraints(getTrainingNumberLabel(), constraint);
		add(getTrainingNumberLabel());

		constraint.anchor = GridBagConstraints.WEST;
		constraint.gridwidth = GridBagConstraints.REMAINDER;
		gridbag.setConstraints(getTrainingNumberTextField(), constraint);
		add(getTrainingNumberTextField());

		constraint.gridwidth = 1;
		constraint.anchor = GridBagConstraints.EAST;
		gridbag.setConstraints(getTestNumberLabel(), constraint);
		add(getTestNumberLabel());

		constraint.anchor = GridBagConstraints.WEST;
		constraint.gridwidth = GridBagConstraints.REMAINDER;
		gridbag.setConstraints(getTestNumberTextField(), constraint);
		add(getTestNumberTextField());
		
		// Apply and Reset share the last row, Apply at the right of its cell and Reset at the left
		// of the next, with a 30-pixel gap above and 20 extra pixels of height.
		constraint.insets = new Insets(30,0,0,0);
		constraint.gridwidth = 1;
		constraint.ipady = 20;
		constraint.anchor = GridBagConstraints.EAST;
		gridbag.setConstraints(getApplyButton(), constraint);
		add(getApplyButton());
		
		constraint.anchor = GridBagConstraints.WEST;
		constraint.gridwidth = GridBagConstraints.REMAINDER;
		gridbag.setConstraints(getResetButton(), constraint);
		add(getResetButton());
	}	
	
	private void getParamValues () {
		
		// All text fields are parsed first, so an empty or non-numeric field throws
		// NumberFormatException before any value is assigned; Apply then reloads nothing.
		for(JTextField field : new JTextField[]{topicNumberTextField, wordNumberTextField, documentNumberTextField, trainingNumberTextField, testNumberTextField})
			Integer.parseInt(field.getText());
		nTopics = Integer.parseInt(topicNumberTextField.getText());
		nWords = Integer.parseInt(wordNumberTextField.getText());
		// The combo box holds the lengths 0 to 15 in order, so the selected index is the length
		// itself.
		minWordLength = wordLengthComboBox.getSelectedIndex();
		nDocuments = Integer.parseInt(documentNumberTextField.getText());
		// The combo box lists 1..100, so the percentage is the index plus one
		samplingPercentage = samplingPercentageComboBox.getSelectedIndex()+1;
		nTrainingDocuments = Integer.parseInt(trainingNumberTextField.getText());
		nTestDocuments = Integer.parseInt(testNumberTextField.getText());
	}
	
	/**
	 * Only the five counts are copied from the loaded data; minWordLength and samplingPercentage
	 * keep the values the user applied. Called after a reload, it makes the form show what was
	 * actually loaded rather than what was typed.
	 */
	public static void updateParamValues (Data data) {
		
		nTopics = data.Topics.size();
		nWords = data.Words.size();
		nDocuments = data.Articles.size();
		nTrainingDocuments = data.TrainingArticles.size();
		nTestDocuments = data.TestArticles.size();
	}
	
	private void resetParamValues() {
		topicNumberTextField.setText(Integer.toString(nTopics));
		wordNumberTextField.setText(Integer.toString(nWords));
		wordLengthComboBox.setSelectedIndex(minWordLength);
		documentNumberTextField.setText(Integer.toString(nDocuments));
		// With samplingPercentage 100 this selects index 99. A change of selection fires the combo
		// box listener, which rewrites the training and test fields from nDocuments; the two lines
		// below then overwrite them with the stored counts, so the form ends up showing the
		// statics.
		samplingPercentageComboBox.setSelectedIndex(samplingPercentage-1);
		trainingNumberTextField.setText(Integer.toString(nTrainingDocuments));
		testNumberTextField.setText(Integer.toString(nTestDocuments));
	}
	
	private JLabel getPathLabel(){
		if (pathLabel==null){
			pathLabel = new JLabel();
			pathLabel.setText("Path: ");
		}
		
		return pathLabel;
	}
	
	private JLabel getPathDirectoryLabel(){
		if (pathDirectoryLabel==null){
			pathDirectoryLabel = new JLabel();
			// The path is read once, when the label is first created, so it shows Data.currentPath
			// as of this panel's construction.
			pathDirectoryLabel.setText(Data.currentPath);
		}
		
		return pathDirectoryLabel;
	}
	
	private JLabel getTopicNumberLabel() {
		if (topicNumberLabel==null){
			topicNumberLabel = new JLabel();
			topicNumberLabel.setText("Number of Topics: ");
		}
		
		return topicNumberLabel;
	}
	
	private JTextField getTopicNumberTextField(){
		if (topicNumberTextField==null){
			topicNumberTextField = new JTextField(3);
		}
		
		return topicNumberTextField;
	}
	
	private JLabel getWordNumberLabel(){
		if (wordNumberLabel==null){
			wordNumberLabel = new JLabel();
			wordNumberLabel.setText("Number of Stemmed Words: ");
		}
		
		return wordNumberLabel;
	}
	
	private JTextField getWordNumberTextField(){
		if (wordNumberTextField==null){
			wordNumberTextField = new JTextField(6);
		}
		
		return wordNumberTextField;
	}
	
	private JLabel getWordLengthLabel () {
		if (wordLengthLabel==null) {
			wordLengthLabel = new JLabel();
			wordLengthLabel.setText("Minimum Word Length: ");
		}
		
		return wordLengthLabel;
	}
	
	private JComboBox getWordLengthComboBox () {
		if (wordLengthComboBox==null) {
			wordLengthComboBox = new JComboBox();
			// Items run 0 to 15 in index order, so index and value are equal.
			for (int i = 0; i<16; i++) {
				wordLengthComboBox.addItem(new Integer(i));
			}
		}
		
		return wordLengthComboBox;
	}
	
	
	private JLabel getDocumentNumberLabel(){
		if (documentNumberLabel==null){
			documentNumberLabel = new JLabel();
			documentNumberLabel.setText("Number of Documents: ");
		}
		
		return documentNumberLabel;
	}
	
	private JTextField getDocumentNumberTextField(){
		if (documentNumberTextField==null){
			documentNumberTextField = new JTextField(6);
			// The document count is read-only: it changes only through resetParamValues after a
			// reload, yet getParamValues still parses it back into nDocuments.
			documentNumberTextField.setEditable(false);
		}
		
		return documentNumberTextField;
	}
	
	private JLabel getSamplingPercentageLabel(){
		if (samplingPercentageLabel==null){
			samplingPercentageLabel = new JLabel();
			samplingPercentageLabel.setText("Sampling Percentage (%): ");
		}
		
		return samplingPercentageLabel;
	}
	
	private JComboBox getSamplingPercentageComboBox () {
		if (samplingPercentageComboBox==null) {
			samplingPercentageComboBox = new JComboBox();
			// Values 1..100 put percentage p at index p - 1.
			for (int i = 1; i<=100; i++) {
				samplingPercentageComboBox.addItem(new Integer(i));
			}
			// setSelectedItem matches by equals and picks index 99. It runs before the listener is
			// added, so it never touches the training and test fields, which initialize has not
			// yet created at this point.
			samplingPercentageComboBox.setSelectedItem(new Integer(100));
			samplingPercentageComboBox.addItemListener(new ItemListener () {
				public void itemStateChanged(ItemEvent e) {
					// Swing fires itemStateChanged for both the deselected and the newly selected
					// item; both calls read the current selection and write the same numbers.
					int index = samplingPercentageComboBox.getSelectedIndex()+1;
					// The training count is floored by integer division and the test count takes
					// the rest, so the two always sum to nDocuments. With 250 documents at 30%
					// that is 75 and 175; with 10 documents at 33% it is 3 and 7.
					int nT = nDocuments*index/100;
					trainingNumberTextField.setText(Integer.toString(nT));
					testNumberTextField.setText(Integer.toString(nDocuments-nT));
				}
			});
		}
		
		return samplingPercentageComboBox;
	}
	
	private JLabel getTrainingNumberLabel(){
		if (trainingNumberLabel==null){
			trainingNumberLabel = new JLabel();
			trainingNumberLabel.setText("Number of Training Documents: ");
		}
		
		return trainingNumberLabel;
	}
	
	private JTextField getTrainingNumberTextField(){
		if (trainingNumberTextField==null){
			trainingNumberTextField = new JTextField(6);
		}
		
		return trainingNumberTextField;
	}
	
	private JLabel getTestNumberLabel(){
		if (testNumberLabel==null){
			testNumberLabel = new JLabel();
			testNumberLabel.setText("Number of Test Documents: ");
		}
		
		return testNumberLabel;
	}
	
	private JTextField getTestNumberTextField(){
		if (testNumberTextField==null){
			testNumberTextField = new JTextField(6);
		}
		
		return testNumberTextField;
	}
	
	private JButton getApplyButton() {
		if (applyButton==null) {
			applyButton = new JButton("Apply");
			applyButton.addActionListener(new ActionListener (){
				public void actionPerformed(ActionEvent e) {
					try {
						// On a parse error getParamValues leaves every static unchanged, so
						// nothing is reloaded and the form keeps the invalid text.
						getParamValues();
					} catch(NumberFormatException ex) {
						MainFrame.errorDialog("Parameters must be numbers!", "Parameter error");
						return;
					}
					
					// Reload the data using the new parameter values
					if (MainFrame.data!=null) {
						MainFrame.data = new Data(Data.currentApplication, Data.currentPath, Data.currentTestPath);
						// The counts are taken back from the new data and pushed into the form
						// before GUIPanel.reinitialize runs.
						updateParamValues(MainFrame.data);
		            	resetParamValues();
		            	GUIPanel.reinitialize();
	                }
					
					// Display the updated documents
					DocumentPanel documentPanel = null;
					
					// For any other mode the right pane is cleared to null.
					if (mode==DocumentPanel.STEM) documentPanel = new DocumentPanel(MainFrame.data, DocumentPanel.STEM);
					else if (mode==DocumentPanel.TEST) documentPanel = new DocumentPanel(MainFrame.data, DocumentPanel.TEST);
					
                	// The right pane is replaced even when no data is loaded; DocumentPanel then
                	// receives a null MainFrame.data.
                	MainFrame.getATextSplitPane().setRightComponent(documentPanel);
				}
			});
		}
		
		return applyButton;
	}
	
	private JButton getResetButton() {
		if (resetButton==null) {
			resetButton = new JButton("Reset");
			resetButton.addActionListener(new ActionListener (){
				public void actionPerformed(ActionEvent e) {
					// Restores the form from the statics, dropping any edits not yet applied.
					resetParamValues();
				}
			});
		}
		
		return resetButton;
	}

	public static void main(String[] args){
	}
}

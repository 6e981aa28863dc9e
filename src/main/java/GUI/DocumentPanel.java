package GUI;

import Text.Article;
import Text.Data;
import Text.Visualization;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * <p>The <code>DocumentPanel</code> class displays the list of the Articles to analyze or already analyzed, and
 * their contents. Below the body of the selected article it shows either the stemmed words, the topic chart
 * of a test article or the RDF data, depending on the panel type.</p>
 * */
public class DocumentPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Panel types. Each one picks the article list shown, the map used for lookup and the view
	 * placed under the body.
	 */
	public static final int STEM=0;
	public static final int TEST=1;
	public static final int RDF=2;
	
	private int currentPanel = -1;
	private JSplitPane IDSplitPane = null;
	private JSplitPane DocumentSplitPane = null;
	private JScrollPane DocumentScrollPane = null;
	private JScrollPane DocumentScrollTextAreaPane = null;
	private JScrollPane StemScrollTextAreaPane = null;
	private JScrollPane RDFScrollPanelArea = null;
	private JList DocumentIDList = null;
	private JTextArea DocumentTextArea = null;
	private JTextArea StemmedTextArea = null;
	private JPanel RDFPanelArea = null;
	private ChartPanel TestChartPanelArea = null;
	private Data data = null;

	/**
	 * This is the default constructor
	 */
	public DocumentPanel() {
		super();
		initialize();
	}
	
	/**
	 * <p><code>DocumentPanel</code> constructor sets the Data reference.</p>
	 * 
	 * @param	d	The data to work with, including the initial list of Articles for training and testing 
	 * 				(<code>Data d</code>).
	 * */
	public DocumentPanel(Data d) {
		super();
		data = d;
		currentPanel=STEM;
		initialize();
	}
	
	public DocumentPanel(Data d, int panel) {
		super();
		data = d;
		currentPanel=panel;
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.gridx = 0;
		this.setSize(600, 400);
		this.setLayout(new GridBagLayout());
		this.add(getIDSplitPane(), gridBagConstraints);
	}
	
	/**
	 * <p>Creates IDSplitPane containing the List of IDs and the document views, and selects
	 * the first ID.</p>
	 * 
	 * return	IDSplitPane		The SplitPane with the left being the list and the right containing
	 * 							the document views */
	private JSplitPane getIDSplitPane() {
		if(IDSplitPane == null) {
			IDSplitPane = new JSplitPane();
			// The list and its listener are built here, before the right side exists; no selection
			// is made until the end of this method.
			IDSplitPane.setLeftComponent(getDocumentScrollPane());
			IDSplitPane.setRightComponent(getDocumentSplitPane());
		}
		// Selecting the first row fires the listener at once, so both sides must already exist:
		// the listener writes to DocumentTextArea and StemmedTextArea, which are only created
		// inside getDocumentSplitPane.
		DocumentIDList.setSelectedIndex(0);
		return IDSplitPane;
	}
	
	private JSplitPane getDocumentSplitPane() {
		if(DocumentSplitPane == null) {
			DocumentSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
			DocumentSplitPane.setTopComponent(getDocumentScrollTextArea());
			if(currentPanel == RDF) {
				// In RDF mode this empty split is only a placeholder; the first selection replaces
				// it.
				DocumentSplitPane.setBottomComponent(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT));
			} else if(currentPanel == STEM) {
				DocumentSplitPane.setBottomComponent(getStemScrollTextArea());
			} else if(currentPanel == TEST) {
				DocumentSplitPane.setBottomComponent(getInitialTestChartPanel());
			}
			// A weight of .5 gives the body and the lower view equal shares of any extra height.
			DocumentSplitPane.setResizeWeight(.5);
		}
		return DocumentSplitPane;
	}

	/**
	 * ScrollPane holding the list of article IDs.
	 * */
	private JScrollPane getDocumentScrollPane() {
		if(DocumentScrollPane == null) {
			DocumentScrollPane = new JScrollPane(getDocumentIDList());
		}
		return DocumentScrollPane;
	}
	
	private JList getDocumentIDList() {
		if (DocumentIDList == null) {
			if (this.currentPanel == RDF) {
				DocumentIDList = new JList<String>(data.ArticlesArray);
			} else if(currentPanel == STEM){
				DocumentIDList = new JList<String>(data.TrainingArticlesArray);
			} else if (currentPanel == TEST) {
				DocumentIDList = new JList<String>(data.TestArticlesArray);
			} else {
				// A panel with no type and no data lists no articles.
				DocumentIDList = new JList<String>();
			}
			// Each selection rebuilds the bottom view for the current panel type from the article
			// that getSelectedArticle returns.
			DocumentIDList.addListSelectionListener(new ListSelectionListener() {public void valueChanged(ListSelectionEvent e) {
				Article article = getSelectedArticle();
				// A row deselected with ctrl-click leaves no article to show.
				if(article == null) return;
				// The topic line goes first, then the body on the next line.
				DocumentTextArea.setText("TOPIC: "+article.topic+"\n"+article.body);
				// In RDF mode a new RDFPanel, scroll pane and Visualization are made for every
				// selection and replace the whole bottom component.
				if(currentPanel == RDF) {
					RDFPanel rdfPanel = new RDFPanel(article.body);
					JScrollPane rdfScrollPane = new JScrollPane(rdfPanel);
					Visualization visScrollPane = new Visualization();
					visScrollPane.start(rdfPanel.getRelations());
					JSplitPane bottomSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
					bottomSplitPane.setLeftComponent(rdfScrollPane);
					bottomSplitPane.setRightComponent(visScrollPane);
					DocumentSplitPane.setBottomComponent(bottomSplitPane);
					// The bottom component was swapped while the pane is showing, so validate
					// makes it lay out the new child.
					DocumentSplitPane.validate();
				} else if(currentPanel == STEM) {
					StemmedTextArea.setText(article.body_stemmed);
				} else if(currentPanel == TEST) {
					// The chart shows a one-hot vector: 1.0 at the article's own topic and 0
					// elsewhere. For topics {a, b, c} and topic b, p_Z is {0, 1.0, 0}.
					DocumentSplitPane.setBottomComponent(getInitialTestChartPanel());
					String[] topics = data.TopicsArray;
					double[] p_Z = new double[topics.length];
					for(int i = 0; i < topics.length; i++) {
						// Topics are matched by exact string equality, so a topic missing from
						// TopicsArray gives all zeros.
						if(topics[i].equals(article.topic))
							p_Z[i] = 1.0;
							else
							p_Z[i] = 0;
					}
					DocumentSplitPane.setBottomComponent(getTestChartPanel(p_Z.length,topics,p_Z));
					DocumentSplitPane.setResizeWeight(.5);
				}
			}});
		}
		return DocumentIDList;
	}
	
	 private JScrollPane getDocumentScrollTextArea() {
	        if(DocumentScrollTextAreaPane == null) {
	            DocumentScrollTextAreaPane = new JScrollPane(getDocumentTextArea());
	        }
	        return DocumentScrollTextAreaPane;
	    }

	private JTextArea getDocumentTextArea() {
		if(DocumentTextArea == null) {
			DocumentTextArea = new JTextArea();
			DocumentTextArea.setEditable(false);
			DocumentTextArea.setFont(new Font("Serif", Font.PLAIN, 16));
			DocumentTextArea.setLineWrap(true);
			DocumentTextArea.setWrapStyleWord(true);
		}
		return DocumentTextArea;
	}

	private JScrollPane getStemScrollTextArea() {
		if(StemScrollTextAreaPane == null) {
			StemScrollTextAreaPane = new JScrollPane(getStemTextArea());
		}
		return StemScrollTextAreaPane;
	}

	private JTextArea getStemTextArea() {
		if(StemmedTextArea == null) {
			StemmedTextArea = new JTextArea();
			StemmedTextArea.setEditable(false);
			StemmedTextArea.setFont(new Font("Courier", Font.PLAIN, 16));
			StemmedTextArea.setLineWrap(true);
			StemmedTextArea.setWrapStyleWord(true);
		}
		return StemmedTextArea;
	}

	private JScrollPane getRDFScrollPanelArea(RDFPanel rdfPanel) {
		if(RDFScrollPanelArea == null) {
			RDFScrollPanelArea =  new JScrollPane(rdfPanel);
		}
		return RDFScrollPanelArea;
	}

	private JPanel getRDFPanelArea() {
		if(RDFPanelArea == null) {
			RDFPanelArea = new JPanel();
		}
		return RDFPanelArea;
	}
	
	/**
	 * The list row index is used as the key into the index map for the same mode, so the list
	 * array and that map must use the same order.
	 */
	public Article getSelectedArticle() {
		int selectedIndex = DocumentIDList.getSelectedIndex();
		Article article = null;
		if (currentPanel == RDF) {
			article = data.IndexArticle.get(selectedIndex);
		} else if (currentPanel == STEM) {
			article = data.TrainingIndexArticle.get(selectedIndex);
		} else if (currentPanel == TEST) {
			article = data.TestIndexArticle.get(selectedIndex);
		}
		return article;
	}

	private ChartPanel getInitialTestChartPanel() {
		// The placeholder chart has one zero bar per topic, counted by DataParamPanel.nTopics
		// rather than by the length of TopicsArray.
		int nZ = DataParamPanel.nTopics;
		double[] p_Z = new double[nZ];
		for (int i=0;i<nZ;i++) p_Z[i] = 0;
		TestChartPanelArea =  new ChartPanel("",nZ, data.TopicsArray, p_Z, null, null);
		return TestChartPanelArea;
	}
	
	public ChartPanel getTestChartPanel(int nZ, String[] states, double[] p_Z) {
		TestChartPanelArea =  new ChartPanel("",nZ, states, p_Z, null, null);
		return TestChartPanelArea;
	}
	
	/**
	 * This replaces the current chart from outside the selection listener, so the chart stays
	 * until the next selection rebuilds it.
	 */
	public void setTestChartPanel(int nZ, String[] states, double[] p_Z) {
		TestChartPanelArea =  new ChartPanel("",nZ, states, p_Z, null, null);
		this.DocumentSplitPane.setBottomComponent(TestChartPanelArea);
		this.DocumentSplitPane.setResizeWeight(.5);
	}

}

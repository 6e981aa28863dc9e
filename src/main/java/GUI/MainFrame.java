/*
 * Builds and runs the main Swing window of a text-analysis tool: a split pane with a column of
 * method buttons on the left and one swappable right-hand panel, plus File, Mode, Demos, Test and
 * Help menus. Every widget and all session state live in static fields that getter methods create
 * lazily on first call, so the menu bar must be built before adjustMenus runs, because adjustMenus
 * reads those fields. Loading data through File Open, a demo item or a saved session file sets the
 * shared Data object, resets the parameters held in DataParamPanel and MethodParamPanel, and shows
 * a DocumentPanel on the right. adjustMenus and adjustButtons keep menu enablement, radio
 * selections and method buttons in step with the latest event and training mode, while
 * saveApplication and loadApplication write and read the session as a fixed sequence of text
 * lines. Test actions run a chosen trained method on the article selected in the document panel
 * and chart the scores it returns.
 */
package GUI;

import FileHandling.ApplicationFilter;

import Methods.LDA;
import Methods.LSA;
import Methods.NBC;
import Methods.SVM;
import Methods.kNBC;
import Methods.pLSA;

import Text.Article;
import Text.Data;
import Text.ExtractionReverb;
import Text.ParserOpenNLP;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSplitPane;
import javax.swing.MenuElement;

//
// Main GUI Frame
//

public class MainFrame extends JFrame {

  private static final long serialVersionUID = 1L;
  
  /**
   * Application codes. Each value is also the index of its label in applicationString, the value
   * held in Data.currentApplication and written to session files, and the index into the demo item
   * array in adjustMenus("current"), so the numbering has to stay in step with all three.
   */
  public static final int GENERAL         = 0;
  public static final int TRIPADVISOR     = 1;
  public static final int REUTERS21578    = 2;
  public static final int NEWSGROUPS      = 3;
  public static final int HAVEYOURSAY     = 4;
  /**
   * Labels for the application codes above: entry i names the application whose constant equals i.
   * For example, applicationString[REUTERS21578] is "Reuters 21578".
   */
  public static final String applicationString[] =
    { "General",
      "Trip Advisor",
      "Reuters 21578",
      "20 Newsgroups",
      "BBC Have Your Say"
    };

  /**
   * Method codes passed to createGUIPanel and testModel. Each also indexes methodString, which
   * testModel uses in its error text and the help items use as the page name. Five of them share a
   * name with an imported class, and both still resolve: in new kNBC(...) a type name is expected,
   * while MainFrame.kNBC is read as this int.
   */
  public static final int FK   = 0;
  public static final int kNBC = 1;
  public static final int LDA  = 2;
  public static final int LSA  = 3;
  public static final int NBC  = 4;
  public static final int pLSA = 5;    
  public static final String methodString[] =
    { "FK",
      "kNBC",
      "LDA",
      "LSA", 
      "NBC",
      "pLSA"
     };
   
  /**
   * Training modes. adjustButtons uses them to decide which method buttons are enabled, and each
   * value is also the position of its radio item in the Training menu, which
   * adjustMenus("current") relies on when it selects an item by index.
   */
  public static final int SUPERVISE  = 0;
  public static final int UNSUPERVISE= 1;
  public static final int BOTH       = 2;
  
  /**
   * Test modes. Each value equals the position of its item in the Test mode menu, with File first
   * and Sampling second. Test Open asks for a test directory only while the mode is FILE.
   */
  public static final int FILE       = 0;
  public static final int SAMPLING   = 1;
  
  /**
   * Input formats. Each value equals the position of its radio item in the Input menu, which
   * getModeInputMenu fills in the same order, so adding or reordering an item means renumbering
   * these.
   */
  public static final int CUSTOM             = 0;
  public static final int DELIMITED          = 1;
  public static final int DELIMITED_CLUSTERED= 2;
  public static final int DELIMITED_TOPIC    = 3;
  public static final int INDIVIDUAL         = 4;
  public static final int INDIVIDUAL_CLUSTERED= 5;
  public static final int XML   = 6;
 

  
  /**
   * Session modes shared by the menus, the buttons, save and load. They start at -1, meaning none
   * chosen, and the constructor's adjustMenus("initial") sets them to BOTH, FILE and
   * DELIMITED_TOPIC before the frame is shown.
   */
  public static int currentTrainingMode = -1;
  public static int currentTestMode = -1;
  public static int currentInputMode = -1;
    
  // current running status
  private static JLabel currentStatus    = new JLabel();
 
  /**
   * The loaded corpus, where null means nothing is loaded. Open, Load, the demo items and Test
   * Open assign it, while Close and a failed load clear it. dataLoaded is the guard that the
   * method buttons and Test Open check before using it.
   */
  public static Data data = null;
  
  /**
   * Language tools that loadNLP builds together on first use. Both stay null until loadNLP runs,
   * which here happens from the RDF button.
   */
  public static ParserOpenNLP parserOpenNLP=null;
  public static ExtractionReverb extractionReverb=null;
  
  /**
   * The split pane's right component is the single display slot. Every panel this class shows
   * (document, parameters, help, method or image) replaces it, while the left side always holds
   * the method buttons.
   */
  private static JSplitPane     aTextSplitPane       = null;
  /**
   * The most recent DocumentPanel created. testModel reads the selected article from it, so the
   * field stays set even after another panel has replaced it on screen.
   */
  private static DocumentPanel  documentPanel      = null;
  

  //*****************************************************
  //* button panel
  //*****************************************************
  
  private static JPanel         methodButtonPanel      = null;
  /**
   * The method buttons are kept in fields so that adjustButtons can enable or disable them by
   * training mode. adjustButtons does not touch the RDF button.
   */
  private static JButton NBCButton = null;
  private static JButton kNBCButton= null;   
  private static JButton LSAButton = null;
  private static JButton pLSAButton= null;   
  private static JButton LDAButton = null;   
  private static JButton FKButton  = null;
  private static JButton RDFButton = null;
  
  
  //*****************************************************
  //* menu
  //*****************************************************
  
  //-------------
  // menu bar
  //-------------
  
  private static JMenuBar aTextJMenuBar    = null;
  //-------------
  // file menu
  //-------------
  private static JMenu   fileMenu = null;
  /**
   * The File items are kept in fields so adjustMenus can disable single entries, such as Params,
   * Save and Close while no data exists.
   */
  private static JMenuItem   openMenuItem  = null;
  private static JMenuItem   loadMenuItem  = null;  
  private static JMenuItem   paramMenuItem = null;   
  private static JMenuItem   saveMenuItem  = null;  
  private static JMenuItem   closeMenuItem  = null; 
  private static JMenuItem   exitMenuItem  = null;
  
  //-------------
  // mode menu
  //-------------
  private static JMenu   modeTrainingMenu = null;
  /**
   * The mode menus are kept so adjustMenus can disable the Input submenu after Open and can pick
   * items by position with getMenuComponent.
   */
  private static JMenu   modeMenu = null;
  private static JMenu   modeTestMenu = null;
  private static JMenu   modeInputMenu = null;  
  
  /**
   * These groups make each mode submenu single-choice. adjustMenus("current") clears a group
   * before it selects the restored item.
   */
  private static ButtonGroup modeTrainingMenuGroup = null;
  private static ButtonGroup modeTestMenuGroup = null;
  private static ButtonGroup modeInputMenuGroup = null;
  
  private static JRadioButtonMenuItem modeTrainingSuperviseMenuItem=null;
  private static JRadioButtonMenuItem modeTrainingUnsuperviseMenuItem=null;
  private static JRadioButtonMenuItem modeTrainingBothMenuItem=null;
  
  private static JRadioButtonMenuItem modeTestFileMenuItem=null;
  private static JRadioButtonMenuItem modeTestSamplingMenuItem=null;  
  
  private static JRadioButtonMenuItem modeInputCustomMenuItem= null;
  private static JRadioButtonMenuItem modeInputDelimitedMenuItem = null;
  private static JRadioButtonMenuItem modeInputDelimitedClusteredMenuItem = null;
  private static JRadioButtonMenuItem modeInputDelimitedTopicMenuItem = null;  
  private static JRadioButtonMenuItem modeInputIndividualMenuItem = null;
  private static JRadioButtonMenuItem modeInputIndividualClusteredMenuItem = null;
  private static JRadioButtonMenuItem modeInputXMLMenuItem= null;

  //-------------
  // demo menu
  //-------------
  private static JMenu      demoMenu          = null;
  /**
   * Groups the four demo check boxes so that at most one shows as checked. adjustMenus clears the
   * group on reset and when restoring a session.
   */
  private static ButtonGroup demoMenuGroup          = null;
  private static JCheckBoxMenuItem  reuters21578MenuItem  = null; 
  private static JCheckBoxMenuItem  tripadvisorMenuItem   = null;  
  private static JCheckBoxMenuItem  haveyoursayMenuItem   = null;
  private static JCheckBoxMenuItem  newsgroupsMenuItem    = null; 
  
  //-------------
  // test menu 
  //-------------
  private static JMenu   testMenu = null;  
  private static JMenuItem testOpenMenuItem= null;
  private static JMenuItem testSampleMenuItem = null;
  private static JMenu   testMethodsMenu    = null;
  private static JMenuItem testNBCMenuItem  = null;
  private static JMenuItem testKNBCMenuItem  = null;
  private static JMenuItem testLSAMenuItem  = null;
  private static JMenuItem testLDAMenuItem  = null;
  private static JMenuItem testPLSAMenuItem  = null;
  private static JMenuItem testFKMenuItem  = null;
  
  //-------------
  // Help menu 
  //-------------
  
  private static JMenu      helpMenu           = null;
  private static JMenu      helpAboutMenu           = null;
  private static JMenuItem  helpAboutATextMenuItem      = null;
  private static JMenuItem  helpAboutMachineAnalyticsMenuItem      = null;
  
  private static JMenu      helpTopicsMenu           = null;
  private static JMenuItem  helpTopicsTrainingModeMenuItem      = null;
  private static JMenuItem  helpTopicsTestRecordsMenuItem      = null;
  private static JMenuItem  helpTopicsInputFormatMenuItem   = null;
  private static JMenuItem  helpTopicsDataParametersMenuItem   = null;
  private static JMenuItem  helpTopicsMethodParametersMenuItem   = null;
  
  private static JMenu      helpMethodsMenu           = null;
  private static JMenuItem  helpFKMenuItem      = null;
  private static JMenuItem  helpKNBCMenuItem    = null;
  private static JMenuItem  helpLDAMenuItem     = null;  
  private static JMenuItem  helpLSAMenuItem     = null;
  private static JMenuItem  helpNBCMenuItem     = null;
  private static JMenuItem  helpPLSAMenuItem    = null;
  private static JMenuItem  helpRDFMenuItem     = null; 
  
  private static JMenu      helpDemosMenu           = null;
  private static JMenuItem  helpDemosReutersMenuItem      = null;
  private static JMenuItem  helpDemosTripAdvisorMenuItem      = null;
  private static JMenuItem  helpDemosHaveYourSayMenuItem      = null;
  private static JMenuItem  helpDemosNewsgroupsMenuItem      = null;
  
  private static JMenuItem        helpContactMenuItem      = null;
  
  //*****************************************************
  //* method constructor
  //*****************************************************

  public MainFrame() {
    super();
    initialize();
  }
    
  /**
   * Builds the frame in a fixed order. The split pane and menu bar are created first because
   * adjustMenus("initial") disables and selects items held in the static fields those getters
   * fill. The status label is added next, and centreWindow then places and shows the frame.
   */
  private void initialize() {
	// setup main frame
	
    this.setSize(1024, 768);
    
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(getATextSplitPane(), java.awt.BorderLayout.CENTER);
    
    setJMenuBar(getATextJMenuBar());
    
    adjustMenus("initial");
    
    setTitle("aText - Machine Analytics");
    
    // setup status bar
    currentStatus.setPreferredSize(new Dimension(100,20));
    getContentPane().add(currentStatus,java.awt.BorderLayout.SOUTH);
    // Goes through setCurrentStatus, so the text also appears on standard output.
    setCurrentStatus("Ready");
    
    // position frame
    centreWindow(this);
  }
  
  /**
   * Returns whether data is loaded. When it is not, the method also shows a warning dialog, so
   * callers can simply return on false without telling the user themselves.
   */
  public static boolean dataLoaded() {
	
    if( data==null ) {
	  errorDialog("Data not loaded!","Warning!");
	  return false;
    }
    else {
	  return true;
    }
  }  
    /**
     * Builds the parser and the extractor only once; later calls find a non-null parser and do
     * nothing. The extractor is built from the parser, so both are set together. The argument is a
     * space-separated option string handed to ParserOpenNLP exactly as written.
     */
    public static void loadNLP() {
    if(parserOpenNLP==null) {
	  parserOpenNLP = new ParserOpenNLP("sent token name pos chunk parse coref");
		  extractionReverb = new ExtractionReverb(parserOpenNLP);
	}
  }
  
  /**
   * Shows a modal error box with no parent component. body is the message and header is the title.
   */
  public static void errorDialog(String body, String header) {
    JOptionPane.showMessageDialog(null, body, header, JOptionPane.ERROR_MESSAGE);
  }
  
  /**
   * Updates the status bar and repaints it at once with paintImmediately, so the text appears even
   * while the calling code keeps the event thread busy and a queued repaint would have to wait.
   * The rectangle is moved to 0,0 because paintImmediately takes coordinates in the label's own
   * space, not its parent's.
   */
  public static void setCurrentStatus(String status) {
	  currentStatus.setText(status);

    Rectangle labelRect=currentStatus.getBounds();
    labelRect.x=0;
    labelRect.y=0;
    currentStatus.paintImmediately(labelRect);
    
    System.out.println(status);
  }
    
  /** Centre a window on the screen.
  */
  public void centreWindow(Window window) {
    // Example: a 1920 by 1080 screen and this 1024 by 768 frame give x = (1920 - 1024) / 2 = 448
    // and y = (1080 - 768) / 2 = 156. A window larger than the screen gets a negative origin. The
    // method also makes the window visible and requests focus, so calling it shows the window.
    Dimension dimension  = Toolkit.getDefaultToolkit().getScreenSize();
    
	int x = (int)((dimension.getWidth()  - window.getWidth()) / 2.0);
	int y = (int)((dimension.getHeight() - window.getHeight()) / 2.0);
    window.setLocation(x, y);
    
    window.setVisible(true);
    window.requestFocus();
  }
  
  /**
   * Creates the split pane on first call, with the method buttons on the left and the about image
   * on the right; later calls return the same pane. The listeners use the field directly, which
   * works because the constructor has already built it by then.
   */
  public static JSplitPane getATextSplitPane() {
	  
	if( aTextSplitPane == null ) {
	  aTextSplitPane = new JSplitPane();
	  aTextSplitPane.setLeftComponent(getMethodButtonPanel());
	  
	  ImagePanel aTextImagePanel = new ImagePanel("./Help/About/aTextAbout.jpg");
	  aTextSplitPane.setRightComponent(aTextImagePanel);
	  
	}
		
	return aTextSplitPane;
  }
  
//*****************************************************
//* menu
//*****************************************************
  
//-------------
// menu bar
//-------------
  
  private static JMenuBar getATextJMenuBar() {
    // Menus appear in this order: File, Mode, Demos, Test, Help. Building them here also fills
    // every static item field that adjustMenus and setTrainingTestInputMenus dereference.
    if( aTextJMenuBar==null ) {
      aTextJMenuBar = new JMenuBar();
      aTextJMenuBar.add(getFileMenu());
      aTextJMenuBar.add(getModeMenu());
      aTextJMenuBar.add(getDemoMenu());
      aTextJMenuBar.add(getTestMenu());
      aTextJMenuBar.add(getHelpMenu());
    }
    
    return aTextJMenuBar;
  }
  
  //if run demo or clear, data comes with defined mode
  public static void setTrainingTestInputMenus(int application) {

	// Each application has a fixed set of modes. GENERAL uses BOTH, FILE and DELIMITED_TOPIC. Trip
	// Advisor and Reuters use SUPERVISE, FILE and CUSTOM. Have Your Say and Newsgroups use BOTH,
	// SAMPLING and INDIVIDUAL_CLUSTERED. The fields are assigned here as well as the radio items,
	// because setSelected fires no action event and the item listeners that normally set the
	// fields do not run. A code outside 0 to 4 changes nothing.
	switch(application) {
	case MainFrame.GENERAL:
	  modeTrainingBothMenuItem.setSelected(true);      
	  modeTestFileMenuItem.setSelected(true); 
	  modeInputDelimitedTopicMenuItem.setSelected(true);
	  
	  currentTrainingMode= BOTH;
	  currentTestMode    = FILE; 
	  currentInputMode   = DELIMITED_TOPIC;    	  
	  break;
	case MainFrame.TRIPADVISOR:
	  modeTrainingSuperviseMenuItem.setSelected(true);
	  modeTestFileMenuItem.setSelected(true);
	  modeInputCustomMenuItem.setSelected(true);
	  
	  currentTrainingMode= SUPERVISE;
	  currentTestMode    = FILE; 
	  currentInputMode   = CUSTOM;

	  break;
	case MainFrame.HAVEYOURSAY:
	  modeTrainingBothMenuItem.setSelected(true);   
	  modeTestSamplingMenuItem.setSelected(true);;
	  modeInputIndividualClusteredMenuItem.setSelected(true);
	  
	  currentTrainingMode= BOTH;
	  currentTestMode    = SAMPLING; 
	  currentInputMode   = INDIVIDUAL_CLUSTERED;     	
	  break;  
	  
	case MainFrame.NEWSGROUPS:
	  modeTrainingBothMenuItem.setSelected(true);   
	  modeTestSamplingMenuItem.setSelected(true);;
	  modeInputIndividualClusteredMenuItem.setSelected(true);
	  
	  currentTrainingMode= BOTH;
	  currentTestMode    = SAMPLING; 
	  currentInputMode   = INDIVIDUAL_CLUSTERED;  
	  break;  	  
	  
	case MainFrame.REUTERS21578:
	  modeTrainingSuperviseMenuItem.setSelected(true);
	  modeTestFileMenuItem.setSelected(true);
	  modeInputCustomMenuItem.setSelected(true);

	  currentTrainingMode= SUPERVISE;
	  currentTestMode    = FILE; 
	  currentInputMode   = CUSTOM; 	  
	  break;			
    }
  }
  
  /**
   * Walks the menu tree depth first and enables every node. For the menu bar the children are the
   * menus, a menu's child is its popup, and the popup's children are the items, so one call from
   * the bar re-enables every item. Disabling is left to adjustMenus, which calls this first.
   */
  public static void enableAllMenus(MenuElement menuElement) {
    menuElement.getComponent().setEnabled(true);
    
    MenuElement subMenuElement[] = menuElement.getSubElements();
    for(MenuElement subMenuElement2: subMenuElement) {
      enableAllMenus(subMenuElement2);
    }
  }
  
  /**
   * Each call starts from an all-enabled menu bar and then disables or selects items for the named
   * event, so the enabled state depends only on the latest event. Several events reuse others:
   * "load" acts like "open", "close" like "initial", and each demo event applies "demo" and then
   * that demo's modes. An unknown name leaves everything enabled. Example: "demo-reuters" enables
   * all, disables Load, then selects Supervise, File and Custom.
   */
  public static void adjustMenus(String event) {
	enableAllMenus(aTextJMenuBar);

	// Resets the modes to the GENERAL set. Params, Save and Close need data, so they are disabled,
	// and no demo is left checked.
	if(event.equals("initial")) {
	  setTrainingTestInputMenus(MainFrame.GENERAL); //clear
      paramMenuItem.setEnabled(false);
      saveMenuItem.setEnabled(false);
      closeMenuItem.setEnabled(false);
      demoMenuGroup.clearSelection();	
      
    }
	else if(event.equals("open")) {
      // After a directory is opened, Load, the Demos menu and the Input format menu are turned
      // off, and the input format chosen before opening stays as it was.
      loadMenuItem.setEnabled(false);;
      demoMenu.setEnabled(false);
      modeInputMenu.setEnabled(false);
    }
    else if(event.equals("load")) {
      adjustMenus("open");
    }
    else if(event.equals("close")) {
      adjustMenus("initial");
    }
    else if(event.equals("demo")) {
      // A demo brings its own modes, which setTrainingTestInputMenus applies after this step. Only
      // Load is disabled here, so the Demos menu stays usable for switching between demos.
      loadMenuItem.setEnabled(false);
    }
    else if(event.equals("demo-reuters")) {
      adjustMenus("demo");
      setTrainingTestInputMenus(MainFrame.REUTERS21578);
      
    }else if(event.equals("demo-tripadvisor")) {
      adjustMenus("demo");
      setTrainingTestInputMenus(MainFrame.TRIPADVISOR);
    }else if(event.equals("demo-haveyoursay")) {
      adjustMenus("demo");
      setTrainingTestInputMenus(MainFrame.HAVEYOURSAY);
    }
    else if(event.equals("demo-newsgroups")) {
      adjustMenus("demo");
      setTrainingTestInputMenus(MainFrame.NEWSGROUPS);
    }
    else if(event.equals("current")) {
      // Selects the radio items that match the restored mode fields by position. This works only
      // while each menu's items are in the same order as the mode constants. A mode value outside
      // a menu's range makes getMenuComponent throw, and inside loadApplication that counts as a
      // failed load.
      modeTrainingMenuGroup.clearSelection();
      ((JMenuItem)modeTrainingMenu.getMenuComponent(currentTrainingMode)).setSelected(true);  
      modeTestMenuGroup.clearSelection();        
      ((JMenuItem)modeTestMenu.getMenuComponent(currentTestMode)).setSelected(true);
      modeInputMenuGroup.clearSelection();        
      ((JMenuItem)modeInputMenu.getMenuComponent(currentInputMode)).setSelected(true);
      demoMenuGroup.clearSelection();	
      // A General session (File > Open) has no demo item; the others are indexed by application.
      JMenuItem[] demoItems = { null, tripadvisorMenuItem, reuters21578MenuItem, newsgroupsMenuItem, haveyoursayMenuItem };
      // Example: a session saved from the Reuters demo restores currentApplication 2, which picks
      // reuters21578MenuItem, the third array entry.
      if(Data.currentApplication != MainFrame.GENERAL)
        demoItems[Data.currentApplication].setSelected(true);
    }
  }

//-------------
// file menu
//-------------
  
  // File Menu
  
  private static JMenu getFileMenu() {
    if( fileMenu==null ) {
      fileMenu = new JMenu("File");
      
      fileMenu.add(getOpenMenuItem());
      fileMenu.add(getLoadMenuItem());
      fileMenu.add(getParamMenuItem());
      fileMenu.add(getSaveMenuItem());
      fileMenu.add(getCloseMenuItem());
      fileMenu.add(getExitMenuItem());
    }
    
    return fileMenu;
  }
  
  // Open
  
  private static JMenuItem getOpenMenuItem() {

  	if( openMenuItem == null ) {

  	  openMenuItem = new JMenuItem("Open");

  	  openMenuItem.addActionListener( new ActionListener() {
  		public void actionPerformed(ActionEvent e) {

  		  // A directory is requested only when no data exists. With data already loaded, the click
  		  // just shows it again in a new DocumentPanel. If the chooser is cancelled while there is
  		  // no data, nothing changes.
  		  if( data==null ) {
  		    JFileChooser chooser = new JFileChooser();
  		    chooser.setCurrentDirectory(new File("."));
  		    chooser.setDialogTitle("Choose directory contaning training data");
  		    chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY); 
		    chooser.setAcceptAllFileFilterUsed(false);
  		    
		    int status = chooser.showOpenDialog(null);

  		    if( status==JFileChooser.APPROVE_OPTION ) {
  		      File f = chooser.getSelectedFile();  
  		      MainFrame.adjustMenus("open");
		      setDefaultParams(MainFrame.GENERAL); //initialized parameters like # of topics
  		      // The menus and parameters are reset before Data is built, and the chosen
  		      // directory's path goes to Data under the GENERAL code, which is also what marks the
  		      // session as having no demo item in adjustMenus("current").
  		      data = new Data(MainFrame.GENERAL,f.getPath());
  		    }
  		  }
  		   if(data!=null) {
  		  	
  	     // This sits outside the chooser branch, so an Open with data already present still shows
  	     // the document view.
  	     documentPanel = new DocumentPanel(data);
  	     aTextSplitPane.setRightComponent(documentPanel);		 
  		  }

  	  	}
  	  });
  	}
  	
  	return openMenuItem;
  }
  
   // close
  
  private static JMenuItem getCloseMenuItem() {

  	if( closeMenuItem == null ) {

  	  closeMenuItem = new JMenuItem("Close");

  	  closeMenuItem.addActionListener( new ActionListener() {
  		public void actionPerformed(ActionEvent e) {
          // Close puts the splash image back, drops the data, returns the menus to their initial
          // state with GENERAL modes, resets the parameters and has GUIPanel reinitialize itself,
          // in that order.
          ImagePanel aTextImagePanel = new ImagePanel("./Help/About/aTextAbout.jpg");
		  aTextSplitPane.setRightComponent(aTextImagePanel);

		  data=null;
  		  MainFrame.adjustMenus("close");		
		  setDefaultParams(MainFrame.GENERAL); //initialized parameters like # of topics
		  GUIPanel.reinitialize();
  	  	}
  	  });
  	}
  	
  	return closeMenuItem;
  }  
  
  // Load
  
  private static JMenuItem getLoadMenuItem() {

  	if( loadMenuItem == null ) {

  	  loadMenuItem = new JMenuItem("Load");        

  	  loadMenuItem.addActionListener( new ActionListener() {
  		public void actionPerformed(ActionEvent e) {
		  	// Load acts only when no data exists; after Open or a demo, adjustMenus has already
		  	// disabled it. The chooser's filter is set to ApplicationFilter("aText"), and
		  	// loadApplication restores all session state before a new DocumentPanel is shown.
		  	if( data==null ) {
			  JFileChooser fileChooser = new JFileChooser();
			  fileChooser.setCurrentDirectory(new File("."));
			  fileChooser.setFileFilter(new ApplicationFilter("aText"));
			  fileChooser.setDialogTitle("Choose directory contaning aText type saved file to load");
			  fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			  
			  int  status = fileChooser.showOpenDialog(null);
	
			  if( status==JFileChooser.APPROVE_OPTION ) {
				File file = fileChooser.getSelectedFile();
				loadApplication(file.getPath());
				
				// A file that could not be read leaves no data.
				if(data != null) {
		        documentPanel = new DocumentPanel(data);
	            aTextSplitPane.setRightComponent(documentPanel); 
				
 			    // This runs after loadApplication's own "current" step. Here adjustMenus only
 			    // enables and disables items, so the restored radio selections remain.
 			    MainFrame.adjustMenus("load");
				}
			  } 
			}
  	  	}
  	  });
  	}
  	
  	return loadMenuItem;
  } 
  
  // Save
  
  private static JMenuItem getSaveMenuItem() {

  	if( saveMenuItem == null ) {

  	  saveMenuItem = new JMenuItem("Save");

  	  saveMenuItem.addActionListener( new ActionListener() {
  		public void actionPerformed(ActionEvent e) {

			// Save does nothing when no data exists; otherwise the chosen path is written as a
			// session file. The path is used exactly as chosen, and no extension is added here.
			if(data != null) {
				JFileChooser fileChooser = new JFileChooser();
				fileChooser.setCurrentDirectory(new File("."));
				fileChooser.setFileFilter(new ApplicationFilter("aText"));
				fileChooser.setDialogTitle("Choose a file name to save");
				fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
				int  status = fileChooser.showOpenDialog(null);
				
				if( status==JFileChooser.APPROVE_OPTION ) {
			      File file = fileChooser.getSelectedFile();
			      saveApplication(file.getPath());
				} 
					
				
			}
  	  	}
  	  });
  	}
  	
  	return saveMenuItem;
  }   
  
  // write one line to buffer write and jump one line
  public static void writeLine(BufferedWriter out, String s) {
	  // Writes the text followed by the platform line separator. A write error is printed and
	  // swallowed, so saveApplication carries on and can leave a short file without the caller
	  // knowing.
	  try{
		out.write(s); 
		out.newLine();
	  }
	  catch (IOException ex){
		ex.printStackTrace();
	  } 
  }
  
  /**
   * Writes one value per line in a fixed order that loadApplication reads back by position. The
   * order is: a comment line, the application code, the training path, the test path or the word
   * null, the three modes, seven data parameters, nine method parameters, and then six lines
   * holding a method name or null for FK, kNBC, LDA, LSA, NBC and pLSA. Only parameters are
   * stored, not trained models, so a new field needs the same position in both methods.
   */
  public static void saveApplication(String fileName) {
	 BufferedWriter out = null;
	 
	 try{
       // FileWriter creates the file or truncates an existing one, so a session already stored at
       // that path is replaced.
       out = new BufferedWriter(new FileWriter(fileName));
       
       //aText file comment
       writeLine(out, "// Pleasse do not modify this aText file for application loading");
       //1 application number
       writeLine(out, Integer.toString(Data.currentApplication));
       //2 Training input file path 
       writeLine(out, Data.currentPath);
       //3 Test input file Path
       if(Data.currentTestPath==null) writeLine(out, "null");
       else                           writeLine(out, Data.currentTestPath);
       //4 current training mode //int
       writeLine(out, Integer.toString(currentTrainingMode));
       //5 current test mode //int
       writeLine(out, Integer.toString(currentTestMode));
       //6 current input mode //int
       writeLine(out, Integer.toString(currentInputMode));
       //7 number of topic //int
       writeLine(out, Integer.toString(DataParamPanel.nTopics));
       //8 number of words //int
       writeLine(out, Integer.toString(DataParamPanel.nWords));
       //9 minimum word length //int
       writeLine(out, Integer.toString(DataParamPanel.minWordLength));
       //10 number of documents //int
       writeLine(out, Integer.toString(DataParamPanel.nDocuments));
       //11 sampling percentage 
       
       writeLine(out, Integer.toString(DataParamPanel.samplingPercentage));
       //12 number of training documents
       writeLine(out, Integer.toString(DataParamPanel.nTrainingDocuments));       
       //13 number of Tes documents
       writeLine(out, Integer.toString(DataParamPanel.nTestDocuments));
       //Method
       //14 nLatentTopics
       writeLine(out, Integer.toString(MethodParamPanel.nLatentTopics));
       //15 nIteration
       writeLine(out, Integer.toString(MethodParamPanel.nIteration));
	   //16 likelihoodThreshold
       writeLine(out, Double.toString(MethodParamPanel.likelihoodThreshold));
       //17 mutualInfo
       writeLine(out, Double.toString(MethodParamPanel.mutualInfo));
       //18 kernelType
       writeLine(out, Integer.toString(MethodParamPanel.kernelType));
       //19 kDependence
       writeLine(out, Integer.toString(MethodParamPanel.kDependence));
	   //20 nEigen
       writeLine(out, Integer.toString(MethodParamPanel.nEigen));
       //21 Alpha
       writeLine(out, Double.toString(MethodParamPanel.Alpha));
	   //22 Beta
       writeLine(out, Double.toString(MethodParamPanel.Beta));
       //23-28 methods exist or not
       if(GUIPanel.fk != null)      writeLine(out, "fk");   // #23
       else                         writeLine(out, "null");
       if(GUIPanel.knbc != null)    writeLine(out, "knbc"); // #24 
       else                         writeLine(out, "null");
       if(GUIPanel.lda != null)     writeLine(out, "lda");  // #25
       else                         writeLine(out, "null");
       if(GUIPanel.lsa != null)     writeLine(out, "lsa");  // #26
       else                         writeLine(out, "null");
       if(GUIPanel.nbc != null)     writeLine(out, "nbc");  // #27
       else                         writeLine(out, "null");
       if(GUIPanel.plsa != null)    writeLine(out, "plsa"); // #28
       else                         writeLine(out, "null");
      
	 }
	 catch (FileNotFoundException ex) {
	   ex.printStackTrace();
	 } 
	 catch (IOException ex){
	   ex.printStackTrace();
	 } 
	 finally{
	   // Flushing and closing in finally writes out the buffered lines even if an earlier step
	   // threw. out stays null when the file could not be opened, so in that case nothing is
	   // closed.
	   try{
	     if (out != null){
	       out.flush();
	       out.close();
	     }
	   }
	   catch (IOException ex){
	     ex.printStackTrace();
	   }
	 }
  }
 
  /**
   * Reads the session lines in the order saveApplication writes them and assigns each value
   * straight into the shared static fields. A failure partway through leaves a mix of old and new
   * values until the catch block resets them. Data is built only once the paths and the seven data
   * parameters are in place, and the method objects come last because each needs that Data and the
   * restored method parameters.
   */
  public static void loadApplication(String filename) {
    // try-with-resources closes the reader both on normal exit and when the catch block runs.
    try (BufferedReader in = new BufferedReader(new FileReader(filename))) {
      
      in.readLine();  //skip first comment line 
      Data.currentApplication = Integer.parseInt(in.readLine());
      Data.currentPath        = in.readLine();
      Data.currentTestPath    = in.readLine();
      // A missing test path is stored as the word null and is mapped back here. If the file ends
      // before this point, readLine returns null and this equals call throws, which the catch
      // block handles.
      if(Data.currentTestPath.equals("null")) Data.currentTestPath=null;
      // training, test and input modes
      currentTrainingMode     = Integer.parseInt(in.readLine());
      currentTestMode         = Integer.parseInt(in.readLine());
      currentInputMode        = Integer.parseInt(in.readLine());
      // data parameters
      DataParamPanel.nTopics          = Integer.parseInt(in.readLine());
      DataParamPanel.nWords           = Integer.parseInt(in.readLine());
      DataParamPanel.minWordLength    = Integer.parseInt(in.readLine());
      DataParamPanel.nDocuments       = Integer.parseInt(in.readLine());
      DataParamPanel.samplingPercentage = Integer.parseInt(in.readLine());
      DataParamPanel.nTrainingDocuments = Integer.parseInt(in.readLine());
      DataParamPanel.nTestDocuments     = Integer.parseInt(in.readLine());
      
      // Built with the test path, which may be null, only after the data parameters have been
      // restored.
      data = new Data(Data.currentApplication,Data.currentPath,Data.currentTestPath); 
      // method parameter
      MethodParamPanel.nLatentTopics     = Integer.parseInt(in.readLine());
      MethodParamPanel.nIteration        = Integer.parseInt(in.readLine());
      MethodParamPanel.likelihoodThreshold= Double.parseDouble(in.readLine());
      MethodParamPanel.mutualInfo         = Double.parseDouble(in.readLine());
      MethodParamPanel.kernelType         = Integer.parseInt(in.readLine());
      MethodParamPanel.kDependence        = Integer.parseInt(in.readLine());
      MethodParamPanel.nEigen            = Integer.parseInt(in.readLine());
      MethodParamPanel.Alpha             = Double.parseDouble(in.readLine());
      MethodParamPanel.Beta              = Double.parseDouble(in.readLine());
      
      // Called once nLatentTopics and nEigen hold their restored values, in the same order as
      // setDefaultParams. testModel later labels LDA and pLSA scores with
      // MethodParamPanel.LatentTopicsArray and LSA scores with EigenTopicsArray.
      MethodParamPanel.build_latent_topics();  	  
  	  MethodParamPanel.build_eigen_topics();

      // 23-28 build the corrsponding methods 
	  String method = in.readLine();
	  // Any text other than null rebuilds the method, so the name that saveApplication wrote is
	  // never compared. The FK line builds an SVM with the restored kernel type. Each object is
	  // constructed from the parameters and Data, not read from the file.
	  if(!method.equals("null")) GUIPanel.fk  = new SVM(data, MethodParamPanel.kernelType);
	  method = in.readLine();
	  if(!method.equals("null")) GUIPanel.knbc= new kNBC(data,MethodParamPanel.kDependence,MethodParamPanel.mutualInfo);
	  method = in.readLine();
	  if(!method.equals("null")) GUIPanel.lda = new LDA(data, MethodParamPanel.nLatentTopics,
	                                                    MethodParamPanel.nIteration, MethodParamPanel.likelihoodThreshold);
	  method = in.readLine();
	  if(!method.equals("null")) GUIPanel.lsa = new LSA(data, MethodParamPanel.nEigen);
	  method = in.readLine();
	  if(!method.equals("null")) GUIPanel.nbc = new NBC(data, MethodParamPanel.mutualInfo);
	  method = in.readLine();
	  if(!method.equals("null")) GUIPanel.plsa= new pLSA(data,MethodParamPanel.nLatentTopics,
	                                                     MethodParamPanel.nIteration,MethodParamPanel.likelihoodThreshold);
	  // Syncs the mode radio items and the demo check box to the restored values, then enables the
	  // method buttons for the restored training mode.
	  adjustMenus("current");
	  adjustButtons(MainFrame.currentTrainingMode);
    }
    catch(IOException | RuntimeException e) {
      // RuntimeException is caught as well, which covers a malformed file. Integer.parseInt and
      // Double.parseDouble throw NumberFormatException on bad text or on the null that readLine
      // returns at end of file. Example: a file holding only its first five lines fails when the
      // test mode is parsed. Every failure prints this same message before the reset below.
      System.out.println("IO Error: Could not open file");
      // A missing, truncated or altered file: what was read so far is dropped, as Close does.
      data = null;
      adjustMenus("close");
      setDefaultParams(MainFrame.GENERAL);
      GUIPanel.reinitialize();
      errorDialog("Could not load " + filename + "!", "Error!");
    }
  }
  
  // Parameters
  
  private static JMenuItem getParamMenuItem() {

  	if( paramMenuItem == null ) {

  	  paramMenuItem = new JMenuItem("Params");

  	  paramMenuItem.addActionListener( new ActionListener() {
  		public void actionPerformed(ActionEvent e) {
  			
  		  // Opens DataParamPanel with DocumentPanel.STEM as its view code in place of the right
  		  // panel. adjustMenus keeps this item disabled until data is loaded.
  		  DataParamPanel dataParamPanel = new DataParamPanel(DocumentPanel.STEM);
		  aTextSplitPane.setRightComponent(dataParamPanel); 	  
  		}
  	  });
  	}
  	
  	return paramMenuItem;
  }
  
  /**
   * Resets the shared parameter fields in two steps: first the values common to every application,
   * then the topic, latent, eigen and iteration counts and mutualInfo for the given application.
   * Example: REUTERS21578 gives 10 topics, 10 latent topics, 10 eigen topics, 100 iterations and
   * mutualInfo 0.03, on top of kDependence 2, likelihoodThreshold 0.1, Alpha 10.0 and Beta 0.1. An
   * unknown code keeps the previous application-specific values, and kernelType is not touched
   * here.
   */
  public static void setDefaultParams(int application) {
	  
	  DataParamPanel.nWords= 0; 
	  DataParamPanel.minWordLength = 0; 
	  DataParamPanel.nDocuments = 0; 
	  DataParamPanel.samplingPercentage =100; 
	  DataParamPanel.nTrainingDocuments=0;
	  DataParamPanel.nTestDocuments=0;
      MethodParamPanel.kDependence=2;  
      MethodParamPanel.likelihoodThreshold=0.1;
      MethodParamPanel.Alpha=10.0;
      MethodParamPanel.Beta=0.1;
	  switch(application) { 
	  case MainFrame.GENERAL: 
	  	DataParamPanel.nTopics =0;       	
	  	MethodParamPanel.nLatentTopics=0;
	  	MethodParamPanel.nEigen=0;
	  	MethodParamPanel.nIteration=0; 
	  	MethodParamPanel.mutualInfo=0.0;	  	
		break;
	  case MainFrame.TRIPADVISOR:
	  	DataParamPanel.nTopics =5;       	
	  	MethodParamPanel.nLatentTopics=5;
	  	MethodParamPanel.nEigen=5;
	  	MethodParamPanel.nIteration=100; 
	  	MethodParamPanel.mutualInfo=0.003;
		break;	  
	  case MainFrame.REUTERS21578:
	  	DataParamPanel.nTopics =10;       	
	  	MethodParamPanel.nLatentTopics=10;
	  	MethodParamPanel.nEigen=10;
	  	MethodParamPanel.nIteration=100; 
	  	MethodParamPanel.mutualInfo=0.03;
		break;	  
	  case MainFrame.NEWSGROUPS:
	  	DataParamPanel.nTopics =20;       	
	  	MethodParamPanel.nLatentTopics=20;
	  	MethodParamPanel.nEigen=20;
	  	MethodParamPanel.nIteration=100; 
	  	MethodParamPanel.mutualInfo=0.0;
		break;	  
    case MainFrame.HAVEYOURSAY:
	  	DataParamPanel.nTopics =3;       	
	  	MethodParamPanel.nLatentTopics=3;
	  	MethodParamPanel.nEigen=3;
	  	MethodParamPanel.nIteration=100; 
	  	MethodParamPanel.mutualInfo=0.0;
		break;	 
          default:
		break;	    
  	}	
	// Called after the counts are set, so whatever these build sees the new nLatentTopics and
	// nEigen.
	MethodParamPanel.build_latent_topics(); 	  
  	MethodParamPanel.build_eigen_topics(); 	
  }
	  
  // Exit
  
  private static JMenuItem getExitMenuItem() {

  	if( exitMenuItem == null ) {

  	  exitMenuItem = new JMenuItem("Exit");

  	  exitMenuItem.addActionListener( new ActionListener() {
  		public void actionPerformed(ActionEvent e) {
  		  // Ends the JVM at once with status 0. Nothing is saved first.
  		  System.exit(0);
  	  	}
  	  });
  	}
  	
  	return exitMenuItem;
  }
  
  //-------------
  // demo Menu
  //-------------
  
  // demo Menu
  
  private static JMenu getDemoMenu() {
    // The ButtonGroup is formed only after the four getters have filled the fields it groups, so
    // the four check boxes act as a single choice.
    if( demoMenu==null ) {
      demoMenu = new JMenu("Demos");
      demoMenu.add(getReuters21578MenuItem());

      demoMenu.add(getTripadvisorMenuItem());
      demoMenu.add(getHaveyoursayMenuItem());
      demoMenu.add(getNewsgroupsMenuItem());
      demoMenuGroup = new ButtonGroup(); 
      demoMenuGroup.add(reuters21578MenuItem);
      demoMenuGroup.add(tripadvisorMenuItem);
      demoMenuGroup.add(haveyoursayMenuItem);
	  demoMenuGroup.add(newsgroupsMenuItem);
    }
    
    return demoMenu;
  }
   
  // reuters 21578 Menu
  
  private static JMenuItem getReuters21578MenuItem() {
    if( reuters21578MenuItem==null ) {
      reuters21578MenuItem = new JCheckBoxMenuItem("Reuters 21578");
      reuters21578MenuItem.addActionListener( new ActionListener() {
		public void actionPerformed(ActionEvent e) {		  
          // A click reloads only when no data exists or another application is active, so clicking
          // the current demo again keeps its data and panels. The order matters: menus and modes
          // are set first, then the parameters are reset, and only then is Data built from the
          // demo folder and shown.
          if(data==null || Data.currentApplication!= MainFrame.REUTERS21578) {
			//if application changed, reset all informations
    		//adjust menubar     
    		MainFrame.adjustMenus("demo-reuters"); 
	        setDefaultParams(MainFrame.REUTERS21578); //initialized parameters like # of topics
			data = new Data(MainFrame.REUTERS21578,"Applications/reuters21578"); 
			
			//open document panel 
            documentPanel = new DocumentPanel(data);
  	        aTextSplitPane.setRightComponent(documentPanel);
			
  		  }
  		}
      });      
    }
      
    return reuters21578MenuItem;
  }
   // trip advisor menu
  
  private static JMenuItem getTripadvisorMenuItem() {
    if( tripadvisorMenuItem==null ) {
      tripadvisorMenuItem = new JCheckBoxMenuItem("Trip Advisor");
      tripadvisorMenuItem.addActionListener( new ActionListener() {
		public void actionPerformed(ActionEvent e) {
          // Follows the same sequence as the Reuters item, using Trip Advisor's modes, parameters
          // and folder.
          if(data==null || Data.currentApplication!= MainFrame.TRIPADVISOR) {
			//if application changed, reset all informations
			
     		//adjust menubar      
    		adjustMenus("demo-tripadvisor");
  
	        setDefaultParams(MainFrame.TRIPADVISOR); //initialized parameters like # of topics
			data = new Data(MainFrame.TRIPADVISOR,"Applications/TripAdvisor"); 
			
			//open document panel 
            documentPanel = new DocumentPanel(data);
  	        aTextSplitPane.setRightComponent(documentPanel);
			
  		  }
  		}
      });           
    }
      
    return tripadvisorMenuItem;
  }

   // have your say
  
  private static JMenuItem getHaveyoursayMenuItem() {
    if( haveyoursayMenuItem==null ) {
      haveyoursayMenuItem = new JCheckBoxMenuItem("Have Your Say");
      haveyoursayMenuItem.addActionListener( new ActionListener() {
	  
	  	public void actionPerformed(ActionEvent e) {
          // Follows the same sequence as the Reuters item, using the Have Your Say modes (BOTH,
          // SAMPLING, INDIVIDUAL_CLUSTERED), parameters and folder.
          if(data==null || Data.currentApplication!= MainFrame.HAVEYOURSAY) {
			//if application changed, reset all informations
			
     		//adjust menubar  
    		adjustMenus("demo-haveyoursay");
  
	        setDefaultParams(MainFrame.HAVEYOURSAY); //initialized parameters like # of topics
			data = new Data(MainFrame.HAVEYOURSAY,"Applications/BBC Have Your Say"); 
			
			//open document panel 
            documentPanel = new DocumentPanel(data);
  	        aTextSplitPane.setRightComponent(documentPanel);
			
  		  }
  		}		
      });           
    }
      
    return haveyoursayMenuItem;
  }
  
  // newsgroups
  
  private static JMenuItem getNewsgroupsMenuItem() {
    if( newsgroupsMenuItem==null ) {
      newsgroupsMenuItem = new JCheckBoxMenuItem("Mini Newsgroup");
      newsgroupsMenuItem.addActionListener( new ActionListener() {
		public void actionPerformed(ActionEvent e) {
          // Follows the same sequence, using the newsgroup modes and parameters, 20 topics among
          // them, and its own folder.
          if(data==null || Data.currentApplication!= MainFrame.NEWSGROUPS) {
			//if application changed, reset all informations
			
     		//adjust menubar  
    		adjustMenus("demo-newsgroups");
  
	        setDefaultParams(MainFrame.NEWSGROUPS); //initialized parameters like # of topics
			data = new Data(MainFrame.NEWSGROUPS,"Applications/mini_newsgroups"); 
			
			//open document panel 
            documentPanel = new DocumentPanel(data);
  	        aTextSplitPane.setRightComponent(documentPanel);
			
  		  }
  		}
      });           
    }
  	return newsgroupsMenuItem;
  }
  
//-------------
// test Menu
//-------------  

  private static JMenu getTestMenu() {

    if( testMenu==null ) {
      testMenu = new JMenu("Test");
      testMenu.add(getTestOpenMenuItem());
      testMenu.add(getTestSampleMenuItem());
      testMenu.add(getTestMethodsMenu());
    }
    
    return testMenu;
  }
  
  // test open menu
  
  private static JMenuItem getTestOpenMenuItem() {

    if( testOpenMenuItem==null ) {
      testOpenMenuItem = new JMenuItem("Open");
      testOpenMenuItem.addActionListener( new ActionListener() {
        public void actionPerformed(ActionEvent e) {
	  
    	    // Needs loaded data. A test directory is requested only when there are no test
    	    // articles, the test mode is FILE and no test path is set. In all other cases, and
    	    // after a cancelled chooser, the existing data is shown in the TEST view.
    	    if(!dataLoaded()) return;
    	    if(data.TestArticles.isEmpty() && currentTestMode== MainFrame.FILE && Data.currentTestPath==null ) {         
                      
    		  JFileChooser chooser = new JFileChooser();
    		  chooser.setCurrentDirectory(new File("."));
		      chooser.setDialogTitle("Choose directory contaning test data");
	          chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY); 
		      chooser.setAcceptAllFileFilterUsed(false);
          
		      int status = chooser.showOpenDialog(null);

    		  if( status==JFileChooser.APPROVE_OPTION ) {
    		    File f = chooser.getSelectedFile(); 
  		      
    		    Data.currentTestPath = f.getPath();		      
              // Built with the training path plus the chosen test path, the same three-argument
              // form loadApplication uses. The old Data object is replaced, not updated.
              data = new Data(Data.currentApplication, Data.currentPath, f.getPath());

  		    }
  		  }
		  // document panel 
          documentPanel = new DocumentPanel(data,DocumentPanel.TEST);
  	      aTextSplitPane.setRightComponent(documentPanel);        
        }
      });
    }
    
    return testOpenMenuItem;
  }
   // test sample menu 
  
  private static JMenuItem getTestSampleMenuItem() {

    if( testSampleMenuItem==null ) {
      testSampleMenuItem = new JMenuItem("Sample");
      testSampleMenuItem.addActionListener( new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // Opens the data parameter panel in its TEST view. Without data the click does nothing,
          // and unlike Test Open it shows no warning.
          if(data!=null) {
			DataParamPanel dataParamPanel = new DataParamPanel(DocumentPanel.TEST);
		    aTextSplitPane.setRightComponent(dataParamPanel); 	  
		  } 
        }
      });
    }
    
    return testSampleMenuItem;
  }  
  // test method menu 
  
  private static JMenuItem getTestMethodsMenu() {

    if( testMethodsMenu==null ) {
      testMethodsMenu = new JMenu("Methods");
      testMethodsMenu.add(getTestMethodsMenu());
      // The method items follow in the order NBC, kNBC, LSA, LDA, pLSA, FK, and each one calls
      // testModel with its method code.
      testMethodsMenu.add(getTestNBCMenuItem());  
      testMethodsMenu.add(getTestKNBCMenuItem()); 
      testMethodsMenu.add(getTestLSAMenuItem()); 
      testMethodsMenu.add(getTestLDAMenuItem());  
      testMethodsMenu.add(getTestPLSAMenuItem());
      testMethodsMenu.add(getTestFKMenuItem());
    }
    
    return testMethodsMenu;
  }
  
  
  private static JMenuItem getTestNBCMenuItem() {

    if( testNBCMenuItem==null ) {
      testNBCMenuItem = new JMenuItem("NBC");
      testNBCMenuItem.addActionListener( new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          testModel(MainFrame.NBC);
        }
      });
    }
    
    return testNBCMenuItem;
  }
  
   private static JMenuItem getTestKNBCMenuItem() {

    if( testKNBCMenuItem==null ) {
      testKNBCMenuItem = new JMenuItem("kNBC");
      testKNBCMenuItem.addActionListener( new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          testModel(MainFrame.kNBC);
        }
      });
    }
    
    return testKNBCMenuItem;
  }

   private static JMenuItem getTestLSAMenuItem() {

    if( testLSAMenuItem==null ) {
      testLSAMenuItem = new JMenuItem("LSA");
      testLSAMenuItem.addActionListener( new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          testModel(MainFrame.LSA);
        }
      });
    }
    
    return testLSAMenuItem;
  }
  

   private static JMenuItem getTestLDAMenuItem() {

    if( testLDAMenuItem==null ) {
      testLDAMenuItem = new JMenuItem("LDA");
      testLDAMenuItem.addActionListener( new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          testModel(MainFrame.LDA);
        }
      });
    }
    
    return testLDAMenuItem;
  }
   
   private static JMenuItem getTestPLSAMenuItem() {

    if( testPLSAMenuItem==null ) {
      testPLSAMenuItem = new JMenuItem("pLSA");
      testPLSAMenuItem.addActionListener( new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          testModel(MainFrame.pLSA);
        }
      });
    }
    
    return testPLSAMenuItem;
  }
  
  private static JMenuItem getTestFKMenuItem() {

    if( testFKMenuItem==null ) {
      testFKMenuItem = new JMenuItem("FK/SVM");
      testFKMenuItem.addActionListener( new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          testModel(MainFrame.FK);
        }
      });
    }
    
    return testFKMenuItem;
  }
  
  
  /**
   * Runs one trained method on the article selected in the current document panel and passes its
   * scores to the panel's test chart. Labels come from the data's topic list for FK, kNBC and NBC,
   * from MethodParamPanel's latent topics for LDA and pLSA, and from its eigen topics for LSA. A
   * method whose GUIPanel field is null counts as not run and gets an error dialog.
   */
  public static void testModel(int method) {
	  
    // Before any data is shown there is no document panel, and so no article to test.
    if(documentPanel==null && !dataLoaded()) return;

    Article article = documentPanel.getSelectedArticle();
  
    // With no article selected, the call returns quietly, with no dialog and no chart.
    if(article==null) {
      return;
    }
    else {
      String[]      topics      = null;  
      double[]      p_Z         = null;
      boolean       modelTested = false;
      
      switch(method) {
      case MainFrame.FK:
	    if(GUIPanel.fk != null) {
	      p_Z    = GUIPanel.fk.testModel(article);
	      topics = data.TopicsArray;
	      modelTested = true;
	    }
        break;
      case MainFrame.kNBC: 
        if(GUIPanel.knbc != null) {
          p_Z    = GUIPanel.knbc.testModel(article);
          topics = data.TopicsArray;
          modelTested = true;
        } 
        break;
      case MainFrame.LDA:
        if(GUIPanel.lda != null) {
          p_Z    = GUIPanel.lda.testModel(article);
          topics = MethodParamPanel.LatentTopicsArray;
          modelTested = true;
        }       
        break;
      case MainFrame.LSA:
        if(GUIPanel.lsa != null) {      
          p_Z = GUIPanel.lsa.testModel(article);
          topics = MethodParamPanel.EigenTopicsArray;
          modelTested = true;
        }      
		break;
      case MainFrame.NBC:
        if(GUIPanel.nbc != null) {
          p_Z   = GUIPanel.nbc.testModel(article);
          topics = data.TopicsArray;
          modelTested = true;
        }
        break;
      case MainFrame.pLSA:
        if(GUIPanel.plsa != null) {         
          p_Z = GUIPanel.plsa.testModel(article);
          topics = MethodParamPanel.LatentTopicsArray;
          modelTested = true;
        }     
      default:
        break;
      }
  
      // Example: asking for LSA before GUIPanel.lsa exists shows "Method LSA is not run yet!",
      // with the name taken from methodString[LSA].
      if(!modelTested) {
        errorDialog("Method " + MainFrame.methodString[method]+ " is not run yet!", "Error!");
        return;
      }
      else {
        // The chart size comes from the length of the score array, not the label array. The
        // article's own topic is then shown as ground truth for comparison.
        documentPanel.setTestChartPanel(p_Z.length, topics, p_Z);
	    JOptionPane.showMessageDialog( null, article.topic, "Ground Truth", JOptionPane.INFORMATION_MESSAGE );
      }
    }
  }	

//-------------
// mode Menu
//-------------  
 
  // mode Menu
  
  private static JMenu getModeMenu() {
    if( modeMenu==null ) {
      modeMenu = new JMenu();
      modeMenu.setText("Mode");
      
      modeMenu.add(getModeTrainingMenu());
      modeMenu.add(getModeTestMenu());
      modeMenu.add(getModeInputMenu());
    }
    
    return modeMenu;
  }
  
  // mode training Menu
  
  private static JMenu getModeTrainingMenu() {
    if( modeTrainingMenu == null) {
      modeTrainingMenu = new JMenu("Training");
      modeTrainingMenu.add(getModeTrainingSuperviseMenuItem());
      modeTrainingMenu.add(getModeTrainingUnsuperviseMenuItem());
      modeTrainingMenu.add(getModeTrainingBothMenuItem());
      // The group is built after the three getters have filled their fields.
      modeTrainingMenuGroup = new ButtonGroup(); 
      modeTrainingMenuGroup.add(modeTrainingSuperviseMenuItem);
      modeTrainingMenuGroup.add(modeTrainingUnsuperviseMenuItem);
      modeTrainingMenuGroup.add(modeTrainingBothMenuItem);
    }
    
    return modeTrainingMenu;
  }
  
  // mode training supervise
  
  private static JRadioButtonMenuItem getModeTrainingSuperviseMenuItem() {
    if( modeTrainingSuperviseMenuItem==null ) {
      modeTrainingSuperviseMenuItem = new JRadioButtonMenuItem("Supervise");
      modeTrainingSuperviseMenuItem.addActionListener( new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		  // Unlike the test and input items, choosing a training mode also updates the method
		  // buttons at once.
		  currentTrainingMode=MainFrame.SUPERVISE;
          adjustButtons(currentTrainingMode);   
  		}    
      });
    }
    
    return modeTrainingSuperviseMenuItem;
  }  
  
  // mode train unsupervise
  
  private static JRadioButtonMenuItem getModeTrainingUnsuperviseMenuItem() {
    if( modeTrainingUnsuperviseMenuItem==null ) {
      modeTrainingUnsuperviseMenuItem = new JRadioButtonMenuItem("Unsupervise");
      modeTrainingUnsuperviseMenuItem.addActionListener( new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		  currentTrainingMode=MainFrame.UNSUPERVISE;
          adjustButtons(currentTrainingMode);   		  
  		}    
      });
    }
      
    return modeTrainingUnsuperviseMenuItem;
  }
  // mode train both
  
  private static JRadioButtonMenuItem getModeTrainingBothMenuItem() {
    if( modeTrainingBothMenuItem==null ) {
      modeTrainingBothMenuItem = new JRadioButtonMenuItem("Both");
      modeTrainingBothMenuItem.addActionListener( new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		  currentTrainingMode=MainFrame.BOTH;
          adjustButtons(currentTrainingMode);   	  
  		}    
      });
    }
      
    return modeTrainingBothMenuItem;
  }
  
  // adjust button according to mode  	
  public static void adjustButtons(int trainingMode) {
	  
    // SUPERVISE enables NBC, kNBC and FK/SVM and disables LSA, pLSA and LDA. UNSUPERVISE is the
    // reverse, and BOTH enables all six. Any other value, such as the initial -1, changes no
    // button, and this method leaves the RDF button alone.
    if(trainingMode == MainFrame.SUPERVISE){
      NBCButton.setEnabled(true);
      kNBCButton.setEnabled(true);
	  FKButton.setEnabled(true); 
      LSAButton.setEnabled(false);
      pLSAButton.setEnabled(false);
      LDAButton.setEnabled(false);
    }
	else if(trainingMode == MainFrame.UNSUPERVISE){
      NBCButton.setEnabled(false);
      kNBCButton.setEnabled(false);
	  FKButton.setEnabled(false); 
      LSAButton.setEnabled(true);
      pLSAButton.setEnabled(true);
      LDAButton.setEnabled(true);     		
	}
    else if(trainingMode == MainFrame.BOTH){
      NBCButton.setEnabled(true);
      kNBCButton.setEnabled(true);
	  FKButton.setEnabled(true); 
      LSAButton.setEnabled(true);
      pLSAButton.setEnabled(true);
      LDAButton.setEnabled(true);     		
	}
  }
 
  // mode test Menu
  
  private static JMenu getModeTestMenu() {
    if( modeTestMenu == null) {
      modeTestMenu = new JMenu("Test");
      modeTestMenu.add(getModeTestFileMenuItem());
      modeTestMenu.add(getModeTestSamplingMenuItem());

      modeTestMenuGroup = new ButtonGroup(); 
      modeTestMenuGroup.add(modeTestFileMenuItem);
      modeTestMenuGroup.add(modeTestSamplingMenuItem);

    }
    
    return modeTestMenu;
  }
  
  // mode test file
  
  private static JRadioButtonMenuItem getModeTestFileMenuItem() {
    if( modeTestFileMenuItem==null ) {
      modeTestFileMenuItem = new JRadioButtonMenuItem("File");
      modeTestFileMenuItem.addActionListener( new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		  // Only records the choice. Test Open reads it the next time it runs.
		  currentTestMode=FILE;
  		}    
      });
    }
    
    return modeTestFileMenuItem;
  }  
  
  // mode test sampling
  
  private static JRadioButtonMenuItem getModeTestSamplingMenuItem() {
    if( modeTestSamplingMenuItem==null ) {
      modeTestSamplingMenuItem = new JRadioButtonMenuItem("Sampling");
      modeTestSamplingMenuItem.addActionListener( new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		  // Only records the choice; no data is reloaded. Test Open then skips its directory
		  // prompt, because that prompt needs FILE mode.
		  currentTestMode=SAMPLING;	
  		}    
      });
    }
    
    return modeTestSamplingMenuItem;
  }
  
  // mode input Menu
  
  private static JMenu getModeInputMenu() {
    if( modeInputMenu == null) {
      modeInputMenu = new JMenu("Input");
      modeInputMenu.add(getModeInputCustomMenuItem());
      modeInputMenu.add(getModeInputDelimitedMenuItem());
      modeInputMenu.add(getModeInputDelimitedClusteredMenuItem());
      modeInputMenu.add(getModeInputDelimitedTopicMenuItem()); 
      modeInputMenu.add(getModeInputIndividualMenuItem());
      modeInputMenu.add(getModeInputIndividualClusteredMenuItem());
      modeInputMenu.add(getModeInputXMLMenuItem());

      // Makes the seven input items mutually exclusive. The items were added above in the numeric
      // order of the input constants, CUSTOM (0) through XML (6).
      modeInputMenuGroup = new ButtonGroup(); 
      modeInputMenuGroup.add(modeInputCustomMenuItem);
      modeInputMenuGroup.add(modeInputDelimitedMenuItem);
      modeInputMenuGroup.add(modeInputDelimitedClusteredMenuItem);
      modeInputMenuGroup.add(modeInputDelimitedTopicMenuItem);
      modeInputMenuGroup.add(modeInputIndividualMenuItem);
      modeInputMenuGroup.add(modeInputIndividualClusteredMenuItem);
      modeInputMenuGroup.add(modeInputXMLMenuItem);     
    }
      
    return modeInputMenu;
  }
    
  // mode input custom
  
  private static JRadioButtonMenuItem getModeInputCustomMenuItem() {
    if( modeInputCustomMenuItem==null ) {
      modeInputCustomMenuItem = new JRadioButtonMenuItem("Custom");
      modeInputCustomMenuItem.addActionListener( new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		  // Only records the choice, and no data is reloaded here. The whole Input menu is
		  // disabled after File Open.
		  currentInputMode=CUSTOM;
  		}    
      });
    }
    
    return modeInputCustomMenuItem;
  }    
  
  // mode input delimited
  
  private static JRadioButtonMenuItem getModeInputDelimitedMenuItem() {
    if( modeInputDelimitedMenuItem==null ) {
      modeInputDelimitedMenuItem = new JRadioButtonMenuItem("Delimited");
      modeInputDelimitedMenuItem.addActionListener( new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		  currentInputMode=DELIMITED;
  		}   
      });
    }
    
    return modeInputDelimitedMenuItem;
  }    
   
  // mode input delimited clustered
  
  private static JRadioButtonMenuItem getModeInputDelimitedClusteredMenuItem() {
    if( modeInputDelimitedClusteredMenuItem==null ) {
      modeInputDelimitedClusteredMenuItem = new JRadioButtonMenuItem("Delimited Clustered");
      modeInputDelimitedClusteredMenuItem.addActionListener( new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		  currentInputMode=DELIMITED_CLUSTERED;
  		}   
      });
    }
    
    return modeInputDelimitedClusteredMenuItem;
  }
  
  // mode input delimited with topic
  
  private static JRadioButtonMenuItem getModeInputDelimitedTopicMenuItem() {
    if( modeInputDelimitedTopicMenuItem==null ) {
      modeInputDelimitedTopicMenuItem = new JRadioButtonMenuItem("Delimited Topic");
	  modeInputDelimitedTopicMenuItem.addActionListener( new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		  currentInputMode=MainFrame.DELIMITED_TOPIC;
  		}   
      });
    }
      
    return modeInputDelimitedTopicMenuItem;
  } 
   
  // mode input individual
  
  private static JRadioButtonMenuItem getModeInputIndividualMenuItem() {
    if( modeInputIndividualMenuItem==null ) {
      modeInputIndividualMenuItem = new JRadioButtonMenuItem("Individual");
      modeInputIndividualMenuItem.addActionListener( new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		  currentInputMode=INDIVIDUAL;
  		}   
      });
    }
    
    return modeInputIndividualMenuItem;
  }
  
 // mode input individual clustered 
  
  private static JRadioButtonMenuItem getModeInputIndividualClusteredMenuItem() {
    if( modeInputIndividualClusteredMenuItem==null ) {
      modeInputIndividualClusteredMenuItem = new JRadioButtonMenuItem("Individual Clustered");
	  modeInputIndividualClusteredMenuItem.addActionListener( new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		  currentInputMode=MainFrame.INDIVIDUAL_CLUSTERED;
  		}   
      });
    }
      
    return modeInputIndividualClusteredMenuItem;
  }
  
  // mode input XML 
  
  private static JRadioButtonMenuItem getModeInputXMLMenuItem() {
    if( modeInputXMLMenuItem==null ) {
      modeInputXMLMenuItem = new JRadioButtonMenuItem("XML");
      modeInputXMLMenuItem.addActionListener( new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		  currentInputMode=XML;
  		}   
      });
    }
    
    return modeInputXMLMenuItem;
  }   

//-------------
// help menu 
//------------- 
  
  private static JMenu getHelpMenu() {
    // Builds Help with About, Topics, Methods, Demos and Contact. Every help item only swaps the
    // right panel and loads no data.
    if( helpMenu==null ) {
      helpMenu = new JMenu("Help");

      helpMenu.add(getHelpAboutMenu());
      helpMenu.add(getHelpATextMenu());
      helpMenu.add(getHelpMethodsMenu());
      helpMenu.add(getHelpDemosMenu());
      helpMenu.add(getHelpContactMenuItem());
      
    }
    
    return helpMenu;
  }
  
  private static JMenuItem getHelpMethodsMenu() {

    if( helpMethodsMenu==null ) {
      helpMethodsMenu = new JMenu("Methods");
      helpMethodsMenu.add(getHelpNBCMenuItem());  
      helpMethodsMenu.add(getHelpKNBCMenuItem()); 
      helpMethodsMenu.add(getHelpFKMenuItem());
      helpMethodsMenu.add(getHelpLSAMenuItem()); 
      helpMethodsMenu.add(getHelpPLSAMenuItem());
      helpMethodsMenu.add(getHelpLDAMenuItem()); 
      helpMethodsMenu.add(getHelpRDFMenuItem());       
    }
    
    return helpMethodsMenu;
  }
  
  private static JMenuItem getHelpFKMenuItem() {

    if( helpFKMenuItem==null ) {
      helpFKMenuItem = new JMenuItem("FK/SVM");
      helpFKMenuItem.addActionListener( new ActionListener() {
        public void actionPerformed(ActionEvent e) {
		  // HelpPanel takes a section name and a page name. The method pages are named through
		  // methodString, so they match the method codes.
		  aTextSplitPane.setRightComponent(new HelpPanel("Methods",MainFrame.methodString[MainFrame.FK]));
        }
      } );
    }
    
    return helpFKMenuItem;
  }  
  
  private static JMenuItem getHelpKNBCMenuItem() {

    if( helpKNBCMenuItem==null ) {
      helpKNBCMenuItem = new JMenuItem("kNBC");
      helpKNBCMenuItem.addActionListener( new ActionListener() {
        public void actionPerformed(ActionEvent e) {
		  aTextSplitPane.setRightComponent(new HelpPanel("Methods",MainFrame.methodString[MainFrame.kNBC]));
        }
      } );
    }
    
    return helpKNBCMenuItem;
  }

  private static JMenuItem getHelpLDAMenuItem() {
  
    if( helpLDAMenuItem==null ) {
      helpLDAMenuItem = new JMenuItem("LDA");
      helpLDAMenuItem.addActionListener( new ActionListener() {
        public void actionPerformed(ActionEvent e) {
		  aTextSplitPane.setRightComponent(new HelpPanel("Methods",MainFrame.methodString[MainFrame.LDA]));
        }
      } );
    }
    
    return helpLDAMenuItem;
  }  
  
  private static JMenuItem getHelpLSAMenuItem() {

    if( helpLSAMenuItem==null ) {
      helpLSAMenuItem = new JMenuItem("LSA");
      helpLSAMenuItem.addActionListener( new ActionListener() {
        public void actionPerformed(ActionEvent e) {
		  aTextSplitPane.setRightComponent(new HelpPanel("Methods",MainFrame.methodString[MainFrame.LSA]));
        }
      } );
    }
    
    return helpLSAMenuItem;
  }
  
  private static JMenuItem getHelpNBCMenuItem() {

    if( helpNBCMenuItem==null ) {
      helpNBCMenuItem = new JMenuItem("NBC");
      helpNBCMenuItem.addActionListener( new ActionListener() {
        public void actionPerformed(ActionEvent e) {
		  aTextSplitPane.setRightComponent(new HelpPanel("Methods",MainFrame.methodString[MainFrame.NBC]));
        }
      } );
    }
    
    return helpNBCMenuItem;
  }   

  private static JMenuItem getHelpPLSAMenuItem() {
     
    if( helpPLSAMenuItem==null ) {
      helpPLSAMenuItem = new JMenuItem("pLSA");
      helpPLSAMenuItem.addActionListener( new ActionListener() {
        public void actionPerformed(ActionEvent e) {
		  aTextSplitPane.setRightComponent(new HelpPanel("Methods",MainFrame.methodString[MainFrame.pLSA]));
        }
      } );
    }
    
    return helpPLSAMenuItem;
  }
  
  private static JMenuItem getHelpRDFMenuItem() {

    if( helpRDFMenuItem==null ) {
      helpRDFMenuItem = new JMenuItem("RDF");
      helpRDFMenuItem.addActionListener( new ActionListener() {
        public void actionPerformed(ActionEvent e) {
		  // RDF has no method code, so its page name is written directly and filed under the
		  // Topics section.
		  aTextSplitPane.setRightComponent(new HelpPanel("Topics","RDF"));
        }
      } );
    }
    
    return helpRDFMenuItem;
  }    
   
  private static JMenu getHelpATextMenu() {

    // The Topics submenu is stored in helpTopicsMenu, and its five items each open one Topics
    // page.
    if( helpTopicsMenu==null ) {
      helpTopicsMenu = new JMenu("Topics");
      helpTopicsMenu.add(getHelpTopicsTrainingModeMenuItem());
      helpTopicsMenu.add(getHelpTopicsTestRecordsMenuItem());
      helpTopicsMenu.add(getHelpTopicsInputFormatMenuItem());
      helpTopicsMenu.add(getHelpTopicsDataParametersMenuItem());
      helpTopicsMenu.add(getHelpTopicsMethodParametersMenuItem());
    }
    
    return helpTopicsMenu;
  }
  
  private static JMenuItem getHelpTopicsTrainingModeMenuItem() {

    if( helpTopicsTrainingModeMenuItem==null ) {
      helpTopicsTrainingModeMenuItem = new JMenuItem("Training Modes");
      helpTopicsTrainingModeMenuItem.addActionListener( new ActionListener() {
        public void actionPerformed(ActionEvent e) {
  		  aTextSplitPane.setRightComponent(new HelpPanel("Topics","Training Modes"));
        }
      } );
    }
    
    return helpTopicsTrainingModeMenuItem;
  }  
  
  private static JMenuItem getHelpTopicsTestRecordsMenuItem() {

   if( helpTopicsTestRecordsMenuItem==null ) {
      helpTopicsTestRecordsMenuItem = new JMenuItem("Test Records");
      helpTopicsTestRecordsMenuItem.addActionListener( new ActionListener() {
        public void actionPerformed(ActionEvent e) {
		  aTextSplitPane.setRightComponent(new HelpPanel("Topics","Test Records"));
        }
      } );
    }
    
    return helpTopicsTestRecordsMenuItem;
  }
  
  private static JMenuItem getHelpTopicsInputFormatMenuItem() {

    if( helpTopicsInputFormatMenuItem==null ) {
      helpTopicsInputFormatMenuItem = new JMenuItem("Input Formats");
      helpTopicsInputFormatMenuItem.addActionListener( new ActionListener() {
        public void actionPerformed(ActionEvent e) {
		  aTextSplitPane.setRightComponent(new HelpPanel("Topics","Input Formats"));
        }
      } );
    }
    
    return helpTopicsInputFormatMenuItem;
  } 
  
  private static JMenuItem getHelpTopicsDataParametersMenuItem() {

    if( helpTopicsDataParametersMenuItem==null ) {
      helpTopicsDataParametersMenuItem = new JMenuItem("Data Parameters");
      helpTopicsDataParametersMenuItem.addActionListener( new ActionListener() {
        public void actionPerformed(ActionEvent e) {
		  aTextSplitPane.setRightComponent(new HelpPanel("Topics","Data Parameters"));
        }
      } );
    }
    
    return helpTopicsDataParametersMenuItem;
  }  
  
  private static JMenuItem getHelpTopicsMethodParametersMenuItem() {

   if( helpTopicsMethodParametersMenuItem==null ) {
      helpTopicsMethodParametersMenuItem = new JMenuItem("Method Parameters");
      helpTopicsMethodParametersMenuItem.addActionListener( new ActionListener() {
        public void actionPerformed(ActionEvent e) {
		  aTextSplitPane.setRightComponent(new HelpPanel("Topics","Method Parameters"));
        }
      } );
    }
    
    return helpTopicsMethodParametersMenuItem;
  }  

  private static JMenu getHelpAboutMenu() {
  
    if( helpAboutMenu==null ) {
      helpAboutMenu = new JMenu("About");
      helpAboutMenu.add(getHelpAboutATextMenuItem());
      helpAboutMenu.add(getHelpAboutMachineAnalyticsMenuItem());
    }
    
    return helpAboutMenu;
  }  
  
  private static JMenuItem getHelpAboutATextMenuItem() {

    if( helpAboutATextMenuItem==null ) {
      helpAboutATextMenuItem = new JMenuItem("aText");
      
      helpAboutATextMenuItem.addActionListener( new ActionListener() {
        public void actionPerformed(ActionEvent e) {
		  // The aText page is requested from the Methods section.
		  aTextSplitPane.setRightComponent(new HelpPanel("Methods","aText"));
        }
      } );
    }
    
    return helpAboutATextMenuItem;
  }
 
  private static JMenuItem getHelpAboutMachineAnalyticsMenuItem() {

    if( helpAboutMachineAnalyticsMenuItem==null ) {
      helpAboutMachineAnalyticsMenuItem = new JMenuItem("Machine Analytics");
      helpAboutMachineAnalyticsMenuItem.addActionListener( new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          ImagePanel machineAnalyticsImagePanel = new ImagePanel("./Help/About/Machine Analytics.jpg");
		  aTextSplitPane.setRightComponent(machineAnalyticsImagePanel);
        }
      } );
    }
    
    return helpAboutMachineAnalyticsMenuItem;
  }
  
  private static JMenuItem getHelpDemosMenu() {

    if( helpDemosMenu==null ) {
      helpDemosMenu = new JMenu("Demos");
      helpDemosMenu.add(getHelpDemosReutersMenuItem());
      helpDemosMenu.add(getHelpDemosTripAdvisorMenuItem());
      helpDemosMenu.add(getHelpDemosHaveYourSayMenuItem());    
      helpDemosMenu.add(getHelpDemosNewsgroupsMenuItem());   
    }
    
    return helpDemosMenu;
  }
   
  private static JMenuItem getHelpDemosReutersMenuItem() {

    if( helpDemosReutersMenuItem==null ) {
      helpDemosReutersMenuItem = new JMenuItem("Reuters");
      helpDemosReutersMenuItem.addActionListener( new ActionListener() {
        public void actionPerformed(ActionEvent e) {
		  aTextSplitPane.setRightComponent(new HelpPanel("Demos","Reuters"));
        }
      } );
    }
    
    return helpDemosReutersMenuItem;
  }  

  private static JMenuItem getHelpDemosTripAdvisorMenuItem() {

    if( helpDemosTripAdvisorMenuItem==null ) {
      helpDemosTripAdvisorMenuItem = new JMenuItem("Trip Advisor");
      helpDemosTripAdvisorMenuItem.addActionListener( new ActionListener() {
        public void actionPerformed(ActionEvent e) {
		  aTextSplitPane.setRightComponent(new HelpPanel("Demos","Trip Advisor"));
        }
      } );
    }
    
    return helpDemosTripAdvisorMenuItem;
  }
  
  private static JMenuItem getHelpDemosHaveYourSayMenuItem() {

    if( helpDemosHaveYourSayMenuItem==null ) {
      helpDemosHaveYourSayMenuItem = new JMenuItem("Have Your Say");
      helpDemosHaveYourSayMenuItem.addActionListener( new ActionListener() {
        public void actionPerformed(ActionEvent e) {
		  aTextSplitPane.setRightComponent(new HelpPanel("Demos","Have Your Say"));
        }
      } );
    }
    
    return helpDemosHaveYourSayMenuItem;
  }
  
  private static JMenuItem getHelpDemosNewsgroupsMenuItem() {

    if( helpDemosNewsgroupsMenuItem==null ) {
      helpDemosNewsgroupsMenuItem = new JMenuItem("Mini Newsgroups");
      helpDemosNewsgroupsMenuItem.addActionListener( new ActionListener() {
        public void actionPerformed(ActionEvent e) {
		  // The menu label reads Mini Newsgroups, while the page requested is Newsgroups.
		  aTextSplitPane.setRightComponent(new HelpPanel("Demos","Newsgroups"));
        }
      } );
    }
    
    return helpDemosNewsgroupsMenuItem;
  }
  
  
  private static JMenuItem getHelpContactMenuItem() {

    if( helpContactMenuItem==null ) {
      helpContactMenuItem = new JMenuItem("Contact");
      helpContactMenuItem.addActionListener( new ActionListener() {
        public void actionPerformed(ActionEvent e) {
		  aTextSplitPane.setRightComponent(new ContactPanel());
        }
      } );
    }
    
    return helpContactMenuItem;
  }   

  private static JPanel getMethodButtonPanel() {
	  
	// Seven rows in one column, one per button, from top to bottom: NBC, kNBC, FK/SVM, LSA, pLSA,
	// LDA, RDF. This order differs from the order of the method codes and from the menus.
	if( methodButtonPanel == null ) {
	  GridLayout gridLayout = new GridLayout();
	  gridLayout.setRows(7);
	  gridLayout.setColumns(1);    
      
      
	  methodButtonPanel = new JPanel();    
	  methodButtonPanel.setLayout(gridLayout);
	  methodButtonPanel.add(getNBCButton());    
	  methodButtonPanel.add(getKNBCButton()); 
	  methodButtonPanel.add(getFKButton());    
	  methodButtonPanel.add(getLSAButton()); 
      methodButtonPanel.add(getpLSAButton());
      methodButtonPanel.add(getLDAButton());
      methodButtonPanel.add(getRDFButton());	  
	}	
	
	return methodButtonPanel;
  }
  
  // NBC Button
  
  private static JButton getNBCButton() {
          
    if(NBCButton == null) {
      NBCButton = new JButton("NBC");
      NBCButton.addActionListener( new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // Like every method button, it warns and stops when no data exists and otherwise opens a
          // GUIPanel for its method code. Whether the button can be pressed at all is set by
          // adjustButtons.
          if(dataLoaded()) 
            createGUIPanel(MainFrame.NBC);
        }
      });	  
    }
    
    return NBCButton;
  }
  
  private static JButton getKNBCButton() {     
	if(kNBCButton == null) {
	  kNBCButton = new JButton("kNBC");
	  kNBCButton.addActionListener( new ActionListener() {
		public void actionPerformed(ActionEvent e) {
          if(dataLoaded())
            createGUIPanel(MainFrame.kNBC);
		}
	  });	  
	}
	
	return kNBCButton;
  }   
  
   // LSA Button
  
  private static JButton getLSAButton() {
          
    if(LSAButton == null) {
      LSAButton = new JButton("LSA");
      LSAButton.addActionListener( new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          if(dataLoaded()) 
            createGUIPanel(MainFrame.LSA);
        }
      });	  
    }
    
    return LSAButton;
  } 
 
  // pLSA Button
  
  private static JButton getpLSAButton() {
          
    if(pLSAButton == null) {
      pLSAButton = new JButton("pLSA");
      pLSAButton.addActionListener( new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          if(dataLoaded()) 
            createGUIPanel(MainFrame.pLSA);
        }
      });	  
    }
    
    return pLSAButton;
  }
  
  // LDA Button
  
  private static JButton getLDAButton() {
          
    if(LDAButton == null) {
      LDAButton = new JButton("LDA");
      LDAButton.addActionListener( new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          if(dataLoaded()) 
            createGUIPanel(MainFrame.LDA);
        }
      });	  
    }
    
    return LDAButton;
  }  

  // FK Button
  
  private static JButton getFKButton() {
          
    if(FKButton == null) {
      FKButton = new JButton("FK/SVM");
      FKButton.addActionListener( new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          if(dataLoaded()) 
            createGUIPanel(MainFrame.FK);
        }
      });
    }
    
    return FKButton;
  }
  
  // createpanel
  
  private static void createGUIPanel(int selectedMethod) {
  
	// A new GUIPanel is built on every click and replaces the right panel. testModel and
	// saveApplication read that class's static method fields, such as GUIPanel.nbc.
	GUIPanel guiPanel = new GUIPanel(data,selectedMethod);
    aTextSplitPane.setRightComponent(guiPanel);

  }

  // RDF Button
  
  private static JButton getRDFButton() {
          
    if(RDFButton == null) {
      RDFButton = new JButton("RDF");
	  // The cyan background sets RDF apart from the six method buttons.
	  RDFButton.setBackground(Color.cyan);
	  
      RDFButton.addActionListener( new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // loadNLP runs before the data check, so the first press builds the language tools even
          // when no data is loaded and then only shows the warning.
          loadNLP();
		  if(dataLoaded()) {
 	        // Opens the document panel in RDF view; Test/Open opens the test view.
 	        documentPanel = new DocumentPanel(data,DocumentPanel.RDF);
  	        aTextSplitPane.setRightComponent(documentPanel);
		  }
        }
      });	  
    }
    
    return RDFButton;
  }
    
  public static void main(String[] args) {
    // The constructor already builds, centres and shows the frame through centreWindow. main only
    // creates it and sets it visible.
    JFrame frame = new MainFrame();
    frame.setVisible(true);		
  }  
}

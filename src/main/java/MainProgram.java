import GUI.MainFrame;

import Methods.FK;

import Text.Data;

public class MainProgram {
	public static Data data = null;
	public static int application = -1;
	public static String path = null;
	
	public static void initialize () {
		application = MainFrame.REUTERS21578;
		path = "Applications/reuters21578";
		// The Reuters demo is read by its own parser, as the Demos menu sets it
		MainFrame.currentInputMode = MainFrame.CUSTOM;
		
		// Setting the default parameters before loading the data
		MainFrame.setDefaultParams(application);
		// The data is built only after the defaults are set, so it loads with those parameters;
		// main shares the same instance.
		MainFrame.data = new Data(application, path);
		data = MainFrame.data;
	}
	
	public static void main(String[] args){
		initialize();
		
		// FK builds on kNBC with no word dependencies (k = 0) and keeps the words whose mutual
		// information with the topic exceeds 0.03.
		double mutualInfo = 0.03;
		int kDependence = 0;
		
		FK fk = new FK(data, kDependence, mutualInfo);
		fk.testNetwork();
	}
}

/*
 * Builds a help view for a category and an item name. "About" and "Methods" show an image above an
 * HTML text pane in a vertical split, "Topics" and "Demos" show only the text, and any other
 * category leaves the panel empty. Files are found relative to the working directory as
 * ./Help/<folder>/<item>.jpg or .txt, and both About and Methods read from the Methods folder.
 */
package GUI;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextPane;

public class HelpPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private JSplitPane methodSplitPane = null;
	private JScrollPane imageScrollPane = null;
	private JScrollPane textScrollPane = null;
	private ImagePanel methodImagePanel = null;
	private JTextPane methodTextArea = null;

	private String category = null;
	/**
	 * Used as the file name stem, so an item "X" shown under Methods loads ./Help/Methods/X.jpg
	 * and ./Help/Methods/X.txt.
	 */
	private String item = null;

	public HelpPanel(String c, String i) {
		category = c;
		item = i;
		initialize();
	}

	private void initialize() {
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 1.0;
		gridBagConstraints1.gridx = 0;

		setSize(600, 400);
		setLayout(new GridBagLayout());

		// The category is compared exactly and is case-sensitive, so "methods" matches no branch
		// and adds nothing.
		if (category.equals("About")) {
			add(getMethodSplitPane(), gridBagConstraints1);
		} else if (category.equals("Methods")) {
			add(getMethodSplitPane(), gridBagConstraints1);
		} else if (category.equals("Topics")) {
			add(getTopicTextScrollPane(), gridBagConstraints1);
		} else if (category.equals("Demos")) {
			add(getDemoTextScrollPane(), gridBagConstraints1);
		}
	}

	private JSplitPane getMethodSplitPane() {
		if (methodSplitPane == null) {
			methodSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
			// A resize weight of 0.5 shares extra height evenly between the image and the text.
			methodSplitPane.setResizeWeight(0.5);

			methodSplitPane.setTopComponent(getImageScrollPane());
			methodSplitPane.setBottomComponent(getMethodTextScrollPane());
		}
		return methodSplitPane;
	}

	private JScrollPane getImageScrollPane() {
		if (imageScrollPane == null) {
			imageScrollPane = new JScrollPane();
			imageScrollPane.setViewportView(getMethodImagePanel());
		}
		return imageScrollPane;
	}

	private ImagePanel getMethodImagePanel() {
		if (methodImagePanel == null) {
			String imageFile = "./Help/Methods/" + item + ".jpg";
			methodImagePanel = new ImagePanel(imageFile);
		}
		return methodImagePanel;
	}

	private JScrollPane getMethodTextScrollPane() {
		if (textScrollPane == null) {
			String textFile = "./Help/Methods/" + item + ".txt";
			textScrollPane = new JScrollPane();
			textScrollPane.setViewportView(getTextArea(textFile));
		}
		return textScrollPane;
	}

	/**
	 * The three text getters share textScrollPane, and initialize calls only one of them per
	 * panel, so each panel shows only one text file.
	 */
	private JScrollPane getTopicTextScrollPane() {
		if (textScrollPane == null) {
			String textFile = "./Help/Topics/" + item + ".txt";
			textScrollPane = new JScrollPane();
			textScrollPane.setViewportView(getTextArea(textFile));
		}
		return textScrollPane;
	}

	private JScrollPane getDemoTextScrollPane() {
		if (textScrollPane == null) {
			String textFile = "./Help/Demos/" + item + ".txt";
			textScrollPane = new JScrollPane();
			textScrollPane.setViewportView(getTextArea(textFile));
		}
		return textScrollPane;
	}

	/**
	 * Reads the whole file as HTML. A read error prints a message and leaves the text empty or
	 * partial. The reader is closed either way. The pane is built once per panel, so later calls return
	 * it without the new text.
	 */
	private JEditorPane getTextArea(String textFile) {
		String description = "";

		try (BufferedReader in = new BufferedReader(new FileReader(textFile))) {
			String x = null;
			while ((x = in.readLine()) != null)
				description += x + "\n";
		} catch (IOException e) {
			System.out.println("IO Error: Could not open file");
		}

		if (methodTextArea == null) {
			methodTextArea = new JTextPane();
			methodTextArea.setContentType("text/html");
			methodTextArea.setText(description);
			methodTextArea.setEditable(false);
			methodTextArea.setFont(new Font("Serif", Font.PLAIN, 16));
		}
		return methodTextArea;
	}
}

package GUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import Methods.LDA;
import Methods.NBC;

import Text.Data;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * File > Save / Load and the method parameters, in the main window (needs a display).
 */
public class SessionAndParametersTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private static MainFrame frame;

	@BeforeClass
	public static void openWindow() {
		frame = new MainFrame();
	}

	private static JMenuItem item(String menu, String text) {
		for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++) {
			JMenu m = frame.getJMenuBar().getMenu(i);
			if (m.getText().equals(menu))
				for (Component c : m.getMenuComponents())
					if (((JMenuItem) c).getText().equals(text))
						return (JMenuItem) c;
		}
		return null;
	}

	private void saveCloseLoad() throws Exception {
		String session = new File(folder.getRoot(), "session.aText").getPath();
		MainFrame.saveApplication(session);
		item("File", "Close").doClick();
		assertNull(MainFrame.data);
		assertNull(GUIPanel.nbc);
		MainFrame.loadApplication(session);
	}

	@Test
	public void demoSessionComesBackWithItsParametersAndMethods() throws Exception {
		item("Demos", "Trip Advisor").doClick();
		GUIPanel.nbc = new NBC(MainFrame.data, MethodParamPanel.mutualInfo);
		MethodParamPanel.nLatentTopics = 7;
		saveCloseLoad();
		assertEquals(MainFrame.TRIPADVISOR, Data.currentApplication);
		assertEquals(MainFrame.CUSTOM, MainFrame.currentInputMode);
		assertEquals(30, MainFrame.data.TrainingArticles.size());
		assertEquals(7, MethodParamPanel.nLatentTopics);
		assertNotNull(GUIPanel.nbc);
		assertNull(GUIPanel.lda);
		item("File", "Close").doClick();
	}

	@Test
	public void openedFolderSessionComesBack() throws Exception {
		File corpus = folder.newFolder("corpus");
		Files.write(new File(corpus, "news.txt").toPath(), "sport\nThe keeper saved a penalty\n\nweather\nHeavy rain on the coast\n".getBytes("UTF-8"));
		// as File > Open does, with the Delimited Topic input of the start
		MainFrame.adjustMenus("open");
		MainFrame.setDefaultParams(MainFrame.GENERAL);
		MainFrame.data = new Data(MainFrame.GENERAL, corpus.getPath());
		saveCloseLoad();
		assertEquals(MainFrame.GENERAL, Data.currentApplication);
		assertEquals(2, MainFrame.data.Topics.size());
		item("File", "Close").doClick();
	}

	// Clicks the button on the event thread, as a user does, and returns the title of the dialog
	// it opens, if any; the dialog is closed through the event queue, which its modal wait empties
	private static String click(final JButton button) throws Exception {
		final Exception[] failure = { null };
		Thread clicker = new Thread() {
			public void run() {
				try {
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							button.doClick();
						}
					});
				} catch (Exception e) {
					failure[0] = e;
				}
			}
		};
		clicker.start();
		String title = null;
		while (clicker.isAlive()) {
			for (final Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing()) {
					title = ((JDialog) w).getTitle();
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							w.dispose();
						}
					});
				}
			clicker.join(100);
		}
		if (failure[0] != null)
			throw failure[0];
		return title;
	}

	@Test
	public void ldaParametersAreCheckedSavedAndCancelled() throws Exception {
		item("Demos", "Reuters 21578").doClick();
		GUIPanel.lda = new LDA(MainFrame.data, 10, 5, 0.1);
		MethodParamPanel panel = new MethodParamPanel(MainFrame.LDA, new GUIPanel(MainFrame.data, MainFrame.LDA).getLatentTopicComboBox());
		JTextField latentTopics = Components.find(panel, JTextField.class).get(0);
		JButton save = null, cancel = null;
		for (JButton button : Components.find(panel, JButton.class)) {
			if (button.getText().equals("Save"))
				save = button;
			if (button.getText().equals("Cancel"))
				cancel = button;
		}

		latentTopics.setText("0");
		assertEquals("Parameter error", click(save));
		assertNotNull(GUIPanel.lda);

		latentTopics.setText("6");
		assertNull(click(save));
		assertEquals(6, MethodParamPanel.nLatentTopics);
		assertEquals(6, MethodParamPanel.LatentTopicsArray.length);
		assertNull(GUIPanel.lda);

		latentTopics.setText("9");
		click(cancel);
		assertEquals("6", latentTopics.getText());
		item("File", "Close").doClick();
	}
}

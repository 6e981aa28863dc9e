/*
 * Drives one shared main window through MainFrame's static state. It opens a demo or a folder,
 * saves a session file, closes it, loads it back, and checks the data, parameters, methods and
 * menu selections. It also checks that a cut-short session loads nothing, and that the data and
 * LDA parameter panels reject non-numbers with a "Parameter error" dialog and keep the old values.
 * Every test leaves no data loaded at its end.
 */
package GUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import Methods.LDA;
import Methods.NBC;

import Text.Data;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JTextField;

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
	/**
	 * Data, methods and parameters live in static fields, so one window built once serves every
	 * test.
	 */
	private static MainFrame frame;

	@BeforeClass
	public static void openWindow() {
		frame = new MainFrame();
	}

	private static JMenuItem item(String... path) {
		return Components.item(frame.getJMenuBar(), path);
	}

	private void saveCloseLoad() throws Exception {
		// The rule gives each test a fresh temporary folder, so sessions never carry over between
		// tests.
		String session = new File(folder.getRoot(), "session.aText").getPath();
		MainFrame.saveApplication(session);
		item("File", "Close").doClick();
		// Close must clear both the data and the NBC, so anything seen after loading came from the
		// file.
		assertNull(MainFrame.data);
		assertNull(GUIPanel.nbc);
		MainFrame.loadApplication(session);
	}

	@Test
	public void demoSessionComesBackWithItsParametersAndMethods() throws Exception {
		item("Demos", "Trip Advisor").doClick();
		// An NBC is trained on the demo data so the saved session holds one trained method and no
		// LDA.
		GUIPanel.nbc = new NBC(MainFrame.data, MethodParamPanel.mutualInfo);
		// A parameter value set just before saving must come back from the file after Close.
		MethodParamPanel.nLatentTopics = 7;
		saveCloseLoad();
		assertEquals(MainFrame.TRIPADVISOR, Data.currentApplication);
		assertEquals(MainFrame.CUSTOM, MainFrame.currentInputMode);
		assertEquals(30, MainFrame.data.TrainingArticles.size());
		assertEquals(7, MethodParamPanel.nLatentTopics);
		assertNotNull(GUIPanel.nbc);
		assertNull(GUIPanel.lda);
		// the menus show the session's demo and modes
		assertTrue(item("Demos", "Trip Advisor").isSelected());
		assertTrue(item("Mode", "Training", "Supervise").isSelected());
		assertTrue(item("Mode", "Input", "Custom").isSelected());
		item("File", "Close").doClick();
	}

	@Test
	public void openedFolderSessionComesBack() throws Exception {
		File corpus = folder.newFolder("corpus");
		// Two blank-line-separated blocks, each starting with a topic name line, give the two
		// topics checked after loading.
		Files.write(new File(corpus, "news.txt").toPath(), "sport\nThe keeper saved a penalty\n\nweather\nHeavy rain on the coast\n".getBytes("UTF-8"));
		// as File > Open does, with the Delimited Topic input of the start
		MainFrame.adjustMenus("open");
		MainFrame.setDefaultParams(MainFrame.GENERAL);
		MainFrame.data = new Data(MainFrame.GENERAL, corpus.getPath());
		saveCloseLoad();
		assertEquals(MainFrame.GENERAL, Data.currentApplication);
		assertEquals(2, MainFrame.data.Topics.size());
		assertTrue(item("Mode", "Input", "Delimited Topic").isSelected());
		item("File", "Close").doClick();
	}

	@Test
	public void truncatedSessionLoadsNothing() throws Exception {
		item("Demos", "Trip Advisor").doClick();
		final File session = new File(folder.getRoot(), "session.aText");
		MainFrame.saveApplication(session.getPath());
		item("File", "Close").doClick();
		List<String> lines = Files.readAllLines(session.toPath());
		// Only the first 16 lines are kept, so loading runs out of lines partway.
		Files.write(session.toPath(), lines.subList(0, 16));
		// dialogOf runs the load on the event thread and closes the modal dialog; its title must
		// be "Error!", and no data may be left loaded.
		assertEquals("Error!", Components.dialogOf(new Runnable() {
			public void run() {
				MainFrame.loadApplication(session.getPath());
			}
		}));
		assertNull(MainFrame.data);
	}

	@Test
	public void dataParametersMustBeNumbers() throws Exception {
		item("Demos", "Reuters 21578").doClick();
		Data shown = MainFrame.data;
		DataParamPanel panel = new DataParamPanel(0);
		List<JTextField> fields = Components.find(panel, JTextField.class);
		fields.get(0).setText("2");
		// "many" is not a number, so Apply must show the error dialog. The valid "2" in the first
		// field is not applied either, and nTopics stays 4.
		fields.get(1).setText("many");
		JButton apply = null;
		for (JButton button : Components.find(panel, JButton.class))
			if ("Apply".equals(button.getText()))
				apply = button;
		assertEquals("Parameter error", Components.click(apply));
		assertEquals(4, DataParamPanel.nTopics);
		// The same Data object is still shown, so a rejected Apply rebuilds nothing.
		assertSame(shown, MainFrame.data);
		item("File", "Close").doClick();
	}

	@Test
	public void ldaParametersAreCheckedSavedAndCancelled() throws Exception {
		item("Demos", "Reuters 21578").doClick();
		GUIPanel.lda = new LDA(MainFrame.data, 10, 5, 0.1);
		// A trained LDA is set first, so the test can see which saves discard it.
		MethodParamPanel panel = new MethodParamPanel(MainFrame.LDA, new GUIPanel(MainFrame.data, MainFrame.LDA).getLatentTopicComboBox());
		JTextField latentTopics = Components.find(panel, JTextField.class).get(0);
		JButton save = null, cancel = null;
		for (JButton button : Components.find(panel, JButton.class)) {
			if (button.getText().equals("Save"))
				save = button;
			if (button.getText().equals("Cancel"))
				cancel = button;
		}

		// 0 latent topics is rejected, and the trained LDA is kept.
		latentTopics.setText("0");
		assertEquals("Parameter error", Components.click(save));
		assertNotNull(GUIPanel.lda);

		latentTopics.setText("6");
		// A null title means no dialog opened. 6 is saved, the latent-topic array is resized to 6,
		// and the trained LDA is dropped.
		assertNull(Components.click(save));
		assertEquals(6, MethodParamPanel.nLatentTopics);
		assertEquals(6, MethodParamPanel.LatentTopicsArray.length);
		assertNull(GUIPanel.lda);

		// text in a number field changes none of the saved values
		latentTopics.setText("8");
		// One non-number in the third field makes the whole save fail, so the valid "8" typed
		// before it is not kept either.
		Components.find(panel, JTextField.class).get(2).setText("low");
		assertEquals("Parameter error", Components.click(save));
		assertEquals(6, MethodParamPanel.nLatentTopics);

		latentTopics.setText("9");
		Components.click(cancel);
		// Cancel puts the saved value 6 back into the field and drops the typed 9.
		assertEquals("6", latentTopics.getText());
		item("File", "Close").doClick();
	}
}

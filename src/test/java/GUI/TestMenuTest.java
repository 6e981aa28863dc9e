package GUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.swing.JList;

import org.junit.Test;

/**
 * The Test menu and the document list in the main window, from the start with nothing loaded
 * (needs a display).
 */
public class TestMenuTest {

	@Test
	public void testMenuBeforeDataAndAnEmptySelection() throws Exception {
		MainFrame frame = new MainFrame();
		// With nothing loaded, the Test items warn instead of running.
		assertEquals("Warning!", Components.click(Components.item(frame.getJMenuBar(), "Test", "Open")));
		assertEquals("Warning!", Components.click(Components.item(frame.getJMenuBar(), "Test", "Methods", "NBC")));

		Components.item(frame.getJMenuBar(), "Demos", "Reuters 21578").doClick();
		// ctrl-click on the selected article leaves no selection
		JList<?> articles = Components.find(MainFrame.getATextSplitPane(), JList.class).get(0);
		// clearSelection gives the state a ctrl-click leaves.
		articles.clearSelection();
		// With no article selected, NBC must neither fail nor open a dialog.
		assertNull(Components.click(Components.item(frame.getJMenuBar(), "Test", "Methods", "NBC")));
	}
}

/*
 * Builds help panels for a method, a topics page and a demo page, and checks that each shows its
 * page's text. For the method, the image's nonzero width shows its picture loaded.
 */
package GUI;

import static org.junit.Assert.assertTrue;

import javax.swing.JTextPane;

import org.junit.Test;

public class HelpPanelTest {

	@Test
	public void eachCategoryFindsItsPage() {
		HelpPanel method = new HelpPanel("Methods", MainFrame.methodString[MainFrame.LDA]);
		assertTrue(Components.find(method, JTextPane.class).get(0).getText().contains("Latent Dirichlet Allocation"));
		assertTrue(Components.find(method, ImagePanel.class).get(0).getPreferredSize().width > 0);
		assertTrue(Components.find(new HelpPanel("Topics", "Input Formats"), JTextPane.class).get(0).getText().contains("Delimited Topic"));
		assertTrue(Components.find(new HelpPanel("Demos", "Trip Advisor"), JTextPane.class).get(0).getText().contains("TripAdvisor_train"));
	}
}

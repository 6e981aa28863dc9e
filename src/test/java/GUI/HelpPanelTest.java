package GUI;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JTextPane;

import org.junit.Test;

public class HelpPanelTest {

	private static String text(Container container) {
		for (Component c : container.getComponents()) {
			if (c instanceof JTextPane)
				return ((JTextPane) c).getText();
			if (c instanceof Container) {
				String text = text((Container) c);
				if (text != null)
					return text;
			}
		}
		return null;
	}

	private static ImagePanel image(Container container) {
		for (Component c : container.getComponents()) {
			if (c instanceof ImagePanel)
				return (ImagePanel) c;
			if (c instanceof Container && image((Container) c) != null)
				return image((Container) c);
		}
		return null;
	}

	@Test
	public void eachCategoryFindsItsPage() {
		HelpPanel method = new HelpPanel("Methods", MainFrame.methodString[MainFrame.LDA]);
		assertTrue(text(method).contains("Latent Dirichlet Allocation"));
		assertTrue(image(method).getPreferredSize().width > 0);
		assertTrue(text(new HelpPanel("Topics", "Input Formats")).contains("Delimited Topic"));
		assertTrue(text(new HelpPanel("Demos", "Trip Advisor")).contains("TripAdvisor_train"));
	}
}

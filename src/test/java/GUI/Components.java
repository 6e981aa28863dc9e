package GUI;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

/**
 * Test helpers: the components of a type inside a container, in the order they were added; a menu
 * item by its menu path; and a click that returns the title of the dialog it opens.
 */
class Components {

	static <T> List<T> find(Container container, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component c : container.getComponents()) {
			// Matches are not searched inside; other containers are searched depth-first.
			if (type.isInstance(c))
				found.add(type.cast(c));
			else if (c instanceof Container)
				found.addAll(find((Container) c, type));
		}
		return found;
	}

	// The item reached from the menu bar through the menus and submenus named, e.g. "Test", "Methods", "NBC"
	static JMenuItem item(JMenuBar bar, String... path) {
		for (int i = 0; i < bar.getMenuCount(); i++)
			if (bar.getMenu(i).getText().equals(path[0])) {
				JMenuItem found = bar.getMenu(i);
				for (int p = 1; p < path.length && found != null; p++) {
					// Every step but the last must be a JMenu, or this cast throws
					// ClassCastException.
					JMenu menu = (JMenu) found;
					found = null;
					for (Component c : menu.getMenuComponents())
						if (((JMenuItem) c).getText().equals(path[p]))
							found = (JMenuItem) c;
				}
				return found;
			}
		return null;
	}

	// Clicks the button on the event thread, as a user does, and returns the title of the dialog
	// it opens, if any; the dialog is closed through the event queue, which its modal wait empties
	static String click(final AbstractButton button) throws Exception {
		return dialogOf(new Runnable() {
			public void run() {
				button.doClick();
			}
		});
	}

	static String dialogOf(final Runnable action) throws Exception {
		final Exception[] failure = { null };
		// invokeAndWait blocks this helper thread instead of the test thread, so the test can
		// watch for the dialog and close it while the click runs.
		Thread clicker = new Thread() {
			public void run() {
				try {
					SwingUtilities.invokeAndWait(action);
				} catch (Exception e) {
					failure[0] = e;
				}
			}
		};
		clicker.start();
		String title = null;
		// This polls every 100 ms until the action returns; if several dialogs show, the last
		// title seen wins.
		while (clicker.isAlive()) {
			for (final Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing()) {
					title = ((JDialog) w).getTitle();
					// The dispose runs on the event thread, inside the modal dialog's own event
					// loop, and that lets the action return.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							w.dispose();
						}
					});
				}
			clicker.join(100);
		}
		// A failure of the action is rethrown on the test thread.
		if (failure[0] != null)
			throw failure[0];
		// The title is null when no dialog showed.
		return title;
	}
}

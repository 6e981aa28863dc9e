/*
 * Loads the image file once, when the panel is built, and paints it at the top-left corner. The
 * preferred size asks layouts for exactly the image's pixel width and height.
 */
package GUI;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

/**
 * Shows the image file at path, sized to the image.
 */
public class ImagePanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private Image image = null;

	public ImagePanel(String path) {
		try {
			image = ImageIO.read(new File(path));
			setPreferredSize(new Dimension(image.getWidth(null), image.getHeight(null)));
		} catch (IOException e) {
			// If the read fails, the image stays null, the preferred size stays the panel default,
			// and paintComponent paints only the background.
			System.out.println("IO Error: Could not open file " + path);
		}
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (image != null)
			g.drawImage(image, 0, 0, this);
	}
}

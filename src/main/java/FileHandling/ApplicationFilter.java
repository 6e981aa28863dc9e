package FileHandling;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter for saved sessions: shows folders and files ending in "." + extension.
 */
public class ApplicationFilter extends FileFilter {
	private String extension = null;

	public ApplicationFilter(String extension) {
		this.extension = extension;
	}

	public boolean accept(File f) {
		// Folders are always accepted so the user can move into them; the extension match is
		// case-sensitive.
		return f.isDirectory() || f.getName().endsWith("." + extension);
	}

	public String getDescription() {
		return extension + " files (*." + extension + ")";
	}
}

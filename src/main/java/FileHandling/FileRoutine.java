package FileHandling;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes plain text files, such as the libsvm-format lines of FK and NBC ("3 0:0.12 1:-0.5"):
 * numbers are written as text.
 */
public class FileRoutine {

	// Opens the file for writing, creating its folder if needed; null if it cannot be opened
	public static DataOutputStream openOutputFile(String filename) {
		try {
			// getAbsoluteFile keeps a bare file name from giving a null parent folder.
			File parent = new File(filename).getAbsoluteFile().getParentFile();
			parent.mkdirs();
			// An existing file is overwritten from the start.
			return new DataOutputStream(new FileOutputStream(filename));
		} catch (IOException e) {
			// Callers get null and must check it; the failure is only printed.
			System.out.println("IO Error: Could not open file " + filename);
			return null;
		}
	}

	public static void putInt(DataOutputStream out, int i) {
		putString(out, Integer.toString(i));
	}

	public static void putString(DataOutputStream out, String s) {
		try {
			// writeBytes keeps only the low byte of each char, so the text should be ASCII.
			out.writeBytes(s);
		} catch (IOException e) {
			System.out.println("IO Error: Could not write file");
		}
	}

	public static void newLine(DataOutputStream out) {
		putString(out, "\n");
	}

	public static void closeFile(DataOutputStream out) {
		try {
			out.close();
		} catch (IOException e) {
			System.out.println("IO Error: Could not close file");
		}
	}
}

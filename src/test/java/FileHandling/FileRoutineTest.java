/*
 * Checks that FileRoutine creates a missing folder for a new file and writes an int and strings as
 * plain text, giving one libsvm-style line.
 */
package FileHandling;

import static org.junit.Assert.assertEquals;

import java.io.DataOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileRoutineTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void writesTextLinesIntoANewFolder() throws Exception {
		// "tmp" does not exist under the fresh temporary root, so openOutputFile must create it.
		File file = new File(folder.getRoot(), "tmp/fisher_train");
		DataOutputStream out = FileRoutine.openOutputFile(file.getPath());
		FileRoutine.putInt(out, 3);
		FileRoutine.putString(out, " 0:0.12 1:-0.5");
		FileRoutine.newLine(out);
		FileRoutine.closeFile(out);

		assertEquals("3 0:0.12 1:-0.5\n", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
	}
}

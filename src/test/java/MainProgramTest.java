/*
 * Runs the command-line program with no arguments while capturing standard output. It then checks
 * the FK train and test files written under tmp and the results printed for the 8 Reuters test
 * articles.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class MainProgramTest {

	@Test
	public void fkOnReutersWritesFilesAndCountsEveryTestArticle() throws Exception {
		// Deleting the old train file first means an earlier run's output cannot pass the line
		// count.
		new File("tmp/fisher_train").delete();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			MainProgram.main(new String[0]);
		} finally {
			// Standard output is restored in finally, even when main throws.
			System.setOut(console);
		}
		String printed = out.toString("UTF-8");

		assertEquals(24, Files.readAllLines(new File("tmp/fisher_train").toPath()).size());
		assertEquals(8, Files.readAllLines(new File("tmp/fisher_test").toPath()).size());
		// Each test line is a one-digit label followed by index:value pairs, with an optional
		// space before the value.
		assertTrue(Files.readAllLines(new File("tmp/fisher_test").toPath()).get(0).matches("\\d( \\d+:\\s?\\S+)+"));

		// The printed result has the form "hits/total -- ", and the total must be 8, one per test
		// article.
		Matcher hits = Pattern.compile("(\\d+)/(\\d+) -- ").matcher(printed);
		assertTrue(hits.find());
		assertEquals("8", hits.group(2));
		String matrix = printed.substring(printed.indexOf("Precision and Recall measures are not defined"));
		String[] lines = matrix.split("\\R");
		int counted = 0;
		// Rows 2 to 5 after the note hold the 4×4 matrix; their cells must add up to 8, so every
		// test article is counted exactly once.
		for (int i = 2; i < 6; i++)
			for (String n : lines[i].trim().split("\\s+"))
				counted += Integer.parseInt(n);
		assertEquals(8, counted);
	}
}

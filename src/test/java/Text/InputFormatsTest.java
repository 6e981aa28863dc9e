/*
 * Writes small text trees into a temporary folder and reads them through Data in each File > Open
 * input mode, checking the article counts, the topics and the article names. The helper sets the
 * static MainFrame defaults and mode before building Data, since Data reads them. The last test
 * shows how DataParamPanel.nTopics limits the topics to the largest ones.
 */
package Text;

import static org.junit.Assert.assertEquals;

import GUI.DataParamPanel;
import GUI.MainFrame;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.TreeSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each input format of File > Open, read through Data as the program builds it.
 */
public class InputFormatsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Parent folders are created first, so that a path such as sports/a.txt gives a topic
	 * subfolder.
	 */
	private File write(String path, String text) throws Exception {
		File file = new File(folder.getRoot(), path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes("UTF-8"));
		return file;
	}

	private Data open(int inputMode, String path) {
		MainFrame.setDefaultParams(MainFrame.GENERAL);
		MainFrame.currentInputMode = inputMode;
		return new Data(MainFrame.GENERAL, path);
	}

	/**
	 * Gathers the distinct topics in sorted order; a null topic would make TreeSet throw a
	 * NullPointerException.
	 */
	private static TreeSet<String> topics(Data data) {
		TreeSet<String> topics = new TreeSet<String>();
		for (Article article : data.Articles)
			topics.add(article.topic);
		return topics;
	}

	@Test
	public void delimitedFormats() throws Exception {
		// Blank lines separate texts, and three newlines still count as a single break, so a.txt
		// gives two articles and b.txt two, four in all.
		write("sports/a.txt", "Goal scored late\nin the match\n\n\nThe keeper saved a penalty\n");
		write("politics/b.txt", "Parliament passed the budget\n\nVoters elect mayors\n");
		String root = folder.getRoot().getPath();

		Data delimited = open(MainFrame.DELIMITED, root);
		assertEquals(4, delimited.Articles.size());
		// Without clustering, every article takes the root folder path as its topic.
		assertEquals(new TreeSet<String>(Arrays.asList(root)), topics(delimited));

		Data clustered = open(MainFrame.DELIMITED_CLUSTERED, root);
		assertEquals(4, clustered.Articles.size());
		assertEquals(new TreeSet<String>(Arrays.asList("politics", "sports")), topics(clustered));
		// Clustered reading sets the topic count to the two subfolders found.
		assertEquals(2, DataParamPanel.nTopics);
	}

	@Test
	public void delimitedTopicFormat() throws Exception {
		// Each text opens with a topic line; weather is followed by a blank line yet still becomes
		// one article, giving three articles, two of them economy.
		write("news.txt", "economy\nMarkets fell sharply today\n\nweather\n\nHeavy rain expected\nalong the coast\n\neconomy\nBanks raised rates\n");
		Data data = open(MainFrame.DELIMITED_TOPIC, folder.getRoot().getPath());
		assertEquals(3, data.Articles.size());
		assertEquals(2, data.TrainingTopicsArticles.get("economy").size());
		// Article 1 is the weather text; each of its lines is appended with a leading space.
		assertEquals(" Heavy rain expected along the coast", data.TrainingNameArticle.get("Article 1").body);
	}

	@Test
	public void individualFormats() throws Exception {
		write("space/1.txt", "Rocket launch delayed by weather");
		write("space/2.txt", "Astronauts repair the station");
		write("autos/3.txt", "New engine improves mileage");
		String root = folder.getRoot().getPath();

		Data individual = open(MainFrame.INDIVIDUAL, root);
		assertEquals(3, individual.Articles.size());
		assertEquals(new TreeSet<String>(Arrays.asList(root)), topics(individual));

		Data clustered = open(MainFrame.INDIVIDUAL_CLUSTERED, root);
		assertEquals(new TreeSet<String>(Arrays.asList("autos", "space")), topics(clustered));
		// In clustered mode an article is named after its file, a colon and its folder, for
		// example 3.txt:autos.
		assertEquals("autos", clustered.TrainingNameArticle.get("3.txt:autos").topic);
	}

	@Test
	public void customMetLifeFormat() throws Exception {
		// Comment lines are indented by this run of spaces and then a line number.
		String pad = "            ";
		write("MetLife/Comments Train.TXT", "#Claims\n" + pad + "1 The claim took weeks\n" + pad
				+ "2 to be paid out\n#Service\n" + pad + "1 Friendly agent on the phone\n");
		Data data = open(MainFrame.CUSTOM, new File(folder.getRoot(), "MetLife").getPath());
		assertEquals(new TreeSet<String>(Arrays.asList("Claims", "Service")), topics(data));
		// Lines under #Claims lose the padding and the number and are joined with no separator,
		// each followed by a space, so two lines read "weeksto".
		assertEquals("The claim took weeksto be paid out ", data.TrainingNameArticle.get("Training 0").body);
	}

	@Test
	public void reduceTopicsKeepsTheLargestTopics() throws Exception {
		// Topic a has three texts, b two and c one.
		write("news.txt", "a\nfirst text\n\na\nsecond text\n\na\nthird text\n\nb\nfourth text\n\nb\nfifth text\n\nc\nsixth text\n");
		MainFrame.setDefaultParams(MainFrame.GENERAL);
		// Setting nTopics to 2 after the defaults keeps a and b, drops c and its article, leaving
		// 5, and puts the largest topic a at index 0.
		DataParamPanel.nTopics = 2;
		MainFrame.currentInputMode = MainFrame.DELIMITED_TOPIC;
		Data data = new Data(MainFrame.GENERAL, folder.getRoot().getPath());
		assertEquals(new HashSet<String>(Arrays.asList("a", "b")), data.Topics);
		assertEquals(2, DataParamPanel.nTopics);
		assertEquals(5, data.Articles.size());
		assertEquals(0, (int) data.TopicIndex.get("a"));
	}
}

/*
 * Loads each of the four bundled demo corpora through Data and checks the topic, training, test
 * and article counts. MainFrame settings are static and shared between tests, so each load resets
 * the defaults for its application and then sets the input mode. Reuters and TripAdvisor are read
 * in CUSTOM mode, while Have Your Say and newsgroups are read as clustered individual files.
 */
package Text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import GUI.MainFrame;

import org.junit.Test;

/**
 * The four demo corpora, loaded with the modes and defaults their Demos items set.
 */
public class DemoCorporaTest {

	private Data load(int application, String path) {
		MainFrame.setDefaultParams(application);
		MainFrame.currentInputMode = (application == MainFrame.REUTERS21578 || application == MainFrame.TRIPADVISOR)
				? MainFrame.CUSTOM : MainFrame.INDIVIDUAL_CLUSTERED;
		return new Data(application, path);
	}

	@Test
	public void reutersKeepsTrainAndTestRecordsWithTopics() {
		Data data = load(MainFrame.REUTERS21578, "Applications/reuters21578");
		assertEquals(4, data.Topics.size());
		assertEquals(24, data.TrainingArticles.size());
		assertEquals(8, data.TestArticles.size());
		// Every Reuters article must be left with a non-empty stemmed body.
		for (Article article : data.Articles)
			assertTrue(article.body_stemmed.length() > 0);
	}

	@Test
	public void tripAdvisorHasFiveRatings() {
		Data data = load(MainFrame.TRIPADVISOR, "Applications/TripAdvisor");
		assertEquals(5, data.Topics.size());
		assertEquals(30, data.TrainingArticles.size());
		assertEquals(10, data.TestArticles.size());
	}

	@Test
	public void haveYourSayAndNewsgroupsReadTopicFolders() {
		Data hys = load(MainFrame.HAVEYOURSAY, "Applications/BBC Have Your Say");
		assertEquals(3, hys.Topics.size());
		assertEquals(18, hys.Articles.size());
		Data news = load(MainFrame.NEWSGROUPS, "Applications/mini_newsgroups");
		assertEquals(4, news.Topics.size());
		assertEquals(24, news.Articles.size());

		// Custom input reads the same folders with the newsgroups parser, which skips headers
		MainFrame.setDefaultParams(MainFrame.NEWSGROUPS);
		MainFrame.currentInputMode = MainFrame.CUSTOM;
		Data custom = new Data(MainFrame.NEWSGROUPS, "Applications/mini_newsgroups");
		assertEquals(24, custom.Articles.size());
		for (Article article : custom.Articles)
			assertTrue(!article.body.contains("Subject:"));
	}
}

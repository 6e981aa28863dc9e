/*
 * Exercises the schema lookup, example loading, SQL splitting, plan generation and translation
 * tools against a live database named bigdata. Plan tests write planXML.txt into a temporary
 * folder and compare the XML as a single-spaced string. Translation tests check that the stored
 * answer query ranks first and that translating the same example twice gives the same result.
 */
package Query;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The query tools against the MariaDB server that db/start runs, with the databases in db/.
 */
public class QueryToolsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Each test opens its own InformationSchema with the same connection settings.
	 */
	private static InformationSchema schema() {
		return new InformationSchema("localhost", "bigdata", "root", "any", false);
	}

	@Test
	public void informationSchemaReadsTablesColumnsKeysAndValues() {
		InformationSchema is = schema();
		assertEquals(new HashSet<String>(Arrays.asList("border", "city", "state")), is.getTables());
		// Both key columns of city are reported, not just the first.
		assertEquals(new HashSet<String>(Arrays.asList("City_Name", "State_Name")), is.getKeyColumnUsage("city"));
		assertTrue(is.isNumeric("state", "population"));
		assertTrue(is.isAlpha("state", "State_Name"));
		assertFalse(is.isAlpha("state", "area"));
		// The substring "Fe" matches only Santa Fe among the city names.
		assertEquals(new HashSet<String>(Arrays.asList("Santa Fe")), is.existsLikeColumnValue("city", "City_Name", "Fe", 3));
		assertEquals(2, is.existsLikeColumnValue("new", 2).size());
	}

	@Test
	public void likeMatchesStemsWithinNames() {
		InformationSchema is = schema();
		// A word stem or a plural is mapped to the existing column or table name that it
		// resembles; a word with no match gives null.
		assertEquals("capital", is.likeColumn("capit"));
		assertEquals("state", is.likeTable("states"));
		assertNull(is.likeColumn("river"));
		assertTrue(is.likeTableColumn("cities", "population"));
	}

	@Test
	public void examplesReadsQueryFields() {
		// Example 12 is loaded from the stored examples, together with its database, question text
		// and dependency relations.
		Examples example = new Examples(12, false);
		assertEquals("bigdata", example.database);
		assertEquals("What is the area of the state with capital Austin?", example.nl);
		assertEquals(8, example.DR.size());
		// Relation 5 is the prep_with dependency that ties "state" to "Austin", which is where the
		// capital filter in the question comes from.
		assertEquals("prep_with", example.DR.get(5).getRel());
		assertEquals("state", example.DR.get(5).getGov());
		assertEquals("Austin", example.DR.get(5).getDep());
		// An example number with no stored entry leaves sql null.
		assertNull(new Examples(99, false).sql);
	}

	@Test
	public void sqlSplitsJoinAndConditionsByTable() {
		// The ON clause names city first, yet the first table is taken from FROM, so
		// fromFirstJoinColumn is state's State_Name.
		SQL sql = new SQL("SELECT state.State_Name, City_Name FROM state JOIN city ON city.State_Name = state.State_Name "
				+ "WHERE state.capital='Austin' AND city.population=5", false);
		assertEquals("state", sql.firstTable);
		assertEquals("city", sql.secondTable);
		assertEquals("State_Name", sql.fromFirstJoinColumn);
		assertEquals(Arrays.asList("State_Name", "City_Name"), sql.selectFirstColumns);
		// The unqualified City_Name is qualified with the first table, giving state.City_Name.
		assertEquals(Arrays.asList("state.State_Name", "state.City_Name"), sql.selectTableColumns);
		// Each WHERE condition is assigned to the table named in its prefix.
		assertEquals(Arrays.asList("state.capital='Austin'"), sql.whereFirstConds);
		assertEquals(Arrays.asList("city.population=5"), sql.whereSecondConds);
	}

	@Test
	public void planSplitsTheJoinOverTheSitesThatHoldTheColumns() throws Exception {
		Examples example = new Examples(10, false);
		Plan plan = new Plan("localhost", example.database, "root", "any", false);
		// The folder is passed with a trailing slash because generatePlan writes planXML.txt under
		// that prefix.
		plan.generatePlan(example.sql, folder.getRoot().getPath() + "/");
		// Runs of whitespace are collapsed so that the checks can compare single-spaced XML text.
		String xml = new String(Files.readAllBytes(new File(folder.getRoot(), "planXML.txt").toPath()), "UTF-8")
				.replaceAll("\\s+", " ");
		assertTrue(xml.startsWith(" <plan> <sequential> <parallel> <query> <table> tempSelect1 </table>"));
		// site2 lacks the capital column that the filter needs
		assertFalse(xml.contains("site2"));
		assertTrue(xml.contains("<sql> SELECT state.State_Name, state.capital FROM state WHERE state.capital='Austin' </sql>"));
		// The temporary join table declares every column as varchar(45).
		assertTrue(xml.contains("<create> CREATE TABLE tempSelectJoin12 ( State_Name varchar(45), City_Name varchar(45) ) </create>"));
		// The result element lists both join temp tables, separated by a comma.
		assertTrue(xml.endsWith("<result> tempSelectJoin11,tempSelectJoin12 </result> </plan> "));
	}

	private String plan(String sql) throws Exception {
		new Plan("localhost", "bigdata", "root", "any", false).generatePlan(sql, folder.getRoot().getPath() + "/");
		return new String(Files.readAllBytes(new File(folder.getRoot(), "planXML.txt").toPath()), "UTF-8").replaceAll("\\s+", " ");
	}

	@Test
	public void planKeepsEachOrBranchAndAnswersAnUnlistedTable() throws Exception {
		// Each OR branch becomes its own selection query rather than one combined WHERE clause.
		String xml = plan("SELECT state.State_Name, city.City_Name FROM state JOIN city ON state.State_Name = city.State_Name "
				+ "WHERE state.capital='Austin' OR state.capital='Boston'");
		assertTrue(xml.contains("<sql> SELECT state.State_Name, state.capital FROM state WHERE state.capital='Austin' </sql>"));
		assertTrue(xml.contains("<sql> SELECT state.State_Name, state.capital FROM state WHERE state.capital='Boston' </sql>"));
		// no catalog site holds border
		assertEquals(" <plan> <parallel> </parallel> <result> </result> </plan> ", plan("SELECT border.Border_State FROM border"));
	}

	@Test
	public void exampleTranslationCanBeRepeated() throws Exception {
		Examples example = new Examples(12, false);
		// The flag is false while the translation is constructed and true before it runs.
		Translation.parseFlag = false;
		Translation translation = new Translation("localhost", example.database, "root", "any", false);
		Translation.parseFlag = true;
		String[] sqls = translation.doExampleTranslation(example.DR, 10);
		assertTrue(sqls.length > 0);
		// A second run over the same relations must produce an identical array, so one translation
		// may not leave behind state that changes the next.
		assertArrayEquals(sqls, translation.doExampleTranslation(example.DR, 10));
	}

	@Test
	public void translationRanksTheAnsweringQueryFirst() throws Exception {
		Examples example = new Examples(12, false);
		Translation translation = new Translation("localhost", example.database, "root", "any", false);
		String[] sqls = translation.doTranslation(example.nl, 10);
		// The stored answer query comes first, and the same selection without the capital filter
		// comes second.
		assertEquals(example.sql, sqls[0]);
		assertEquals("SELECT state.area FROM state", sqls[1]);
	}
}

/*
 * Builds two identical 30-user populations, expects QuavoTia2.main to train both platforms on
 * them, then builds a 40-user relation core. The tests check that each engine's inferred cities
 * follow the colleges. All tables live in database quavotia_result and are dropped and recreated
 * here, so training runs before core is built, and each inference test reads its platform's
 * _inferred table.
 */
package quavotia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.TreeSet;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Training and inference in database quavotia_result as dbuser. In the populations a college goes
 * with a city.
 */
public class QuavoTia2Test {

	static void population(String table, String idColumn) throws Exception {
		Support.execute("quavotia_result", "dbuser", "DROP TABLE IF EXISTS " + table);
		Support.execute("quavotia_result", "dbuser", "CREATE TABLE " + table + " (" + idColumn + " VARCHAR, attribute_name VARCHAR, attribute_id VARCHAR, attribute_value VARCHAR)");
		// Even users get MIT and Boston, odd ones Stanford and Palo Alto, so college=MIT holds for
		// 15 of 30 users and always brings city=Boston. Occupation is engineer for users 0, 3, 6
		// and so on, 10 of 30.
		for (int i = 0; i < 30; i++) {
			String insert = "INSERT INTO " + table + " VALUES (?, ?, ?, ?)";
			Support.execute("quavotia_result", "dbuser", insert, "p" + i, "college", "1", i % 2 == 0 ? "MIT" : "Stanford");
			Support.execute("quavotia_result", "dbuser", insert, "p" + i, "city", "2", i % 2 == 0 ? "Boston" : "Palo Alto");
			Support.execute("quavotia_result", "dbuser", insert, "p" + i, "occupation", "3", i % 3 == 0 ? "engineer" : "teacher");
		}
	}

	@BeforeClass
	public static void trainBothPlatforms() throws Exception {
		population("population_linkedin", "linkedin_id");
		population("population_googleplus", "googleplus_id");
		QuavoTia2.main(new String[0]);
		// Users of relation core: c0 to c39, college known, city known in group core to c0, c1, c4,
		// c5 and so on, each sharing a company with the user two after it.
		Support.execute("quavotia_result", "dbuser", "DROP TABLE IF EXISTS core");
		Support.execute("quavotia_result", "dbuser", "CREATE TABLE core (user_id VARCHAR, attribute_name VARCHAR, attribute_group VARCHAR, attribute_value VARCHAR)");
		for (int i = 0; i < 40; i++) {
			String insert = "INSERT INTO core VALUES (?, ?, ?, ?)";
			Support.execute("quavotia_result", "dbuser", insert, "c" + i, "college", "core", i % 2 == 0 ? "MIT" : "Stanford");
			// The formula gives company0 to c0 and c2, company1 to c1 and c3, and company2 to c4
			// and c6. Each pair joins a user whose city is known with a user of the same college
			// whose city lies in group other.
			Support.execute("quavotia_result", "dbuser", insert, "c" + i, "company", "core", "company" + (i / 4 * 2 + i % 2));
			if (i % 4 < 2)
				Support.execute("quavotia_result", "dbuser", insert, "c" + i, "city", "core", i % 2 == 0 ? "Boston" : "Palo Alto");
			else
				Support.execute("quavotia_result", "dbuser", insert, "c" + i, "city", "other", "Rome");
		}
	}

	@Test
	public void trainingWritesRulesAndCounts() throws Exception {
		for (String platform : new String[] {"linkedin", "googleplus"}) {
			ArrayList<String> rules = Support.rows("quavotia_result", "dbuser", "SELECT * FROM " + platform + "_apriori WHERE antecedent = 'college=MIT' AND consequent LIKE 'city=%'");
			assertEquals(1, rules.size());
			// Columns come back joined by |: support 15/30 = 0.5 and confidence 15/15 = 1.0 for
			// the one rule from college=MIT to a city.
			assertEquals("college=MIT|city=Boston|0.5|1.0", rules.get(0));
			assertEquals("15", Support.rows("quavotia_result", "dbuser", "SELECT count FROM " + platform + "_bayes WHERE itemset = 'city=Boston|college=MIT'").get(0));
			// The empty itemset is stored as '' with the population, 30.
			assertEquals("30", Support.rows("quavotia_result", "dbuser", "SELECT count FROM " + platform + "_bayes WHERE itemset = ''").get(0));
		}
	}

	// Each engine infers the city of users who miss it, Boston for MIT and Palo Alto for Stanford.
	static void assertCitiesFollowColleges(String platform) throws Exception {
		// The engine name sits in attribute_group, so each row splits into user, engine and city.
		ArrayList<String> cities = Support.rows("quavotia_result", "dbuser", "SELECT user_id, attribute_group, attribute_value FROM " + platform + "_inferred WHERE attribute_name = 'city'");
		TreeSet<String> engines = new TreeSet<String>();
		for (String city : cities) {
			String[] row = city.split("\\|");
			int user = Integer.parseInt(row[0].substring(1));
			// Only c2, c3, c6, c7 and so on lack a city in group core, so only they may get one.
			assertTrue(city, user % 4 >= 2);
			assertEquals(city, user % 2 == 0 ? "Boston" : "Palo Alto", row[2]);
			engines.add(row[1]);
		}
		assertEquals(new TreeSet<String>(Arrays.asList("apriori", "bayes", "kmeans")), engines);
	}

	@Test
	public void linkedInInferenceFollowsTheData() throws Exception {
		new QuavoTia2().LinkedInInferTest();
		assertCitiesFollowColleges("linkedin");
	}

	@Test
	public void gplusInferenceFollowsTheData() throws Exception {
		new QuavoTia2().GplusInferTest();
		assertCitiesFollowColleges("googleplus");
	}
}

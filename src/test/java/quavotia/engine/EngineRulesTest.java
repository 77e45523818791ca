/*
 * Checks three engine classes on small fixed inputs: Apriori's rule filtering and its refusal of
 * an empty transaction list, NaiveBayes choosing a value from co-occurrence counts, and Kmeans
 * splitting two far-apart groups.
 */
package quavotia.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

import quavotia.engine.apriori.Apriori;
import quavotia.engine.bayes.NaiveBayes;
import quavotia.engine.exception.AprioriException;
import quavotia.engine.lda.Kmeans;

public class EngineRulesTest {

	/**
	 * A TreeSet sorts its items, so two sets compare equal whatever order the items were given in.
	 */
	static TreeSet<String> set(String... items) {
		return new TreeSet<String>(Arrays.asList(items));
	}

	@Test
	public void aprioriKeepsRulesThatReachSupportAndConfidence() throws Exception {
		// x in all 20; z in 8 (x=>z has confidence 0.4); y in 12 (x=>y has 0.6); w once (support 0.05).
		ArrayList<TreeSet<String>> transactions = new ArrayList<TreeSet<String>>();
		transactions.add(set("x", "z", "w"));
		// Values of i from 1 to 7 add seven x,z rows, which with the first row give z its 8;
		// values from 8 to 19 give y its 12.
		for (int i = 1; i < 20; i++) {
			transactions.add(i < 8 ? set("x", "z") : set("x", "y"));
		}
		TreeSet<String> rules = new TreeSet<String>();
		for (String[] rule : new Apriori(transactions).rules()) {
			rules.add(rule[0] + "=>" + rule[1] + " " + rule[2] + " " + rule[3]);
		}
		// Each rule reads antecedent=>consequent support confidence: y=>x is 12/12 = 1.0 and z=>x
		// is 8/8. x=>z has the same 0.4 support as the kept z=>x, so it is dropped for its 0.4
		// confidence, and any rule with w fails support.
		assertEquals(set("x=>y 0.6 0.6", "y=>x 0.6 1.0", "z=>x 0.4 1.0"), rules);
	}

	@Test(expected = AprioriException.class)
	public void aprioriRefusesAnEmptyPopulation() throws Exception {
		new Apriori(new ArrayList<Set<String>>());
	}

	@Test
	public void naiveBayesWeighsThePriorAgainstTheEvidence() {
		HashMap<Set<String>, Integer> counts = new HashMap<Set<String>, Integer>();
		counts.put(set(), 10);
		counts.put(set("city=A"), 6);
		counts.put(set("city=B"), 4);
		counts.put(set("college=X"), 4);
		counts.put(set("city=B", "college=X"), 4);
		NaiveBayes bayes = new NaiveBayes(counts);
		assertEquals("A", bayes.predict("city", set()));
		// All 4 college=X records are also city=B, so this evidence outweighs the 6-to-4 prior
		// that gave A above.
		assertEquals("B", bayes.predict("city", set("college=X")));
	}

	@Test
	public void kmeansPutsSeparatedGroupsInClustersOfTheirOwn() {
		ArrayList<double[]> samples = new ArrayList<double[]>();
		for (int i = 0; i < 6; i++) {
			// Even i gives (i, -i) near the origin and odd i gives (100+i, 100-i); for example,
			// i=1 is (101, 99).
			samples.add(new double[] {i % 2 * 100 + i, i % 2 * 100 - i});
		}
		Kmeans kmeans = new Kmeans();
		kmeans.initialize(samples, 2);
		HashMap<Integer, Integer> clusters = kmeans.kMeanCluster(samples);
		for (int i = 2; i < 6; i++) {
			assertEquals(clusters.get(i % 2), clusters.get(i));
		}
		// Clusters are read by sample index, so indexes 0 and 1 stand for the two groups.
		assertNotEquals(clusters.get(0), clusters.get(1));
	}
}

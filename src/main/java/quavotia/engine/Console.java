/*
 * Trains inference engines from a relation with one row per user and attribute value, and writes
 * the values they predict for the attributes users lack. Rows are folded into each user's set of
 * attribute=value items. train hands these sets to Apriori and stores its rules and its single and
 * pair counts in tables named after the platform. infer reads those tables back to predict with
 * rules or naive Bayes, or clusters users with k-means and takes a vote. infer needs the tables
 * that train wrote for engines 0 and 1.
 */
package quavotia.engine;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;

import quavotia.engine.apriori.Apriori;
import quavotia.engine.bayes.NaiveBayes;
import quavotia.engine.exception.AprioriException;
import quavotia.engine.lda.Kmeans;
import quavotia.engine.util.db.Database;
import quavotia.engine.util.db.Schema;

/**
 * Trains the attribute inference engines on a relation that holds one row per attribute value,
 * and infers the attributes that users miss. Engines: 0 Apriori, 1 naive Bayes, 2 k-means.
 */
public class Console {
	/**
	 * Indexed by engine code; infer writes the name into the group column of each inferred row.
	 */
	private static final String[] ENGINES = {"apriori", "bayes", "kmeans"};
	private Database m_database;
	/**
	 * Prefix of every table that train and infer create or read.
	 */
	private String m_platform;
	// The relation's columns: user, attribute name, group, value.
	private Schema m_layout;

	public Console(String url, String user, String password, int dbType, String platform, String idColumn, String nameColumn, String groupColumn, String valueColumn) throws SQLException{
		m_database = new Database(url, user, password, dbType);
		m_database.connect();
		m_platform = platform;
		// Also the layout of the <platform>_inferred table, so inferred rows carry the relation's
		// own column names.
		m_layout = Schema.varchars(idColumn, nameColumn, groupColumn, valueColumn);
	}

	public Database getDatabase(){
		return m_database;
	}

	/**
	 * Writes the Apriori rules (engine 0) to <platform>_apriori and the naive Bayes counts (engine
	 * 1) to <platform>_bayes, from each user's attribute=value items over the attributes.
	 */
	public void train(String relation, Schema schema, ArrayList<String> attributes, int[] engines) throws SQLException, AprioriException{
		// All groups are read (null), and each user becomes one transaction, even one that
		// restrict leaves empty, so empty users still count in size() and in the support
		// denominator. With no user at all, the Apriori constructor throws AprioriException,
		// whatever the engines asked for.
		Apriori apriori = new Apriori(restrict(read(relation, null), attributes == null ? names(schema) : attributes).values());
		// Codes other than 0 and 1 do nothing here; a repeated code rebuilds its table.
		for(int i = 0; i < engines.length; i++){
			if(engines[i] == 0){
				ArrayList<String[]> rules = apriori.rules();
				// Dropped and recreated, so a run replaces the previous rules.
				m_database.createTable(m_platform + "_apriori", Schema.varchars("antecedent", "consequent", "support", "confidence"), true);
				for(int j = 0; j < rules.size(); j++){
					m_database.insert(m_platform + "_apriori", new ArrayList<String>(Arrays.asList(rules.get(j))));
				}
			}
			if(engines[i] == 1){
				// Single items and pairs seen in at least one transaction, which is all that
				// NaiveBayes reads.
				HashMap<Set<String>, Integer> counts = apriori.count(1, 2);
				// The empty itemset carries the number of users, 30 in the tests. It is written as
				// an empty string, which items() turns back into the empty set.
				counts.put(new TreeSet<String>(), apriori.size());
				m_database.createTable(m_platform + "_bayes", Schema.varchars("itemset", "count"), true);
				for(Map.Entry<Set<String>, Integer> entry : counts.entrySet()){
					// The TreeSet joins in sorted order, e.g. city=Boston|college=MIT.
					m_database.insert(m_platform + "_bayes", new ArrayList<String>(Arrays.asList(String.join(Apriori.SEPARATOR, entry.getKey()), "" + entry.getValue())));
				}
			}
		}
	}

	/**
	 * Writes to <platform>_inferred, for each engine, the value it predicts for each attribute of
	 * the schema that a user of the group misses.
	 */
	public void infer(Schema schema, ArrayList<String> relyingAttributes, int[] engines, String relation, String group, int clusters) throws SQLException{
		ArrayList<String> attributes = names(schema);
		// Only rows of the group count. An attribute whose row lies in another group is treated as
		// missing, and a user with no row in the group is skipped.
		LinkedHashMap<String, TreeSet<String>> known = read(relation, group);
		// Predictions read this evidence, which may be narrower than known; the skip test and the
		// k-means votes read known instead.
		LinkedHashMap<String, TreeSet<String>> evidence = restrict(known, relyingAttributes == null ? attributes : relyingAttributes);
		ArrayList<String> users = new ArrayList<String>(known.keySet());
		// Recreated on each call, so it holds only this call's results, for all engines.
		m_database.createTable(m_platform + "_inferred", m_layout, true);
		for(int e = 0; e < engines.length; e++){
			// Reset per engine, so at most one predictor is set in a pass; a code outside 0 to 2
			// sets none and writes nothing.
			ArrayList<ArrayList> rules = null;
			NaiveBayes bayes = null;
			HashMap<Integer, Integer> cluster = null;
			if(engines[e] == 0){
				// Needs train to have run for this platform; select reads whichever relation is
				// active.
				m_database.setActiveRelation(m_platform + "_apriori");
				rules = m_database.select(Schema.varchars("antecedent", "consequent", "confidence"));
			}
			if(engines[e] == 1){
				m_database.setActiveRelation(m_platform + "_bayes");
				ArrayList<ArrayList> rows = m_database.select(Schema.varchars("itemset", "count"));
				HashMap<Set<String>, Integer> counts = new HashMap<Set<String>, Integer>();
				for(int i = 0; i < rows.size(); i++){
					// The count column is text; an itemset of '' becomes the empty set that
					// NaiveBayes uses as the population.
					counts.put(items((String)rows.get(i).get(0)), Integer.parseInt((String)rows.get(i).get(1)));
				}
				bayes = new NaiveBayes(counts);
			}
			// Skipped when there are no users, so k-means is never given zero samples.
			if(engines[e] == 2 && users.size() > 0){
				cluster = cluster(users, evidence, clusters);
			}
			for(int u = 0; u < users.size(); u++){
				for(int a = 0; a < attributes.size(); a++){
					String attribute = attributes.get(a);
					// Only attributes the user lacks in the group are predicted.
					if(valueOf(known.get(users.get(u)), attribute) != null)
						continue;
					String value = null;
					if(rules != null)
						value = ruleValue(rules, attribute, evidence.get(users.get(u)));
					if(bayes != null)
						value = bayes.predict(attribute, evidence.get(users.get(u)));
					if(cluster != null)
						value = clusterValue(users, known, cluster, u, attribute);
					// A null value means the engine found nothing, and no row is written.
					if(value != null)
						m_database.insert(m_platform + "_inferred", new ArrayList<String>(Arrays.asList(users.get(u), attribute, ENGINES[engines[e]], value)));
				}
			}
		}
	}

	/**
	 * Each user's attribute=value items, from the rows of the relation in the group (any group
	 * when null).
	 */
	private LinkedHashMap<String, TreeSet<String>> read(String relation, String group) throws SQLException{
		// Set here because infer switches the active relation to the rule and count tables before
		// calling select.
		m_database.setActiveRelation(relation);
		ArrayList<ArrayList> rows = m_database.select(m_layout);
		LinkedHashMap<String, TreeSet<String>> users = new LinkedHashMap<String, TreeSet<String>>();
		for(int i = 0; i < rows.size(); i++){
			ArrayList row = rows.get(i);
			// Per m_layout, column 0 is the user, 1 the attribute name, 2 the group and 3 the
			// value.
			if(group != null && !group.equals(String.valueOf(row.get(2))))
				continue;
			users.putIfAbsent(String.valueOf(row.get(0)), new TreeSet<String>());
			users.get(String.valueOf(row.get(0))).add(row.get(1) + "=" + row.get(3));
		}
		return users;
	}

	// Each user's items over the attributes.
	private static LinkedHashMap<String, TreeSet<String>> restrict(LinkedHashMap<String, TreeSet<String>> users, ArrayList<String> attributes){
		LinkedHashMap<String, TreeSet<String>> restricted = new LinkedHashMap<String, TreeSet<String>>();
		for(Map.Entry<String, TreeSet<String>> user : users.entrySet()){
			TreeSet<String> items = new TreeSet<String>();
			for(String item : user.getValue()){
				// The attribute is the text before the first '=', e.g. city for city=Palo Alto.
				if(attributes.contains(item.substring(0, item.indexOf('='))))
					items.add(item);
			}
			restricted.put(user.getKey(), items);
		}
		return restricted;
	}

	// The consequent's value of the highest-confidence rule for the attribute whose antecedent
	// lies within the evidence.
	private String ruleValue(ArrayList<ArrayList> rules, String attribute, TreeSet<String> evidence){
		String value = null;
		// Starting below any confidence lets the first matching rule win; ties keep the earlier
		// rule because the comparison is strict.
		double best = -1;
		for(int i = 0; i < rules.size(); i++){
			ArrayList rule = rules.get(i);
			double confidence = Double.parseDouble((String)rule.get(2));
			// Null unless the consequent item is of this attribute.
			String consequent = valueOf(items((String)rule.get(1)), attribute);
			if(consequent != null && confidence > best && evidence.containsAll(items((String)rule.get(0)))){
				best = confidence;
				value = consequent;
			}
		}
		return value;
	}

	// Clusters the users' evidence, as one-hot vectors, with k-means.
	private HashMap<Integer, Integer> cluster(ArrayList<String> users, LinkedHashMap<String, TreeSet<String>> evidence, int clusters){
		// Features are the distinct items in order of first appearance, and each becomes one axis.
		ArrayList<String> features = new ArrayList<String>();
		for(int u = 0; u < users.size(); u++){
			for(String item : evidence.get(users.get(u))){
				if(!features.contains(item))
					features.add(item);
			}
		}
		ArrayList<double[]> samples = new ArrayList<double[]>();
		for(int u = 0; u < users.size(); u++){
			double[] sample = new double[features.size()];
			for(String item : evidence.get(users.get(u))){
				// One-hot: 1 on each item's axis; a user with no evidence becomes the zero vector.
				sample[features.indexOf(item)] = 1;
			}
			samples.add(sample);
		}
		Kmeans kmeans = new Kmeans();
		kmeans.initialize(samples, clusters);
		// clusterValue looks the result up by user index.
		return kmeans.kMeanCluster(samples);
	}

	// The most frequent value of the attribute among the users of user u's cluster who know it.
	private String clusterValue(ArrayList<String> users, LinkedHashMap<String, TreeSet<String>> known, HashMap<Integer, Integer> cluster, int u, String attribute){
		HashMap<String, Integer> votes = new HashMap<String, Integer>();
		String value = null;
		for(int v = 0; v < users.size(); v++){
			String vote = valueOf(known.get(users.get(v)), attribute);
			// Only users in u's cluster who know the attribute vote; u itself lacks it, so it
			// never votes.
			if(vote == null || !cluster.get(v).equals(cluster.get(u)))
				continue;
			votes.merge(vote, 1, Integer::sum);
			// A value replaces the leader only with strictly more votes, so a tie goes to the
			// value that reached the count first. Votes A, B, B give A, then still A (1 against
			// 1), then B. The result is null when nobody in the cluster knows the attribute.
			if(value == null || votes.get(vote) > votes.get(value))
				value = vote;
		}
		return value;
	}

	// The value of the attribute among the items, or null.
	private static String valueOf(Set<String> items, String attribute){
		for(String item : items){
			// The trailing '=' keeps city from matching city_name items; with the TreeSets passed
			// here, a user with several values gets the smallest in sort order.
			if(item.startsWith(attribute + "="))
				return item.substring(attribute.length() + 1);
		}
		return null;
	}

	private static TreeSet<String> items(String itemset){
		// Pattern.quote is needed because | alone is regex alternation and would split between
		// every character.
		TreeSet<String> items = new TreeSet<String>(Arrays.asList(itemset.split(Pattern.quote(Apriori.SEPARATOR))));
		// Splitting '' gives one empty string, so removing it makes the empty itemset round-trip
		// to an empty set.
		items.remove("");
		return items;
	}

	private static ArrayList<String> names(Schema schema){
		ArrayList<String> names = new ArrayList<String>();
		for(int i = 0; i < schema.size(); i++){
			names.add(schema.getName(i));
		}
		return names;
	}
}

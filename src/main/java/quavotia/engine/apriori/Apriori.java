package quavotia.engine.apriori;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import quavotia.engine.exception.AprioriException;

/**
 * Frequent itemsets of a population's transactions, and the association rules with one item on
 * the right that they give.
 */
public class Apriori {
	public static final double MIN_SUPPORT = 0.1;
	public static final double MIN_CONFIDENCE = 0.6;
	// Joins the items of an antecedent when it is written out.
	public static final String SEPARATOR = "|";
	private Collection<? extends Set<String>> m_transactions;

	public Apriori(Collection<? extends Set<String>> transactions) throws AprioriException{
		if(transactions.isEmpty())
			throw new AprioriException("the population yields no transaction");
		m_transactions = transactions;
	}

	public int size(){
		return m_transactions.size();
	}

	/**
	 * Counts, level by level, the itemsets of at most maxSize items that stand in at least
	 * minCount transactions.
	 */
	public HashMap<Set<String>, Integer> count(int minCount, int maxSize){
		HashMap<Set<String>, Integer> frequent = new HashMap<Set<String>, Integer>();
		ArrayList<TreeSet<String>> level = new ArrayList<TreeSet<String>>();
		level.add(new TreeSet<String>());
		for(int k = 1; k <= maxSize && !level.isEmpty(); k++){
			HashMap<TreeSet<String>, Integer> counts = new HashMap<TreeSet<String>, Integer>();
			for(Set<String> transaction : m_transactions){
				for(int i = 0; i < level.size(); i++){
					TreeSet<String> itemset = level.get(i);
					if(!transaction.containsAll(itemset))
						continue;
					// Each candidate grows by an item after its last, so it is counted once.
					for(String item : transaction){
						if(itemset.isEmpty() || item.compareTo(itemset.last()) > 0){
							TreeSet<String> candidate = new TreeSet<String>(itemset);
							candidate.add(item);
							counts.merge(candidate, 1, Integer::sum);
						}
					}
				}
			}
			level.clear();
			for(Map.Entry<TreeSet<String>, Integer> entry : counts.entrySet()){
				if(entry.getValue() >= minCount){
					level.add(entry.getKey());
					frequent.put(entry.getKey(), entry.getValue());
				}
			}
		}
		return frequent;
	}

	/**
	 * The rules antecedent => consequent whose itemset reaches MIN_SUPPORT and whose confidence
	 * reaches MIN_CONFIDENCE, each as {antecedent, consequent, support, confidence}.
	 */
	public ArrayList<String[]> rules(){
		int n = m_transactions.size();
		HashMap<Set<String>, Integer> frequent = count((int)Math.ceil(MIN_SUPPORT * n), Integer.MAX_VALUE);
		ArrayList<String[]> rules = new ArrayList<String[]>();
		for(Map.Entry<Set<String>, Integer> entry : frequent.entrySet()){
			if(entry.getKey().size() < 2)
				continue;
			Iterator<String> itr = entry.getKey().iterator();
			while(itr.hasNext()){
				String consequent = itr.next();
				TreeSet<String> antecedent = new TreeSet<String>(entry.getKey());
				antecedent.remove(consequent);
				double confidence = (double)entry.getValue() / frequent.get(antecedent);
				if(confidence >= MIN_CONFIDENCE){
					String[] rule = {String.join(SEPARATOR, antecedent), consequent, "" + (double)entry.getValue() / n, "" + confidence};
					rules.add(rule);
				}
			}
		}
		return rules;
	}
}

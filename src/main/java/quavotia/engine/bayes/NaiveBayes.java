package quavotia.engine.bayes;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Naive Bayes over attribute=value items, from the counts of single items and of pairs; the
 * empty itemset counts the population.
 */
public class NaiveBayes {
	private Map<Set<String>, Integer> m_counts;

	public NaiveBayes(Map<Set<String>, Integer> counts){
		m_counts = counts;
	}

	/**
	 * The value v of the attribute that maximises P(v)·Π P(e|v) over the evidence, each P(e|v)
	 * Laplace-smoothed; null when no value of the attribute was seen.
	 */
	public String predict(String attribute, Set<String> evidence){
		String best = null;
		double bestScore = Double.NEGATIVE_INFINITY;
		double population = m_counts.get(new TreeSet<String>());
		for(Map.Entry<Set<String>, Integer> entry : m_counts.entrySet()){
			if(entry.getKey().size() != 1)
				continue;
			String value = entry.getKey().iterator().next();
			if(!value.startsWith(attribute + "="))
				continue;
			double score = Math.log(entry.getValue() / population);
			Iterator<String> itr = evidence.iterator();
			while(itr.hasNext()){
				TreeSet<String> pair = new TreeSet<String>();
				pair.add(value);
				pair.add(itr.next());
				score += Math.log((m_counts.getOrDefault(pair, 0) + 1.0) / (entry.getValue() + 2.0));
			}
			if(score > bestScore){
				bestScore = score;
				best = value.substring(attribute.length() + 1);
			}
		}
		return best;
	}
}

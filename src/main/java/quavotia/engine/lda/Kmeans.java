package quavotia.engine.lda;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class Kmeans {
	// vector of clusters
	private ArrayList<Centroid> centroids = new ArrayList<Centroid>();
	// vector of data items
	private ArrayList<Data> dataSet = new ArrayList<Data>();
	//Cluster number K depends on different scenario
	private int NUM_CLUSTERS;
	// total number of data items
	private int TOTAL_DATA; 
	// dimension of the data
	private int dimension; 
	//move threshold
	private int threshold;
	
	public void initialize(ArrayList<double[]> samples, int K){
		System.out.println("Centroids initialized");
		// Seeding with the sample count makes the starting centroids repeat for any input of the
		// same size. An empty list makes nextInt throw.
		Random random = new Random(samples.size());
		
		NUM_CLUSTERS=K;
		for (int i = 0; i < K; i++) {
			// Picks are made with replacement, so two centroids can start on the same point.
			int key = random.nextInt(samples.size());
			// The centroid shares the sample's array until its first recompute swaps in a new
			// array.
			centroids.add(new Centroid(samples.get(key)));
		}
		TOTAL_DATA = samples.size();
		dimension = samples.get(0).length; 
		// For example, 900 samples give 3, and fewer than 300 give 0, so then a single move keeps
		// the loop going.
		threshold = samples.size()/300;
	}
	
	/*
	 * cluster the data items into k clusters
	 * samples is a list of data features
	 * output k-cluster output of HashMap<DataId, ClusterId>
	 */
	public HashMap<Integer, Integer> kMeanCluster(ArrayList<double[]> samples) {
		final double bigNumber = Math.pow(10, 10); 		// some big number that's sure to be larger than our data range.
		double minimum = bigNumber; 						// The minimum value to beat. 
		double distance = 0.0; 									// The current distance
		int cluster = 0; 										// The cluster containing the centroid							
		boolean isStillMoving = true;			   				// Determines if the clusters are still moving

		Data newData = null;
		int dataSize = 0;
		long start=System.currentTimeMillis();
		// Add in new data, one at a time, assigning each to its nearest initial centroid. 
		while (dataSet.size() < TOTAL_DATA) {
			newData = new Data(samples.get(dataSize));
			dataSet.add(newData);
			minimum = bigNumber;
			
			// Find a centroid to which each data item is closest
			for (int i = 0; i < NUM_CLUSTERS; i++) {
				distance = dist(newData, centroids.get(i));
				// A strict comparison sends ties to the lowest cluster index.
				if (distance < minimum){
					minimum = distance;
					cluster = i;
				}
			}
			newData.cluster(cluster);
			dataSize++;
		}
		
		int iterator=0;
		//repeat 10 times at most in case keeping clustering forever
		while (isStillMoving && iterator<10) {
			System.out.println( iterator++ + " iteration...");
			// Calculate new centroids.
			for (int i = 0; i < NUM_CLUSTERS; i++) {
				double[] sumAll = new double[dimension];
				int totalInCluster = 0;
				for (int j = 0; j < dataSet.size(); j++) {
					if (dataSet.get(j).cluster() == i){
						for (int k = 0; k < dimension; k++){
							sumAll[k] += dataSet.get(j).getKFeature(k);
						}
						totalInCluster++;
					}
				}
				// An empty cluster keeps its old centroid rather than dividing by zero.
				if (totalInCluster > 0) {
					centroids.get(i).setFeatures(divide(sumAll, totalInCluster));
				}
			}

			isStillMoving = false;
			
			// every time update a centroid, check if any data items moves to other clusters
			int num=0;
			for (int i = 0; i < dataSet.size(); i++) {
				Data tempData = dataSet.get(i);
				minimum = bigNumber;
				for (int j = 0; j < NUM_CLUSTERS; j++) {
					distance = dist(tempData, centroids.get(j));
					if (distance < minimum) {
						minimum = distance;
						cluster = j;
					}
				}
				if(tempData.cluster() != cluster){
					tempData.cluster(cluster);
					num++;
				}
			}
			
			//moving is true only if some points move more than threshold
			if(num>threshold) 
				isStillMoving = true;
			
		}//end while
		
		HashMap<Integer, Integer> ddClusters = new HashMap<Integer, Integer>();
		
		for(int i=0; i<dataSet.size();i++){
			Data tempData = dataSet.get(i);
			// Keys are positions in the samples list.
			ddClusters.put(i, tempData.cluster());
		}	
	
		long end =System.currentTimeMillis()-start;
        System.out.println("k-means time " +end);
		return ddClusters;
	}
	private class Data {
		private double[] features;
		private int mCluster = 0;

		public Data(double[] features) {
			this.features = features; //features.length = dimension of data
		}
		
		//get the entire dimension of the data
		public double[] getFeatures(){
			return features;
		}

		// For updating data-point clusters
		public void cluster(int clusterNumber) {
			mCluster = clusterNumber;
		}
		
		// return cluster on which the data item is
		public int cluster(){
		   return mCluster;		
		}
		
		// return value on Kth dimension
		public double getKFeature(int K){
			return features[K];
		}
	}
	
	private class Centroid {
		private double[] features;

		public Centroid(double[] features) {
			this.features = features;
		}
		
		public double[] getFeatures(){
			return features;
		}
		
		public void setKFeature(double feature, int K){
			features[K]=feature;
		}
		public void setFeatures(double[] features){
			this.features=features;
		}
	}
	// Euclidean distance
	private double dist(Data d, Centroid c) {
		double[] d_features = d.getFeatures();
		double[] c_features = c.getFeatures();
		double sum = 0.0;
		// Loops over the data's length, so the centroid must have at least as many features.
		for(int i=0; i<d_features.length; i++){
			sum += Math.pow((d_features[i]-c_features[i]), 2.0);
		}
		return Math.sqrt(sum);
	}
	private double[] divide(double[] sumArray, int number) {
		double[] divArray = new double[sumArray.length]; 
		for (int i = 0; i < sumArray.length; i++) {
			divArray[i] = sumArray[i] / number;
		}
		return divArray;
	}
}

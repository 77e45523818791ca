/*
 * Checks the squared and plain distances of the Euclidean and chi-square Distance classes on small
 * hand-built points.
 */
package com.sytevik.spatial;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DistanceTest {

	/**
	 * Wraps the varargs array as a Point; getDimensions is its length and getCoord indexes it
	 * directly.
	 */
	static Point<Double> point(final double... coords) {
		return new Point<Double>() {
			public int getDimensions() {
				return coords.length;
			}

			public Double getCoord(int dimension) {
				return coords[dimension];
			}
		};
	}

	@Test
	public void euclideanDistance() {
		EuclideanDistance<Double, Point<Double>> euclidean = new EuclideanDistance<Double, Point<Double>>();
		assertEquals(25, euclidean.distance2(point(0, 0), point(3, 4)), 1e-9);
		assertEquals(5, euclidean.distance(point(0, 0), point(3, 4)), 1e-9);
	}

	@Test
	public void chiSquareDistanceSkipsAxesWhereBothAreZero() {
		ChiSquareDistance<Double, Point<Double>> chiSquare = new ChiSquareDistance<Double, Point<Double>>();
		// The expected values fit the sum of (a-b)^2/(a+b) over the axes: 9/3+16/4 = 7, 4/4+4/8 =
		// 1.5, and 1/3 with the axis where both are 0 left out.
		assertEquals(7, chiSquare.distance2(point(0, 0), point(3, 4)), 1e-9);
		assertEquals(1.5, chiSquare.distance2(point(1, 3), point(3, 5)), 1e-9);
		assertEquals(1.0 / 3, chiSquare.distance2(point(0, 1), point(0, 2)), 1e-9);
		assertEquals(Math.sqrt(1.5), chiSquare.distance(point(1, 3), point(3, 5)), 1e-9);
	}
}

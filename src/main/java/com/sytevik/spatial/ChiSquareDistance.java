/*
 * Measures how far apart two points are with a chi-square sum: each axis adds the squared
 * coordinate difference divided by the coordinate sum, and distance is the square root of that
 * sum. The axis count comes from the first point only.
 */
package com.sytevik.spatial;

public class ChiSquareDistance<Coord extends Number & Comparable<? super Coord>, P extends Point<Coord>>
implements Distance<Coord,P>
{
	public double
	distance(final P from, final P to) {
		return StrictMath.sqrt(distance2(from, to));
	}

	public double
	distance2(final P from, final P to) {
		double d = 0.0d;
		// Example: (0,0) to (3,4) gives 9/3 + 16/4 = 7.
		for (int i = 0, imax = from.getDimensions(); i < imax; i++) {			
			final double diff = to.getCoord(i).doubleValue() - from.getCoord(i).doubleValue();
			final double sum = to.getCoord(i).doubleValue() + from.getCoord(i).doubleValue();
			// Example: (1,3) to (3,5) gives 4/4 + 4/8 = 1.5. An axis where both coordinates are 0
			// adds nothing.
			if (sum != 0)
				d += (diff * diff) / sum;
		}

		return d;
	}
}

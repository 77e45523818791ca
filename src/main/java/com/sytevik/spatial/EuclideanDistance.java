/*
 * Computes straight-line distance: distance2 adds the squared difference on each axis, counted
 * from the first point, and distance takes its square root.
 */
package com.sytevik.spatial;

public class EuclideanDistance<Coord extends Number & Comparable<? super Coord>, P extends Point<Coord>>
implements Distance<Coord,P>
{
	public double
	distance(final P from, final P to) {
		return StrictMath.sqrt(distance2(from, to));
	}

	public double
	distance2(final P from, final P to) {
		double d = 0.0d;
		for (int i = 0, imax = from.getDimensions(); i < imax; i++) {			
			final double diff = to.getCoord(i).doubleValue() - from.getCoord(i).doubleValue();
			d += diff * diff;
		}

		return d;
	}
}

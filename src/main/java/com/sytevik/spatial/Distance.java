package com.sytevik.spatial;

/**
 * A distance between two points, and its square through distance2().
 */
public interface Distance<Coord, P extends Point<Coord>>
{
	public double
	distance(final P from, final P to);

	public double
	distance2(final P from, final P to);
}

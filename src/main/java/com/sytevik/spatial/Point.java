package com.sytevik.spatial;

/**
 * A point whose coordinates the distances read one axis at a time.
 */
public interface Point<Coord>
{
	public int
	getDimensions();

	public Coord
	getCoord(int dimension);
}

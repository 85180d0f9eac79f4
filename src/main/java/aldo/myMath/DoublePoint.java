package aldo.myMath;

/**
 * A point with double coordinates, as MyMath's line and distance functions take it.
 */
public class DoublePoint {
	public double x;
	public double y;

	public DoublePoint(double x, double y) {
		this.x=x;
		this.y=y;
	}
}

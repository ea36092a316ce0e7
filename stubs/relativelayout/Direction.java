// Small stand-in for the relativelayout library, written for this project: own code, derived
// only from how ElvaDexGUI and AboutBox call it. Only the members those callers use are here.
package relativelayout;

/** The direction in which a distance is measured: RIGHT and BELOW add, LEFT and ABOVE subtract. */
public enum Direction {
	LEFT(-1), RIGHT(1), ABOVE(-1), BELOW(1);

	final int sign;

	Direction(int sign) {
		this.sign = sign;
	}
}

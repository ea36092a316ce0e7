// Small stand-in for the relativelayout library, written for this project: own code, derived
// only from how ElvaDexGUI and AboutBox call it. Only the members those callers use are here.
package relativelayout;

/**
 * Puts the fixed edge of a component the given distance in the given direction from the anchor
 * edge of some other component, e.g. (LEFT, 8, RIGHT, RIGHT): left edge 8 px right of the
 * anchor's right edge.
 */
public class RelativePosition {
	final Edge fixedEdge;
	final int distance;
	final Direction direction;
	final Edge anchorEdge;

	public RelativePosition(Edge fixedEdge, int distance, Direction direction, Edge anchorEdge) {
		this.fixedEdge = fixedEdge;
		this.distance = distance;
		this.direction = direction;
		this.anchorEdge = anchorEdge;
	}
}

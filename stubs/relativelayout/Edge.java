// Small stand-in for the relativelayout library, written for this project: own code, derived
// only from how ElvaDexGUI and AboutBox call it. Only the members those callers use are here.
package relativelayout;

import java.awt.Rectangle;

/**
 * An edge (or centre line) of a component. LEFT, RIGHT and HORIZONTAL_CENTER are x positions;
 * TOP, BOTTOM and VERTICAL_CENTER are y positions.
 */
public enum Edge {
	LEFT(true, 0), HORIZONTAL_CENTER(true, 1), RIGHT(true, 2),
	TOP(false, 0), VERTICAL_CENTER(false, 1), BOTTOM(false, 2);

	/** True for edges on the x axis. */
	final boolean horizontal;
	/** 0 for the near edge (left/top), 1 for the centre, 2 for the far edge (right/bottom). */
	final int slot;

	Edge(boolean horizontal, int slot) {
		this.horizontal = horizontal;
		this.slot = slot;
	}

	/** The coordinate of this edge of the given bounds. */
	int of(Rectangle r) {
		int start = horizontal ? r.x : r.y;
		int size = horizontal ? r.width : r.height;
		return start + size * slot / 2;
	}
}

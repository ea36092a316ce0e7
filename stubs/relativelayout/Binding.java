// Small stand-in for the relativelayout library, written for this project: own code, derived
// only from how ElvaDexGUI and AboutBox call it. Only the members those callers use are here.
package relativelayout;

import java.awt.Component;

/**
 * A relative position measured from one anchor component. An anchor that is not a child of the
 * laid-out container (the container itself, or the window owning it) stands for the container.
 */
public class Binding {
	final RelativePosition position;
	final Component anchor;

	public Binding(Edge fixedEdge, int distance, Direction direction, Edge anchorEdge,
			Component anchor) {
		this(new RelativePosition(fixedEdge, distance, direction, anchorEdge), anchor);
	}

	public Binding(RelativePosition position, Component anchor) {
		this.position = position;
		this.anchor = anchor;
	}
}

// Small stand-in for the relativelayout library, written for this project: own code, derived
// only from how ElvaDexGUI and AboutBox call it. Only the members those callers use are here.
package relativelayout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Places each component by its {@link RelativeConstraints}. Per axis:
 * <ul>
 * <li>two of near edge, centre and far edge bound: the component is stretched between them
 * (but never below its minimum size; then only the first binding on that axis is kept);</li>
 * <li>one bound: the component keeps its size (the size given by setSize, or its preferred
 * size while it has none) and is placed by that edge;</li>
 * <li>none bound: it keeps its size and sits at the container's inner top/left corner.</li>
 * </ul>
 * Bindings are resolved in dependency order, whatever the add order. Invisible components are
 * placed like visible ones, so they keep their room and can still serve as anchors.
 */
public class RelativeLayout implements LayoutManager2 {

	private static final Binding[] NONE = new Binding[0];

	private final Map<Component, Binding[]> constraints = new IdentityHashMap<Component, Binding[]>();

	public RelativeLayout() {
	}

	@Override
	public void addLayoutComponent(Component comp, Object cons) {
		if (cons == null) {
			constraints.remove(comp);
		} else if (cons instanceof RelativeConstraints) {
			constraints.put(comp, ((RelativeConstraints) cons).bindings);
		} else {
			throw new IllegalArgumentException("RelativeConstraints expected, got " + cons);
		}
	}

	@Override
	public void addLayoutComponent(String name, Component comp) {
	}

	@Override
	public void removeLayoutComponent(Component comp) {
		constraints.remove(comp);
	}

	@Override
	public void layoutContainer(Container parent) {
		synchronized (parent.getTreeLock()) {
			for (Map.Entry<Component, Rectangle> e : place(parent).entrySet()) {
				e.getKey().setBounds(e.getValue());
			}
		}
	}

	/** The extents of the visible components, as placed at the container's current size, plus insets. */
	@Override
	public Dimension preferredLayoutSize(Container parent) {
		synchronized (parent.getTreeLock()) {
			Insets in = parent.getInsets();
			int w = in.left, h = in.top;
			for (Map.Entry<Component, Rectangle> e : place(parent).entrySet()) {
				if (e.getKey().isVisible()) {
					Rectangle r = e.getValue();
					w = Math.max(w, r.x + r.width);
					h = Math.max(h, r.y + r.height);
				}
			}
			return new Dimension(w + in.right, h + in.bottom);
		}
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}

	@Override
	public Dimension maximumLayoutSize(Container target) {
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	@Override
	public float getLayoutAlignmentX(Container target) {
		return 0.5f;
	}

	@Override
	public float getLayoutAlignmentY(Container target) {
		return 0.5f;
	}

	@Override
	public void invalidateLayout(Container target) {
	}

	/** Computes the bounds of every child of parent, without applying them. */
	private Map<Component, Rectangle> place(Container parent) {
		Insets in = parent.getInsets();
		Rectangle inner = new Rectangle(in.left, in.top, parent.getWidth() - in.left - in.right,
				parent.getHeight() - in.top - in.bottom);
		Map<Component, Rectangle> done = new IdentityHashMap<Component, Rectangle>();
		Set<Component> busy = new HashSet<Component>();
		for (Component c : parent.getComponents()) {
			resolve(c, parent, inner, done, busy);
		}
		return done;
	}

	/** The bounds of c, resolving its anchors first; a cycle falls back on current bounds. */
	private Rectangle resolve(Component c, Container parent, Rectangle inner,
			Map<Component, Rectangle> done, Set<Component> busy) {
		Rectangle r = done.get(c);
		if (r != null) {
			return r;
		}
		if (!busy.add(c)) {
			return c.getBounds();
		}
		Binding[] bindings = constraints.get(c);
		if (bindings == null) {
			bindings = NONE;
		}
		// per axis: bound coordinate of near edge, centre, far edge; and the first edge bound
		Integer[] xs = new Integer[3], ys = new Integer[3];
		Edge firstX = null, firstY = null;
		for (Binding b : bindings) {
			Component a = b.anchor;
			Rectangle ar = a != null && a != parent && a.getParent() == parent
					? resolve(a, parent, inner, done, busy) : inner;
			RelativePosition p = b.position;
			int value = p.anchorEdge.of(ar) + p.direction.sign * p.distance;
			if (p.fixedEdge.horizontal) {
				xs[p.fixedEdge.slot] = value;
				firstX = firstX == null ? p.fixedEdge : firstX;
			} else {
				ys[p.fixedEdge.slot] = value;
				firstY = firstY == null ? p.fixedEdge : firstY;
			}
		}
		Dimension size = c.getSize(), pref = c.getPreferredSize(), min = c.getMinimumSize();
		int[] x = solve(xs, firstX, size.width > 0 ? size.width : pref.width, min.width, inner.x);
		int[] y = solve(ys, firstY, size.height > 0 ? size.height : pref.height, min.height, inner.y);
		r = new Rectangle(x[0], y[0], x[1], y[1]);
		busy.remove(c);
		done.put(c, r);
		return r;
	}

	/**
	 * Position and size on one axis from the bound coordinates e (near, centre, far; null when
	 * unbound); size is used when fewer than two are bound.
	 */
	private static int[] solve(Integer[] e, Edge first, int size, int min, int start) {
		Integer near = e[0], centre = e[1], far = e[2];
		if (centre != null && near != null && far == null) {
			far = 2 * centre - near;
		} else if (centre != null && far != null && near == null) {
			near = 2 * centre - far;
		}
		if (near != null && far != null) {
			if (far - near >= min) {
				return new int[] { near, far - near };
			}
			// too tight: keep the minimum size, placed by the first binding only
			size = Math.max(min, 0);
			near = first.slot == 0 ? near : null;
			far = first.slot == 2 ? far : null;
			centre = first.slot == 1 ? centre : null;
		}
		if (near != null) {
			return new int[] { near, size };
		} else if (far != null) {
			return new int[] { far - size, size };
		} else if (centre != null) {
			return new int[] { centre - size / 2, size };
		}
		return new int[] { start, size };
	}
}

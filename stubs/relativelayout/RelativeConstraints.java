// Small stand-in for the relativelayout library, written for this project: own code, derived
// only from how ElvaDexGUI and AboutBox call it. Only the members those callers use are here.
package relativelayout;

/** The bindings of one component, passed to Container.add(Component, Object). */
public class RelativeConstraints {
	final Binding[] bindings;

	public RelativeConstraints(Binding... bindings) {
		this.bindings = bindings.clone();
	}
}

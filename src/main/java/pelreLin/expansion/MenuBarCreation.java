/*
 * Implementers take a TabbedPanelMenu and report boolean results from exit and save.
 */
package pelreLin.expansion;

public interface MenuBarCreation {
	public abstract void setMenuBar(TabbedPanelMenu menu);
	public abstract boolean exit();
	public abstract boolean save();
}

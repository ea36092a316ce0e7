/*
 * Shows the find windows as tabs of one frame, and whenever the selected tab changes, makes that
 * tab's default button the frame's default, so Enter presses it.
 */
package pelreLin;

import pelreLin.expansion.FindWindow;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class FindWindowManager extends JFrame {
	private final transient JTabbedPane tabs;

	public FindWindowManager() {
		super();
		tabs = new JTabbedPane();
		setTitle("Find");
		this.getContentPane().add(tabs);
		tabs.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				JTabbedPane pane = (JTabbedPane) e.getSource();
				FindWindow page = (FindWindow) pane.getSelectedComponent();
				getRootPane().setDefaultButton(page.getDefaultButton());
			}
		});
	}

	public void addFindWindow(FindWindow findWindow, String name) {
		// A null window adds no tab, but pack still sizes the frame to the tabs added so far.
		if (findWindow != null)
			tabs.add(findWindow, name);
		pack();
	}

}

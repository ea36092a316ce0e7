package pelreLin.base.event;

import pelreLin.CorpusTabbedPane;
import pelreLin.expansion.FakeComboBox;
import pelreLin.expansion.FindWindow;
import pelreLin.expansion.TabbedPanelMenu;

import java.awt.Component;
import java.awt.Container;
import java.awt.PopupMenu;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.text.JTextComponent;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;

/**
 * Drives the Event tab of the real frame (one per JVM, as its tab pane is static) against the
 * sample database: its fields, buttons, menus, pop-ups, Find window and dialogs.
 */
class EventDriver {
	static CorpusTabbedPane frame;
	static EventPanel ev;
	/** The answer given to every option dialog, and the message of the last one. */
	static Object answer = JOptionPane.YES_OPTION;
	static volatile Object answered;
	private static Object seen;
	private static SessionFactory factory;

	static EventPanel open(boolean cmradar) {
		if (frame == null) {
			frame = new CorpusTabbedPane(cmradar);
			frame.pack();
			frame.setVisible(true);
			new Timer(100, e -> {
				for (Window w : Window.getWindows())
					if (w instanceof JDialog && w.isShowing()) {
						JOptionPane pane = all((JDialog) w, JOptionPane.class).get(0);
						// answered a tick after it shows: at once, it could be hidden before its modal loop began
						if (pane != seen) { seen = pane; continue; }
						answered = pane.getMessage();
						pane.setValue(answer);
					}
			}).start();
		}
		JTabbedPane tabs = (JTabbedPane) frame.getContentPane().getComponent(0);
		edt(() -> tabs.setSelectedIndex(2));
		ev = (EventPanel) tabs.getComponentAt(2);
		ev.setModified(false);
		first();
		return ev;
	}

	/** Runs a user's action on the event thread, where the program's listeners expect it. */
	static void edt(Runnable action) {
		try {
			SwingUtilities.invokeAndWait(action);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Goes back to the first record of the shown view. */
	static void first() {
		while (button("Previous Event").isEnabled())
			edt(() -> button("Previous Event").doClick());
	}

	static <T> List<T> all(Container c, Class<T> kind) {
		List<T> found = new ArrayList<T>();
		for (Component child : c.getComponents())
		{
			if (kind.isInstance(child))
				found.add(kind.cast(child));
			if (child instanceof Container)
				found.addAll(all((Container) child, kind));
		}
		return found;
	}

	static AbstractButton button(String text) {
		for (AbstractButton b : all(ev, AbstractButton.class))
			if (text.equals(b.getText()))
				return b;
		return null;
	}

	static TabbedPanelMenu menu() {
		return (TabbedPanelMenu) frame.getJMenuBar();
	}

	static JTabbedPane inner() {
		return all(ev, JTabbedPane.class).get(0);
	}

	/** The shown text fields (and spinners) of the selected view, in layout order. */
	static List<Component> fields() {
		List<Component> found = new ArrayList<Component>();
		for (Component c : all(ev, Component.class))
			if (c.isShowing() && (c instanceof JTextComponent || c instanceof JSpinner)
					&& SwingUtilities.getAncestorOfClass(JSpinner.class, c) == null)
				found.add(c);
		return found;
	}

	static JTextComponent field(int i) {
		return (JTextComponent) fields().get(i);
	}

	/** Chooses the item with this label from the pop-up of the menu field i. */
	static void pick(int i, String label) throws Exception {
		Field f = FakeComboBox.class.getDeclaredField("menu");
		f.setAccessible(true);
		PopupMenu menu = (PopupMenu) f.get(SwingUtilities.getAncestorOfClass(FakeComboBox.class, field(i)));
		for (ActionListener l : menu.getActionListeners())
			l.actionPerformed(new ActionEvent(menu, ActionEvent.ACTION_PERFORMED, label));
	}

	/** Types the keys into field i at its caret, as the keyboard does after its key listeners. */
	static void type(int i, String keys) throws Exception {
		JTextComponent c = field(i);
		for (char key : keys.toCharArray())
			SwingUtilities.invokeAndWait(() -> {
				KeyEvent e = new KeyEvent(c, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, key);
				for (KeyListener l : c.getKeyListeners())
					l.keyTyped(e);
				if (!e.isConsumed())
					c.replaceSelection(String.valueOf(key));
			});
	}

	static void focus(int i) {
		for (FocusListener l : field(i).getFocusListeners())
			l.focusGained(new FocusEvent(field(i), FocusEvent.FOCUS_GAINED));
	}

	/**
	 * Finds with one term in the Event tab of the Find window; with several results, double-clicks
	 * the row that shows hit.
	 */
	static void find(String term, String value, String hit) throws Exception {
		FindWindow fw = ev.getFindWindow();
		edt(() -> all(fw, JComboBox.class).get(0).setSelectedItem(term));
		edt(() -> all(fw, JTextComponent.class).get(0).setText(value));
		for (AbstractButton b : all(fw, AbstractButton.class))
			if ("Find".equals(b.getText()))
				edt(() -> b.doClick());
		JLabel results = null;
		for (int n = 0; n < 100 && (results == null || !results.isVisible()); n++) {
			Thread.sleep(50);
			for (JLabel l : all(fw, JLabel.class))
				if (l.getText() != null && l.getText().endsWith("results"))
					results = l;
		}
		JList list = all(fw, JList.class).get(0);
		for (int i = 0; hit != null && i < list.getModel().getSize(); i++)
			if (((JLabel) fw.getListCellRendererComponent(list, list.getModel().getElementAt(i), i, false,
					false)).getText().contains(hit)) {
				final int row = i;
				edt(() -> {
					list.setSelectedIndex(row);
					list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false));
				});
			}
		SwingUtilities.invokeAndWait(() -> { });
	}

	/** The one stored object the query finds, from a new session, or null. */
	static Object stored(String hql, Object... args) {
		if (factory == null)
			factory = new Configuration().configure(new File("corpus.hibernate.xml")).buildSessionFactory();
		Session s = factory.openSession();
		try {
			Query q = s.createQuery(hql);
			for (int i = 0; i < args.length; i++)
				q.setParameter(i, args[i]);
			return q.uniqueResult();
		} finally {
			s.close();
		}
	}
}

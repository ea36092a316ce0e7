package pelreLin.base.test;

import pelreLin.CorpusTabbedPane;
import pelreLin.base.BasePanel;
import pelreLin.expansion.FakeComboBox;
import pelreLin.expansion.FindWindow;
import pelreLin.expansion.TabbedPanelMenu;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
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
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.text.JTextComponent;

import junit.framework.Assert;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;

/**
 * Drives the program for the tests: the real frame (one per JVM, as its tab pane is static), its
 * components, answers to its dialogs, the event thread and the sample database.
 */
public final class Gui {
	public static CorpusTabbedPane frame;
	private static Timer answerer;
	private static SessionFactory factory;

	/** A step of a test; edt runs it. */
	public interface Step {
		void run() throws Throwable;
	}

	/** Opens the frame once, with the Shared Calendar when cmradar; returns its tab pane. */
	public static JTabbedPane open(boolean cmradar) {
		if (frame == null) {
			frame = new CorpusTabbedPane(cmradar);
			frame.pack();
			frame.setVisible(true);
		}
		return (JTabbedPane) frame.getContentPane().getComponent(0);
	}

	/** Opens the frame once (as open does) and selects tab i; returns its panel, marked unmodified. */
	public static BasePanel tab(boolean cmradar, int i) {
		JTabbedPane tabs = open(cmradar);
		edt(() -> tabs.setSelectedIndex(i));
		BasePanel panel = (BasePanel) tabs.getComponentAt(i);
		panel.setModified(false);
		return panel;
	}

	public static TabbedPanelMenu menu() {
		return (TabbedPanelMenu) frame.getJMenuBar();
	}

	/** Runs step on the event thread, where a user's clicks run, and throws what it threw. */
	public static void edt(Step step) {
		final Throwable[] thrown = new Throwable[1];
		Runnable run = () -> {
			try {
				step.run();
			} catch (Throwable t) {
				thrown[0] = t;
			}
		};
		try {
			if (SwingUtilities.isEventDispatchThread())
				run.run();
			else
				SwingUtilities.invokeAndWait(run);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		if (thrown[0] instanceof Error)
			throw (Error) thrown[0];
		if (thrown[0] != null)
			throw new RuntimeException(thrown[0]);
	}

	/** c and the components (and menu items) under it of the given kind, in layout order. */
	public static <T> List<T> all(Component c, Class<T> kind) {
		List<T> found = new ArrayList<T>();
		if (kind.isInstance(c))
			found.add(kind.cast(c));
		if (c instanceof Container)
			for (Component child : c instanceof JMenu ? ((JMenu) c).getMenuComponents() : ((Container) c).getComponents())
				found.addAll(all(child, kind));
		return found;
	}

	/** The first of all(c, kind), or null. */
	public static <T> T find(Component c, Class<T> kind) {
		List<T> found = all(c, kind);
		return found.isEmpty() ? null : found.get(0);
	}

	/** The first button under c whose text or name is text. */
	public static AbstractButton button(Component c, String text) {
		for (AbstractButton b : all(c, AbstractButton.class))
			if (text.equals(b.getText()) || text.equals(b.getName()))
				return b;
		return null;
	}

	/** Clicks the button of c whose text or name is text, on the event thread. */
	public static void click(Component c, String text) {
		edt(() -> button(c, text).doClick());
	}

	/** Sets the text of c on the event thread, as typing it over does. */
	public static void set(JTextComponent c, String text) {
		edt(() -> c.setText(text));
	}

	/** Clicks the button prev of panel until it is disabled, on the first record. */
	public static void first(Component panel, String prev) {
		while (button(panel, prev).isEnabled())
			click(panel, prev);
	}

	/** The shown text field (or spinner) i under c, in layout order. */
	public static Component field(Component c, int i) {
		List<Component> found = new ArrayList<Component>();
		for (Component f : all(c, Component.class))
			if (f.isShowing() && (f instanceof JTextComponent || f instanceof JSpinner)
					&& SwingUtilities.getAncestorOfClass(JSpinner.class, f) == null)
				found.add(f);
		return found.get(i);
	}

	/** The shown text field i (as field counts them) of the tab shown. */
	public static JTextComponent text(int i) {
		return (JTextComponent) field(open(false).getSelectedComponent(), i);
	}

	/** Gives the text field c (or the first one in c) the focus, as a click into it does. */
	public static JTextComponent focus(Component c) {
		JTextComponent field = find(c, JTextComponent.class);
		for (FocusListener l : field.getFocusListeners())
			l.focusGained(new FocusEvent(field, FocusEvent.FOCUS_GAINED));
		return field;
	}

	/** The pop-up of the menu field that is or holds c. */
	public static PopupMenu popup(Component c) throws Exception {
		Field f = FakeComboBox.class.getDeclaredField("menu");
		f.setAccessible(true);
		return (PopupMenu) f.get(c instanceof FakeComboBox ? c
				: SwingUtilities.getAncestorOfClass(FakeComboBox.class, c));
	}

	/** Picks the entry with this label from the pop-up of the menu field that is or holds c. */
	public static void pick(Component c, String label) throws Exception {
		PopupMenu menu = popup(c);
		for (ActionListener l : menu.getActionListeners())
			edt(() -> l.actionPerformed(new ActionEvent(menu, ActionEvent.ACTION_PERFORMED, label)));
	}

	/** Types the keys into c at its caret, as the keyboard does after its key listeners. */
	public static void type(JTextComponent c, String keys) {
		for (char key : keys.toCharArray())
			edt(() -> {
				KeyEvent e = new KeyEvent(c, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, key);
				for (KeyListener l : c.getKeyListeners())
					l.keyTyped(e);
				if (!e.isConsumed())
					c.replaceSelection(String.valueOf(key));
			});
	}

	/** Finds value by term in fw; with several results, double-clicks the one that shows hit. */
	public static void search(FindWindow fw, String term, String value, String hit) throws Exception {
		edt(() -> {
			find(fw, JComboBox.class).setSelectedItem(term);
			find(fw, JTextComponent.class).setText(value);
			button(fw, "Find").doClick();
		});
		waitFor("results of " + value, () -> all(fw, JLabel.class).stream()
				.anyMatch(l -> l.isVisible() && String.valueOf(l.getText()).endsWith("results")));
		JList list = find(fw, JList.class);
		for (int i = 0; hit != null && i < list.getModel().getSize(); i++)
			if (((JLabel) fw.getListCellRendererComponent(list, list.getModel().getElementAt(i), i, false,
					false)).getText().contains(hit)) {
				final int row = i;
				edt(() -> {
					list.setSelectedIndex(row);
					list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false));
				});
			}
		edt(() -> { });
	}

	/**
	 * Answers from now on each modal dialog, once it has shown a tick (at once, one shown off the
	 * event thread could be hidden before its modal loop began), with the next of the answers, the
	 * last again for any more: a number is the option pane's value (YES_OPTION, NO_OPTION, ...), a
	 * Consumer gets the dialog. Returns the list the answered panes' messages go to.
	 */
	public static List<String> answer(Object... answers) {
		stop();
		final List<String> messages = new ArrayList<String>();
		final Window[] seen = new Window[1];
		final int[] n = { 0 };
		answerer = new Timer(100, e -> {
			Window shown = null;
			for (Window w : Window.getWindows())
				if (w instanceof Dialog && ((Dialog) w).isModal() && w.isShowing())
					shown = w;
			if (shown != null && shown == seen[0]) {
				Object answer = answers[Math.min(n[0]++, answers.length - 1)];
				if (answer instanceof Consumer) {
					((Consumer<Window>) answer).accept(shown);
				} else {
					JOptionPane pane = find(shown, JOptionPane.class);
					messages.add(String.valueOf(pane.getMessage()));
					System.out.println("answered " + answer + ": " + pane.getMessage());
					pane.setValue(answer);
				}
				shown = null;
			}
			seen[0] = shown;
		});
		answerer.start();
		return messages;
	}

	/** Stops answering. */
	public static void stop() {
		if (answerer != null) {
			answerer.stop();
			answerer = null;
		}
	}

	/** A new session on the database. */
	public static Session session() {
		if (factory == null)
			factory = new Configuration().configure(new File("corpus.hibernate.xml")).buildSessionFactory();
		return factory.openSession();
	}

	/** Runs the HQL query (its one result, or null) or update (the rows changed) in a session of its own. */
	public static Object db(String hql, Object... args) {
		Session s = session();
		try {
			Query q = s.createQuery(hql);
			for (int i = 0; i < args.length; i++)
				q.setParameter(i, args[i]);
			if (!hql.startsWith("update"))
				return q.uniqueResult();
			s.beginTransaction();
			int changed = q.executeUpdate();
			s.getTransaction().commit();
			return changed;
		} finally {
			s.close();
		}
	}

	/** Waits up to ten seconds for the condition, then asserts it. */
	public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 100 && !condition.call(); i++)
			pause();
		Assert.assertTrue(what, condition.call());
	}

	/** Waits a tenth of a second; on the event thread it runs the events that come meanwhile. */
	public static void pause() throws InterruptedException {
		if (!SwingUtilities.isEventDispatchThread()) {
			Thread.sleep(100);
			return;
		}
		java.awt.SecondaryLoop loop =
				java.awt.Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
		Timer timer = new Timer(100, e -> loop.exit());
		timer.setRepeats(false);
		timer.start();
		loop.enter();
	}
}

package pelreLin;

import pelreLin.expansion.TabbedPanelMenu;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import junit.framework.TestCase;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;

/**
 * Base of the tab tests: drives the real frame, one CorpusTabbedPane per JVM (its tab pane is
 * static), its components, its menu bar and its dialogs, against the sample database. Each test
 * runs on the event thread, as a user's clicks do.
 */
public abstract class TabDriver extends TestCase {
	public static CorpusTabbedPane frame;
	/** The message of the last dialog answered by answer. */
	public static volatile Object answered;

	/** Opens the frame once and selects the tab with the given index. */
	public static JTabbedPane open(int tab) {
		if (frame == null) {
			frame = new CorpusTabbedPane(false);
			frame.pack();
			frame.setVisible(true);
		}
		JTabbedPane tabs = (JTabbedPane) frame.getContentPane().getComponent(0);
		tabs.setSelectedIndex(tab);
		return tabs;
	}

	public static TabbedPanelMenu menu() {
		return (TabbedPanelMenu) frame.getJMenuBar();
	}

	/** The text components under c, in layout order. */
	public static List<JTextComponent> texts(Container c, List<JTextComponent> found) {
		for (Component child : c.getComponents()) {
			if (child instanceof JTextComponent)
				found.add((JTextComponent) child);
			else if (child instanceof Container)
				texts((Container) child, found);
		}
		return found;
	}

	public static List<JTextComponent> texts(Container c) {
		return texts(c, new ArrayList<JTextComponent>());
	}

	/** The first button under c whose text or name is the given one. */
	public static AbstractButton button(Container c, String text) {
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton
					&& (text.equals(((AbstractButton) child).getText()) || text.equals(child.getName())))
				return (AbstractButton) child;
			if (child instanceof Container && button((Container) child, text) != null)
				return button((Container) child, text);
		}
		return null;
	}

	/** Hands the next dialog that shows to act, on the event thread. */
	public static void onDialog(final Consumer<JDialog> act) {
		new Thread() {
			public void run() {
				for (int i = 0; i < 200; i++) {
					for (final Window w : Window.getWindows())
						if (w instanceof JDialog && w.isShowing()) {
							SwingUtilities.invokeLater(() -> act.accept((JDialog) w));
							return;
						}
					try {
						sleep(50);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		}.start();
	}

	/** Answers the next option dialog with value, keeping its message in answered. */
	public static void answer(final Object value) {
		answered = null;
		onDialog(d -> {
			JOptionPane pane = (JOptionPane) find(d, JOptionPane.class);
			answered = pane.getMessage();
			pane.setValue(value);
		});
	}

	public static Component find(Container c, Class<?> kind) {
		for (Component child : c.getComponents()) {
			if (kind.isInstance(child))
				return child;
			if (child instanceof Container && find((Container) child, kind) != null)
				return find((Container) child, kind);
		}
		return null;
	}

	private static SessionFactory factory;

	/** A new session on the database, to see what was stored. */
	public static Session db() {
		if (factory == null)
			factory = new Configuration().configure(new File("corpus.hibernate.xml")).buildSessionFactory();
		return factory.openSession();
	}

	/** Tells c's focus listeners that c got the focus, as a click on it does. */
	public static void focus(Component c) {
		for (FocusListener l : c.getFocusListeners())
			l.focusGained(new FocusEvent(c, FocusEvent.FOCUS_GAINED));
	}

	public void runBare() throws Throwable {
		final Throwable[] thrown = new Throwable[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				TabDriver.super.runBare();
			} catch (Throwable t) {
				thrown[0] = t;
			}
		});
		if (thrown[0] != null)
			throw thrown[0];
	}

	/** Waits up to five seconds for the panel to show the status text. */
	public static void waitFor(pelreLin.base.BasePanel panel, String status) throws InterruptedException {
		for (int i = 0; i < 100 && !status.equals(panel.getStatusText()); i++)
			Thread.sleep(50);
	}
}

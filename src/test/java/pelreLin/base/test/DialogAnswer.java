package pelreLin.base.test;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.Timer;

/**
 * Answers the option panes a test's path opens, so no test waits on a modal dialog: while it
 * runs, every shown JOptionPane gets the given answer (YES_OPTION, NO_OPTION, OK_OPTION, ...; for
 * a pane with its own options, the option at that index).
 */
public final class DialogAnswer {
	private static Timer timer;

	/** Starts answering every option pane shown from now on with answer. */
	public static void start(final int answer) {
		stop();
		timer = new Timer(100, new ActionListener() {
			/** The option pane seen on the last tick: answered only once it has been showing a tick. */
			private JOptionPane seen;

			public void actionPerformed(ActionEvent e) {
				JOptionPane pane = null;
				for (Window window : Window.getWindows()) {
					if (window instanceof JDialog && window.isShowing() && find(window) != null) {
						pane = find(window);
					}
				}
				if (pane != null && pane == seen) {
					System.out.println("answered " + answer + ": " + pane.getMessage());
					Object[] options = pane.getOptions();
					pane.setValue(options == null ? Integer.valueOf(answer) : options[Math.min(answer, options.length - 1)]);
				}
				seen = pane;
			}
		});
		timer.start();
	}

	/** Stops answering. */
	public static void stop() {
		if (timer != null) {
			timer.stop();
			timer = null;
		}
	}

	private static JOptionPane find(Container container) {
		for (Component c : container.getComponents()) {
			JOptionPane pane = c instanceof JOptionPane ? (JOptionPane) c
					: c instanceof Container ? find((Container) c) : null;
			if (pane != null) {
				return pane;
			}
		}
		return null;
	}
}

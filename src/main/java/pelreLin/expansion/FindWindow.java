/*
 * Abstract search panel: a ParameterPanel collects terms, and the Find button runs the subclass's
 * search on a background thread, then shows the results on the event thread in a single-selection
 * list drawn by this panel as its own ListCellRenderer. A single result goes straight to
 * updatePanel, and double-clicking a list entry does the same for the selected entry. No results
 * hides the list, shows a "No Matches" dialog and highlights the first parameter. The background
 * thread locks the window, so overlapping Find clicks search one after another, and setSearchTerms
 * rebuilds the whole layout.
 */
package pelreLin.expansion;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;

public abstract class FindWindow extends JPanel implements ListCellRenderer {
	
	protected JButton findButton = new JButton("Find");
	protected JButton cancelButton = new JButton("Cancel");
	protected ParameterPanel parameterPanel;
	protected JComponent parent;
	private SmallBusyIndicator busyIndicator = new SmallBusyIndicator();

	JList possibilitiesList = new JList();
	private boolean listening = false;
		
	/**
	 * Queued on the event thread once the search thread leaves its synchronized block, so other
	 * threads get a turn.
	 */
	private final Runnable yieldRunner = new Runnable() {
        @Override
		public void run() {
			Thread.yield();
		}
	};

	private ActionListener findListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			// Runs on the event thread before the search thread starts, so the spinner shows and
			// any old result count is hidden first.
			busyIndicator.startSpinning();
			resultsLabel.setVisible(false);
			validate();
			(new Thread("BusyThread") {
                private ActionListener yieldListener = new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        Thread.yield();
                    }
                };

                public void run() {
                    // Locks on this window, so a second Find click while a search runs waits here
                    // until the first has queued its results.
                    synchronized (FindWindow.this) {
                        // Fires yieldListener on the event thread every 100 ms while the search
                        // runs. It is stopped once the results task is queued, which may be before
                        // that task runs.
                        Timer yieldTimer = new Timer(100, yieldListener);
                        yieldTimer.start();
                        try {
                            // brief pause so the busy indicator can start spinning
                            sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (parent != null) {
                            parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                        }
                        // search runs on this background thread; its results are shown on the
                        // event thread.
                        final ArrayList<Object> results = search(parameterPanel.getSearchTerms());
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                // Null and an empty list are both treated as no matches.
                                if (results != null && !results.isEmpty()) {
                                    // With one result the list opens and updatePanel gets that
                                    // result at once. With more, the user picks from the list, and
                                    // three results show "3 results".
                                    if (results.size() == 1) {
                                        openList(results);
                                        updatePanel(results.get(0));
                                    } else {
                                        openList(results);
                                    }
                                    resultsLabel.setText(results.size() + " results");
                                    resultsLabel.setVisible(true);
                                } else {
                                    possibilitiesScroll.setVisible(false);
                                    // The dialog is queued as its own event-thread task, so it
                                    // runs after this results task has returned.
                                    SwingUtilities.invokeLater(new Thread() {
                                        public void run() {
                                            JOptionPane.showMessageDialog(null,
                                                    "No Matches",
                                                    "Note", JOptionPane.INFORMATION_MESSAGE);
                                        }
                                    });

                                    parameterPanel.highlightFirst();
                                }
                                // Queued to run after this task, so the frame packs around the
                                // list's new visibility. The top-level ancestor must be a JFrame
                                // or the cast throws.
                                SwingUtilities.invokeLater(new Thread() {
                                    public void run() {
                                        validate();
                                        ((JFrame)getTopLevelAncestor()).pack();
                                    }
                                });
                                // The cursor and the spinner are reset whether or not anything
                                // matched.
                                if (parent != null) {
                                    parent.setCursor(
                                            Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                                }
                                busyIndicator.stopSpinning();
                            }
                        });
                        yieldTimer.stop();
                    }
                    SwingUtilities.invokeLater(yieldRunner);
                }
            }).start();
		}
	};

	ActionListener cancelListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Hides the window holding this panel rather than disposing it, so it can be shown
				// again.
				getTopLevelAncestor().setVisible(false);
			}
	};

	private JScrollPane possibilitiesScroll;
	protected JTabbedPane tabs = null;
	private JLabel resultsLabel = new JLabel();

	/**
	 * Copies the array into a list, because initWindow and ParameterPanel take a List.
	 */
	public FindWindow(Object[] searchTerms) {
		super();
		ArrayList<Object> terms = new ArrayList<Object>();
		for (Object obj : searchTerms) {
			terms.add(obj);
		}
		initWindow(terms);
	}

    public FindWindow(ArrayList<Object> searchTerms) {
        super();
        initWindow(searchTerms);
    }

    public FindWindow(Object[] searchTerms, JTabbedPane parentTabs) {
		super();
		ArrayList<Object> terms = new ArrayList<Object>();
		for (Object obj : searchTerms) {
			terms.add(obj);
		}

		initWindow(terms);

		// Set after layout. initWindow does not read tabs, so the order does not matter here.
		tabs = parentTabs;
	}

    public FindWindow() {
        // ParameterPanel receives null as its terms.
        initWindow(null);
    }

	private void initWindow(List searchTerms) {
		GridBagConstraints gbc = new GridBagConstraints();
		int row = 0;
		int col = 0;
		Dimension emptySize = new Dimension(0,0);
		// Both fillers use the panel's size at the moment initWindow runs as their preferred and
		// maximum size.
		Dimension size = new Dimension(getSize());
		
		setLayout(new GridBagLayout());

		gbc.insets = new Insets(8, 8, 8, 8);

		gbc.anchor = GridBagConstraints.NORTHWEST;

		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridx = col++;

		gbc.gridwidth = 3;
		
		gbc.weightx =1.0f;
		parameterPanel = new ParameterPanel(false, searchTerms); 
		
		add(parameterPanel, gbc);
		
		int controlCol = 0;
		
		gbc.insets = new Insets(4, 4, 4, 4);
		gbc.fill = GridBagConstraints.NONE;
		// controlCol counts the columns used by the bottom controls and later gives the width of
		// the results list.
		gbc.gridx = controlCol++;
		gbc.gridwidth = 1;
		gbc.weightx = 1.0f;
		
		add(busyIndicator, gbc);
		
		resultsLabel.setVisible(false);
		// Shares the busy indicator's constraints and stays hidden until a search returns results.
		add(resultsLabel, gbc);
		
		gbc.weighty = 1.0f;
		gbc.weightx = 0.75f;
		gbc.fill = GridBagConstraints.BOTH;
		add(new Box.Filler(emptySize, size, size), gbc);
		
		gbc.anchor = GridBagConstraints.NORTHEAST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(0, 0, 8, 0);

		gbc.gridwidth = 1;
		gbc.weighty = 0;
		gbc.gridx = controlCol++;
		// Cancel and Find go on row 1, and the results list goes on the row below them.
		gbc.gridy = ++row;
		gbc.weightx = 1.0f;
		cancelButton.addActionListener(cancelListener);
		add(cancelButton, gbc);

		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.gridx = controlCol++;
		
		findButton.addActionListener(findListener);
		
		add(findButton, gbc);

		// A new scroll pane is made on every layout, while possibilitiesList is reused, so its
		// data and its one mouse listener carry over.
		possibilitiesScroll = new JScrollPane(possibilitiesList);
		
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(0, 0, 14, 0);

		// controlCol is 3 here (indicator, Cancel, Find), so the list spans all three columns.
		gbc.gridwidth = controlCol;
		
		++row;
		gbc.gridy = row;
		
		gbc.gridx = 0;
		add(possibilitiesScroll, gbc);
		// Stays hidden until openList shows it.
		possibilitiesScroll.setVisible(false);
		
		// add another "spacer" for extra space
		gbc.weighty = 1.0f;
		gbc.weightx = 1.0f;
		add(new Box.Filler(emptySize, size, size), gbc);
	}

    /**
     * A null results list keeps the list's previous data. When there is at least one entry, the
     * first is selected, so a double click right away acts on it.
     */
    private void openList(ArrayList<Object> results) {
        possibilitiesList.setCellRenderer(this);

        if (results != null) {
            possibilitiesList.setListData(results.toArray());
        }
        possibilitiesList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        if (possibilitiesList.getModel().getSize() > 0) {
            possibilitiesList.setSelectedIndex(0);
            Thread.yield();
        }

        possibilitiesList.setVisible(true);
        possibilitiesScroll.setVisible(true);
        possibilitiesScroll.setSize(350, 150);

        // Added on the first results only; one per search made a double click open the choice once
        // per search, asking as often to save another tab's changes.
        if (!listening)
        possibilitiesList.addMouseListener(new MouseListener() {
            // Passes the current selection to updatePanel, then moves focus to parent, which must
            // be set by then because this path has no null check.
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    updatePanel(possibilitiesList.getSelectedValue());
                    parent.requestFocusInWindow();

                    new ChangeEvent(parent);
                }
            }

            public void mousePressed(MouseEvent e) {
            }

            public void mouseReleased(MouseEvent e) {
            }

            public void mouseEntered(MouseEvent e) {
            }

            public void mouseExited(MouseEvent e) {
            }
        });
        listening = true;

        validate();
        Thread.yield();
    }
	
	public void setSearchTerms(List searchTerms) {
		// The window is laid out again, so the old components and button listeners go first.
		removeAll();
		cancelButton.removeActionListener(cancelListener);
		findButton.removeActionListener(findListener);
		initWindow(searchTerms);
	}

    /**
     * Left to subclasses. Nothing in this panel calls it.
     */
    abstract public void updateSearchList(List searchTermList);

    /**
     * Called off the event thread with the ParameterPanel's terms. Returning null or an empty list
     * shows "No Matches".
     */
    abstract protected ArrayList<Object> search(Map searchTerms);

    /**
     * Always called on the event thread, with the single result or the double-clicked selection.
     */
    abstract protected void updatePanel(Object o);

	/**
	 * Returns Find so that a caller can make it the root pane's default button.
	 */
	public JButton getDefaultButton() {
		return findButton;
	}

}

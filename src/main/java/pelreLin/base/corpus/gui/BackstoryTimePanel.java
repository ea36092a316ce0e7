/*
 * A Swing panel that edits a message time in one of two layouts. The backstory check box, or the
 * isBackstory flag, picks the layout. The normal layout shows month, day and minutes spinners. The
 * backstory layout replaces them with a TimePanel. Each switch removes every child and re-adds the
 * same component instances, so spinner values survive layout changes. setTime and getTime move the
 * time to and from a space-separated string.
 */
package pelreLin.base.corpus.gui;

import pelreLin.base.corpus.MessageType;
import pelreLin.expansion.ConstraintFactory;
import static pelreLin.expansion.ConstraintFactory.*;
import pelreLin.expansion.TimePanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;
import java.util.StringTokenizer;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerListModel;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Encapsulate normal and backstory timestamps
 * 
 */
public class BackstoryTimePanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private final transient JCheckBox backstoryCheck = new JCheckBox("Backstory");
	/**
	 * Minutes spinner starts at 1 and accepts 1 to 90 in steps of 1.
	 */
	private final transient SpinnerNumberModel sinceBeginningModel = new SpinnerNumberModel(1, 1, 90, 1);
	private final transient String[] months = new DateFormatSymbols().getShortMonths();
	/**
	 * A list spinner only accepts values in this list, so setValue with any other string throws
	 * IllegalArgumentException.
	 */
	private final transient SpinnerModel monthModel = new SpinnerListModel(Arrays.asList(months));
	private final transient SpinnerNumberModel dayModel = new SpinnerNumberModel(1, 1, 31, 1);
	private final transient JSpinner month = new JSpinner(monthModel);
	private final transient JSpinner day = new JSpinner(dayModel);
	private final transient JSpinner sinceBeginning = new JSpinner(sinceBeginningModel);
	private transient boolean isBackstory = false;
	/**
	 * Keeps the flag equal to the check box and rebuilds the layout on every toggle.
	 */
	private final transient ChangeListener backstoryListener = new ChangeListener() {

		public void stateChanged(final ChangeEvent event) {
			isBackstory = backstoryCheck.isSelected();
			selectPanel();
		}
	};
	private final transient TimePanel timePanel = new TimePanel();

	/**
	 * Constructor
	 * 
	 * @param isBackstory
	 *            Whether the backstory layout is shown initially
	 */
	public BackstoryTimePanel(final boolean isBackstory) {
		// The flag is set before selectPanel so the first layout matches the argument.
		this.isBackstory = isBackstory;
		backstoryCheck.setSelected(isBackstory);
		// The listener is attached after setSelected, so the initial selection does not trigger a
		// rebuild; the constructor builds the layout itself.
		backstoryCheck.addChangeListener(backstoryListener);
		this.setLayout(new GridBagLayout());
		selectPanel();
	}

	private void setUpBackstoryPanel() {
		GridBagConstraints gridCons = new GridBagConstraints();
		int index = 0;
		final ConstraintFactory constraintFactory = new ConstraintFactory(8, 8, 8, 8, 2);
		// Repaints are suppressed while children are swapped; revalidate and repaint afterwards
		// lay out and draw the new set.
		this.setIgnoreRepaint(true);
		removeAll();
		gridCons = constraintFactory.getConstraint(index++, 0, FIELD, MIDDLE);
		gridCons.fill = GridBagConstraints.HORIZONTAL;
		gridCons.insets = new Insets(0, 0, 0, 0);
		gridCons.anchor = GridBagConstraints.NORTHWEST;
		add(backstoryCheck, gridCons);
		gridCons = constraintFactory.getConstraint(index++, 0, 2, FIELD, MIDDLE);
		gridCons.fill = GridBagConstraints.HORIZONTAL;
		gridCons.insets = new Insets(0, 0, 0, 0);
		gridCons.anchor = GridBagConstraints.NORTHWEST;
		add(timePanel, gridCons);
		this.setIgnoreRepaint(false);
		this.revalidate();
		this.repaint();
	}

	private void setUpNormalPanel() {
		GridBagConstraints gridCons = new GridBagConstraints();
		final ConstraintFactory constraintFactory = new ConstraintFactory(8, 8, 8, 8, 2);
		int index = 0;
		final JLabel label = new JLabel(" Minutes: ");
		this.setIgnoreRepaint(true);
		removeAll();
		gridCons = constraintFactory.getConstraint(index++, 0, FIELD, MIDDLE);
		gridCons.fill = GridBagConstraints.HORIZONTAL;
		gridCons.anchor = GridBagConstraints.NORTHWEST;
		gridCons.insets = new Insets(0, 0, 0, 0);
		add(backstoryCheck, gridCons);
		gridCons = constraintFactory.getConstraint(index++, 0, FIELD, MIDDLE);
		gridCons.fill = GridBagConstraints.HORIZONTAL;
		add(month, gridCons);
		gridCons = constraintFactory.getConstraint(index++, 0, FIELD, MIDDLE);
		gridCons.fill = GridBagConstraints.HORIZONTAL;
		add(day, gridCons);
		// Skips column 3. The check box, month and day sit in columns 0 to 2, the label in 4 and
		// the minutes spinner in 5.
		++index;
		gridCons = constraintFactory.getConstraint(index++, 0, FIELD, MIDDLE);
		gridCons.fill = GridBagConstraints.NONE;
		gridCons.anchor = GridBagConstraints.NORTHEAST;
		add(label, gridCons);
		gridCons = constraintFactory.getConstraint(index++, 0, FIELD, MIDDLE);
		gridCons.fill = GridBagConstraints.HORIZONTAL;
		gridCons.anchor = GridBagConstraints.NORTHWEST;
		add(sinceBeginning, gridCons);
		this.setIgnoreRepaint(false);
		this.revalidate();
		this.repaint();
	}

	private void selectPanel() {
		// With either source true the backstory layout wins.
		if (backstoryCheck.isSelected() || isBackstory) {
			setUpBackstoryPanel();
		} else {
			setUpNormalPanel();
		}
	}

	/**
	 * Set time in panel
	 * 
	 * @param messageType
	 *            Message holding time
	 */
	public void setTime(final MessageType messageType) {
		// Splits on colons and spaces. For example, "Jun 7 15" yields "Jun", 7 and 15. The month
		// token must be in the spinner list, and the day must lie in 1 to 31, or setValue throws.
		final StringTokenizer st = new StringTokenizer(messageType.getTime(), ": ");
		month.setValue(st.nextToken());
		day.setValue(new Integer(st.nextToken()));
		backstoryCheck.setSelected(messageType.getBackstory());
		isBackstory = messageType.getBackstory();
		selectPanel();
		// A backstory time goes whole to the TimePanel, and the third token is never read. A
		// normal time needs that third token for minutes.
		if (messageType.getBackstory()) {
			timePanel.setText(messageType.getTime(), "Message timestamp");
		} else {
			sinceBeginning.setValue(new Integer(st.nextToken()));
		}
	}

	/**
	 * Get time from the panel
	 * 
	 * @return Time looked up
	 */
	public String getTime() {
		// Only the check box decides the format here, not the isBackstory flag.
		if (backstoryCheck.isSelected()) {
			return timePanel.getTime("Message timestamp");
		} else {
			// Yields strings such as "Jun 7 15", which setTime parses back.
			return month.getValue() + " " + day.getValue() + " " + sinceBeginning.getValue();
		}
	}

	public void clearTime() {
		timePanel.clearTime();
		// June in the default locale's short month names, which the list spinner holds.
		month.setValue(months[Calendar.JUNE]);
		day.setValue(new Integer(7));
		sinceBeginning.setValue(new Integer(1));
		// Deselecting fires the check box listener, which switches back to the normal layout.
		backstoryCheck.setSelected(false);
	}

	/**
	 * Add change listener
	 * 
	 * @param listener
	 *            Listener notified when any time field changes
	 */
	public void addChangeListener(final ChangeListener listener) {
		// The check box itself is not registered, so toggling the backstory mode alone does not
		// notify this listener.
		timePanel.addChangeListener(listener);
		month.addChangeListener(listener);
		day.addChangeListener(listener);
		sinceBeginning.addChangeListener(listener);
	}
}

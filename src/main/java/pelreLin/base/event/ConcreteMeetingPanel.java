package pelreLin.base.event;

import pelreLin.base.SubPanel;
import pelreLin.expansion.ConstraintFactory;
import static pelreLin.expansion.ConstraintFactory.*;
import pelreLin.expansion.FakeComboBox;
import pelreLin.expansion.TimePanel;
import pelreLin.model.AgentModel;
import pelreLin.model.MeetingModel;
import pelreLin.model.RoomModel;

import edu.cmu.radar.base.Location;
import edu.cmu.radar.base.cmradar.ConcreteMeeting;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditListener;

import org.hibernate.Session;

/**
 * <p>Description: This panel will be used for edit Concrete Meeting.</p>
 */
public class ConcreteMeetingPanel extends SubPanel
{
    private FakeComboBox locationField;

    private TimePanel dateField = new TimePanel();

    private List locationList;

    private AbstractMeetingPanel absMeetingPane;

    /**
     * The action command is taken as a location caption, and the field shows the caption of the
     * location that has it.
     */
    private ActionListener locationListener = new ActionListener()
    {
        public void actionPerformed(ActionEvent e)
        {
            int index = locationList.indexOf(getLocation(e.getActionCommand()));
            locationField.setText(((Location) locationList.get(index)).getCaption());
        }
    };

    /**
     * locationList must be set before loadSupports runs, since loadSupports reads it to build
     * locationField.
     */
    public ConcreteMeetingPanel(Session s, RoomModel locations, MeetingModel model,
                                AgentModel agents)
    {
        super();
        absMeetingPane = new AbstractMeetingPanel(s, model, agents);
        locationList = locations;
        setDataList(model);
        loadSupports(s);
        setSession(s);
    }

    /**
     * <p><code>loadSupports</code> builds the location field from the
     *       captions of the known locations</p>
     *
     * @param s the session the data will be loaded from
     */
    private void loadSupports(Session s)
    {
        List captions = new ArrayList();
        int size;

        // With no location list, locationField stays null. The listener setup checks for that, but
        // clearPanel, addFocusListeners and getPane use the field directly.
        if (locationList != null)
        {
            size = locationList.size();
            for (int x = 0; x < size; x++)
                captions.add((((Location) locationList.get(x)).getCaption()));
            locationField = new FakeComboBox(captions, "Add Location \u25BC");
            locationField.setSingleMode(true);
        }
    }

   protected void addModificationListeners(DocumentListener d, ItemListener f, ChangeListener c)
    {
        absMeetingPane.addModificationListeners(d, f, c);

        if (locationField != null)
            locationField.addDocumentListener(d);

        dateField.addChangeListener(c);
    }

    protected void addUndoableEditListeners(UndoableEditListener u)
    {
        absMeetingPane.addUndoableEditListeners(u);

        if (locationField != null)
            locationField.addUndoableEditListener(u);
    }

    protected void addFocusListeners(FocusListener f)
    {
        absMeetingPane.addFocusListeners(f);
        locationField.addFocusListener(f);
    }

    /**
     * Writes the form into the displayed entry. An entry left with no location is removed from the
     * data list and null is returned; later entries then move down one index. For an entry that is
     * not a ConcreteMeeting (or no entry, in an empty list), or a form a field check refused,
     * nothing is written and null is returned.
     */
    public Object saveText()
    {
        boolean isEmpty = false;
        Object data = getDataList().isEmpty() ? null : getDataList().get(getIndexOfDisplayed());
        absMeetingPane.refused = false;
        if (data instanceof ConcreteMeeting)
        {
            ConcreteMeeting theData = (ConcreteMeeting) data;
            absMeetingPane.saveAbstract(theData);
            if (absMeetingPane.refused)
                return null;
            saveConcrete(theData);
            if (theData.getLocation() == null)
                isEmpty = true;
        }
        else
            return null;
        if (isEmpty)
        {
            getDataList().remove(data);
            return null;
        }

        return data;
    }

    /**
     * Locations are matched by exact caption. If several share a caption the last one wins. If
     * none match, the meeting keeps its old location.
     */
    private void saveConcrete(ConcreteMeeting cm)
    {
        int n = locationList.size();
        for (int i = 0; i < n; i++)
        {
            Location l = (Location) locationList.get(i);
            if (l.getCaption().equals(locationField.getText()))
                cm.setLocation(l);
        }
        cm.setMeetingdate(dateField.getDate());
        cm.setStarttime(dateField.getTime());
    }

    /**
     * The new meeting is inserted at the displayed index, so the entry shown there moves up by
     * one; in an empty list it is the first.
     */
    public void createNewInstance()
    {
        absMeetingPane.clearPanel();
        this.clearPanel();
        setIndexOfDisplayed(Math.max(getIndexOfDisplayed(), 0));
        getDataList().add(getIndexOfDisplayed(), new ConcreteMeeting());
    }

    public void clearPanel()
    {
        absMeetingPane.clearPanel();

        locationField.setText("");
        dateField.clearTime();

        locationField.requestFocusInWindow();
    }

    /**
     * Shows Jan 1 2003, 1:00 AM, which the date panel reads as no date and no time.
     */
    private void clearDate()
    {
        dateField.clearTime();
        dateField.setDate(new GregorianCalendar(2003, Calendar.JANUARY, 1).getTime());
    }

    /**
     * Loads from the session only when no list is held yet, and always reports success.
     */
    public boolean load(Session s)
    {
        setSession(s);
        if (getDataList() == null)
            setDataList(load(s, ConcreteMeeting.class));
        return true;
    }

    /**
     * False when a field check refused the form, which stores nothing.
     */
    public boolean save()
    {
        Object o = saveText();
        if (o != null)
            persist(o);
        return !absMeetingPane.refused;
    }

    public JPanel getPane()
    {
        GridBagConstraints gbc = new GridBagConstraints();
        this.setLayout(new BorderLayout());
        this.add(absMeetingPane.getPane(), BorderLayout.CENTER);
        JPanel southPane = new JPanel();
        this.add(southPane, BorderLayout.SOUTH);
        JLabel locationText = new JLabel("Location: ");
        JLabel dateText = new JLabel("Date: ");

        // With x and y starting at 0, the location label gets (0, 1), its field (1, 1), the date
        // label (0, 2) and the date field (1, 2).
        int y = 0, x = 0;
        ConstraintFactory factory = new ConstraintFactory(8, 8, 8, 8, 2);
        gbc = factory.getConstraint(x++, ++y, LABEL, TOPMOST);

        int prev = x - 1;
        southPane.setLayout(new GridBagLayout());
        southPane.add(locationText, gbc);
        gbc = factory.getConstraint(x, y, FIELD, TOPMOST);
        southPane.add(locationField, gbc);
        gbc = factory.getConstraint(prev++, ++y, LABEL, TOPMOST);

        southPane.add(dateText, gbc);
        gbc = factory.getConstraint(prev, y, FIELD, TOPMOST);
        southPane.add(dateField, gbc);

        return this;
    }

    public void fillInText(Session s)
    {
        if (getDataList() == null)
            load(s);
        fillInText();
    }

    public void fillInText(Object o)
    {
        fillInText((ConcreteMeeting) o);
    }


    /**
     * Fills in nothing when the entry shown is no ConcreteMeeting or the list is empty.
     */
    public void fillInText()
    {
        Object o = getDataList().isEmpty() ? null : getDataList().get(getIndexOfDisplayed());
        if (o instanceof ConcreteMeeting)
            fillInText((ConcreteMeeting) o);
    }

    /**
     * The displayed index becomes cm's position in the list, or -1 if cm is not in it.
     */
    private void fillInText(ConcreteMeeting cm)
    {
        absMeetingPane.fillInText(cm);
        // A null location shows an empty field, and a null date or time shows as none.
        if (cm.getLocation() != null)
            locationField.setText(cm.getLocation().getCaption());
        else
            locationField.setText("");
        clearDate();
        if (cm.getMeetingdate() != null)
            dateField.setDate(cm.getMeetingdate());
        if (cm.getStarttime() != null)
            dateField.setTime(cm.getStarttime());
        setIndexOfDisplayed(getDataList().indexOf(cm));
    }

    /**
     * The entry at x must be a ConcreteMeeting or the cast throws. x is set after filling, so it
     * wins over the indexOf lookup when an entry appears twice.
     */
    public void gotoNumber(int x)
    {
        fillInText((ConcreteMeeting) getDataList().get(x));
        setIndexOfDisplayed(x);
    }

    public String getTitle()
    {
        return "Concrete Meeting";
    }

    /**
     * Returns the first location whose caption equals s exactly, or null if none does.
     */
    private Location getLocation(String s)
    {
        int n = locationList.size();
        for (int i = 0; i < n; i++)
        {
            if (((Location) locationList.get(i)).getCaption().equals(s))
                return (Location) locationList.get(i);
        }
        return null;
    }

    public String getStatusText()
    {
        // The shared list holds the abstract meetings too; only the concrete ones are counted, so
        // the second of two concrete meetings reads "2 of 2" wherever they stand in the list.
        int shown = 0, count = 0;
        for (int i = 0; i < getDataList().size(); i++)
        {
            if (getDataList().get(i) instanceof ConcreteMeeting)
            {
                count++;
                if (i <= getIndexOfDisplayed())
                    shown = count;
            }
        }
        return "On concrete meeting " + shown + " of " + count + " concrete meetings";
    }

}

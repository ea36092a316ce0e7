package pelreLin.expansion;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.stream.IntStream;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerListModel;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeListener;

/**
 * This class implements a date and time panel made of a row of JSpinners.
 */
public class TimePanel extends JPanel
{
    public static final String MESSAGETIME = "Message timestamp";

    public static final String ABREVIATEDTIME = "All numbers";

    /**
     * The year can only be 2003 to 2099. Setting any other year on this list model throws
     * IllegalArgumentException.
     */
    private final transient Integer[] yearsList =
        IntStream.rangeClosed(2003, 2099).boxed().toArray(Integer[]::new);

    private final transient SpinnerModel years = new SpinnerListModel(Arrays.asList(yearsList));

    /**
     * Hours run 1 to 12, a 12-hour clock paired with the AM/PM spinner.
     */
    private final transient SpinnerNumberModel hours = new SpinnerNumberModel(1, 1, 12, 1);

    private final transient SpinnerNumberModel minutes = new SpinnerNumberModel(0, 0, 59, 1);

    /**
     * Days run 1 to 31 for every month. A lenient Calendar rolls over impossible dates; for
     * example, Feb 31 2005 becomes Mar 3 2005.
     */
    private final transient SpinnerNumberModel backDays = new SpinnerNumberModel(1, 1, 31, 1);

    /**
     * Month and AM/PM names come from the default locale. The literals "Jan" and "AM" used below
     * match only where those are the short names.
     */
    private final transient String[] months = new DateFormatSymbols().getShortMonths();

    private final transient SpinnerModel backMonths = new SpinnerListModel(Arrays.asList(months));

    private final transient String[] ampm = new DateFormatSymbols().getAmPmStrings();

    private final transient SpinnerModel amPm = new SpinnerListModel(Arrays.asList(ampm));

    private final transient JSpinner month = new JSpinner(backMonths);

    private final transient JSpinner day = new JSpinner(backDays);

    private final transient JSpinner hour = new JSpinner(hours);

    private final transient JSpinner minute = new JSpinner(minutes);

    private final transient JSpinner timeOfDay = new JSpinner(amPm);

    private final transient JSpinner year = new JSpinner(years);

    /**
     * Creates a new TimePanel object.
     */
    public TimePanel()
    {
        this.layoutPanel();
    }

    /**
     * Lays out the date and time spinners in one row.
     */
    private void layoutPanel()
    {
        this.setLayout(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();

        int column = 0;
        ConstraintFactory cf = new ConstraintFactory(0, 0, 0, 0, 2);

        // Separators between hours and minutes and between day and year
        JLabel colon = new JLabel(" :");
        JLabel comma = new JLabel(",");

        // ----------------
        // Here we add all the date information
        // ----------------

        gbc = cf.getConstraint(column++, 0, ConstraintFactory.FIELD, ConstraintFactory.MIDDLE);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        this.add(this.month, gbc);
        gbc = cf.getConstraint(column++, 0, ConstraintFactory.FIELD, ConstraintFactory.MIDDLE);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        this.add(this.day, gbc);
        gbc = cf.getConstraint(column++, 0, ConstraintFactory.LABEL, ConstraintFactory.MIDDLE);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        this.add(comma, gbc);
        gbc = cf.getConstraint(column++, 0, ConstraintFactory.FIELD, ConstraintFactory.MIDDLE);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        this.add(this.year, gbc);

        // This is to force a space between the date and the time
        gbc = cf.getConstraint(column++, 0, ConstraintFactory.FIELD, ConstraintFactory.MIDDLE);

        // The 16-pixel left inset puts a gap between the date and the time.
        gbc.insets = new Insets(0, 16, 0, 0);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        this.add(this.hour, gbc);
        gbc = cf.getConstraint(column++, 0, ConstraintFactory.LABEL, ConstraintFactory.MIDDLE);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        this.add(colon, gbc);
        gbc = cf.getConstraint(column++, 0, ConstraintFactory.FIELD, ConstraintFactory.MIDDLE);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        this.add(this.minute, gbc);
        gbc = cf.getConstraint(column++, 0, ConstraintFactory.FIELD, ConstraintFactory.MIDDLE);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        this.add(this.timeOfDay, gbc);
    }

    /**
     * Sets the spinners from a time string.
     * 
     * @param s the time string
     * @param timeType the format of the time string
     */
    public void setText(String s, String timeType)
    {
        // For MESSAGETIME the string looks like "Jun 7 1:05AM 2005" and splits into Jun, 7, 1,
        // 05AM and 2005. Missing or non-numeric tokens throw.
        StringTokenizer st = new StringTokenizer(s, ": ");

        if(timeType.equals(MESSAGETIME))
        {
            this.month.setValue(st.nextToken());
            this.day.setValue(new Integer(st.nextToken()));
            this.hour.setValue(new Integer(st.nextToken()));

            String minutesAndAMPM = st.nextToken();
            // The minutes token must be exactly two digits followed by two AM/PM letters. getTime
            // pads minutes, so its output parses back.
            this.minute.setValue(new Integer(minutesAndAMPM.substring(0, 2)));
            // Upper-casing lets "am" match the AM/PM list.
            this.timeOfDay.setValue(minutesAndAMPM.substring(2, 4).toUpperCase());
            this.year.setValue(new Integer(st.nextToken()));
        }
        else if(timeType.equals(ABREVIATEDTIME))
        {
            // not finished
        }
    }

    /**
     * Adds a change listener to all the spinners.
     * 
     * @param c the listener
     */
    public void addChangeListener(ChangeListener c)
    {
        this.month.addChangeListener(c);
        this.day.addChangeListener(c);
        this.year.addChangeListener(c);
        this.minute.addChangeListener(c);
        this.hour.addChangeListener(c);
        this.timeOfDay.addChangeListener(c);
    }

    /**
     * Resets all the values to their defaults.
     */
    public void clearTime()
    {
        // Setting the model also moves the day spinner. These defaults give Jun 7 2005, 1:00 AM,
        // which differs from the Jan 1 2003 that getDate treats as empty.
        this.backDays.setValue(new Integer(7));
        this.hour.setValue(new Integer(1));
        this.minute.setValue(new Integer(0));
        this.timeOfDay.setValue("AM");
        this.year.setValue(new Integer(2005));
        this.month.setValue(months[Calendar.JUNE]);
    }

    /**
     * Returns the time represented by this panel.
     * 
     * @param timeType The message's type.
     * @return The time in the specified format
     */
    public String getTime(String timeType)
    {
        if(timeType.equals(MESSAGETIME))
        {
            String m;

            // Minutes below 10 are padded; for example, 5 becomes "05".
            if(new Integer(10).compareTo((Integer) this.minute.getValue()) > 0)
            {
                m = "0" + this.minute.getValue();
            }
            else
            {
                m = this.minute.getValue().toString();
            }

            // The result has the form "Jun 7 1:05AM 2005", the same form setText reads.
            return this.month.getValue() + " " + this.day.getValue() + " " + this.hour.getValue() + ":" + m + this.timeOfDay.getValue()
                + " " + this.year.getValue();
        }
        else if(timeType.equals(ABREVIATEDTIME))
        {
            return null;
        }

        return null;
    }

    /**
     * Sets the year, month and day spinners from a date.
     * 
     * @param parseDate the date to show
     */
    public void setDate(Date parseDate)
    {
        if(parseDate != null)
        {
            String dateToSet;
            // This produces, for example, "2005-Jun-07". MMM uses the same default-locale short
            // names as the month list, and "07" parses to 7.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MMM-dd");
            dateToSet = formatter.format(parseDate);

            Integer dateToInsert;

            StringTokenizer tokenizer = new StringTokenizer(dateToSet, "- ");
            dateToInsert = new Integer((String) tokenizer.nextElement());
            this.year.setValue(dateToInsert);
            this.month.getModel().setValue(tokenizer.nextToken());
            dateToInsert = new Integer((String) tokenizer.nextElement());
            this.day.setValue(dateToInsert);
        }
    }

    /**
     * Sets the hour, minute and AM/PM spinners from a date.
     * 
     * @param parseDate the time to show
     */
    public void setTime(Date parseDate)
    {
        if(parseDate != null)
        {
            String dateToSet;
            SimpleDateFormat formatter = new SimpleDateFormat("hh:mm:a");
            dateToSet = formatter.format(parseDate);

            StringTokenizer tokenizer = new StringTokenizer(dateToSet, ":");
            this.hour.setValue(new Integer(tokenizer.nextToken()));
            // The minute spinner shares this model, so setting the model updates the spinner.
            this.minutes.setValue(new Integer(tokenizer.nextToken()));
            this.timeOfDay.setValue(tokenizer.nextToken());
        }
    }

    /**
     * Gets a date from this panel.
     * 
     * @return The date format of this panel.
     */
    public Date getDate()
    {
        // Jan 1 2003, the first value of each spinner, counts as no date and gives null.
        if(!this.year.getValue().equals(new Integer(2003)) || !this.month.getValue().equals("Jan")
            || !this.day.getValue().equals(new Integer(1)))
        {
            SpinnerListModel model = (SpinnerListModel) this.month.getModel();

            Calendar cal = Calendar.getInstance();

            // The list index 0 to 11 matches Calendar's month numbering. Hour, minute and second
            // keep the current time's values.
            cal.set(((Integer) this.year.getValue()).intValue(), model.getList().indexOf(this.month.getValue()),
                ((Integer) this.day.getValue()).intValue());

            return cal.getTime();
        }

        return null;
    }

    /**
     * Gets a time from this panel.
     * 
     * @return The time format of this panel.
     */
    public Date getTime()
    {
        // 1:00 AM, the spinners' starting values, counts as no time and gives null.
        if(!this.hour.getValue().equals(new Integer(1)) || !this.minute.getValue().equals(new Integer(0))
            || !this.timeOfDay.getValue().equals(ampm[0]))
        {
            SpinnerListModel model = (SpinnerListModel) this.month.getModel();

            Calendar cal = Calendar.getInstance();

            // The six-argument set fills HOUR_OF_DAY, so 12 AM gives 0 and 2 PM gives 14.
            // Milliseconds keep the current time's value.
            cal.set(((Integer) this.year.getValue()).intValue(), model.getList().indexOf(this.month.getValue()),
                ((Integer) this.day.getValue()).intValue(), ((Integer) this.hour.getValue()).intValue() % 12
                + (this.timeOfDay.getValue().equals(ampm[1]) ? 12 : 0),
                ((Integer) this.minute.getValue()).intValue(), 0);

            return cal.getTime();
        }

        return null;
    }
}

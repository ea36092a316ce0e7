/*
 * Shows STP events on a BasePanel. The constructor relabels the inherited navigation, new and
 * delete buttons and hides New, and getPane adds the inherited button panel before handing the
 * panel out. The only database write is in fillInText(Session). It loads Gathering rows through
 * the inherited load, saves one EventCapacityWeight for the first of them, commits, and then opens
 * a new transaction on the same session. A second fillInText overload takes any Object and is
 * chosen only when the argument's static type is not Session.
 */
package pelreLin.base.stp;

import pelreLin.base.BasePanel;
import pelreLin.expansion.FindWindow;

import edu.cmu.radar.base.Gathering;
import edu.cmu.radar.base.stp.EventCapacityWeight;

import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditListener;

import org.hibernate.Session;

public class STPPanel extends BasePanel {

    /**
     * Only labels and visibility of buttons inherited from BasePanel change here. Hiding New
     * leaves no on-screen button for creating an STP event, while Next, Previous and Delete stay
     * visible.
     */
    public STPPanel() {
        setName("STP Event");
        nextButton.setText("Next Event");
        prevButton.setText("Previous Event");
        newButton.setText("New STP Event");
        newButton.setVisible(false);
        deleteButton.setText("Delete STP Event");

    }

    @Override
    protected void addModificationListeners(DocumentListener docListener,
            ItemListener itemListener, ChangeListener changeListener) {
    }

    @Override
    protected void setStatus(int status) {
    }

    @Override
    public Object saveText() {
        return null;
    }

    @Override
    public void createNewInstance() {
    }

    @Override
    public void clearPanel() {
    }

    public boolean load(Session session) {
        ArrayList<Gathering> gatherings = new ArrayList<Gathering>(load(session, Gathering.class));
        return false;

    }

    public boolean save() {
        return false;
    }

    /**
     * The inherited button panel is added to this panel, and this panel itself is returned as the
     * pane that callers place in a window.
     */
    public JPanel getPane() {
        add(getButtonPanel());
        return this;
    }

    /**
     * Acts only while no data list is set. It saves one EventCapacityWeight tied to the first
     * loaded Gathering and commits. With no Gathering rows nothing is saved.
     */
    public void fillInText(Session aSession) {
        if (getDataList() == null) {
            ArrayList<Gathering> gatherings = new ArrayList<Gathering>(load(aSession, Gathering.class));
            if (gatherings.isEmpty())
                return;
            EventCapacityWeight ecw = new EventCapacityWeight();
            // With three Gathering rows loaded, only gatherings.get(0) is linked. The order is
            // whatever the inherited load returns.
            ecw.setEvent(gatherings.get(0));
            // save and commit both need a transaction already begun on aSession. The transaction
            // reopened after the commit is the one the next call will use.
            aSession.save(ecw);
            aSession.getTransaction().commit();
            aSession.beginTransaction();	// the commit ends the session's transaction, so open a new one
        }
    }

    public void gotoNumber(int number) {
    }

    public String getTitle() {
        return null;
    }

    protected void addUndoableEditListeners(UndoableEditListener undoListener) {
    }

    public FindWindow getFindWindow() {
        return null;
    }

    /**
     * Overload resolution uses static types, so passing a variable typed Session selects
     * fillInText(Session) above. Passing the same session through an Object-typed variable lands
     * here.
     */
    public void fillInText(Object filler) {
    }
}

package pelreLin.base;

import pelreLin.expansion.PanelUtils;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.JTextComponent;

import org.hibernate.LockMode;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.collection.PersistentCollection;
import org.hibernate.criterion.Order;
import org.hibernate.engine.CollectionEntry;
import org.hibernate.engine.EntityEntry;
import org.hibernate.engine.PersistenceContext;
import org.hibernate.engine.SessionImplementor;
import org.hibernate.engine.Status;
import org.hibernate.event.EventSource;
import org.hibernate.exception.ConstraintViolationException;
import org.hibernate.persister.collection.CollectionPersister;
import org.hibernate.util.IdentityMap;

/**
 * Contains variables that will probably be imported into all panels, whether
 * the owning tabbed panel or not. Doesn't contain much panel functionality,
 * but serves to lay out the parts of the panel.
 */
public abstract class SubPanel extends JPanel implements PanelUtils,
        FocusListener {
    /**
     * The records in display order. indexOfDisplayed points into this list.
     */
    private List dataList;
    private int indexOfDisplayed;
    private Session session;

    private JComponent hasFocus;

    private boolean modified;

    /**
     * This should be set true when the page is loading, so that when we're
     * filling in text fields and they change, the "modified" boolean isn't set
     * to true when it should be false.
     */
    private boolean pageLoading;

    /**
     * Add the modification listeners for all components that will be changed
     */
    protected abstract void addModificationListeners(
            DocumentListener docListener, ItemListener itemListener,
            ChangeListener checkListener);

    /**
     * Adds an undoableEditListener for the panel.
     *
     * @param undoListener listener to register
     */
    protected abstract void addUndoableEditListeners(
            UndoableEditListener undoListener);

    public int maxIndex() {
        // For an empty list this is -1.
        return dataList.size() - 1;
    }

    /**
     * deletes the current object from the database. If the object is not in the
     * database but exists in the panel, removes it and reloads the panel.
     */
    public boolean deleteDisplayedObject() {
        Object obj = dataList.get(indexOfDisplayed);
        boolean deleted = true;
        try {
            if (session.contains(obj)) {
                session.delete(obj);
                // commit needs an active transaction, so one is opened if none is.
                if (!session.getTransaction().isActive()) {
                    session.beginTransaction();
                }
                deleted = commitDelete(session, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            deleted = false;
        } finally {
            // The object is dropped from the panel unless the database refused to delete it
            if (deleted)
                dataList.remove(obj);
            if (indexOfDisplayed > maxIndex())
                indexOfDisplayed = maxIndex();
            // PanelUtils declares fillInText(Session), so this call goes to that overload.
            fillInText(session);
            // Because this return is in finally, the method discards any exception from remove
            // or fillInText.
            return deleted;
        }
    }

    /** The error dialog of a delete refused because a record is still used. */
    public static void showStillUsed(Component owner) {
        JOptionPane.showMessageDialog(owner,
                "This record cannot be deleted because it is still used.", "Error",
                JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Commits the session's transaction, which holds deletes, and begins the next one. When the
     * database refuses because a deleted record is still used, the transaction is rolled back,
     * the records the session had marked deleted are managed again (so later saves in every tab
     * go on), an error dialog says so and false is returned.
     */
    public static boolean commitDelete(Session session, Component owner) {
        PersistenceContext context = ((SessionImplementor) session).getPersistenceContext();
        // The records marked deleted and the collections they own, as they are before the commit.
        List deleted = new ArrayList(), collections = new ArrayList();
        for (Map.Entry entry : IdentityMap.concurrentEntries(context.getEntityEntries()))
            if (((EntityEntry) entry.getValue()).getStatus() == Status.DELETED)
                deleted.add(entry);
        for (Map.Entry entry : IdentityMap.concurrentEntries(context.getCollectionEntries())) {
            EntityEntry ownerEntry =
                    context.getEntry(((PersistentCollection) entry.getKey()).getOwner());
            CollectionEntry collection = (CollectionEntry) entry.getValue();
            if (ownerEntry != null && ownerEntry.getStatus() == Status.DELETED)
                collections.add(new Object[] {entry.getKey(), collection.getLoadedPersister(),
                        collection.getLoadedKey()});
        }
        try {
            session.getTransaction().commit();
            return true;
        } catch (ConstraintViolationException e) {
            session.getTransaction().rollback();
            // The lines below undo what the failed flush did in the session: they drop what it
            // left in the action queue, put the records back as managed (adding the entries it
            // dropped) and give their collections back their persister and key.
            ((EventSource) session).getActionQueue().clear();
            for (Object o : deleted) {
                Object obj = ((Map.Entry) o).getKey();
                EntityEntry entry = (EntityEntry) ((Map.Entry) o).getValue();
                context.getNullifiableEntityKeys().remove(entry.getEntityKey());
                if (context.getEntry(obj) != null)
                    context.setEntryStatus(entry, Status.MANAGED);
                else
                    context.addEntity(obj, Status.MANAGED, entry.getLoadedState(),
                            entry.getEntityKey(), entry.getVersion(), LockMode.NONE, true,
                            entry.getPersister(), false, false);
            }
            for (Object o : collections) {
                Object[] c = (Object[]) o;
                CollectionEntry collection =
                        context.getCollectionEntry((PersistentCollection) c[0]);
                collection.setCurrentPersister((CollectionPersister) c[1]);
                collection.setCurrentKey((Serializable) c[2]);
                collection.afterAction((PersistentCollection) c[0]);
            }
            showStillUsed(owner);
            return false;
        } finally {
            session.beginTransaction();
        }
    }

    protected List getDataList() {
        return dataList;
    }

    public abstract String getStatusText();

    public int getIndexOfDisplayed() {
        return indexOfDisplayed;
    }

    protected Session getSession() {
        return session;
    }

    /**
     * commits the current transaction, replacing it with a new transaction.
     */
    protected Transaction beginNewTransaction() {
        // Commits whatever the current transaction holds, so a transaction must be active.
        // Clearing the modified flag is tied to the commit.
        Session session = getSession();
        session.getTransaction().commit();
        setModified(false);
        return session.beginTransaction();
    }

    protected JComponent getHasFocus() {
        return hasFocus;
    }

    protected void setHasFocus(JTextComponent hasFocus) {
        this.hasFocus = hasFocus;
    }

    protected void setDataList(List dataList) {
        this.dataList = dataList;
    }

    public void setIndexOfDisplayed(int indexOfDisplayed) {
        this.indexOfDisplayed = indexOfDisplayed;
    }

    protected void setSession(Session session) {
        this.session = session;
    }

    /**
     * Sets the arrayList to have all entries in class type, ordered by a
     * certain field name. Will be set with all data from the database of the
     * given type, in an arrayList ordered according to a field in that given
     * class.
     */
    public final List load(Session session, @SuppressWarnings("rawtypes") Class myClass,
                           String order) {
        if (session != null) {
            // A session already held is kept, and the argument is adopted only when none is set.
            // The query itself still runs on the argument.
            if (this.session == null)
                this.session = session;
            if (!session.isOpen())
                this.session.beginTransaction();
            // Results are sorted ascending by the named property, for example "id" in the
            // two-argument overload.
            return session.createCriteria(myClass)
                    .addOrder(Order.asc(order)).list();
        } else {
            // A null session yields an empty list, never null.
            return new ArrayList();
        }
    }

    public final List load(Session session, @SuppressWarnings("rawtypes") Class myClass) {
        return this.load(session, myClass, "id");
    }

    public boolean isModified() {
        System.out.println("calling modified: " + modified);
        return modified;
    }

    public void setModified(boolean modified) {
        System.out.println("modified: " + modified + " @" + this);
        this.modified = modified;
    }

    /**
     * Saves the current values displayed as a TextValue that will be converted
     * into a real object in the database
     */
    public abstract Object saveText();

    //Bare bones boilerplate save function
    public boolean save(List listOfObjects) {
        if (session != null) {
            if (!session.isConnected() || !session.isOpen())
                session.beginTransaction();
        }

        if (session != null) {
            // Null entries are skipped. Objects the session already tracks go through
            // saveOrUpdate, and others go through save.
            for (int i = 0; i < listOfObjects.size(); i++) {
                if (listOfObjects.get(i) != null) {
                    if (session.contains(listOfObjects.get(i))) {
                        session.saveOrUpdate(listOfObjects.get(i));
                    } else {
                        session.save(listOfObjects.get(i));
                    }
                }
            }
            // flush pushes the pending inserts and updates before beginNewTransaction commits
            // them.
            session.flush();
            beginNewTransaction();
        }
        // The flag is cleared and true is returned even when there is no session and nothing was
        // saved.
        setModified(false);
        return true;
    }

    //Bare bones boilerplate save function
    public boolean persist(Object listObject) {
        if (session != null) {
            if (!session.isConnected() || !session.isOpen())
                session.beginTransaction();
        }
        if (session != null) {
            // Committed right away by beginNewTransaction, which also clears the modified flag.
            session.saveOrUpdate(listObject);
            beginNewTransaction();
        }
        setModified(false);
        return true;
    }

    /**
     * If the panel is closed, handles saving or not.
     * Returns value supporting whether or not it continues, in case you want
     * to do something else afterwards.
     */
    public boolean exit() {
        if (dataList != null) {
            if (isModified()) {
                String name = getName();
                int dialogResult = JOptionPane
                        .showConfirmDialog(
                                null,
                                "Warning: Data may not have been saved on panel: "
                                        + name
                                        + ". \nEdits will"
                                        + " be lost if file is not"
                                        + " saved. Do you wish to save "
                                        + "now?");
                // 0 = Yes, 1 = No, 2 = Cancel, -1 = dialog closed. Every value below 2 lets the
                // exit proceed; only Cancel blocks it.
                if (dialogResult < JOptionPane.CANCEL_OPTION) {
                    if (dialogResult == JOptionPane.YES_OPTION) {
                        boolean value = save();
                        if (session != null) {
                            session.getTransaction().commit();
                            session.beginTransaction();
                        }
                        return value;
                    } else {
                        return true;
                    }
                } else {
                    return false;
                }
            } else {
                return true;
            }
        }
        return true;
    }

    public abstract void createNewInstance();

    public abstract void clearPanel();

    @Override
    public void focusGained(FocusEvent e) {
        try {
            // Non-text sources fail the cast, and hasFocus keeps its previous value.
            hasFocus = (JTextComponent) e.getSource();
        } catch (ClassCastException cce) {
            cce.printStackTrace();
        }
    }

    /**
     * sets the text to match get field. Fills in the text displayed to match
     * the various fields of the given instance of the item.
     */
    public abstract void fillInText(Object instance);

    @Override
    public void focusLost(FocusEvent e) {
    }

    public boolean isPageLoading() {
        return pageLoading;
    }

    public void setPageLoading(boolean pageLoading) {
        this.pageLoading = pageLoading;
    }
}

package pelreLin.base;

import pelreLin.expansion.FindWindow;
import pelreLin.expansion.MenuBarCreation;
import pelreLin.expansion.TabbedPanelMenu;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.JTextComponent;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

import org.hibernate.Session;

/**
 * Abstract panel loading and saving calls to hibernate. Provides buttons
 * for navigation through files, as well as an undo manager and copy/paste at
 * the panel level. Provides standard layout for tabbedPane panels (navigation,
 * record number display), as well as menuItems for those tabbedPane panels.
 */

public abstract class BasePanel extends SubPanel implements MenuBarCreation {

    protected FindWindow findWindow;
    protected JMenuItem next, prev, paste;

    /*
        Undo/redo fields
     */
    protected JMenuItem undoMenu = new JMenuItem ("Undo");
    /**
     * setMenuBar replaces both undoMenu and redoMenu with the menu bar's own items, so these
     * initial items are only enabled or disabled until then.
     */
    protected JMenuItem redoMenu = new JMenuItem ("Redo");

    /*
        Buttons used to navigate through data or interact with it
     */
    protected JButton prevButton = new JButton("Previous");
    protected JButton newButton = new JButton("New");
    protected JButton nextButton = new JButton("Next"), deleteButton = new JButton("Delete");
    protected JLabel statusLabel = new JLabel();
    protected UndoManager undoManager = new UndoManager();
    protected UndoAction undoAction = new UndoAction();
    /**
     * Field initializers run in order, so undoAction exists here. getRedoAction also binds
     * undoManager into undoAction, which the no-argument constructor leaves unset.
     */
    protected RedoAction redoAction = undoAction.getRedoAction(undoManager);
    /*
        Used to track when user was editing a new record (for deletion on nav)
     */
    protected boolean editingNew;
    // This one listens for edits that can be undone.
    protected UndoableEditListener undoableEditListener = new UndoableEditListener() {
        @Override
        public void undoableEditHappened(UndoableEditEvent e) {
            // Remember the edit and update the menus. Filling in a record is not a user edit, and
            // it ends the undo history of the record shown before.
            if (isPageLoading()) {
                undoManager.discardAllEdits();
                return;
            }
            undoManager.addEdit (e.getEdit());
            undoAction.updateUndoState();
            redoAction.updateRedoState();
            undoMenu.setEnabled(true);
        }
    };
    protected DocumentListener textFieldModificationListener = new DocumentListener() {
        @Override
        public void changedUpdate(DocumentEvent arg0) {
            // All three modification listeners ignore changes while isPageLoading() is true, so
            // filling fields from a record does not mark it modified.
            if ( !isPageLoading() ) {
                setModified(true);}
        }
        @Override
        public void insertUpdate(DocumentEvent arg0) {
            if ( !isPageLoading() ) {
                setModified(true);}
        }
        @Override
        public void removeUpdate(DocumentEvent arg0) {
            if ( !isPageLoading() ) {
                setModified(true);}
        }
    };

	protected ItemListener comboBoxModificationListener = new ItemListener() {
        @Override
        public void itemStateChanged(ItemEvent arg0) {
            if ( !isPageLoading() ) {
                setModified(true);}
        }
	};

	protected ChangeListener checkBoxModificationListener = new ChangeListener() {
        @Override
        public void stateChanged(ChangeEvent arg0) {
            if ( !isPageLoading() ) {
                setModified(true);}
        }
	};

	/*
        Actions for various buttons and menuItems.
     */
    protected ActionListener saveListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            // The base save() saves nothing unless overridden. After a save, beginNewTransaction
            // commits and clears the modified flag; it expects a session to be set. A saved new
            // record is no longer new, so next or prev keeps it. A save that a field check refuses
            // leaves the record, its edits and the modified flag as they are.
            if (save()) {
                editingNew = false;
                beginNewTransaction();
            }
        }
    };

    protected ActionListener undoListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            try {
                // After an undo, redo becomes possible. Undo stays enabled only while more edits
                // remain.
                if (undoManager.canUndo()) {
                    undoManager.undo();
                    redoMenu.setEnabled(true);
                }
                if (undoManager.canUndo())
                    undoMenu.setEnabled(true);
                else
                    undoMenu.setEnabled(false);
            } catch (CannotUndoException cu) {
                Toolkit.getDefaultToolkit().beep();
                cu.printStackTrace();
            }
        }
    };

    protected ActionListener redoListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            try {
                if (undoManager.canRedo()) {
                    undoManager.redo();
                }
                // Undo is re-enabled after any redo attempt. Redo stays enabled only while more
                // edits remain to redo.
                undoMenu.setEnabled(true);
                if (undoManager.canRedo())
                    redoMenu.setEnabled(true);
                else
                    redoMenu.setEnabled(false);
            } catch (CannotUndoException cu) {
                cu.printStackTrace();
            }
        }
    };

    protected ActionListener cutListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            // Acts only when the last focused component was a text component. Paste is enabled
            // because the clipboard now holds text. paste is assigned in setMenuBar, so this
            // expects that call to have run.
            if (getHasFocus() instanceof JTextComponent) {
                ((JTextComponent) getHasFocus()).cut();
                paste.setEnabled(true);
            }
        }
    };

    protected ActionListener copyListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            if (getHasFocus() instanceof JTextComponent) {
                ((JTextComponent) getHasFocus()).copy();
                paste.setEnabled(true);
            }
        }
    };

    protected ActionListener pasteListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            // Pasting into anything other than a text component is ignored.
            if (getHasFocus() instanceof JTextComponent)
                ((JTextComponent) getHasFocus()).paste();
        }
    };

    protected ActionListener nextListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            boolean cancel = false;
            if (isModified()) {
                int dialogResult = JOptionPane.showConfirmDialog(null,
                        "You have made some changes to the current record. " +
                                "Do you want to save them?", "", JOptionPane.YES_NO_CANCEL_OPTION);
                // showConfirmDialog returns 0 for Yes (save), 1 for No (discard by clearing the
                // flag) and 2 for Cancel. A save that a field check refuses stays on the record, as
                // Cancel does. Closing the dialog returns -1, which neither saves nor cancels, so
                // navigation still proceeds.
                if (dialogResult == JOptionPane.YES_OPTION) {
                    cancel = !save();
                    editingNew &= cancel;
                } else if (dialogResult == JOptionPane.NO_OPTION)
                    setModified(false);
                else if (dialogResult == JOptionPane.CANCEL_OPTION)
                    cancel = true;
            }
            if (!cancel) {
                // The unsaved new record is dropped before moving. This must come before
                // setPageLoading(true), which clears editingNew. The undo history ends with it, as
                // with a delete: its edits name places in the list as it was.
                if (editingNew) {
                    getDataList().remove(getIndexOfDisplayed());
                    undoManager.discardAllEdits();
                }
                // Loading mode keeps the modification listeners quiet while the next record is
                // filled in. A new record left on the last one goes back to that last one.
                setPageLoading(true);
                gotoNumber(Math.min(getIndexOfDisplayed() + 1, getDataList().size() - 1));
                setButtonPermissions();
                setPageLoading(false);
            }
        }
    };

    protected ActionListener prevListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            boolean cancel = false;
            if (isModified()) {
                int dialogResult = JOptionPane.showConfirmDialog(null, "You have made some changes to the current record. " +
                        "Do you want to save them?", "", JOptionPane.YES_NO_CANCEL_OPTION);
                if (dialogResult == JOptionPane.YES_OPTION) {
                    cancel = !save();
                    editingNew &= cancel;
                } else if (dialogResult == JOptionPane.NO_OPTION)
                    setModified(false);
                else if (dialogResult == JOptionPane.CANCEL_OPTION)
                    cancel = true;
            }
            if (!cancel) {
                if (editingNew) {
                    getDataList().remove(getIndexOfDisplayed());
                    undoManager.discardAllEdits();
                }
                setPageLoading(true);
                // Same flow as nextListener, moving one record back.
                gotoNumber(getIndexOfDisplayed() - 1);
                setButtonPermissions();
                setPageLoading(false);
            }
        }
    };
    protected ActionListener newListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            boolean cancel = false;
            // Entering loading mode first also clears editingNew. That is why editingNew is set to
            // true only afterwards; setPageLoading(false) leaves it set.
            setPageLoading(true);
            if (isModified()) {
                int dialogResult = JOptionPane.showConfirmDialog (null,
                        "You have made some changes to the current record. " +
                                "Do you want to save them?", "", JOptionPane.YES_NO_CANCEL_OPTION);
                // A save that a field check refuses stays on the record, as Cancel does.
                if(dialogResult == JOptionPane.YES_OPTION)
                    cancel = !save();
                else if (dialogResult  == JOptionPane.NO_OPTION)
                    setModified(false);
                else if(dialogResult == JOptionPane.CANCEL_OPTION)
                    cancel = true;
            }
            if (!cancel) {
                // Marks the displayed record as new so that next or prev removes it from the list
                // if it is left unsaved.
                editingNew = true;
                createNewInstance();
                setStatus(getIndexOfDisplayed() + 1);
                setButtonPermissions();
            }
            setPageLoading(false); }
    };
    protected ActionListener deleteListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent arg0) {
            setPageLoading(true);
            int choice = JOptionPane.showConfirmDialog(null,
                    "Warning: All deletes are final. \n Are you sure you wish to delete this object?");
            // Only an explicit Yes deletes. The delete is committed by commitDelete, which also
            // opens the next transaction; a record the database refuses to delete is put back and
            // shown again.
            if(choice == JOptionPane.YES_OPTION) {
                int index = getIndexOfDisplayed();
                Object shown = getDataList().isEmpty() ? null : getDataList().get(index);
                deleteDisplayedObject();
                if (!commitDelete(getSession(), BasePanel.this)) {
                    getDataList().add(index, shown);
                    gotoNumber(index);
                    setButtonPermissions();
                }
                setModified(false);
            }
            setPageLoading(false);
        }
    };

    protected BasePanel() {
        super();
        prevButton.setName("prev");
        nextButton.setName("next");
        newButton.setName("new");
        deleteButton.setName("delete");
    }

    @Override
    public void setPageLoading(boolean pageLoading) {
        // Entering loading mode always ends new-record editing. Leaving it does not change
        // editingNew.
        super.setPageLoading(pageLoading);
        if (pageLoading)
            editingNew = false;
    }

    //Bare bones boilerplate save function
    public boolean save() {
        // Subclasses override this. The base version saves nothing and reports false.
        return false;
    }

    public void fillInText(Session session) { }

    public JPanel getPane() {
        return null;
    }

    public String getTitle() {
        return null;
    }

    public void gotoNumber(int num) {	}

    public boolean load(Session session) {
        return false;
    }

    protected abstract void addModificationListeners(DocumentListener docListener, ItemListener itemListener,
                                                     ChangeListener checkListener);

    protected abstract void addUndoableEditListeners(UndoableEditListener undoListener);

    /**
     * build and populate the button panel to be imported to main panel
     * may be changed in each panel
     * @return panel of buttons for display
     */
    protected JPanel getButtonPanel() {
        JPanel buttonPanel = new JPanel();
        GridBagConstraints navC = new GridBagConstraints();

        // Removing before adding keeps exactly one listener per button, as getButtonPanel may run
        // more than once.
        if (nextButton != null){
            nextButton.removeActionListener(nextListener);
            nextButton.addActionListener(nextListener);
        }

        if (prevButton != null) {
            prevButton.removeActionListener(prevListener);
            prevButton.addActionListener(prevListener);
        }

        if (deleteButton != null) {
            deleteButton.removeActionListener(deleteListener);
            deleteButton.addActionListener(deleteListener);
        }

        buttonPanel.setLayout(new GridBagLayout());
        int x = 0;
        // Row 0 holds the status label across three columns and takes the spare width. Row 1 holds
        // delete and new at the west in columns 0 and 1, and prev and next at the east in columns
        // 2 and 3.
        navC.insets = new Insets(0, 8, 0, 0);
        navC.gridx = x++;
        navC.anchor = GridBagConstraints.WEST;
        navC.fill = GridBagConstraints.HORIZONTAL;
        navC.weightx = 1.0;
        navC.gridwidth = 3;
        buttonPanel.add(statusLabel, navC);
        x = 0;
        navC.gridx = 0;
        navC.gridy = 1;
        navC.anchor = GridBagConstraints.WEST;
        navC.fill = GridBagConstraints.NONE;
        navC.gridwidth = 1;
        navC.weightx = 0.0;
        buttonPanel.add(deleteButton, navC);
        x++;
        navC.gridx = x;
        newButton.removeActionListener(newListener);
        newButton.addActionListener(newListener);
        buttonPanel.add(newButton, navC);
        x++;
        navC.gridx = x;
        navC.anchor = GridBagConstraints.EAST;
        buttonPanel.add(prevButton, navC);
        x++;
        navC.gridx = x;
        buttonPanel.add(nextButton, navC);
        return buttonPanel;
    }

    /**
     * deletes the current object from the database. If the object is not in the
     * database but exists in the panel, removes it and reloads the panel.
     */
    @Override
    public boolean deleteDisplayedObject() {
        try {
            // The object is deleted from the session only if the session tracks it. The commit
            // happens later, in deleteListener's commitDelete.
            Object obj = getDataList().get(getIndexOfDisplayed());
            if (obj != null) {
                if (getSession().contains(obj))
                    getSession().delete(obj);
            }
            // The entry is dropped from the list even when it was never persisted. remove(Object)
            // takes the first equal element.
            getDataList().remove(obj);
            if (getIndexOfDisplayed() > maxIndex())
                setIndexOfDisplayed(maxIndex());
            // The argument's static type is Session, so this calls the fillInText(Session)
            // overload, not fillInText(Object).
            fillInText(getSession());
            return true;
        } catch (Exception e) {
            // If the exception came before remove, the list is left as it was.
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public Dimension getMinimumSize() {
        // Example: a panel preferring 400x300 and a button panel preferring 350x60 give a minimum
        // of 400x360. The button panel shown is measured; one is built only before it is shown.
        Container buttons =
                nextButton.getParent() != null ? nextButton.getParent() : getButtonPanel();
        int height = getPreferredSize().height
                + buttons.getPreferredSize().height;
        int width = Math.max(getPreferredSize().width, buttons
                .getPreferredSize().width);
        return new Dimension(width, height);
    }

    @Override
    public boolean exit() {
        if (getDataList() != null) {
            if (isModified()) {
                String name = getName();
                int dialogResult = JOptionPane.showConfirmDialog (null,
                        "Warning: Data may not have been saved on panel: "
                                + name
                                + ". \nEdits will" + " be lost if file is not"
                                + " saved. Do you wish to save " + "now?");
                // 0 = Yes: save, commit, reopen a transaction and return save's result. 1 = No:
                // leave without saving. 2 = Cancel: stay. Closing the dialog (-1) falls through
                // and also lets the exit proceed.
                if(dialogResult == JOptionPane.YES_OPTION) {
                    boolean value = save();
                    if (getSession() != null) {
                        getSession().getTransaction().commit();
                        getSession().beginTransaction();
                    }
                    return value;
                } else if (dialogResult  == JOptionPane.NO_OPTION)
                    return true;
                else if(dialogResult == JOptionPane.CANCEL_OPTION){
                    return false; }
                return true;
            } else
                return true;
        } else
            return true;
    }

    protected abstract void setStatus(int x);

    @Override
    public String getStatusText() {
        return statusLabel.getText();
    }

    @Override
    public abstract Object saveText();

    /**
     * Sets up menu items for the individual panel. Uses methods and fields
     * from mother class to create undo, save, cut, copy, and paste.
     *
     * @param menubar Menu bar overarching program from which to operate
     */
    public void setMenuBar(TabbedPanelMenu menubar) {
        JMenuItem save = menubar.getSave();
        JMenuItem cut = menubar.getCut();
        JMenuItem copy = menubar.getCopy();
        JMenuItem newMenu = menubar.getNewMenu();
        JMenuItem delete = menubar.getDelete();
        undoMenu = menubar.getUndo();
        redoMenu = menubar.getRedo();
        paste = menubar.getPaste();
        next = menubar.getNext();
        prev = menubar.getPrev();

        // Each call adds another listener to every item. Listeners are never removed here.
        save.addActionListener(saveListener);
        undoMenu.addActionListener(undoListener);
        redoMenu.addActionListener(redoListener);
        cut.addActionListener(cutListener);
        copy.addActionListener(copyListener);
        paste.addActionListener(pasteListener);
        next.addActionListener(nextListener);
        prev.addActionListener(prevListener);
        newMenu.addActionListener(newListener);
        delete.addActionListener(deleteListener);

        save.setEnabled(true);
        // Menu navigation mirrors the current button state. Paste starts disabled until a cut or
        // copy.
        next.setEnabled(nextButton.isEnabled());
        prev.setEnabled(prevButton.isEnabled());
        cut.setEnabled(true);
        copy.setEnabled(true);
        paste.setEnabled(false);
    }

    public void setButtonPermissions() {
        // Next is disabled at the last index and prev at index 0 or below. The menu items are
        // updated only once setMenuBar has assigned them.
        if (getIndexOfDisplayed() == maxIndex()) {
            nextButton.setEnabled(false);
            if (next != null)
                next.setEnabled(false);
        } else {
            nextButton.setEnabled(true);
            if (next != null)
                next.setEnabled(true);
        }
        if (getIndexOfDisplayed() <= 0) {
            prevButton.setEnabled(false);
            if (prev != null)
                prev.setEnabled(false);
            repaint();
        } else {
            prevButton.setEnabled(true);
            if (prev != null)
                prev.setEnabled(true);
        }
    }

    @Override
    public void focusGained(FocusEvent e) {
        try {
            // Non-text sources fail the cast and are ignored, so hasFocus keeps the last text
            // component.
            setHasFocus((JTextComponent) e.getSource());
        } catch (ClassCastException cce) {
            cce.printStackTrace();
        }
    }

    @Override
    public void focusLost(FocusEvent e) { }

    public abstract FindWindow getFindWindow();

}

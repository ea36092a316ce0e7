/*
 * Wraps a shared UndoManager as a Swing action that redoes the last undone edit, or beeps when
 * nothing can be redone. After each attempt it reads the manager again for its enabled flag and
 * menu label, so an undo done elsewhere leaves this action stale until updateRedoState() is
 * called.
 */
package pelreLin.base;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.UndoManager;

/**
 * The redo counterpart of UndoAction; its name and enabled state follow the manager's canRedo().
 */
class RedoAction extends AbstractAction {
    private transient UndoManager undo;

    private static final long serialVersionUID = 1L;

    public RedoAction (UndoManager undoManager) {
        super ("Redo");
        this.undo = undoManager;
        // Starts disabled, since a fresh manager has nothing to redo.
        setEnabled (false);
    }

    public void actionPerformed (ActionEvent actionEvent) {
        try {
            if (undo.canRedo()) {
                undo.redo();
            } else {
                Toolkit.getDefaultToolkit().beep();
            }
            updateRedoState();
        }
        catch (CannotRedoException e) {
            e.printStackTrace();
        }
    }

    protected void updateRedoState() {
        if (undo.canRedo()) {
            setEnabled (true);
            putValue (Action.NAME, undo.getRedoPresentationName());
        }
        else {
            setEnabled (false);
            putValue (Action.NAME, "Redo");
        }
    }
}

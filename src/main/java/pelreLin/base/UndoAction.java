/*
 * Undoes the latest edit held by an UndoManager as a Swing action, then refreshes its own enabled
 * state and label and those of a paired RedoAction. getRedoAction ties both actions to one
 * manager. The no-argument constructor leaves the manager unset until getRedoAction supplies it.
 */
package pelreLin.base;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

class UndoAction extends AbstractAction {
    private transient UndoManager undo;
    private transient RedoAction redoAction;

    private static final long serialVersionUID = 1L;

    public UndoAction (UndoManager undoManager) {
        super ("Undo");
        this.undo = undoManager;
        setEnabled (false);
    }
    /**
     * Leaves the manager and redo action null, so getRedoAction must run before actionPerformed or
     * updateUndoState.
     */
    public UndoAction () { }

    public void actionPerformed (ActionEvent actionEvent) {
        try {
            if (undo.canUndo()) {
                undo.undo();
            } else {
                Toolkit.getDefaultToolkit().beep();
            }
            updateUndoState();
            // Needs a redo action set by setRedoAction or getRedoAction.
            redoAction.updateRedoState();
        }
        catch (CannotUndoException e) {
            e.printStackTrace();
        }
    }
    protected void updateUndoState() {
        if (undo.canUndo()) {
            setEnabled (true);
            putValue (Action.NAME, undo.getUndoPresentationName());
        }
        else {
            setEnabled (false);
            putValue (Action.NAME, "Undo");
        }
    }

    public void setRedoAction(RedoAction redoAction) {
        this.redoAction = redoAction;
    }

    /**
     * Points this action at the given manager too, so undo and redo share one history.
     */
    public RedoAction getRedoAction(UndoManager undoManager) {
        RedoAction redoAction = new RedoAction(undoManager);
        undo = undoManager;
        this.redoAction = redoAction;
        return redoAction;
    }
}

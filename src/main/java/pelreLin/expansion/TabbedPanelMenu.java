package pelreLin.expansion;

import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * This class is visually the menu bar at the top of the screen:  it displays
 * the JMenu's that are visible from every TabbedPanel.
 * 
 */
public final class TabbedPanelMenu extends JMenuBar
{
    private static final long serialVersionUID = 1L;

    public final transient JMenu
        file=new JMenu("File"),edit=new JMenu("Edit"),util=new JMenu("Utilities");
    /**
     * The menu items
     */
    private final transient JMenuItem save,
        quit,undo,redo,cut,copy,paste,next,prev,newMenu,
        delete,find;

    public transient int keyMask = 0;

    /**
     * Constructor for a TabbedPanelMenu
     */
    public TabbedPanelMenu()
    {
        /**
         * The menu items
         */
        save=new JMenuItem("Save"); // The other menu items are transient
        quit=new JMenuItem("Quit"); // These are all transient, so I made a
        undo=new JMenuItem("Undo"); // group for them
        redo=new JMenuItem("Redo");
        cut=new JMenuItem("Cut");
        copy=new JMenuItem("Copy");
        paste=new JMenuItem("Paste");
        next=new JMenuItem("Next");
        prev=new JMenuItem("Prev");
        newMenu=new JMenuItem("New");
        delete=new JMenuItem("Delete");
        find=new JMenuItem("Find...");
        
        // The mrj.version property is present on Mac OS Java runtimes. There, shortcuts use the
        // Command (meta) key; everywhere else they use Ctrl.
        if(System.getProperty("mrj.version") != null)
            keyMask = InputEvent.META_MASK;
        else
            keyMask = InputEvent.CTRL_MASK;
                
        save.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,keyMask));
        undo.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z,keyMask));
        // The modifier masks are separate bits, so adding them equals OR-ing them. Redo is Shift
        // plus the modifier plus Z.
        redo.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z,keyMask+KeyEvent.SHIFT_MASK));
        cut.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X,keyMask));
        copy.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C,keyMask));
        paste.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V,keyMask));
        newMenu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N,keyMask));                
        delete.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE,keyMask));
        // Shift keeps Next apart from New, which uses the modifier plus N.
        next.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N,keyMask+InputEvent.SHIFT_DOWN_MASK));
        prev.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P,keyMask));
        find.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F,keyMask));
        quit.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q,keyMask));

        // The menus are built by the same path used to restore them later.
        reset();
    }

    /**
     * This method will remove all the menu options and set the menus back to the way they were initially.
     */
    public void reset()
    {
        // Initially remove everything
        this.removeAll();
        // Emptying each menu first lets reset run any number of times without duplicating items.
        file.removeAll();
        edit.removeAll();
        util.removeAll();
        // This restores the title in case it was changed through the public util field.
        util.setText("Utilities");

        // Initially set the names
        file.add(save);
        // On Mac OS the File menu carries no Quit entry, although its shortcut is still set.
        if (System.getProperty("mrj.version") == null)
        {
            file.addSeparator();
            file.add(quit);
        }
        edit.add(undo);
        edit.add(redo);
        edit.addSeparator();
        edit.add(cut);
        edit.add(copy);
        edit.add(paste);

        util.add(newMenu);
        util.add(delete);
        util.addSeparator();
        util.add(next);
        util.add(prev);
        util.addSeparator();
        util.add(find);

        // Remove the old action listeners
        removeAllActionListeners(save);
        // These removals clear listeners from an earlier owner so they no longer fire. Quit is not
        // in this list, so its listeners survive a reset.
        removeAllActionListeners(undo);
        removeAllActionListeners(redo);
        removeAllActionListeners(cut);
        removeAllActionListeners(copy);
        removeAllActionListeners(paste);
        removeAllActionListeners(find);
        removeAllActionListeners(next);
        removeAllActionListeners(prev);
        removeAllActionListeners(delete);
        removeAllActionListeners(newMenu);

        // Initially enable or disable them.
        save.setEnabled(false);
        undo.setEnabled(false);
        redo.setEnabled(false);
        cut.setEnabled(false);
        copy.setEnabled(false);
        paste.setEnabled(false);
        find.setEnabled(false);
        next.setEnabled(false);
        prev.setEnabled(false);
        delete.setEnabled(false);
        newMenu.setEnabled(false);

        // Intitially make everything visible
        save.setVisible(true);
        undo.setVisible(true);
        redo.setVisible(true);
        cut.setVisible(true);
        copy.setVisible(true);
        paste.setVisible(true);
        find.setVisible(true);
        next.setVisible(true);
        prev.setVisible(true);
        // These two calls leave delete and newMenu enabled after every reset. They override the
        // false set above.
        delete.setEnabled(true);
        newMenu.setEnabled(true);

        // Add all the menus
        this.add(file);
        this.add(edit);
        this.add(util);
        // Laid out and drawn again, so a menu that the last tab added is not left on screen.
        this.revalidate();
        this.repaint();
    }

    /**
     * This method will remove all listeners for an item.
     * 
     * @param item
     */
    private void removeAllActionListeners(JMenuItem item)
    {
        // The listeners are removed while iterating the returned array, not the item's own list.
        ActionListener[] actionListeners=item.getActionListeners();

        for (int i = 0;i < actionListeners.length; i++)
        {
            item.removeActionListener(actionListeners[i]);
        }
    }

    /**
     * This method returns the menubar
     * @return The top level menu bar
     */
    public JMenuBar getMenuBar()
    {
        // The bar is itself the menu bar.
        return this;
    }

    /**
     * getter method for copy
     */
    public JMenuItem getCopy()
    {
        return copy;
    }

    /**
     * getter method for cut
     */
    public JMenuItem getCut()
    {
        return cut;
    }

    /**
     * getter method for paste
     */
    public JMenuItem getPaste()
    {
        return paste;
    }

    /**
     * getter method for redo
     */
    public JMenuItem getRedo()
    {
        return redo;
    }

    /**
     * getter method for save
     */
    public JMenuItem getSave()
    {
        return save;
    }

    /**
     * getter method for undo
     */
    public JMenuItem getUndo()
    {
        return undo;
    }
    
    /**
     * getter method for quit
     */
    public JMenuItem getQuit()
    {
        return quit;
    }

    /**
     * getter method for find
     */
    public JMenuItem getFind()
    {
        return find;
    }

    /**
     * getter method for next
     */
    public JMenuItem getNext()
    {
        return next;
    }

    /**
     * getter method for prev
     */
    public JMenuItem getPrev()
    {
        return prev;
    }

    /** 
     * getter method for delete
     */
    public JMenuItem getDelete()
    {
        return delete;
    }

    /**
     * getter method for newMenu
     */
    public JMenuItem getNewMenu()
    {
        return newMenu;
    }    
}

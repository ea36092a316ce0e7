/*
 * A label that shows a busy icon only between startSpinning and stopSpinning. It starts hidden,
 * and each of those calls sets the done flag along with its visibility.
 */
package pelreLin.expansion;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * A small label showing a busy icon while work is in progress.
 */
public class SmallBusyIndicator extends JLabel
{
    /**
     * Loaded once for the whole class from a relative file name, which resolves against the
     * working directory.
     */
    private static ImageIcon busyIcon = new ImageIcon("Throbber.gif");

    private final Runnable closerRunner = new Runnable()
    {
        public void run()
        {
            dispose();
        }
    };

    private final Thread thisThread = new Thread("BusyThread")
    {
        public void run()
        {
            synchronized (SmallBusyIndicator.this)
            {
                while(!done)
                {
                    thisThread.interrupt();
                }

                SwingUtilities.invokeLater(closerRunner);
            }
        }
    };

    private boolean done = false;

    public SmallBusyIndicator()
    {
        super(busyIcon);
        // Hidden until startSpinning is called.
        this.setVisible(false);
    }

    private void dispose()
    {
        this.setVisible(false);
    }

    public void startSpinning()
    {
        this.setVisible(true);
        done = false;
    }

    public void stopSpinning()
    {
        done = true;
        this.setVisible(false);
    }
}

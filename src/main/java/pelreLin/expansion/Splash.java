/*
 * Shows a window with a loading label and a progress bar that starts indeterminate, and closes it
 * once setDone(true) is called. The constructor builds and shows the window, then starts a thread
 * that waits on the Splash monitor until done is true and passes the closing to the event thread.
 * updateProgress adds to the bar's value and makes it determinate. removeSplash closes the window
 * at once, without the flag.
 */
package pelreLin.expansion;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;

import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

/**
 * A splash window with a loading message and a progress bar.
 */
public class Splash extends JWindow
{
    private static final long serialVersionUID = 1L;

    /**
     * Written by setDone under the Splash monitor, and reread by the waiting thread after each
     * wake-up.
     */
    protected volatile boolean done = false;

    private volatile Thread thisThread;

    protected volatile JProgressBar progress = new JProgressBar();

    public Splash()
    {
        this.getContentPane().setLayout(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(4, 4, 8, 4);
        gbc.anchor = GridBagConstraints.WEST;

        JLabel label = new JLabel("Loading data... Please Wait.");

        this.getContentPane().add(label,gbc);

        progress.setString("Loading...");
        progress.setStringPainted(true);
        progress.setMaximum(100);
        progress.setIndeterminate(true);

        // Row 1 puts the bar under the label, and fill BOTH stretches it to the column's width.
        gbc.gridy = 1;
        gbc.insets = new Insets(4, 4, 4, 4);
        gbc.fill = GridBagConstraints.BOTH;

        this.getContentPane().add(progress,gbc);
        this.pack();

        // Center this window onscreen
        Toolkit tk = Toolkit.getDefaultToolkit();
        Dimension screensize = tk.getScreenSize();
        // The offset is half the label's preferred size, not half the packed window's size.
        Dimension windowsize = label.getPreferredSize();
        this.setLocation((screensize.width / 2) - (windowsize.width / 2),(screensize.height / 2)
            - (windowsize.height / 2));

        final Runnable closerRunner = new Runnable()
        {            
            public void run()
            {
                setVisible(false);
                dispose();
            }
        };

        // Waits until setDone(true) and then closes the window
        thisThread = new Thread("SplashThread")
        {
            public void run()
            {
                try
                {
                    synchronized (Splash.this)
                    {
                        // setDone(false) also notifies, so the loop sends the thread back to
                        // waiting.
                        while(!done)
                        {
                            Splash.this.wait();
                        }

                        // Closing is posted to the event thread, where Swing components are
                        // changed.
                        SwingUtilities.invokeLater(closerRunner);
                    }
                }
                catch(InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
        };

        this.setVisible(true);
        // As a non-daemon thread it holds a normal JVM exit until done turns true.
        thisThread.setDaemon(false);
        thisThread.start();
    }

    public void removeSplash()
    {
        // After the first close the window is no longer visible, so later calls do nothing.
        if(this.isVisible())
        {
            this.setVisible(false);
            this.dispose();
        }
    }

    /**
     * Method updateProgress.
     * 
     * @param i
     */
    public void updateProgress(final int i)
    {
        // The bar is changed on the event thread, which may be painting its indeterminate
        // animation at the same time.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                // Adds i to the current value: two calls with 30 give 60. The bar's model keeps
                // the value within 0 to 100.
                progress.setValue(progress.getValue() + i);
                progress.setIndeterminate(false);
            }
        });
    }

    /**
     * Method setDone.
     * 
     * @param b
     */
    public void setDone(boolean b)
    {
        synchronized (this)
        {
            done = b;
            notifyAll();
        }
    }
}

/*
 * Builds a fixed-size dialog that stacks a title, a scaled logo, a version label and a scrolled
 * read-only text area from top to bottom, using RelativeLayout constraints. The constructor first
 * creates edge bindings to the dialog and reusable relative positions. It then adds each component
 * with a binding to the one above it. fillAboutField sets the text area's wrapping and its credits
 * and funding text before the scroll pane is added.
 */
package pelreLin.expansion;

import java.awt.Container;
import java.awt.Font;
import java.awt.HeadlessException;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

import relativelayout.Binding;
import relativelayout.Direction;
import relativelayout.Edge;
import relativelayout.RelativeConstraints;
import relativelayout.RelativeLayout;
import relativelayout.RelativePosition;

public class AboutBox extends JDialog
{
  
  private static final String VERSION = "Version 0.1";
  private static final String AUTHOR = "Alice Example";
  private static final String COPYRIGHT = "\u00A9 2007";
  private static final String DISCLAIMER = "Please review the Airspace website regarding the use"
      + " of the supplied content: http://www.corpus-project.example/";
  private static final String CORPUSCONTRIBUTORS = "Email authors"
      + " include: Beth Sample, Alice Example, Carla Demo, Dana Placeholder, Erin Testperson,"
      + " Felix Mockname, Gina Fictional, and Hank Invented.";
  private static final String WORLDCONTRIBUTORS = "Simulated world"
      + " designers include: Ian Madeup and Jack Notreal.";
  private static final String DATABASECONTRIBUTORS = "Database authors"
      + " include: Alice Example, Kim Pseudonym, Leo Standin, Max Anon, Ned Unknown,"
      + " Oscar Nobody, and Hank Invented.";
  private static final String DESCRIPTION = "This work was done"
      + " under the Reflective Agents with Distributed Adaptive Reasoning (RADAR) project within"
      + " the DARPA Personalized Assistant that Learns (PAL) program.\n\n" +
      "  This material is based upon work supported by the Defense Advanced Research"
      + " Projects Agency (DARPA) under Contract No. NBCHD030010.  Any opinions, findings and conclusions"
      + " or recommendations expressed in this material are those of the authors and do not necessarily"
      + " reflect the views of the DARPA or the Department of Interior-National Business Center (DOI-NBC).";
  
  /**
   * Field initializers run in textual order, so this text area exists before aboutFieldScroll
   * wraps it; swapping the two declarations would hand the scroll pane a null view.
   */
  private final JTextArea aboutField = new JTextArea();
  /**
   * The image path is resolved against the working directory; ImageIcon throws no exception for a
   * missing file, and the logo label simply shows no image.
   */
  private final ImageIcon aboutIcon = new ImageIcon("RadarLogo-white.png", "RADAR Icon");
  /**
   * Its text also becomes the dialog's window title in the constructor.
   */
  private final JLabel titleLabel = new JLabel("PelreLin", SwingConstants.CENTER);
  private final JScrollPane aboutFieldScroll = new JScrollPane(aboutField);
 
  public AboutBox(final JFrame parent) throws HeadlessException
  {
    // Closing the dialog disposes it and releases its native resources instead of just hiding it.
    this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    JLabel versionLabel;
    Container panel;
    this.setTitle(titleLabel.getText());

    Image icon = aboutIcon.getImage();
    // With both dimensions given, the scaled image is 250 by 125 regardless of the source's aspect
    // ratio.
    icon = icon.getScaledInstance(250, 125, Image.SCALE_SMOOTH);

    panel = this.getContentPane();
    versionLabel = new JLabel(VERSION, SwingConstants.CENTER);
    // Every component added below uses RelativeConstraints, so this layout must be installed
    // before the first add.
    panel.setLayout(new RelativeLayout());

    // Create Bindings:
    final Binding leftBound = new Binding(Edge.LEFT, 8,  Direction.RIGHT, Edge.LEFT, this);
    final Binding rightBound = new Binding(Edge.RIGHT,  8,  Direction.LEFT, Edge.RIGHT, this);
    final Binding topBound = new Binding(Edge.TOP, 4,  Direction.BELOW, Edge.TOP, this);
    final Binding bottomBound = new Binding(Edge.BOTTOM, 4,  Direction.ABOVE, Edge.BOTTOM, this);

    // Create RelativePositions:
    final RelativePosition above = new RelativePosition(Edge.TOP, 0,  Direction.BELOW, Edge.BOTTOM);
    final RelativePosition below = new RelativePosition(Edge.BOTTOM, 0,  Direction.ABOVE, Edge.TOP);
    // Reused for the logo, version label and text area: each is placed 12 below the bottom of the
    // component it is bound to, which chains them downward.
    final RelativePosition topOfTitle = new RelativePosition(Edge.TOP, 12,  Direction.BELOW,
    		Edge.BOTTOM);
    final RelativePosition verticalCenter = new RelativePosition(Edge.VERTICAL_CENTER, 0,
    		Direction.ABOVE, Edge.VERTICAL_CENTER);
    final RelativePosition horizontalCenter = new RelativePosition(Edge.HORIZONTAL_CENTER,  0,
    		Direction.RIGHT, Edge.HORIZONTAL_CENTER);
    final RelativePosition leftOf = new RelativePosition(Edge.LEFT, 8, Direction.RIGHT, Edge.RIGHT);
    final RelativePosition rightOf = new RelativePosition(Edge.RIGHT, 8, Direction.LEFT, Edge.LEFT);

    // Add Title Label...
    final RelativeConstraints titleLabelConstraints = new RelativeConstraints(new Binding[] {
        leftBound, topBound, rightBound });
    // Keeps the label's font family but sets it to plain style at 16 points.
    this.titleLabel.setFont(this.titleLabel.getFont().deriveFont(Font.PLAIN, 16f));
    panel.add(titleLabel, titleLabelConstraints);
    
    // Add Logo...
    JLabel logoLabel = new JLabel();
    logoLabel.setIcon(new ImageIcon(icon));
    final RelativeConstraints logoLabelConstraints = new RelativeConstraints(new Binding[] {
        new Binding(horizontalCenter, this), new Binding(topOfTitle, titleLabel)});
    panel.add(logoLabel, logoLabelConstraints);

    // Add Version Label...
    final RelativeConstraints versionLabelConstraints = new RelativeConstraints(new Binding[] {
        leftBound, rightBound, new Binding(topOfTitle, logoLabel)});
    panel.add(versionLabel, versionLabelConstraints);

    // Add About Field...
    final RelativeConstraints aboutFieldConstraints = new RelativeConstraints(new Binding[] {
    		leftBound, new Binding(topOfTitle, versionLabel), bottomBound, rightBound });
    this.aboutField.setEditable(false);
    // Must run before the scroll pane is added, because it also sets that scroll pane's scrollbar
    // policy.
    fillAboutField();
    panel.add(aboutFieldScroll, aboutFieldConstraints);

    // With the size fixed at 350 by 350 and resizing disabled, longer text is reached through the
    // vertical scrollbar only.
    this.setSize(350, 350);

    this.setResizable(false);
    // Centers the dialog over the parent frame; a null parent centers it on the screen.
    this.setLocationRelativeTo(parent);
  }

  private void fillAboutField()
  {

    // With no horizontal scrollbar, line wrapping makes the text area fit the viewport width.
    this.aboutFieldScroll.setHorizontalScrollBarPolicy(
        ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

    this.aboutField.setFont(aboutField.getFont().deriveFont(Font.PLAIN, 11f));
    this.aboutField.setLineWrap(true);
    // Wraps at word boundaries instead of mid-word.
    this.aboutField.setWrapStyleWord(true);

    // The five sections are joined with blank lines between them.
    this.aboutField.setText(
        DISCLAIMER + 
        "\n\n" +
        CORPUSCONTRIBUTORS +
        "\n\n" +
        WORLDCONTRIBUTORS +
        "\n\n" +        
        DATABASECONTRIBUTORS + 
        "\n\n" +
        DESCRIPTION);

  }
}

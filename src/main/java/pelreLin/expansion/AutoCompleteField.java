package pelreLin.expansion;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextArea;
import javax.swing.text.JTextComponent;

/**
 * This class used for writing names should already be in the database, this
 * selects the appropriate entries. Entries also match when only the case of
 * the first letter differs: for example, enter "jane" and get a suggested
 * "Jane Doe".
 */
public class AutoCompleteField extends JTextArea implements KeyListener
{

  private static final long serialVersionUID = 1L;

  //used to get and hold the list of values in the data set
  private transient List autoComplete;

  /**
   * constructor without a list of values
   */
  public AutoCompleteField()
  {
    super();
    autoComplete = new ArrayList();
    addKeyListener(this);
  }

  /**
   * Constructor gets default list to use when auto completing text
   * @param list List to base the auto-completion on
   */
  public AutoCompleteField(List list)
  {
    super();
    // The list is copied, so later changes to the caller's list are not seen.
    autoComplete = new ArrayList(list);
    addKeyListener(this);
  }

  /**
   * Triggered when a key is pressed that inserts a character. Attempts to
   * autocomplete the text
   *
   * @param e The fired event
   */
  public void keyTyped(KeyEvent e)
  {
    // The listener is registered on this field, so the event's component is the field itself.
    JTextComponent c = (JTextComponent) e.getComponent();

    char key = e.getKeyChar();
    // The VK constants for Enter, backspace, space and comma equal the chars '\n', '\b', ' ' and
    // ','. Completion also requires the selection to reach the end of the text. A key typed with
    // Ctrl or Meta held is a menu shortcut, not text.
    if (!e.isMetaDown() && !e.isControlDown() && key != KeyEvent.VK_ENTER && key != KeyEvent.VK_BACK_SPACE && !(key == KeyEvent.VK_SPACE && c.getText().endsWith(",")) && key != KeyEvent.VK_COMMA &&
        key != KeyEvent.VK_SHIFT &&
        key != KeyEvent.VK_META &&
        key != KeyEvent.VK_ALT &&
        c.getSelectionEnd() >= c.getText().length())
    //not a modifier key and the selection reaches the end of the text
    {
      // Text before the selection is what the user has typed; the selected tail is the previous
      // suggestion, which the setText below drops.
      String keywordString = c.getText().substring(0, c.getSelectionStart());
      int endPoint = c.getSelectionStart();

      c.setText(c.getText().substring(0, endPoint));
      int currentWordPartLength = 0;
      String currentWordPart = "";

      //get which word part user is typing now
      if (!"".equals(keywordString))
      //we have something from previous keys
      {
        // The current part starts after the last ", ", or at 0 without one. For example, with
        // "Jane Doe, Bo" and the caret at 12, the part starts at 10, is 2 long and becomes "Bo"
        // plus the typed key.
        currentWordPartLength =
            c.getSelectionStart() - ((", " + keywordString).lastIndexOf(", "));
        currentWordPart =
            keywordString.substring((", " + keywordString).lastIndexOf(", "),
                                    (", " + keywordString).lastIndexOf(", ") +
                                    currentWordPartLength) + key;
      }
      //keywordString is empty - no letters entered yet
      else
      {
        currentWordPartLength = 0;
        currentWordPart = new String() + key;
      }

      //get the suggestion string
      String suggestionString = null;
      ArrayList suggestions =
          new ArrayList(getPossibilities(currentWordPart));

      if (!suggestions.isEmpty())
      //we have our possibilities
      {
        //get suggestion out of possibility
        suggestionString = (String) suggestions.get(0);

        //skip suggestions already contained in the text
        int i = 1;
        // Skips suggestions whose text already appears in the typed text. If all of them appear,
        // the last one is kept.
        while (i < suggestions.size() &&
               keywordString.indexOf(suggestionString) > -1)
        {
          suggestionString = (String) suggestions.get(i);
          i++;
        }

        //set the suggestion into the display - no ending string
        if (keywordString.length() <= endPoint)
        {
          // Appends only the part of the suggestion beyond what was typed before this key.
          c.setText(keywordString + suggestionString.substring(currentWordPartLength));
        }

        //set the suggestion into the display
        else
        {
          c.setText(keywordString.substring(0, endPoint) +
                    suggestionString.substring(currentWordPartLength) + ", " +
                    keywordString.substring(c.getCaretPosition()));
        }

        //highlight suggestion
        c.setCaretPosition(endPoint++);
        c.select(endPoint, endPoint +
                 suggestionString.substring(currentWordPartLength + 1).length());
        // The typed key is already in the text, so it is not inserted again.
        e.consume();

      }
    }

    //reset the text if ENTER
    else if (key == KeyEvent.VK_ENTER)
    {
      // On Enter the current text, including any highlighted completion, is written back
      // unchanged.
      c.setText(c.getText());
    }
  }

  /**
   * Uninteresting event
   * @param pressEvent The event that has fired from user action
   */
  public void keyPressed(KeyEvent pressEvent)
  {
    // do nothing
  }

  /**
   * Uninteresting event
   * @param releaseEvent the event that has fired from user action
   */
  public void keyReleased(KeyEvent releaseEvent)
  {
    //do nothing
  }

  /**
   * Finds the entries of the list that complement this one -
   * looks for this string at the beginning of an entry. Matches both
   * capital and lowercase first letters
   *
   * @param currentWordPart The keyword to match
   * @return List of the matches
   */
  private List getPossibilities(String currentWordPart)
  {
    // currentWordPart always ends with the typed key, so it is never empty here. Only the first
    // letter's case is ignored: "jan" matches "Jan..." and "jan..." but not "JAN...".
    ArrayList possibleValue = new ArrayList();

    String stringUC = currentWordPart.substring(0, 1).toUpperCase() +
        currentWordPart.substring(1, currentWordPart.length());
    String stringLC = currentWordPart.substring(0, 1).toLowerCase() +
        currentWordPart.substring(1, currentWordPart.length());

    for (int i = 0; i < autoComplete.size(); i++)
    {
      // Null entries are skipped. An entry matching both forms is added once, and matches keep the
      // list's order.
      if (autoComplete.get(i) != null && 
    	  ((String) autoComplete.get(i)).startsWith(stringUC) ||
          autoComplete.get(i) != null && 
          ((String) autoComplete.get(i)).startsWith(stringLC))
      {
        possibleValue.add(autoComplete.get(i));
      }
    }
    return possibleValue;
  }
}

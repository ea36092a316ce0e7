package pelreLin.expansion;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * This class implements a parametric panel that can add and delete fields upon
 * request.
 * 
 */
class ParameterPanel extends JPanel
{
    /**
     * The four row lists (text fields, combo boxes, + buttons and - buttons) are parallel: index i
     * in each belongs to row i, and each holds one entry per choice. Rows are only hidden, never
     * removed, so indices stay fixed.
     */
    ArrayList searchFields = new ArrayList();       // Array of search fields
    ArrayList searchKeywordsComboBoxes = new ArrayList(); // Array of combo boxes
    List searchKeywordChoices;                      // the list of choices
    
    /**
     * The item listener for the combobox
     */
    ItemListener comboBoxListener = new ItemListener()
    {
        /**
         * This stores the deselectedItem
         */
        Object deselectedItem;
        
        /**
         * This will set the deselected Itemfor a selection state change
         * and check for duplicate selections.
         * 
         * @param event
         *                the ItemEvent that launched
         */
        public void itemStateChanged(ItemEvent event)
        {
            JComboBox  source = (JComboBox) event.getSource();
            
            // A selection change fires DESELECTED for the old item before SELECTED for the new
            // one, so the old item is remembered here and used in the following SELECTED event.
            if (event.getStateChange() == ItemEvent.DESELECTED)
            {
                deselectedItem = event.getItem();
                return;
            }
                
            // Any other box now showing the same choice is given the item this box just left, so
            // the two rows swap categories and no two rows share one.
            for (int i = 0; i < searchKeywordsComboBoxes.size();i++)
            {
                if (!searchKeywordsComboBoxes.get(i).equals(source) &&
                        ((JComboBox)searchKeywordsComboBoxes.get(i)).getSelectedIndex()==
                            source.getSelectedIndex())
                    ((JComboBox)searchKeywordsComboBoxes.get(i)).setSelectedItem(deselectedItem);
            }
        }
    };
    
    // The two button Arrays
    private final ArrayList addButtons = new ArrayList();
    private final ArrayList removeButtons = new ArrayList();
    
    /**
     * The listener for the + buttons
     */
    ActionListener addListener = new ActionListener()
    {
        /**
         * This method will add a new row to the panel if the + button is pressed.
         * 
         * @param event
         *                the ActionEvent that launched the code
         */
        public void actionPerformed(ActionEvent event)
        {
            // The + of row i reveals row i+1. The last row never gets a + button, so i+1 stays
            // inside the lists.
            int i=addButtons.indexOf(event.getSource())+1;
            ((JTextField)searchFields.get(i)).setVisible(true);
            ((JComboBox)searchKeywordsComboBoxes.get(i)).setVisible(true);
            ((JButton)addButtons.get(i)).setVisible(true);
            ((JButton)removeButtons.get(i)).setVisible(true);
            ((JFrame)(((JButton)event.getSource()).getTopLevelAncestor())).pack();
            ((JButton)event.getSource()).getTopLevelAncestor().validate();
            ((JButton)event.getSource()).getTopLevelAncestor().repaint();
        }
    };
    
    /**
     * The listener for the - buttons
     */
    ActionListener removeListener = new ActionListener()
    {
        /**
         * This method will remove a row if you press the remove button for it.
         * 
         * @param event
         *        The ActionEvent that launched the code
         */
        public void actionPerformed(ActionEvent event)
        {
            // Only this row is hidden. Its text and selection are kept and come back if the row is
            // shown again.
            int i=removeButtons.indexOf(event.getSource());
            
            ((JTextField)searchFields.get(i)).setVisible(false);
            ((JComboBox)searchKeywordsComboBoxes.get(i)).setVisible(false);
            ((JButton)addButtons.get(i)).setVisible(false);
            ((JButton)removeButtons.get(i)).setVisible(false);
            ((JFrame)(((JButton)event.getSource()).getTopLevelAncestor())).pack();
            ((JButton)event.getSource()).getTopLevelAncestor().validate();
            ((JButton)event.getSource()).getTopLevelAncestor().repaint();
        }
    };
    
    /**
     * Contructor for a new ParameterPanel
     * 
     * @param useRemove
     *        Whether the first row has its own remove button
     * @param choices
     *         The material's to select from 
     */
    protected ParameterPanel(boolean useRemove, List choices)
    {
        // Setting up the search keywords
        searchKeywordChoices = choices;
        
        // Setting up preferred button sizes for all rows
        Dimension buttonSize=new Dimension(20,20);
        
        // One row is built per choice, so there are never more rows than categories. An empty list
        // builds no rows.
        for (int i = 0; i < searchKeywordChoices.size(); i++)
        {
            // Adding the new objects we need for the panels
            searchFields.add(new JTextField());
            // Each box gets its own model holding every choice, so selecting in one box does not
            // move another.
            searchKeywordsComboBoxes.add(new JComboBox(searchKeywordChoices.toArray()));
            addButtons.add(new JButton("+"));
            removeButtons.add(new JButton("-"));
            
            // Setting up the search field
            // The preferred size is the size of the comboboxes
            ((JTextField)searchFields.get(i)).setPreferredSize(new Dimension
            				(((JComboBox)searchKeywordsComboBoxes.get(i))
            						.getPreferredSize().width,
            					((JTextField)searchFields.get(i)).getPreferredSize().height));
            
            
            ((JComboBox)searchKeywordsComboBoxes.get(i)).addItemListener(comboBoxListener);
            // Row i starts on choice i, so the initial selections are distinct. For example, three
            // choices give rows on choices 0, 1 and 2. The listener is already attached, but no
            // earlier row holds choice i, so nothing is swapped.
            if (((JComboBox)searchKeywordsComboBoxes.get(i)).getModel().getSize() > i)
                ((JComboBox)searchKeywordsComboBoxes.get(i)).setSelectedIndex(i);
            
            // Setting up the + button
            ((JButton)addButtons.get(i)).setHorizontalTextPosition(SwingConstants.CENTER);
            ((JButton)addButtons.get(i)).setVerticalTextPosition(SwingConstants.BOTTOM);
            ((JButton)addButtons.get(i)).setMargin(new Insets(0,0,0,0));
            ((JButton)addButtons.get(i)).addActionListener(addListener);
            ((JButton)addButtons.get(i)).setPreferredSize(buttonSize);
            ((JButton)addButtons.get(i)).setMinimumSize(buttonSize);
            ((JButton)addButtons.get(i)).setMaximumSize(buttonSize);
            
            // Setting up the - button
            ((JButton)removeButtons.get(i)).addActionListener(removeListener);
            ((JButton)removeButtons.get(i)).setHorizontalTextPosition(SwingConstants.CENTER);
            ((JButton)removeButtons.get(i)).setVerticalTextPosition(SwingConstants.BOTTOM);
            ((JButton)removeButtons.get(i)).setMargin(new Insets(0,0,0,0));
            ((JButton)removeButtons.get(i)).setPreferredSize(buttonSize);
            ((JButton)removeButtons.get(i)).setMinimumSize(buttonSize);
            ((JButton)removeButtons.get(i)).setMaximumSize(buttonSize);
        }
        
        // All rows are laid out from row 0. Only row 0 is shown, and useRemove decides whether it
        // gets a - button.
        layoutRows(useRemove,0);
        validate();
        repaint();
        validate();
    }     
    
    /**
     * This method lays out the rows of the panel starting at the given index.
     * Only the first of these rows is shown; the others stay hidden until
     * they are added with the + button.
     * 
     * @param startAt
     *        The index for the first field we're adding
     * @param removeButton
     *        If this value is true, the first row will have a remove button
     */
    private void layoutRows(boolean removeButton, int startAt)
    {   
        // Initializing some fields
        Dimension buttonSize=new Dimension(20,20);
        GridBagConstraints constraints=new GridBagConstraints();
        int index=0;
        // Installing a fresh GridBagLayout drops any constraints from an earlier layout of this
        // panel.
        setLayout(new GridBagLayout());
        boolean hide=false; // Hide is used to determine whether to 
                            // hide overriding fields.
        
        // Our loop is now starting at the index of the first field we
        // want to add
        for (int i=startAt;i<searchFields.size();i++) 
        {
            index=0;    // Always start over at the beginning of the row
            // Here is where we set details for the text field
            constraints.insets = new Insets(4,0,4,0);
            constraints.anchor=GridBagConstraints.NORTHWEST;
            constraints.fill = GridBagConstraints.HORIZONTAL;
            constraints.gridwidth=1;
            constraints.gridx=index++;
            // The grid row is the list index. GridBagLayout skips invisible components, so hidden
            // rows take no space.
            constraints.gridy=i;
            constraints.weightx=1.0;
            add((JTextField)searchFields.get(i), constraints);
            
            // Adding the combo box to the frame
            constraints.gridx=index++;
            constraints.insets = new Insets(2,0,4,0);
            constraints.gridy=i;
            constraints.weightx=0;
            constraints.gridwidth=1;
            add((JComboBox)searchKeywordsComboBoxes.get(i),constraints);            

            // Adding the +
            constraints.insets = new Insets(4,0,4,0);
            // The last row gets no + button because there is no row after it to reveal.
            if (i!=searchKeywordChoices.size()-1)
            {
                constraints.gridx=index++;
                constraints.gridy=i;
                constraints.fill=GridBagConstraints.NONE;
                add((JButton)addButtons.get(i),constraints);
            }
            
            // Adding the - if we should
            if (removeButton)
            {
                // The column index is not advanced here. On the last row, the - button takes the
                // column the + would have used.
                constraints.gridx=index;
                constraints.gridy=i;
                add((JButton)removeButtons.get(i),constraints);
            }
            // Every row after the first always gets a - button, whatever was passed in.
            removeButton=true;
                        
            // Adding the overriding fields starts here
            ((JTextField)searchFields.get(i)).setVisible(!hide);
            ((JComboBox)searchKeywordsComboBoxes.get(i)).setVisible(!hide);
            ((JButton)addButtons.get(i)).setVisible(!hide);
            ((JButton)removeButtons.get(i)).setVisible(!hide);
            ((JButton)addButtons.get(i)).setPreferredSize(buttonSize);
            ((JButton)removeButtons.get(i)).setPreferredSize(buttonSize);
            // Only the first laid-out row is visible. Later rows stay hidden until a + reveals
            // them.
            hide=true;
        }
    }  
    
    /**
     * This method is used to return a HashMap of the fields currently displayed.
     * The keys of the HashMap are the selected categories.
     * 
     * @return The search terms as a HashMap
     */
    public Map getSearchTerms()
    {
        // Only visible rows count, and empty fields are included as empty strings. If two rows
        // ever held the same category, the later row's text would replace the earlier one.
        HashMap searchTerms=new HashMap();
        
        for (int i=0;i<searchKeywordChoices.size();i++)
        {
            if (((JTextField)searchFields.get(i)).isVisible())
            {
                // The terms are added to the map with the category as the key
                // and the data as the value.
                searchTerms.put(((JComboBox)searchKeywordsComboBoxes.get(i)).getSelectedItem(),
                                ((JTextField)searchFields.get(i)).getText());
            }
        }
        return searchTerms;
    }
    
    /**
     * This method is used to highlight the first field in the search panel.
     */
    public void highlightFirst()
    {
        // The Thread is only used as a Runnable. invokeLater calls its run() on the event thread
        // after pending events and never starts it. There must be at least one row.
        SwingUtilities.invokeLater(new Thread()
                {
                    public void run()
                    {
                        ((JTextField)searchFields.get(0)).select(0,
                                        ((JTextField)searchFields.get(0)).getText().length());
                    }
                });
    }
 }

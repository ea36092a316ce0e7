package pelreLin.expansion;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditListener;

/**
 * Panel pairing a wrapping text field with a button whose popup menu lists dataForMenu. Picking
 * item i writes entry i of dataToInsert into the field, so the two lists are read as parallel.
 */
public class FakeComboBox extends JPanel {
	
	private transient JButton popupTriggerButton = new JButton();
	private transient AutoCompleteField textField = new AutoCompleteField();
	private transient JScrollPane fieldScroller;
	
	private transient PopupMenu menu = new PopupMenu();

	private transient List dataForMenu;
	private transient List dataToInsert;

	private transient Map stringToObjectMap = new HashMap();
	
	private transient boolean modified = false;
	private transient ArrayList selected = new ArrayList();

	private boolean singleMode;

    private FakeComboBox() {
        // no default constructor...
    }

    /**
	 * construct the combo from the lists, displaying buttonText as the combo button text.
	 * @param dataForMenu
	 * @param dataToInsert
	 * @param buttonText
	 */
	public FakeComboBox(List dataForMenu, List dataToInsert, String buttonText) {
		init(dataForMenu, dataToInsert, buttonText);
	}

	public FakeComboBox(List data, String buttonText) {
		init(data, data, buttonText);
	}

	private void init(List dataForMenu, List dataToInsert, String buttonText) {
		// The returned list feeds the field's autocompletion, so it must be built before the field
		// is created.
		List data = initMenu(dataForMenu, dataToInsert, buttonText);

		// The width of 10 is only a floor. The field's weightx and BOTH fill let the layout
		// stretch it, while the height stays at 36.
		Dimension dimension = new Dimension(10, 36);
		textField = new AutoCompleteField(data);
		fieldScroller = new JScrollPane(textField);
		textField.setWrapStyleWord(true);
		textField.setLineWrap(true);
		fieldScroller.setPreferredSize(dimension);
		fieldScroller.setMinimumSize(dimension);
		
		menu.addActionListener(selectionListener);
		popupTriggerButton.addActionListener(popupListener);
		popupTriggerButton.add(menu);
		
		initPanel();
	}

	private List initMenu(List dataForMenu, List dataToInsert, String buttonText) {
		ArrayList data = new ArrayList();
		
		// Cleared first so refreshMenu and addItem rebuild the menu instead of doubling its items.
		menu.removeAll();

		this.dataForMenu = dataForMenu;
		this.dataToInsert = dataToInsert;
		
		popupTriggerButton.setText(buttonText);
		
		if (dataForMenu != null) {
			for (int i = 0; i < dataForMenu.size(); i++) {
				Object element = dataForMenu.get(i);
				String elementString = element.toString();
				menu.add(elementString);
				// Items are keyed by toString. Two elements with the same label keep only the
				// later one in the map.
				stringToObjectMap.put(elementString, element);
			}
			data = new ArrayList(dataForMenu);

			// With the single-list constructor both lists are the same, so they are not added to
			// the autocomplete data twice.
			if (!dataForMenu.equals(dataToInsert)) {
				data.addAll(dataToInsert);
			}
		}
		return data;
	}
	
	/**
	 * init the panel with the button and text field
	 */
	private void initPanel() {
		GridBagConstraints gbc = new GridBagConstraints();
		ConstraintFactory factory = new ConstraintFactory(0, 0, 0, 0, 2);

		setLayout(new GridBagLayout());
		
		gbc = factory.getConstraint(0, 0, ConstraintFactory.FIELD, ConstraintFactory.MIDDLE);
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		add(fieldScroller, gbc);
		
		gbc = factory.getConstraint(1, 0, ConstraintFactory.LABEL, ConstraintFactory.MIDDLE);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		add(popupTriggerButton, gbc);
	}

	public void refreshMenu() {
		initMenu(dataForMenu, dataToInsert, popupTriggerButton.getText());
	}

	public void setButtonText(String buttonText) {
		popupTriggerButton.setText(buttonText);
	}
	
	public String getText() {
		return textField.getText();
	}
	
	/**
	 * use the given string as the text value of the combobox. This may clear
	 * any existing text.
	 * @param text
	 */
	public void setText(String text) {
		textField.setText(text);
		// Splits on ", ", the separator the selection listener uses when appending. Pieces without
		// a matching label map to null in the selection.
		String[] elements = text.split("(, )");
		
		Object[] selected = new Object[elements.length];

		for (int i = 0; i < elements.length; i++) {
			selected[i] = getObjectFromString(elements[i]);
		}

		try {
			setSelectedObjects(selected);
		} catch (ObjectNotFoundException e) {
			// ignore. this just means the string elements aren't available
			// in the combobox.
		}
	}

	private Object getObjectFromString(String string) {
		return stringToObjectMap.get(string);
	}
	
	/**
	 * set the objects selected in the combo's menu.
	 * @param objects
	 */
	private void setSelectedObjects(Object[] objects) throws ObjectNotFoundException {
		selected.clear();
		
		for (int i = 0; i < objects.length; i++) {
			selected.add(objects[i]);
		}
	}

	public boolean isModified() {
		return modified;
	}
	
	public Object[] getSelectedObjects() {
		return selected.toArray();
	}
	
	private transient ActionListener popupListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			menu.show(popupTriggerButton, 0, 30);
		}
	};

	private transient ActionListener selectionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			// The action command is the item label, which names its element by toString.
			int index = dataForMenu.indexOf(getObjectFromString(e.getActionCommand()));

			selected.add(dataForMenu.get(index));
			
			// Same index as the menu list; the entry is inserted by its toString.
			String string = dataToInsert.get(index).toString();
			String text = textField.getText();

			// Single mode or an empty field replaces the text. Otherwise the entry is appended
			// after ", " unless the text already contains it as a substring.
			if (singleMode || text.length() == 0) {
				textField.setText(string);
			} else {
				if (!text.contains(string)) {
					textField.setText(textField.getText() + ", " + string);
				}
			}
			
			modified = true;
		}
	};

	/**
	 * add a custom ActionListener to all items within the
	 * combobox' PopupMenu.
	 * This will unregister the combobox's internal listener which handles text
	 * field updates according to passed lists of objects.
	 * @param listener
	 */
	public void addSelectionListener(ActionListener listener) {
		menu.removeActionListener(selectionListener);
		menu.addActionListener(listener);
	}
	
	/**
	 * register the listener with the text field's document.
	 * @param listener
	 */
	public void addUndoableEditListener(UndoableEditListener listener) {
		textField.getDocument().addUndoableEditListener(listener);
	}

	public void removeUndoableEditListener(UndoableEditListener listener) {
		textField.getDocument().removeUndoableEditListener(listener);
	}
	
	public void addFocusListener(FocusListener listener) {
		if (textField != null) {
			// Focus listeners go to the text field, not to this panel.
			textField.addFocusListener(listener);
		}
	}

	public void addItem(Object element, String insertText) {
		// Both lists are modified in place, so the lists given to the constructor must accept add.
		dataForMenu.add(element);

		if (!insertText.equals(element)) {
			dataToInsert.add(insertText);	
		} else if (dataToInsert != dataForMenu) {
			dataToInsert.add(element);
		}
		

		initMenu(dataForMenu, dataToInsert, popupTriggerButton.getText());
	}

	public void addDocumentListener(DocumentListener listener) {
		textField.getDocument().addDocumentListener(listener);
	}

	public boolean isSingleMode() {
		return singleMode;
	}

	public void setSingleMode(boolean singleMode) {
		this.singleMode = singleMode;
	}
}

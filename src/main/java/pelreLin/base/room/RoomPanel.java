/*
 * Provides a Swing editor for room records held as Location objects in the inherited data list,
 * with each text field and spinner mapped to one Location property. fillInText copies a Location
 * onto the controls, showing a null number as empty text or as -1 in a spinner. saveText copies
 * the controls back, turning empty text and negative or non-Integer spinner values into null. save
 * runs saveText on the displayed room and hands it to the inherited persist, but when a number
 * fails to parse it reloads the room from the Hibernate session instead. The constructor wires the
 * listeners and the FindRoom window, and getPane must then place the controls before the panel is
 * shown.
 */
package pelreLin.base.room;

import pelreLin.base.BasePanel;
import pelreLin.expansion.ConstraintFactory;
import static pelreLin.expansion.ConstraintFactory.*;
import pelreLin.expansion.FindWindow;
import pelreLin.expansion.NumberSpinnerWithNull;
import pelreLin.model.RoomModel;

import edu.cmu.radar.base.Location;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditListener;

import org.hibernate.Session;

/**
 * Fills in the BasePanel hooks for rooms, using the data list, displayed index, session, buttons,
 * status label and listeners that the base class holds.
 */
public class RoomPanel extends BasePanel {

    /**
     * Marks a null count in a spinner. Each spinner's minimum is set to this value so the user can
     * step down to it, and saveText stores any negative value as null.
     */
    private static Integer negativeOne = new Integer(-1);

    /**
     * Automatically generated ID to save this file.
     */
    private static long serialVersionUID = 1L;

    private JLabel captionLabel = new JLabel("Name: ");
    /**
     * saveText copies its text into the caption and also, with spaces removed, into the eid.
     */
    private JTextField captionField = new JTextField();

    private JTextField xCoordField = new JTextField();
    private JLabel xCoordLabel = new JLabel("X coordinate:");

    private JTextField yCoordField = new JTextField();
    private JLabel yCoordLabel = new JLabel("Y coordinate:");

    private JTextField zCoordField = new JTextField();
    private JLabel zCoordLabel = new JLabel("Z coordinate:");

    private JLabel buildingLabel = new JLabel("Building:");
    private JTextField buildingField = new JTextField();

    private JLabel floorLabel = new JLabel("Floor:");
    private JTextField floorField = new JTextField();

    /**
     * saveText parses this field's text as the room's footprint.
     */
    private JLabel sqFootageLabel = new JLabel("Square Footage:");
    private JTextField sqFootageField = new JTextField();

    private JLabel widthLabel = new JLabel("Width (feet):");
    private JTextField widthField = new JTextField();

    private JLabel lengthLabel = new JLabel("Length (feet):");
    private JTextField lengthField = new JTextField();

    private JLabel heightLabel = new JLabel("Height (feet):");
    private JTextField heightField = new JTextField();

    private JLabel typeLabel = new JLabel("Type:");
    private JTextField typeField = new JTextField();

    /**
     * The cost is parsed as an Integer, so a decimal entry such as "10.50" is rejected with the
     * error dialog rather than rounded.
     */
    private JLabel costLabel = new JLabel("Cost:");
    private JTextField costField = new JTextField();

    private JLabel micLabel = new JLabel("Number of Microphones:");
    /**
     * A default SpinnerNumberModel has no lower bound; the constructor lowers each one to -1 so
     * values stay at -1 (none) or above.
     */
    private SpinnerNumberModel micModel = new SpinnerNumberModel();
    private NumberSpinnerWithNull micField = new NumberSpinnerWithNull(micModel);

    private JLabel podiumLabel = new JLabel("Number of Podiums:");
    private SpinnerNumberModel podiumModel = new SpinnerNumberModel();
    private NumberSpinnerWithNull podiumField = new NumberSpinnerWithNull(podiumModel);

    private JLabel projectorLabel = new JLabel("Number of Projectors:");
    private SpinnerNumberModel projectorModel = new SpinnerNumberModel();
    private NumberSpinnerWithNull projectorField = new NumberSpinnerWithNull(projectorModel);

    private JLabel stationLabel = new JLabel("Number of Stations:");
    private SpinnerNumberModel stationModel = new SpinnerNumberModel();
    private NumberSpinnerWithNull stationField = new NumberSpinnerWithNull(stationModel);

    private JLabel computerLabel = new JLabel("Number of Computers:");
    private SpinnerNumberModel computerModel = new SpinnerNumberModel();
    private NumberSpinnerWithNull computerField = new NumberSpinnerWithNull(computerModel);

    /**
     * Capacities are filled from and saved into the same Location as the other fields, and this
     * panel shares the text modification listener.
     */
    private RoomCapacityPanel capacityPanel = new RoomCapacityPanel();

    /**
     * Constructor.
     *
     * @param pane the overall tabbed pane
     * @param roomModel the list of instances of the type of class this displays
     * @param session the Hibernate Session
     */

    public RoomPanel(JTabbedPane pane, RoomModel roomModel, Session session) {
        setSession(session);
        nextButton.setText("Next Room");
        prevButton.setText("Previous Room");
        newButton.setText("New Room");
        deleteButton.setText("Delete Room");
        // Placeholder only; setStatus overwrites it whenever a room is shown.
        statusLabel = new JLabel("I am the status label");

        // The list has to be set before FindRoom is built, because FindRoom is handed
        // getDataList() here; getFindWindow refreshes that list later.
        setDataList(roomModel);
        findWindow = new FindRoom(this, getDataList(), pane);

        // Starting values before any room is shown; fillInText replaces them with the room's
        // counts or -1.
        micField.setValue(null);
        podiumField.setValue(negativeOne);
        projectorField.setValue(negativeOne);
        stationField.setValue(negativeOne);
        computerField.setValue(negativeOne);

        micModel.setMinimum(negativeOne);
        podiumModel.setMinimum(negativeOne);
        projectorModel.setMinimum(negativeOne);
        stationModel.setMinimum(negativeOne);
        computerModel.setMinimum(negativeOne);

        // The first listener goes to every text field document and to the capacity panel, and the
        // third goes to the spinners as their ChangeListener.
        addModificationListeners(
                textFieldModificationListener,
                comboBoxModificationListener,
                checkBoxModificationListener);
        // Only the text field documents take the undo listener, so spinner changes are not offered
        // to it.
        addUndoableEditListeners(undoableEditListener);

    }

    /**
     * This method saves all the texts filled into the text boxes into
     * the location the user is currently viewing.
     * 
     * @see pelreLin.base.BasePanel#saveText()
     */

    public Object saveText() {
        // A NumberFormatException from a bad number field passes through this method after
        // saveText has shown its dialog.
        Location displayedLocation =
            (Location) getDataList().get(getIndexOfDisplayed());

        saveText(displayedLocation);

        // Returns the same Location instance from the list, now holding the edited values; nothing
        // is persisted here.
        return displayedLocation;
    }

    /**
     * Saves all the text in the GUI to a location instance.
     *
     * @param currentLocation the location to save the text into
     */

    protected boolean saveText(Location currentLocation) {

        // Stays true only if every numeric text field is empty and every spinner is null, negative
        // or not an Integer. Caption, building, floor and type text do not change it.
        boolean allTextBoxesEmpty = true;

        currentLocation.setCaption(captionField.getText());
        // A caption of "Room 101 A" gives the eid "Room101A". Only space characters are removed,
        // so tabs and other whitespace stay.
        currentLocation.setEid(currentLocation.getCaption().replaceAll(
                " ", ""));
        currentLocation.setBuilding(buildingField.getText());
        currentLocation.setFloor(floorField.getText());

        // The first field that fails to parse stops this block: a dialog names it by its label
        // and the exception is thrown on, so that save stores nothing. The fields before it
        // already hold their new values.
        JLabel fieldLabel = sqFootageLabel;
        try {
            // Non-empty text is parsed by new Integer, which accepts an optional sign and decimal
            // digits only. "12" and "-3" parse, while " 12", "12.5" or a value beyond the int
            // range throw NumberFormatException. Empty text stores null, not zero.
            if (!sqFootageField.getText().equals("")) {
                currentLocation.setFootprint(new Integer(
                        sqFootageField.getText()));
                allTextBoxesEmpty = false;
            } else {
                currentLocation.setFootprint(null);
            }

            // fieldLabel is moved on before each parse so the catch block names the field that
            // failed; the same pattern repeats for every number below.
            fieldLabel = xCoordLabel;
            if (!xCoordField.getText().equals("")) {
                currentLocation.setX(new Integer(xCoordField.getText()));
                allTextBoxesEmpty = false;
            } else {
                currentLocation.setX(null);
            }

            fieldLabel = yCoordLabel;
            if (!yCoordField.getText().equals("")) {
                currentLocation.setY(new Integer(yCoordField.getText()));
                allTextBoxesEmpty = false;
            } else {
                currentLocation.setY(null);
            }

            fieldLabel = zCoordLabel;
            if (!zCoordField.getText().equals("")) {
                currentLocation.setZ(new Integer(zCoordField.getText()));
                allTextBoxesEmpty = false;
            } else {
                currentLocation.setZ(null);
            }

            fieldLabel = widthLabel;
            if (!widthField.getText().equals("")) {
                currentLocation.setWidth(new Integer(widthField.getText()));
                allTextBoxesEmpty = false;
            } else {
                currentLocation.setWidth(null);
            }

            fieldLabel = lengthLabel;
            if (!lengthField.getText().equals("")) {
                currentLocation.setLength(new Integer(
                        lengthField.getText()));
                allTextBoxesEmpty = false;
            } else {
                currentLocation.setLength(null);
            }

            fieldLabel = heightLabel;
            if (!heightField.getText().equals("")) {
                currentLocation.setHeight(new Integer(heightField.getText()));
                allTextBoxesEmpty = false;
            } else {
                currentLocation.setHeight(null);
            }

            // Type is free text copied without parsing, so it can never raise the error dialog.
            currentLocation.setType(typeField.getText());

            fieldLabel = costLabel;
            if (!costField.getText().equals("")) {
                currentLocation.setCost(new Integer(costField.getText()));
                allTextBoxesEmpty = false;
            } else {
                currentLocation.setCost(null);
            }
        } catch (NumberFormatException nfe) {
            // For example, "abc" in the X coordinate field of a room captioned "Lab" gives "There
            // is an error in the X coordinate of Lab"; replace drops the colon from the label
            // text.
            JOptionPane.showMessageDialog(this, "There is an error in the "
                    + fieldLabel.getText().replace(":", "") + " of " + currentLocation.getCaption(),
                    "Error", JOptionPane.ERROR_MESSAGE);
            // Rethrowing lets save catch the failure and skip persisting, and it also stops the
            // capacities and spinner counts below from being copied.
            throw nfe;
        }

        // Capacities are copied only once every number has parsed: save cannot take back a
        // configuration added with "+" while it is not stored yet.
        capacityPanel.saveCapacities(currentLocation);

        // Spinner values map back to the model here: any non-negative Integer is stored, while
        // null, -1 or any non-Integer value is stored as null.
        if (micField.getValue() instanceof Integer && (Integer) micField.getValue() >= 0 ) {
            currentLocation.setMicrophones((Integer) micField.getValue());
            allTextBoxesEmpty = false;
        } else {
            currentLocation.setMicrophones(null);
        }

        if (podiumField.getValue() instanceof Integer && (Integer) podiumField.getValue() >= 0 ) {
            currentLocation.setPodiums((Integer) podiumField.getValue());
            allTextBoxesEmpty = false;
        } else {
            currentLocation.setPodiums(null);
        }

        if (projectorField.getValue() instanceof Integer && (Integer) projectorField.getValue() >= 0 ) {
            currentLocation.setProjector((Integer) projectorField.getValue());
            allTextBoxesEmpty = false;
        } else {
            currentLocation.setProjector(null);
        }

        if (stationField.getValue() instanceof Integer && (Integer) stationField.getValue() >= 0 ) {
            currentLocation.setStations((Integer) stationField.getValue());
            allTextBoxesEmpty = false;
        } else {
            currentLocation.setStations(null);
        }

        if (computerField.getValue() instanceof Integer && (Integer) computerField.getValue() >= 0 ) {
            currentLocation.setComputers((Integer) computerField.getValue());
            allTextBoxesEmpty = false;
        } else {
            currentLocation.setComputers(null);
        }

        // This is true, for example, when only the caption and building were typed and every
        // spinner shows -1.
        return allTextBoxesEmpty;
    }

    /**
     * Loads all rooms from the database
     * 
     * @param session the Hibernate session
     * @return true if any rooms were loaded
     */

    public boolean load(Session session) {
        // Replaces the whole list with the Location records fetched by the inherited loader, which
        // is passed "caption" as its third argument; this method does not change the displayed
        // index.
        setDataList(load(session, Location.class, "caption"));

        return !getDataList().isEmpty();

    }

    /**
     * This method saves all the text filled into the text boxes into
     * the instance of the objects the user is currently viewing.
     * 
     * @return true if there was a list to save into
     * @see pelreLin.base.BasePanel#save()
     */

    public boolean save() {
        // With no list there is no displayed room to save into, so the method returns false
        // without touching the session.
        if (getDataList() != null) {
            // The room at the displayed index is edited in place; it is the same instance the
            // session may already hold.
            Location currentLocation =
                (Location) getDataList().get(
                getIndexOfDisplayed());

            try {
                saveText(currentLocation);
            } catch (NumberFormatException nfe) {
                // The fields saveText has already copied into the room are reloaded, so the
                // commit does not store them. The screen keeps the edits.
                if (getSession().contains(currentLocation))
                    getSession().refresh(currentLocation);
                // false tells the caller the save did not happen; saveText has already shown the
                // dialog.
                return false;
            }
            // Persisting is reached only after every number field parsed.
            super.persist(currentLocation);
            return true;
        }

        return false;
    }

    /**
     * Returns the GUI for this object
     * @return the GUI
     */

    public JPanel getPane() {
        // The layout is built into this panel itself, which is then returned, so the JPanel that
        // comes back is this RoomPanel.
        JPanel attributesPanel = new JPanel();
        JPanel dimensionsPanel = new JPanel();
        JPanel accessoriesPanel = new JPanel();

        this.setName("Room");
        this.setLayout(new GridBagLayout());
        attributesPanel.setLayout(new GridBagLayout());
        dimensionsPanel.setLayout(new GridBagLayout());
        accessoriesPanel.setLayout(new GridBagLayout());

        // The factory supplies the constraints for every cell; LABEL, FIELD, TOPMOST, MIDDLE and
        // BOTTOMMOST come from its static import.
        ConstraintFactory factory =
            new ConstraintFactory(8, 8, 8, 8,
                    2);

        // row keeps counting across all three sub-panels instead of restarting in each one;
        // GridBagLayout gives rows with no components no height, so the unused row numbers leave
        // no gaps.
        int row = 0;
        int column = 0;

        accessoriesPanel.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(),
        "Accessories:"));
        dimensionsPanel.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(),
        "Dimensions:"));
        attributesPanel.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(),
        "Attributes:"));

        // Each label goes in column 0 and its field in column 1.
        GridBagConstraints captionLabelConstraint = factory.getConstraint(
                column++, row, LABEL, TOPMOST);
        attributesPanel.add(captionLabel, captionLabelConstraint);

        GridBagConstraints captionFieldConstraint =
            factory.getConstraint(column--, row, FIELD, TOPMOST);
        attributesPanel.add(captionField, captionFieldConstraint);

        // ++row moves each new pair down a row, and the label's column++ followed by the field's
        // column-- returns column to 0 after every pair.
        GridBagConstraints buildingLabelConstraint =
            factory.getConstraint(column++, ++row, LABEL, MIDDLE);
        attributesPanel.add(buildingLabel, buildingLabelConstraint);

        GridBagConstraints buildingFieldConstraint =
            factory.getConstraint(column--, row, FIELD, MIDDLE);
        attributesPanel.add(buildingField, buildingFieldConstraint);

        GridBagConstraints floorLabelConstraint =
            factory.getConstraint(column++, ++row, LABEL, MIDDLE);
        attributesPanel.add(floorLabel, floorLabelConstraint);

        GridBagConstraints floorFieldConstraint =
            factory.getConstraint(column--, row, FIELD, MIDDLE);
        attributesPanel.add(floorField, floorFieldConstraint);

        // Rows 3 to 9 hold square footage, the three coordinates, then width, length and height in
        // the dimensions panel.
        GridBagConstraints sqFootageLabelConstraint =
            factory.getConstraint(column++, ++row, LABEL, MIDDLE);
        dimensionsPanel.add(sqFootageLabel, sqFootageLabelConstraint);

        GridBagConstraints sqFootageFieldConstraint =
            factory.getConstraint(column--, row, FIELD, MIDDLE);
        dimensionsPanel.add(sqFootageField, sqFootageFieldConstraint);

        GridBagConstraints xCoordLabelConstraint =
            factory.getConstraint(column++, ++row, LABEL, MIDDLE);
        dimensionsPanel.add(xCoordLabel, xCoordLabelConstraint);

        GridBagConstraints xCoordFieldConstraint =
            factory.getConstraint(column--, row, FIELD, MIDDLE);
        dimensionsPanel.add(xCoordField, xCoordFieldConstraint);

        GridBagConstraints yCoordLabelConstraint =
            factory.getConstraint(column++, ++row, LABEL, MIDDLE);
        dimensionsPanel.add(yCoordLabel, yCoordLabelConstraint);

        GridBagConstraints yCoordFieldConstraint =
            factory.getConstraint(column--, row, FIELD, MIDDLE);
        dimensionsPanel.add(yCoordField, yCoordFieldConstraint);

        GridBagConstraints zCoordLabelConstraint =
            factory.getConstraint(column++, ++row, LABEL, MIDDLE);
        dimensionsPanel.add(zCoordLabel, zCoordLabelConstraint);

        GridBagConstraints zCoordFieldConstraint =
            factory.getConstraint(column--, row, FIELD, MIDDLE);
        dimensionsPanel.add(zCoordField, zCoordFieldConstraint);

        GridBagConstraints widthLabelConstraint =
            factory.getConstraint(column++, ++row, LABEL, MIDDLE);
        dimensionsPanel.add(widthLabel, widthLabelConstraint);

        GridBagConstraints widthFieldConstraint =
            factory.getConstraint(column--, row, FIELD, MIDDLE);
        dimensionsPanel.add(widthField, widthFieldConstraint);

        GridBagConstraints lengthLabelConstraint =
            factory.getConstraint(column++, ++row, LABEL, MIDDLE);
        dimensionsPanel.add(lengthLabel, lengthLabelConstraint);

        GridBagConstraints lengthFieldConstraint =
            factory.getConstraint(column--, row, FIELD, MIDDLE);
        dimensionsPanel.add(lengthField, lengthFieldConstraint);

        GridBagConstraints heightLabelConstraint =
            factory.getConstraint(column++, ++row, LABEL, MIDDLE);
        dimensionsPanel.add(heightLabel, heightLabelConstraint);

        GridBagConstraints heightFieldConstraint =
            factory.getConstraint(column--, row, FIELD, MIDDLE);
        dimensionsPanel.add(heightField, heightFieldConstraint);

        // Row 10, just below height, holds the capacity panel at column 0 of the dimensions panel.
        row++;

        GridBagConstraints capacityPanelConstraint = factory.getConstraint(
                column, row, 3, FIELD, MIDDLE);
        dimensionsPanel.add(capacityPanel.getPanel(),
                capacityPanelConstraint);

        // Type and cost go back into the attributes panel at rows 11 and 12. That panel has
        // nothing in rows 3 to 10, so they appear directly under floor.
        GridBagConstraints typeLabelConstraint =
            factory.getConstraint(column++, ++row, LABEL, MIDDLE);
        attributesPanel.add(typeLabel, typeLabelConstraint);

        GridBagConstraints typeFieldConstraint =
            factory.getConstraint(column--, row, FIELD, MIDDLE);
        attributesPanel.add(typeField, typeFieldConstraint);

        GridBagConstraints costLabelConstraint =
            factory.getConstraint(column++, ++row, LABEL, MIDDLE);
        attributesPanel.add(costLabel, costLabelConstraint);

        GridBagConstraints costFieldConstraint =
            factory.getConstraint(column--, row, FIELD, MIDDLE);
        attributesPanel.add(costField, costFieldConstraint);

        // The accessories use their own column counter: two label and spinner pairs per row across
        // columns 0 to 3, starting at row 13, with computers alone on row 15.
        int gridx = 0;

        GridBagConstraints micLabelConstraint =
            factory.getConstraint(gridx++, ++row, LABEL, MIDDLE);
        // Weights of 1 with horizontal fill let the accessory cells share any extra width and
        // height of their panel.
        micLabelConstraint.weighty = 1;
        micLabelConstraint.weightx = 1;
        micLabelConstraint.fill = GridBagConstraints.HORIZONTAL;
        accessoriesPanel.add(micLabel, micLabelConstraint);

        GridBagConstraints micFieldConstraint =
            factory.getConstraint(gridx++, row, FIELD, MIDDLE);
        micFieldConstraint.weighty = 1;
        micFieldConstraint.weightx = 1;
        micFieldConstraint.fill = GridBagConstraints.HORIZONTAL;
        accessoriesPanel.add(micField, micFieldConstraint);

        GridBagConstraints podiumLabelConstraint =
            factory.getConstraint(gridx++, row, LABEL, MIDDLE);
        podiumLabelConstraint.weighty = 1;
        podiumLabelConstraint.weightx = 1;
        podiumLabelConstraint.fill = GridBagConstraints.HORIZONTAL;
        accessoriesPanel.add(podiumLabel, podiumLabelConstraint);

        GridBagConstraints podiumFieldConstraint =
            factory.getConstraint(gridx++, row, FIELD, MIDDLE);
        podiumFieldConstraint.weighty = 1;
        podiumFieldConstraint.weightx = 1;
        podiumFieldConstraint.fill = GridBagConstraints.HORIZONTAL;
        accessoriesPanel.add(podiumField, podiumFieldConstraint);

        // Resetting gridx starts the next row of pairs back at column 0.
        gridx = 0;

        GridBagConstraints projectorLabelConstraint =
            factory.getConstraint(gridx++, ++row, LABEL, MIDDLE);
        projectorLabelConstraint.weighty = 1;
        projectorLabelConstraint.weightx = 1;
        projectorLabelConstraint.fill = GridBagConstraints.HORIZONTAL;
        accessoriesPanel.add(projectorLabel, projectorLabelConstraint);

        GridBagConstraints projectorFieldConstraint =
            factory.getConstraint(gridx++, row, FIELD, MIDDLE);
        projectorFieldConstraint.weighty = 1;
        projectorFieldConstraint.weightx = 1;
        projectorFieldConstraint.fill = GridBagConstraints.HORIZONTAL;
        accessoriesPanel.add(projectorField, projectorFieldConstraint);

        GridBagConstraints stationLabelConstraint =
            factory.getConstraint(gridx++, row, LABEL, MIDDLE);
        stationLabelConstraint.weighty = 1;
        stationLabelConstraint.weightx = 1;
        stationLabelConstraint.fill = GridBagConstraints.HORIZONTAL;
        accessoriesPanel.add(stationLabel, stationLabelConstraint);

        GridBagConstraints stationFieldConstraint =
            factory.getConstraint(gridx++, row, FIELD, MIDDLE);
        stationFieldConstraint.weighty = 1;
        stationFieldConstraint.weightx = 1;
        stationFieldConstraint.fill = GridBagConstraints.HORIZONTAL;
        accessoriesPanel.add(stationField, stationFieldConstraint);

        gridx = 0;

        GridBagConstraints computerLabelConstraint =
            factory.getConstraint(gridx++, ++row, LABEL, MIDDLE);
        computerLabelConstraint.weighty = 1;
        computerLabelConstraint.weightx = 1;
        computerLabelConstraint.fill = GridBagConstraints.HORIZONTAL;
        accessoriesPanel.add(computerLabel, computerLabelConstraint);

        GridBagConstraints computerFieldConstraint =
            factory.getConstraint(gridx++, row, FIELD, MIDDLE);
        computerFieldConstraint.weighty = 1;
        computerFieldConstraint.weightx = 1;
        computerFieldConstraint.fill = GridBagConstraints.HORIZONTAL;
        accessoriesPanel.add(computerField, computerFieldConstraint);

        // The outer layout of this panel restarts at row 0 and stacks the attributes, dimensions,
        // accessories and button panels in rows 0 to 3.
        row = 0;
        column = 0;

        GridBagConstraints attributesConstraint = factory.getConstraint(
                column, row, 3, LABEL,
                TOPMOST);
        attributesConstraint.weighty = 1;
        attributesConstraint.weightx = 1;
        attributesConstraint.fill = GridBagConstraints.BOTH;
        attributesConstraint.anchor =
            GridBagConstraints.NORTHWEST;
        this.add(attributesPanel, attributesConstraint);

        row++;

        GridBagConstraints dimensionsConstraint = factory.getConstraint(
                column, row, 3, LABEL, MIDDLE);
        dimensionsConstraint.weighty = 1;
        dimensionsConstraint.weightx = 1;
        dimensionsConstraint.fill = GridBagConstraints.BOTH;
        dimensionsConstraint.anchor =
            GridBagConstraints.NORTHWEST;
        this.add(dimensionsPanel, dimensionsConstraint);

        row++;

        GridBagConstraints accessoriesConstraint =
            factory.getConstraint(column, row, 3, LABEL, MIDDLE);
        accessoriesConstraint.weighty = 1;
        accessoriesConstraint.weightx = 1;
        accessoriesConstraint.fill = GridBagConstraints.BOTH;
        accessoriesConstraint.anchor =
            GridBagConstraints.NORTHWEST;
        this.add(accessoriesPanel, accessoriesConstraint);

        row++;

        GridBagConstraints buttonPanelConstraint = factory.getConstraint(
                column, row, 2, LABEL,
                BOTTOMMOST);
        buttonPanelConstraint.weighty = 1;
        buttonPanelConstraint.weightx = 1;
        buttonPanelConstraint.fill = GridBagConstraints.BOTH;
        buttonPanelConstraint.anchor =
            GridBagConstraints.NORTHWEST;
        // These insets replace whatever insets the factory gave the button panel cell.
        buttonPanelConstraint.insets = new Insets(0, 8, 7, 0);
        this.add(getButtonPanel(), buttonPanelConstraint);

        captionField.addFocusListener(this);
        buildingField.addFocusListener(this);
        floorField.addFocusListener(this);
        sqFootageField.addFocusListener(this);
        xCoordField.addFocusListener(this);
        yCoordField.addFocusListener(this);
        zCoordField.addFocusListener(this);
        widthField.addFocusListener(this);
        lengthField.addFocusListener(this);
        heightField.addFocusListener(this);
        typeField.addFocusListener(this);
        costField.addFocusListener(this);
        podiumField.addFocusListener(this);
        projectorField.addFocusListener(this);
        stationField.addFocusListener(this);
        computerField.addFocusListener(this);

        return this;

    }

    /**
     * Fills in all the text boxes and other components, loading the
     * rooms first if there is no session yet.
     * 
     * @param session the Hibernate session
     *
     * @see pelreLin.base.BasePanel#fillInText(Session)
     */

    public void fillInText(Session session) {
        // load runs only while no session is set, so a panel that already has a session keeps its
        // list. The title step below needs this panel to be inside a JFrame when called.
        if (getSession() == null) {
            load(session);
        }

        ((JFrame) this.getTopLevelAncestor()).setTitle("Edit a room");

        if (getDataList() != null && !getDataList().isEmpty()) {
            // This shows the room at the current index; with no rooms the fields stay as they are.
            fillInText((Location) getDataList().get(getIndexOfDisplayed()));
            return;
        }
    }

    /**
     * Fills everything in.
     * 
     * @see pelreLin.base.BasePanel#fillInText(Object)
     */

    public void fillInText(Object toFill) {
        // Anything other than a Location, including null, is ignored.
        if (toFill instanceof Location) {
            fillInText((Location) toFill);
        }
    }

    /**
     * Fills in a room by filling in all the textboxes and otherwise
     * updating the GUI to display it.
     * 
     * @param currentLocation the room to display
     */

    protected void fillInText(Location currentLocation) {
        // Each null number shows as empty text, which the next saveText turns back into null, so a
        // round trip keeps nulls unchanged.
        captionField.setText(currentLocation.getCaption());
        buildingField.setText(currentLocation.getBuilding());
        floorField.setText(currentLocation.getFloor());

        if (currentLocation.getFootprint() != null) {
            sqFootageField.setText(currentLocation.getFootprint().toString());
        } else {
            sqFootageField.setText("");
        }

        if (currentLocation.getX() != null) {
            xCoordField.setText(currentLocation.getX().toString());
        } else {
            xCoordField.setText("");
        }

        if (currentLocation.getY() != null) {
            yCoordField.setText(currentLocation.getY().toString());
        } else {
            yCoordField.setText("");
        }

        if (currentLocation.getZ() != null) {
            zCoordField.setText(currentLocation.getZ().toString());
        } else {
            zCoordField.setText("");
        }

        if (currentLocation.getWidth() != null) {
            widthField.setText(currentLocation.getWidth()
                    .toString());
        } else {
            widthField.setText("");
        }

        if (currentLocation.getLength() != null) {
            lengthField.setText(currentLocation.getLength()
                    .toString());
        } else {
            lengthField.setText("");
        }

        if (currentLocation.getHeight() != null) {
            heightField.setText(currentLocation.getHeight().toString());
        } else {
            heightField.setText("");
        }

        // The capacity panel is filled from the same room, between the sizes and the type.
        capacityPanel.fillInCapacities(currentLocation);

        typeField.setText(currentLocation.getType());

        if (currentLocation.getCost() != null) {
            costField.setText(currentLocation.getCost().toString());
        } else {
            costField.setText("");
        }

        // A null count shows as -1 in its spinner, which saveText maps back to null.
        if (currentLocation.getMicrophones() != null) {
            micField.setValue(currentLocation.getMicrophones());
        } else {
            micField.setValue(negativeOne);
        }

        if (currentLocation.getPodiums() != null) {
            podiumField.setValue(currentLocation.getPodiums());
        } else {
            podiumField.setValue(negativeOne);
        }

        if (currentLocation.getProjector() != null) {
            projectorField.setValue(currentLocation.getProjector());
        } else {
            projectorField.setValue(negativeOne);
        }

        if (currentLocation.getStations() != null) {
            stationField.setValue(currentLocation.getStations());
        } else {
            stationField.setValue(negativeOne);
        }

        if (currentLocation.getComputers() != null) {
            computerField.setValue(currentLocation.getComputers());
        } else {
            computerField.setValue(negativeOne);
        }

        // indexOf returns the first list element equal to this room. A room not in the list gives
        // -1, and the status then reads room 0.
        setIndexOfDisplayed(getDataList().indexOf(currentLocation));
        setButtonPermissions();

        // The status is one-based: index 0 is shown as room 1.
        setStatus(getIndexOfDisplayed() + 1);
    }

    /**
     * Creates a new instance of room in
     * the list displayed to the user.
     *
     * @see pelreLin.base.BasePanel#createNewInstance()
     */

    public void createNewInstance() {
        // Clearing first leaves the new room's fields empty on screen. Spinners are set to null
        // here, which saveText stores as null just like -1.
        this.clearPanel();
        // Inserting at the displayed index puts the new room in the current position and moves the
        // previously shown room and all after it up by one. With index 2 of 5 rooms, the new room
        // becomes index 2 and the list holds 6.
        getDataList().add(getIndexOfDisplayed(), new Location());
        // The capacity panel is filled from the new blank room so it shows that room and not the
        // one displayed before.
        capacityPanel.fillInCapacities((Location) getDataList().get(getIndexOfDisplayed()));
    }

    /**
     * Clears the user interface.
     *
     * @see pelreLin.base.BasePanel#clearPanel()
     */

    public void clearPanel() {
        // Only the on-screen controls change here; no Location in the list is modified and the
        // capacity panel is not cleared.
        captionField.setText("");
        buildingField.setText("");
        floorField.setText("");
        sqFootageField.setText("");
        xCoordField.setText("");
        yCoordField.setText("");
        zCoordField.setText("");
        widthField.setText("");
        lengthField.setText("");
        heightField.setText("");
        typeField.setText("");
        costField.setText("");
        micField.setValue(null);
        podiumField.setValue(null);
        projectorField.setValue(null);
        stationField.setValue(null);
        computerField.setValue(null);

        // Focus moves to the name field so typing starts with the new room's caption.
        captionField.requestFocusInWindow();

    }

    /**
     * Sets the status label.
     * 
     * @param room the room the user is displaying
     *
     * @see pelreLin.base.BasePanel#setStatus(int)
     */


    protected void setStatus(int room) {
        // Callers pass the index plus one, so index 2 in a list of 5 rooms reads "On room 3 of 5
        // rooms".
        statusLabel.setText("On room " + room + " of "
                + getDataList().size()
                + " rooms");
    }

    /**
     * Goes to a specific room and displays it. The room being left is not
     * written to: the save prompt before the move has already saved it or not.
     * 
     * @param roomNumber the room to display
     *
     * @see pelreLin.base.BasePanel#gotoNumber(int)
     */


    public void gotoNumber(int roomNumber) {
        // fillInText already sets the index through indexOf. Setting it again to roomNumber fixes
        // it at the requested position even when an equal room sits earlier in the list.
        fillInText((Location) getDataList().get(roomNumber));
        setIndexOfDisplayed(roomNumber);
        // roomNumber is incremented only for the one-based status text, so index 0 shows as room
        // 1.
        roomNumber++;
        setStatus(roomNumber);
    }

    /**
     * Returns the title of the panel.
     * @return the title of the panel.
     *
     * @see pelreLin.base.BasePanel#getTitle()
     */


    public String getTitle() {
        return "Edit Room";
    }

    /**
     * Adds a document listener to all the text fields and a change
     * listener to all the spinners.
     *
     * @see pelreLin.base.BasePanel#addModificationListeners(DocumentListener, ItemListener, ChangeListener)
     */

    protected void addModificationListeners(DocumentListener listener, ItemListener itemListener, ChangeListener changeListener) {
        // Every text field document reports to the same listener, so an edit in any of the twelve
        // fields, or in the capacity panel, reaches one place.
        captionField.getDocument().addDocumentListener(listener);
        buildingField.getDocument().addDocumentListener(listener);
        floorField.getDocument().addDocumentListener(listener);
        sqFootageField.getDocument().addDocumentListener(listener);
        xCoordField.getDocument().addDocumentListener(listener);
        yCoordField.getDocument().addDocumentListener(listener);
        zCoordField.getDocument().addDocumentListener(listener);
        widthField.getDocument().addDocumentListener(listener);
        lengthField.getDocument().addDocumentListener(listener);
        heightField.getDocument().addDocumentListener(listener);
        typeField.getDocument().addDocumentListener(listener);
        costField.getDocument().addDocumentListener(listener);

        // The spinners report through the ChangeListener parameter instead of a document listener.
        micField.addChangeListener(changeListener);
        podiumField.addChangeListener(changeListener);
        projectorField.addChangeListener(changeListener);
        stationField.addChangeListener(changeListener);
        computerField.addChangeListener(changeListener);

        capacityPanel.addModificationListener(listener);
    }

    /**
     * Registers the undo listener on the twelve text field documents only; spinner changes and the
     * capacity panel do not reach it.
     */
    protected void addUndoableEditListeners(UndoableEditListener listener) {
        captionField.getDocument().addUndoableEditListener(listener);
        buildingField.getDocument().addUndoableEditListener(listener);
        floorField.getDocument().addUndoableEditListener(listener);
        sqFootageField.getDocument().addUndoableEditListener(listener);
        xCoordField.getDocument().addUndoableEditListener(listener);
        yCoordField.getDocument().addUndoableEditListener(listener);
        zCoordField.getDocument().addUndoableEditListener(listener);
        widthField.getDocument().addUndoableEditListener(listener);
        lengthField.getDocument().addUndoableEditListener(listener);
        heightField.getDocument().addUndoableEditListener(listener);
        typeField.getDocument().addUndoableEditListener(listener);
        costField.getDocument().addUndoableEditListener(listener);
    }
    
    /**
     * Return the components FindWindow
     * 
     * @return FindWindow
     */
    public FindWindow getFindWindow() {
        // This is the FindRoom window created in the constructor, given the rooms as they are
        // now.
        findWindow.updateSearchList(getDataList());
        return findWindow;
    }
}

package pelreLin.expansion;

/**
 * custom exception declared by the FakeComboBox for objects set to be
 * selected in the combo's menu that are not in the combo's list of
 * selectable objects.
 */
public class ObjectNotFoundException extends Exception {

}

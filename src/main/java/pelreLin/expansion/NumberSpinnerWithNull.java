package pelreLin.expansion;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JSpinner;
import javax.swing.SpinnerListModel;
import javax.swing.SpinnerNumberModel;

/**
 * The shown list model starts with only "NULL". The real number lives in a separate
 * SpinnerNumberModel, where -1 means no value.
 */
public class NumberSpinnerWithNull extends JSpinner {
	private static final long serialVersionUID = 1L;
	private SpinnerNumberModel spinnerNumberModel;
	public static final String UNAVAILABLE = "NULL";
	
	public NumberSpinnerWithNull() {
		super(new SpinnerListModel());
		spinnerNumberModel = new SpinnerNumberModel(new Integer(-1), null, null, new Integer(1));
		ArrayList<String> list = new ArrayList<String>();
		list.add(UNAVAILABLE);
		((SpinnerListModel)getModel()).setList(list);
	}

	public NumberSpinnerWithNull(SpinnerNumberModel model) {
		super(new SpinnerListModel());
		spinnerNumberModel = model;
		ArrayList<String> list = new ArrayList<String>();
		list.add(UNAVAILABLE);
		((SpinnerListModel)getModel()).setList(list);
	}

	public Object getValue() {
		// if the model is set and holds a value other than -1, return it
		if (spinnerNumberModel != null && 
				!spinnerNumberModel.getValue().equals(new Integer(-1))) {
			return spinnerNumberModel.getValue();			
		} else {
			return UNAVAILABLE;
		}
	}
	
	public void setValue(Object o) {
		if (o == null || o instanceof Integer) {
			if (o == null) {
				spinnerNumberModel.setValue(new Integer(-1));
				getModel().setValue(UNAVAILABLE);			
			} else {
				spinnerNumberModel.setValue(o);
				// Each new integer is added to the list model so it can be displayed. The list
				// grows with every distinct value set.
				if (!((SpinnerListModel)getModel()).getList().contains(o)) {
					((List)((SpinnerListModel)getModel()).getList()).add(o);
				}
				// if called through the gui here we need to update the value
				// through the model spinner
				getModel().setValue(o);
			}
		} else if (!o.equals(UNAVAILABLE)) {
			// Anything other than null, an Integer or the null marker UNAVAILABLE is rejected.
			throw new IllegalArgumentException();
		} else {
			spinnerNumberModel.setValue(new Integer(-1));
			getModel().setValue(UNAVAILABLE);
		}
	}
	
	public Object getNextValue() {
		// Stepping up uses the number model, so its step size and maximum apply.
		return spinnerNumberModel.getNextValue();
	}

	@Override
	public Object getPreviousValue() {
		// At no value, or one step above it, stepping down gives no value.
		if (spinnerNumberModel.getValue().equals(new Integer(-1))
				|| new Integer(-1).equals(spinnerNumberModel.getPreviousValue())) {
			return UNAVAILABLE;
		} else {
			return spinnerNumberModel.getPreviousValue();
		}
	}

	
}

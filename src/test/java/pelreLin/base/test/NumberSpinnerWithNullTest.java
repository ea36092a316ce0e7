/*
 * Tests how NumberSpinnerWithNull steps between values and when it reports its UNAVAILABLE marker.
 * setUp wraps a new SpinnerNumberModel, whose defaults are value 0, step 1 and no bounds. The
 * first two tests build their own no-argument spinner in a local variable that hides the field.
 */
package pelreLin.base.test;

import pelreLin.expansion.NumberSpinnerWithNull;

import javax.swing.SpinnerNumberModel;

import junit.framework.TestCase;

public class NumberSpinnerWithNullTest extends TestCase {

	NumberSpinnerWithNull nswn;
	SpinnerNumberModel snm;
	protected void setUp() throws Exception {
		super.setUp();
		snm = new SpinnerNumberModel();
		nswn = new NumberSpinnerWithNull(snm);
	}

	protected void tearDown() throws Exception {
		super.tearDown();
	}

	public void testGetValue() {
		NumberSpinnerWithNull nswn = new NumberSpinnerWithNull();
		Object orig = nswn.getValue();
		Object next = nswn.getNextValue();
		nswn.setValue(next);
		// now orig is "before" 
		assertTrue(next.equals(nswn.getValue()));
		// After one step forward from the original value, one step back must give that value
		// again.
		assertTrue(orig.equals(nswn.getPreviousValue()));
	}

	public void testSetValueObject() {
		NumberSpinnerWithNull nswn = new NumberSpinnerWithNull();
		Object orig = nswn.getValue();
		Object next = nswn.getNextValue();
		nswn.setValue(next);
		assertTrue(next.equals(nswn.getValue()));
		assertTrue(orig.equals(nswn.getPreviousValue()));
		// Setting the original value back must make the earlier next value the next value again.
		nswn.setValue(orig);
		assertTrue(orig.equals(nswn.getValue()));
		assertTrue(next.equals(nswn.getNextValue()));
	}

	public void testNoArgumentSpinnerHoldsNoValue() {
		assertEquals(NumberSpinnerWithNull.UNAVAILABLE, new NumberSpinnerWithNull().getValue());
	}

	public void testDownArrowFromNoValueOrZeroShowsNoValue() {
		// The down arrow sets the previous value; snm has no minimum.
		nswn.setValue(null);
		nswn.setValue(nswn.getPreviousValue());
		assertEquals(NumberSpinnerWithNull.UNAVAILABLE, nswn.getValue());
		// Zero is the model's default; with step 1 one step down would be -1, yet the spinner and
		// its model must both report UNAVAILABLE.
		nswn.setValue(0);
		nswn.setValue(nswn.getPreviousValue());
		assertEquals(NumberSpinnerWithNull.UNAVAILABLE, nswn.getValue());
		assertEquals(NumberSpinnerWithNull.UNAVAILABLE, nswn.getModel().getValue());
	}
}

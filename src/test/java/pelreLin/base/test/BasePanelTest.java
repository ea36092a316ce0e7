/*
 * Tests BasePanel behaviour on the inherited thisPanel. Next, Previous, New and Delete are driven
 * by clicking them with the inherited robot at each button's on-screen centre. Non-public methods
 * of BasePanel and SubPanel are reached by reflection: each is looked up on the class that
 * declares it, made accessible and invoked. Every checked reflection exception is turned into a
 * named fail. Several tests first call fillInText(session) so the panel holds data before it is
 * navigated or inspected.
 */
package pelreLin.base.test;

import pelreLin.expansion.FindWindow;
import pelreLin.expansion.TabbedPanelMenu;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

import junit.framework.Test;
import junit.framework.TestSuite;

public class BasePanelTest extends SubPanelTest {

	public static Test suite() {
		TestSuite suite = new TestSuite("CorpusGUI Tests");
		//$JUnit-BEGIN$
		suite.addTestSuite(BasePanelTest.class);
		//$JUnit-END$
		return suite;
	}

	@Override
	protected void setUp() throws Exception {
		super.setUp();	//this should be called first, as it creates the session
	}

	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
	}


	/**
	 * Presses the next button with the mouse.
	 */
	protected void pressNextButton() {
		// Click the next button
		
		JButton next = getButton(thisPanel, "next" );
		Gui.answer(JOptionPane.NO_OPTION); // leaving a changed record asks to save it
		
		// Clicks at the button's centre in screen coordinates. For a button at screen x 100 with
		// width 80, the robot moves to x 140.
		int x = next.getLocationOnScreen().x + (next.getWidth() / 2);
		int y = next.getLocationOnScreen().y + (next.getHeight() / 2);
		robot.mouseMove(x, y);
		robot.mousePress(InputEvent.BUTTON1_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_MASK);
	}
	
	/**
	 * Presses the previous button with the mouse.
	 */
	protected void pressPrevButton() {
		// Click the previous button
		
		JButton previous = getButton(thisPanel, "prev" );
		Gui.answer(JOptionPane.NO_OPTION); // leaving a changed record asks to save it
		
		int x = previous.getLocationOnScreen().x + (previous.getWidth() / 2);
		int y = previous.getLocationOnScreen().y + (previous.getHeight() / 2);
		robot.mouseMove(x, y);
		robot.mousePress(InputEvent.BUTTON1_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_MASK);
	}
	
	
	/**
	 * Presses the new button with the mouse.
	 */
	protected void pressNewButton() {
		// Click the new button
		
		JButton previous = getButton(thisPanel, "new" );
		
		int x = previous.getLocationOnScreen().x + (previous.getWidth() / 2);
		int y = previous.getLocationOnScreen().y + (previous.getHeight() / 2);
		robot.mouseMove(x, y);
		robot.mousePress(InputEvent.BUTTON1_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_MASK);
	}

	
	/**
	 * Presses the delete button with the mouse.
	 */
	protected void pressDeleteButton() {
		// Click the delete button
		
		JButton deleary = getButton(thisPanel, "delete" );
		
		int x = deleary.getLocationOnScreen().x + (deleary.getWidth() / 2);
		int y = deleary.getLocationOnScreen().y + (deleary.getHeight() / 2);
		robot.mouseMove(x, y);
		robot.mousePress(InputEvent.BUTTON1_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_MASK);
	}


	
	/**
	 * Overrides that only call super run the inherited SubPanelTest check unchanged on this panel.
	 */
	@Override
	public void testAddModificationListeners() {
		super.testAddModificationListeners();
	}

	@Override
	public void testAddUndoableEditListeners() {
		super.testAddUndoableEditListeners();
	}

	@Override
	public void testDeleteDisplayedObject() {
		super.testDeleteDisplayedObject();
		// Loads data so that stepping to another record and back has records to move between.
		thisPanel.fillInText(session);
		Object kept = thisPanel.saveText();
		
		this.pressNextButton();
		this.pressPrevButton();
		
		// Going Next and then Previous must land on the same record, so its saved form must
		// compare equal to the one kept before the clicks.
		assertTrue( kept.equals( thisPanel.saveText() ) );
	}

	@Override
	public void testGetStatusText() {
		super.testGetStatusText();
		thisPanel.getStatusText();  //make sure it doesn't fail
		thisPanel.fillInText(session);
		String oldStatus = thisPanel.getStatusText();
		this.pressNextButton();
		// Moving to the next record must change the "On ... of ..." status text.
		assertFalse( thisPanel.getStatusText().equals(oldStatus) );
	}

	@Override
	public void testExit() {
		super.testExit();
	}

	@Override
	public void testSaveText() {
		super.testSaveText();
	}

	@Override
	public void testClearText() {
		super.testClearText();
	}
	
	/**
	 * Test method for {@link pelreLin.base.BasePanel#getButtonPanel()}.
	 */
	public void testGetButtonPanel() {
		Class<?> aClass;
		try {
			aClass = Class.forName("pelreLin.base.BasePanel");
			// A null parameter-type array asks for the no-argument method, and getDeclaredMethod
			// finds it even when it is not public.
			Method mtd = aClass.getDeclaredMethod("getButtonPanel", null );
			mtd.setAccessible(true);
			assertNotNull( (JPanel) mtd.invoke( thisPanel, null ) );
		} catch (SecurityException e) {
			e.printStackTrace();
			fail("Security exception");
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			fail("No such method exception");
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			fail("Illegal argument exception");
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			fail("Ilegal access exception");
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			fail("Invocation target exception");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			fail( "Class not found exception" );
		}
	}

	/**
	 * Test method for {@link javax.swing.JComponent#getMinimumSize()}.
	 */
	public void testGetMinimumSize() {
		// Test that the size of thisPanel is bigger than nothing.
		Dimension nothingD = new Dimension( 0, 0 );
		// Both minimum dimensions must be strictly greater than zero.
		assertTrue( thisPanel.getMinimumSize().height > nothingD.height &&
					thisPanel.getMinimumSize().width > nothingD.width );
		
		// Test to be sure that the size is the largest possible.
		// Do this by manually grabbing the button panel and
		// ensuring it's size is less than the panels.
		Class<?> aClass;
		JPanel buttonPanel;
		try {
			aClass = Class.forName("pelreLin.base.BasePanel");
			Method mtd = aClass.getDeclaredMethod("getButtonPanel", null );
			mtd.setAccessible(true);
			buttonPanel = (JPanel) mtd.invoke( thisPanel, null );
			// The panel contains its button panel, so its minimum size must be at least the button
			// panel's minimum size in each dimension.
			assertTrue( thisPanel.getMinimumSize().width >= buttonPanel.getMinimumSize().width &&
						thisPanel.getMinimumSize().height >= buttonPanel.getMinimumSize().height );
		} catch (SecurityException e) {
			e.printStackTrace();
			fail("Security exception");
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			fail("No such method exception");
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			fail("Illegal argument exception");
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			fail("Ilegal access exception");
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			fail("Invocation target exception");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			fail( "Class not found exception" );
		} 
	}

	
	/**
	 * Test method for {@link pelreLin.base.BasePanel#setStatus(int)}.
	 */
	public void testSetStatus() {
		// Recorded so the finally block can restore the displayed record whatever happens.
		int oldIndex = thisPanel.getIndexOfDisplayed();
		Class<?> aClass;
		Integer newIndex;
		Integer oldIndexI;
		Object[] args;
		try {
			aClass = Class.forName("pelreLin.base.BasePanel");
			Method setStatusMethod = aClass.getDeclaredMethod("setStatus", new Class<?>[]{ Integer.TYPE } );
			thisPanel.fillInText(session);
			setStatusMethod.setAccessible(true);
			String oldString = thisPanel.getStatusText();
			// setStatus takes the 1-based position that the status shows. With index 0 displayed,
			// the value is 1, and passing it back later must rebuild the original text exactly.
			oldIndexI = new Integer( thisPanel.getIndexOfDisplayed() + 1 );
			
			// Chosen so the status text must differ from the original, and its digits must appear
			// in the new text.
			newIndex = new Integer( 1337 );
			args = new Object[]{ newIndex };
			setStatusMethod.invoke(thisPanel, args );
			String newString = thisPanel.getStatusText();
			assertTrue( newString.contains( String.valueOf( newIndex ) ) );
			assertFalse( newString.equals( oldString ) );
			
			args = new Object[]{ oldIndexI };
			setStatusMethod.invoke(thisPanel, args);
			assertEquals(oldString, thisPanel.getStatusText());
		} catch (SecurityException e) {
			e.printStackTrace();
			fail("Security exception");
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			fail("No such method exception");
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			fail("Illegal argument exception");
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			fail("Ilegal access exception");
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			fail("Invocation target exception");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			fail( "Class not found exception" );
		} finally {
			// Runs even after a failed assertion, so the following tests see the original record
			// displayed.
			thisPanel.gotoNumber( oldIndex );
		}
	}

	/**
	 * Test method for {@link pelreLin.base.BasePanel#setMenuBar(pelreLin.expansion.TabbedPanelMenu)}.
	 */
	public void testSetMenuBar() {
		Class<?> aClass;
		try {
			aClass = Class.forName("pelreLin.base.BasePanel");
			Method setMenuBarMethod = aClass.getDeclaredMethod("setMenuBar", new Class<?>[]{ TabbedPanelMenu.class } );
			setMenuBarMethod.setAccessible(true);
			
			TabbedPanelMenu panelMenu = new TabbedPanelMenu();
			
			Object[] args = { panelMenu };
			setMenuBarMethod.invoke(thisPanel, args );
			
			// Each of the ten menu items must carry exactly one action listener after setMenuBar.
			// Wiring the menu twice would leave two.
			assertTrue( panelMenu.getSave().getActionListeners().length == 1 );
			assertTrue( panelMenu.getCut().getActionListeners().length == 1 );
			assertTrue( panelMenu.getCopy().getActionListeners().length == 1 );
			assertTrue( panelMenu.getPaste().getActionListeners().length == 1 );
			assertTrue( panelMenu.getDelete().getActionListeners().length == 1 );
			assertTrue( panelMenu.getNewMenu().getActionListeners().length == 1 );
			assertTrue( panelMenu.getNext().getActionListeners().length == 1 );
			assertTrue( panelMenu.getPrev().getActionListeners().length == 1 );
			assertTrue( panelMenu.getRedo().getActionListeners().length == 1 );
			assertTrue( panelMenu.getUndo().getActionListeners().length == 1 );
		
		
		} catch (SecurityException e) {
			e.printStackTrace();
			fail("Security exception");
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			fail("No such method exception");
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			fail("Illegal argument exception");
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			fail("Ilegal access exception");
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			fail("Invocation target exception");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			fail( "Class not found exception" );
		}
	}

	/**
	 * Test method for {@link pelreLin.base.BasePanel#setButtonPermissions()}.
	 */
	public void testSetButtonPermissions() {
		Class<?> bPanelClass;
		Class<?> sPanelClass;
		Method mSetButtonPermissions;
		Method mSetIndexTo;
		Method mMaxIndex;
		Method mGetDataList;
		JButton next;
		JButton prev;
		try {
			bPanelClass = Class.forName("pelreLin.base.BasePanel");
			sPanelClass = Class.forName("pelreLin.base.SubPanel");
			Class<?>[] setIndexTypes = new Class<?>[]{ Integer.TYPE };
			// Each method is looked up on the class that declares it: setButtonPermissions on
			// BasePanel, and the index and list methods on SubPanel.
			mSetButtonPermissions = bPanelClass.getDeclaredMethod("setButtonPermissions", null );
			mSetIndexTo = sPanelClass.getDeclaredMethod("setIndexOfDisplayed", setIndexTypes );
			mMaxIndex = sPanelClass.getDeclaredMethod("maxIndex", null );
			mGetDataList = sPanelClass.getDeclaredMethod("getDataList", null );

			next = getButton(thisPanel, "next" );
			prev = getButton(thisPanel, "prev" );
			
			Object[] args = { new Integer( 0 ) };
			mSetButtonPermissions.setAccessible(true);
			mSetIndexTo.setAccessible(true);
			mGetDataList.setAccessible(true);
			
			List listOfPeople = (List) mGetDataList.invoke(thisPanel, null);
			Object[] max = { mMaxIndex.invoke( thisPanel, null ) };
			Object[] argsM = { new Integer ( 1 ) };
			int maxIndex = ((Integer) max[0]).intValue();

			// At index 0, Previous must be disabled and Next enabled.
			mSetIndexTo.invoke(thisPanel, args );
			mSetButtonPermissions.invoke(thisPanel, null );
			
			assertFalse( prev.isEnabled() );
			assertTrue( next.isEnabled() );
			
			
			
			// At maxIndex, the last valid index, the rule is reversed.
			mSetIndexTo.invoke( thisPanel, max );
			mSetButtonPermissions.invoke(thisPanel, null );
			
			assertFalse( next.isEnabled() );
			assertTrue( prev.isEnabled() );

			
			// Both buttons must be enabled for the middle indices. argsM is updated after the
			// checks, so with maxIndex 4 the indices set are 1, 1 and 2. With maxIndex 1 or less,
			// the loop does not run.
			for ( int x = 1; x < maxIndex; ++x ) {
				mSetIndexTo.invoke( thisPanel, argsM );
				mSetButtonPermissions.invoke(thisPanel, null );
				
				assertTrue( next.isEnabled() );
				assertTrue( prev.isEnabled() );
				argsM[0] = new Integer ( x );
			}
			

		} catch (SecurityException e) {
			e.printStackTrace();
			fail("Security exception");
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			fail("No such method exception");
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			fail("Illegal argument exception");
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			fail("Ilegal access exception");
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			fail("Invocation target exception");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			fail( "Class not found exception" );
		}
	}

	/**
	 * Test method for {@link pelreLin.base.BasePanel#getFindWindow()}.
	 */
	public void testGetFindWindow() {
		Class<?> aClass;
		try {
			aClass = Class.forName("pelreLin.base.BasePanel");
			Method getFindWindowMethod = aClass.getDeclaredMethod("getFindWindow", null );
			getFindWindowMethod.setAccessible(true);
			assertNotNull( (FindWindow) getFindWindowMethod.invoke( thisPanel, null ) );
		} catch (SecurityException e) {
			e.printStackTrace();
			fail("Security exception");
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			fail("No such method exception");
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			fail("Illegal argument exception");
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			fail("Ilegal access exception");
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			fail("Invocation target exception");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			fail( "Class not found exception" );
		}
	}

	@Override
	public void testGetDataList() {
		super.testGetDataList();
	}

	@Override
	public void testGetIndexOfDisplayed() {
		super.testGetIndexOfDisplayed();
		
		thisPanel.fillInText(session);
		// Starts from the first record so the expected index is 0.
		thisPanel.gotoNumber(0);
		
		Thread.yield();
		
		int index = thisPanel.getIndexOfDisplayed();
		assertTrue( index == 0 );
		this.pressNextButton();
		this.pressPrevButton();
		// Next followed by Previous must return to index 0.
		int newIndex = thisPanel.getIndexOfDisplayed();
		Thread.yield();
		assertEquals( index, newIndex );
	}

	@Override
	public void testGetSession() {
		super.testGetSession();
	}

	@Override
	public void testGetHasFocus() {
		super.testGetHasFocus();
	}

	@Override
	public void testSetHasFocus() {
		super.testSetHasFocus();
	}
	
	@Override
	public void testSetDataList() {
		super.testSetDataList();
	}

	@Override
	public void testSetIndexOfDisplayed() {
		super.testSetIndexOfDisplayed();
	}

	@Override
	public void testSetSession() {
		super.testSetSession();
	}

	@Override
	public void testIsModified() {
		super.testIsModified();
		
		Class<?> sPanelClass;
		Method mIsModifiedMethod;
		try {
			sPanelClass = Class.forName("pelreLin.base.SubPanel");
			mIsModifiedMethod = sPanelClass.getDeclaredMethod("isModified", null );
			
			thisPanel.fillInText( session );
			
			mIsModifiedMethod.setAccessible(true);
			
			
			// Tabs once for each leading JTextComponent among the panel's direct children and
			// stops at the first child of another kind. A "1" is then typed into whichever
			// component holds focus.
			Component[] comps = thisPanel.getComponents();
			int x = 0;
			while ( comps[x] instanceof JTextComponent ) {
				typeKey(KeyEvent.VK_TAB);
				++x;
			}
			typeKey(KeyEvent.VK_1);
			// A single typed character must be enough for isModified to report true.
			assertTrue( "The panel doesn't detect modifications", ((Boolean) mIsModifiedMethod.invoke( thisPanel, null ) ).booleanValue() );
			// Removes the typed character again.
			typeKey(KeyEvent.VK_BACK_SPACE);
			
		} catch (SecurityException e) {
			e.printStackTrace();
			fail("Security exception");
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			fail("No such method exception");
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			fail("Illegal argument exception");
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			fail("Ilegal access exception");
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			fail("Invocation target exception");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			fail( "Class not found exception" );
		} 
	}

	@Override
	public void testSetIsModified() {
		super.testSetIsModified();
	}

	@Override
	public void testSave() {
		super.testSave();
	}

	@Override
	public void testFillInTextObject() {
		super.testFillInTextObject();
	}

	@Override
	public void testGotoNumber() {
		super.testGotoNumber();
	}

	@Override
	public void testGetPane() {
		super.testGetPane();
	}

	@Override
	public void testFillInTextSession() {
		super.testFillInTextSession();
	}
}

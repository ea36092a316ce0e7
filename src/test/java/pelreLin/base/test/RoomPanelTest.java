/*
 * Runs the shared BasePanelTest checks against a RoomPanel shown in a JFrame, and adds tests for
 * loading Location lists and for moving a Location into and out of the panel. setUp builds the
 * panel only while thisPanel is null. It reuses a RoomModel cached in DataKeeper for consecutive
 * setups by this class. Tests obtain the panel's Location list by calling SubPanel's getDataList
 * through reflection, then select the displayed entry with getIndexOfDisplayed. Most test methods
 * delegate directly to the superclass version.
 */
package pelreLin.base.test;

import pelreLin.base.room.RoomPanel;
import pelreLin.model.RoomModel;

import edu.cmu.radar.base.Location;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import javax.swing.JFrame;

import junit.framework.Test;
import junit.framework.TestSuite;

import org.hibernate.Session;

/**
 * A JUnit test case class.
 * Every method starting with the word "test" will be called when running
 * the test with JUnit.
 */
public class RoomPanelTest extends BasePanelTest
{

  /**
   * JUnit 3 creates a test-case instance per test method, so each instance gets its own frame;
   * only the instance that builds the panel adds content to it.
   */
  JFrame frame = new JFrame();

  /**
   * @see junit.framework.TestCase#setUp()
   */
  protected void setUp() throws Exception
  {
    super.setUp();
    // Skips building a new panel and frame content when thisPanel is already set.
    if (thisPanel == null)
    {
      // Rebuilds the RoomModel only when the previous setup came from a different test class, so a
      // model is shared across tests of this class but not with other panel tests.
      if (!(getClass().equals(DataKeeper.lastClass)))
      {
        DataKeeper.roomModel = new RoomModel(session);
        DataKeeper.lastClass = getClass();
      }
      // The panel is constructed with a null first argument, the cached model and the session
      // inherited from BasePanelTest.
      thisPanel = new RoomPanel(null, DataKeeper.roomModel, session);
      frame.getContentPane().add(thisPanel.getPane());
      // pack sizes the frame to the panel's preferred size before it is shown.
      frame.pack();
      frame.setVisible(true);
    }
  }

  /**
   * @see junit.framework.TestCase#tearDown()
   */
  protected void tearDown() throws Exception
  {
    // The superclass teardown runs first, then the frame is hidden but not disposed.
    super.tearDown();
    frame.setVisible(false);
    // getDataList is declared on SubPanel, so the lookup must use that class; getDeclaredMethod
    // finds it even if it is not public, and the null argument means no parameters.
    Method m =
        Class.forName("pelreLin.base.SubPanel").
            getDeclaredMethod("getDataList", null);
    // Allows the reflective call to succeed if getDataList is not public.
    m.setAccessible(true);
    List<Location> list = (List<Location>) m.invoke(thisPanel, null);
  }

  /**
   * Creates the test suite.
   * <p>
   * This test suite is created from of all methods starting with 
   * the word "test" without arguments.</p>
   */
  public static Test suite()
  {
    TestSuite suite = new TestSuite("CorpusGUI Tests");
    suite.addTestSuite(RoomPanelTest.class);
    return suite;
  }

  /**
   * @see pelreLin.base.test.BasePanelTest#testAddModificationListeners()
   */
  @Override
  public void testAddModificationListeners()
  {
    super.testAddModificationListeners();
  }

  /**
   * @see pelreLin.base.test.BasePanelTest#testAddUndoableEditListeners()
   */
  @Override
  public void testAddUndoableEditListeners()
  {
    super.testAddUndoableEditListeners();
  }

  /**
   * @see pelreLin.base.test.BasePanelTest#testSaveText()
   */
  @Override
  public void testSaveText()
  {
    super.testSaveText();
  }

  /**
   * @see pelreLin.base.test.BasePanelTest#testClearText()
   */
  @Override
  public void testClearText()
  {
    super.testClearText();
  }

  /**
   * @see pelreLin.base.test.BasePanelTest#testFillInTextObject()
   */
  @Override
  public void testFillInTextObject()
  {
    super.testFillInTextObject();
  }

  /**
   * @see pelreLin.base.test.BasePanelTest#testSetStatus()
   */
  @Override
  public void testSetStatus()
  {
    super.testSetStatus();
  }

  /**
   * @see pelreLin.base.test.BasePanelTest#testGetFindWindow()
   */
  @Override
  public void testGetFindWindow()
  {
    super.testGetFindWindow();
  }

  /**
   * Fills the panel from the session, then calls RoomPanel's own saveText(Location) with the
   * displayed Location and expects it to return false.
   */
  public void testSaveTextLocation()
  {
    thisPanel.fillInText(session);
    Class[] pType = { Location.class };
    Class subPanel;
    Method saveText, getDataList;
    try
    {
      subPanel = Class.forName("pelreLin.base.SubPanel");
      // getDeclaredMethod on the runtime class finds only a saveText(Location) declared in
      // RoomPanel itself, not one inherited from a superclass.
      saveText = thisPanel.getClass().getDeclaredMethod("saveText", pType);
      getDataList = subPanel.getDeclaredMethod("getDataList", null);
      getDataList.setAccessible(true);
      saveText.setAccessible(true);
      List<Location> list =
          (List<Location>) getDataList.invoke(thisPanel, null);
      // An empty list makes list.get throw IndexOutOfBoundsException, which none of the catches
      // below handles, so the test ends in an error instead of a failure.
      Object[] args = { list.get(thisPanel.getIndexOfDisplayed()) };
      // Method.invoke boxes the primitive boolean result into a Boolean, which is unwrapped here.
      assertFalse(((Boolean) saveText.invoke(thisPanel, args)).booleanValue());
    } catch (SecurityException e)
    {
      e.printStackTrace();
      fail("Security exception");
    } catch (NoSuchMethodException e)
    {
      e.printStackTrace();
      fail("No such method exception");
    } catch (IllegalArgumentException e)
    {
      e.printStackTrace();
      fail("Illegal argument exception");
    } catch (IllegalAccessException e)
    {
      e.printStackTrace();
      fail("Ilegal access exception");
    } catch (InvocationTargetException e)
    {
      e.printStackTrace();
      fail("Invocation target exception");
    } catch (ClassNotFoundException e)
    {
      e.printStackTrace();
      fail("Class not found exception");
    }
  }

  /**
   * @see pelreLin.base.test.BasePanelTest#testSave()
   */
  @Override
  public void testSave()
  {
    super.testSave();
  }

  /**
   * @see pelreLin.base.test.BasePanelTest#testFillInTextSession()
   */
  @Override
  public void testFillInTextSession()
  {
    super.testFillInTextSession();
  }

  /**
   * Round-trip check: the displayed Location is loaded into the panel, and the no-argument
   * saveText must return an object equal to it.
   */
  public void testFillInTextLocation()
  {
    try
    {
      Method getDataList =
          Class.forName("pelreLin.base.SubPanel").
              getDeclaredMethod("getDataList", null);
      getDataList.setAccessible(true);
      List<Location> list = (List<Location>) getDataList.invoke(thisPanel, null);
      Location location = list.get(thisPanel.getIndexOfDisplayed());

      thisPanel.fillInText(location);
      // Compares with equals, so the result depends on Location's equality rather than on object
      // identity.
      assertTrue(thisPanel.saveText().equals(location));
    } catch (SecurityException e)
    {
      e.printStackTrace();
      fail("Security exception");
    } catch (NoSuchMethodException e)
    {
      e.printStackTrace();
      fail("No such method exception");
    } catch (IllegalArgumentException e)
    {
      e.printStackTrace();
      fail("Illegal argument exception");
    } catch (IllegalAccessException e)
    {
      e.printStackTrace();
      fail("Ilegal access exception");
    } catch (InvocationTargetException e)
    {
      e.printStackTrace();
      fail("Invocation target exception");
    } catch (ClassNotFoundException e)
    {
      e.printStackTrace();
      fail("Class not found exception");
    }
  }

  /**
   * @see pelreLin.base.test.BasePanelTest#testGotoNumber()
   */
  @Override
  public void testGotoNumber()
  {
    super.testGotoNumber();
  }

  /**
   * @see pelreLin.base.test.BasePanelTest#testGetTitle()
   */
  @Override
  public void testGetTitle()
  {
    super.testGetTitle();
  }

  /**
   * @see pelreLin.base.test.BasePanelTest#testDeleteDisplayedObject()
   */
  @Override
  public void testDeleteDisplayedObject()
  {
    super.testDeleteDisplayedObject();
  }

  /**
   * @see pelreLin.base.test.BasePanelTest#testGetStatusText()
   */
  @Override
  public void testGetStatusText()
  {
    super.testGetStatusText();
  }

  /**
   * @see pelreLin.base.test.BasePanelTest#testExit()
   */
  @Override
  public void testExit()
  {
    super.testExit();
  }

  /**
   * @see pelreLin.base.test.BasePanelTest#testSetMenuBar()
   */
  @Override
  public void testSetMenuBar()
  {
    super.testSetMenuBar();
  }

  /**
   * @see pelreLin.base.test.BasePanelTest#testSetButtonPermissions()
   */
  @Override
  public void testSetButtonPermissions()
  {
    super.testSetButtonPermissions();
  }

  /**
   * @see pelreLin.base.test.BasePanelTest#testMaxIndex()
   */
  @Override
  public void testMaxIndex()
  {
    super.testMaxIndex();
  }

  /**
   * @see pelreLin.base.test.BasePanelTest#testGetDataList()
   */
  @Override
  public void testGetDataList()
  {
    super.testGetDataList();
  }

  /**
   * @see pelreLin.base.test.BasePanelTest#testGetIndexOfDisplayed()
   */
  @Override
  public void testGetIndexOfDisplayed()
  {
    super.testGetIndexOfDisplayed();
  }

  /**
   * @see pelreLin.base.test.BasePanelTest#testGetSession()
   */
  @Override
  public void testGetSession()
  {
    super.testGetSession();
  }

  /**
   * @see pelreLin.base.test.BasePanelTest#testGetHasFocus()
   */
  @Override
  public void testGetHasFocus()
  {
    super.testGetHasFocus();
  }

  /**
   * @see pelreLin.base.test.BasePanelTest#testSetHasFocus()
   */
  @Override
  public void testSetHasFocus()
  {
    super.testSetHasFocus();
  }

  /**
   * @see pelreLin.base.test.BasePanelTest#testSetDataList()
   */
  @Override
  public void testSetDataList()
  {
    super.testSetDataList();
  }

  /**
   * @see pelreLin.base.test.BasePanelTest#testSetIndexOfDisplayed()
   */
  @Override
  public void testSetIndexOfDisplayed()
  {
    super.testSetIndexOfDisplayed();
  }

  /**
   * @see pelreLin.base.test.BasePanelTest#testSetSession()
   */
  @Override
  public void testSetSession()
  {
    super.testSetSession();
  }

  /**
   * Loads Location lists sorted by each of four properties. For "id", every later element's id
   * must be greater than the first element's id. For the other properties, elements from index 1
   * on are checked only for their type.
   */
  public void testLoadSessionClassString()
  {
    Session session = RoomPanelTest.session;
    List list = thisPanel.load(session, Location.class, "id");
    assertNotNull(list);
    // Throws if the list is empty, so the test requires at least one Location in the database.
    Location maxIDItem = (Location) list.get(0);
    for (int i = 1; i < list.size(); i++)
    {
      assertTrue(list.get(i) instanceof Location);
      assertTrue(maxIDItem.getId() < ((Location) list.get(i)).getId());
    }
    list = thisPanel.load(session, Location.class, "caption");
    assertNotNull(list);
    for (int i = 1; i < list.size(); i++)
    {
      assertTrue(list.get(i) instanceof Location);
    }
    list = thisPanel.load(session, Location.class, "building");
    assertNotNull(list);
    for (int i = 1; i < list.size(); i++)
    {
      assertTrue(list.get(i) instanceof Location);
    }
    list = thisPanel.load(session, Location.class, "type");
    assertNotNull(list);
    for (int i = 1; i < list.size(); i++)
    {
      assertTrue(list.get(i) instanceof Location);
    }
  }

  /**
   * Loads Location rows without a sort property; every element, including the first, must be a
   * Location.
   */
  public void testLoadSessionClass()
  {
    Session session = RoomPanelTest.session;
    List list = thisPanel.load(session, Location.class);
    assertNotNull(list);
    for (int i = 0; i < list.size(); i++)
    {
      assertTrue(list.get(i) instanceof Location);
    }
  }

  /**
   * @see pelreLin.base.test.BasePanelTest#testIsModified()
   */
  @Override
  public void testIsModified()
  {
    super.testIsModified();
  }

  /**
   * @see pelreLin.base.test.BasePanelTest#testSetIsModified()
   */
  @Override
  public void testSetIsModified()
  {
    super.testSetIsModified();
  }

  /**
   * @see pelreLin.base.test.BasePanelTest#testSaveList()
   */
  @Override
  public void testSaveList()
  {
    super.testSaveList();
  }

}

/*
 * Gives a Swing panel the component name "Vendor" and, on load, reads every Item row through a
 * Hibernate criteria query with no restrictions. The query result replaces the vendorItems list.
 * getPane installs a GridBagLayout on the panel itself and returns it. Most other panel hooks have
 * empty bodies or return fixed values: save returns false, exit returns true, and getTitle,
 * saveText and getFindWindow return null.
 */
package pelreLin.base.vendor;

import pelreLin.base.BasePanel;
import pelreLin.expansion.FindWindow;

import edu.cmu.radar.base.vendor.Item;

import java.awt.GridBagLayout;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditListener;

import org.hibernate.Session;

public class VendorPanel extends BasePanel
{

  /**
   * Starts as an empty list so it is non-null before load; load replaces the list rather than
   * adding to it.
   */
  private transient List vendorItems = new ArrayList();
  private transient List vendorPrices = new ArrayList();

  public VendorPanel()
  {
    this.setName("Vendor");
  }

  /**
   * @see pelreLin.base.BasePanel#load(org.hibernate.Session)
   */
  @Override
  public boolean load(Session session)
  {
    // A criteria query with no restrictions lists every persistent Item instance.
    vendorItems = session.createCriteria(Item.class).list();
    // Returns true unconditionally; an exception thrown by the query propagates to the caller.
    return true;
  }

  /**
   * @see pelreLin.base.BasePanel#save()
   */
  @Override
  public boolean save()
  {
    return false;
  }

  /**
   * @see pelreLin.base.SubPanel#getPane()
   */
  @Override
  public JPanel getPane()
  {
    // Each call installs a fresh GridBagLayout, replacing any earlier layout manager. The panel
    // itself is returned, so callers add this component directly.
    setLayout(new GridBagLayout());
    return this;
  }

  /**
   * @see pelreLin.base.BasePanel#fillInText(org.hibernate.Session)
   */
  @Override
  public void fillInText(Session session)
  {

  }

  /**
   * @see pelreLin.base.BasePanel#fillInText(java.lang.Object)
   */
  @Override
  public void fillInText(Object location)
  {
  }

  /**
   * @see pelreLin.base.BasePanel#gotoNumber(int)
   */
  @Override
  public void gotoNumber(int n)
  {
  }

  /**
   * @see pelreLin.base.BasePanel#exit()
   */
  @Override
  public boolean exit()
  {
    return true;
  }

  /**
   * @see pelreLin.base.BasePanel#getTitle()
   */
  @Override
  public String getTitle()
  {
    return null;
  }

  /**
   * @see pelreLin.base.BasePanel#setStatus(int)
   */
  @Override
  protected void setStatus(int status)
  {
  }

  /**
   * @see pelreLin.base.BasePanel#saveText()
   */
  @Override
  public Object saveText()
  {
    return null;
  }

  /**
   * @see pelreLin.base.BasePanel#createNewInstance()
   */
  @Override
  public void createNewInstance()
  {
  }

  /**
   * @see pelreLin.base.BasePanel#clearPanel()
   */
  @Override
  public void clearPanel()
  {
  }

  /**
   * @see pelreLin.base.BasePanel#addModificationListeners(javax.swing.event.DocumentListener,
   *      java.awt.event.ItemListener, javax.swing.event.ChangeListener)
   */
  @Override
  protected void addModificationListeners(DocumentListener document,
                                          ItemListener combobox,
                                          ChangeListener spinner)
  {
  }

  /**
   * @see pelreLin.base.BasePanel#addUndoableEditListeners(javax.swing.event.UndoableEditListener)
   */
  @Override
  protected void addUndoableEditListeners(UndoableEditListener listener)
  {
  }

  /**
   * @see pelreLin.base.BasePanel#getFindWindow()
   */
  @Override
  public FindWindow getFindWindow()
  {
    return null;
  }

}

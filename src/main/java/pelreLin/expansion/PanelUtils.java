/*
 * A panel contract: load and fill in text from a Hibernate Session, save, go to an id, and give
 * its pane and title.
 */
package pelreLin.expansion;

import javax.swing.JPanel;

import org.hibernate.Session;

public interface PanelUtils {
	public boolean load(Session session);
	public boolean save();
	public JPanel getPane();
	public void fillInText(Session session);
	public void gotoNumber(int id);
	public String getTitle();
}

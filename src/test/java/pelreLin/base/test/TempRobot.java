/*
 * Opens a Hibernate session from corpus.hibernate.xml in the working directory and builds the
 * people, room, variable and agent models on it. It then shows a PeoplePanel backed by the people
 * model in a packed, visible JFrame. If the session or any model fails to build, the error is
 * printed and rethrown as ExceptionInInitializerError, so no frame is created.
 */
package pelreLin.base.test;

import pelreLin.base.person.PeoplePanel;
import pelreLin.model.AgentModel;
import pelreLin.model.PeopleModel;
import pelreLin.model.RoomModel;
import pelreLin.model.VariableModel;

import java.io.File;

import javax.swing.JFrame;

import org.hibernate.cfg.Configuration;
import org.hibernate.classic.Session;

public class TempRobot
{
  public static void main(String[] args)
  {
    Session session;
    PeoplePanel peoplePanel;
    PeopleModel pModel;
    VariableModel vModel;
    AgentModel aModel;
    RoomModel rModel;
    try
    {
      final File configurationFile = new File("corpus.hibernate.xml");
      // configure(File) reads the mapping settings from that file, and a new session factory opens
      // the single session shared by all models.
      session =
          (new Configuration()).configure(configurationFile).buildSessionFactory().openSession();
      pModel = new PeopleModel(session);
      rModel = new RoomModel(session);
      vModel = new VariableModel(session);
      aModel = new AgentModel(session);
    } catch (Exception e)
    {
      System.err.println("Initial SessionFactory creation failed." + e);
      throw new ExceptionInInitializerError(e);
    }

    JFrame frame = new JFrame();
    // The panel receives a null first argument together with the people model and the session.
    peoplePanel = new PeoplePanel(null, pModel, session);
    frame.getContentPane().add(peoplePanel.getPane());
    frame.pack();
    frame.setVisible(true);
    frame.validate();
  }
}

/*
 * Asks the user, in a modal dialog, which message classes and which of three injector files to
 * export. The constructor loads every FakeMessageClass row through the given Hibernate session,
 * builds one checkbox per row and shows itself. Once Next hides the dialog, the caller reads the
 * choices through the export methods and isWantedMessageClass.
 */
package pelreLin.base.corpus.gui;

import pelreLin.base.corpus.CorpusGUIMessage;

import edu.cmu.radar.base.corpus.FakeMessageClass;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

import org.hibernate.Session;
import org.hibernate.cfg.Configuration;

public class ExportOptions extends JDialog
{
	private JLabel messageClassLabel = new JLabel("Export Which Message Classes?");
	/**
	 * Parallel to messageClassList: entry i is labelled with the class name of list element i, and
	 * isWantedMessageClass relies on this shared index.
	 */
	private JCheckBox [] messageClasses;
	private List messageClassList;

	private JLabel exportWhichLabel = new JLabel("Export which files?");
	private JCheckBox backstoryCheck = new JCheckBox("Backstory Message File");
	private JCheckBox normalCheck = new JCheckBox("Normal and Noise Message File");
	private JCheckBox variableCheck = new JCheckBox("Variables File");

	private JButton nextButton = new JButton("Next");
	private ActionListener nextListener = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			setVisible(false);
		}
	};

	public ExportOptions(JFrame parent,Session session)
	{
		super(parent,"Export Files for the Injector",true);

		messageClassList = session.createCriteria(FakeMessageClass.class).list();
		messageClasses = new JCheckBox[messageClassList.size()];

		for(int i=0; i<messageClassList.size();i++)
		{
			messageClasses[i] = new JCheckBox(((FakeMessageClass)messageClassList.get(i)).getMessageClass());
		}

		layoutWindow();
		// The dialog is modal, so this call blocks until Next hides it, and the constructor
		// returns only after the user has chosen.
		this.setVisible(true);
	}

	private void layoutWindow()
	{
		Container contentPane = getContentPane();
		GridBagConstraints c = new GridBagConstraints();
		Insets tightInsets = new Insets(4, 20, 0, 4);
		Insets labelInsets =  new Insets(10, 0, 4, 0);

		contentPane.setLayout(new GridBagLayout());

		int row = 0;
		
		c.gridy = row++;
		c.gridwidth = 2;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill =GridBagConstraints.BOTH;
		contentPane.add(messageClassLabel,c);

              
		// Class checkboxes go in column 1, one per row, with a 20-pixel left inset so they sit
		// indented under the label that spans two columns.
		c.gridx = 1;
		c.gridwidth = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = tightInsets;

		for (int i = 0; i < messageClasses.length; i++)
		{
			c.gridy = row++;
			contentPane.add(messageClasses[i],c);
		}


		// Skips two grid rows after the class checkboxes. With three classes, they fill rows 1 to
		// 3 and row becomes 4, then 6. The second label goes in row 6, the file checkboxes in rows
		// 7 to 9 and Next in row 10.
		row +=2;
		c.gridx = 0;
		c.gridy = row;
		c.gridwidth = 2;
		c.fill =GridBagConstraints.BOTH;
		c.insets = labelInsets;
		contentPane.add(exportWhichLabel,c);

		c.gridx = 1;
		c.gridwidth = 1;
		c.gridy = ++row;
		c.insets = tightInsets;
		c.fill = GridBagConstraints.HORIZONTAL;
		contentPane.add(backstoryCheck,c);

		c.gridy = ++row;
		contentPane.add(normalCheck,c);

		c.gridy = ++row;
		contentPane.add(variableCheck,c);

		c.gridy = ++row;
		c.gridx = 1;
		c.anchor = GridBagConstraints.EAST;
		c.fill = GridBagConstraints.NONE;
		c.insets = new Insets(0, 0, 0, 0);
		nextButton.addActionListener(nextListener);
		contentPane.add(nextButton,c);

		setResizable(false);
		pack();
	}

	/**
	 * Builds a new SessionFactory from corpus.hibernate.xml in the working directory on every call
	 * and opens one session from it. Any failure is printed and rethrown as
	 * ExceptionInInitializerError.
	 */
	protected final static Session setUp()
	{
		try
		{
			File configFile = new File("corpus.hibernate.xml");
			return  (new Configuration().configure(configFile)).buildSessionFactory().openSession();
		}
		catch (Exception e)
		{
			System.err.println("Initial SessionFactory creation failed." + e);
			throw new ExceptionInInitializerError(e);
		}
	}

	/**
	 * Looks up each of the message's classes in the loaded list by equals, through indexOf, and
	 * returns true at the first whose checkbox is ticked. A message with no classes returns false.
	 */
	public boolean isWantedMessageClass(CorpusGUIMessage message)
	{
		Iterator iterator = message.getMessageClass().iterator();
		for (int j = 0; j < message.getMessageClass().size(); j++)
		{
			if(messageClasses[messageClassList.indexOf(iterator.next())].isSelected())
			{
				return true;
			}
		}
		return false;
	}



	public boolean exportBackstory()
	{
		return backstoryCheck.isSelected();
	}



	public boolean exportVariables()
	{
		return variableCheck.isSelected();
	}



	public boolean exportNormal()
	{
		return normalCheck.isSelected();
	}
}

package elvadex;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXParseException;

/**
 * A class that contains a static method which loads the messages of a file
 * into RMessages.
 *
 */

public class MessageLoader {
	
	protected static final String ERROR_BOX_TITLE = "Error";
	
	private static final String MESSAGE_BUG_WARNING = "There appears to be a bug in message number ";
	
	protected static final String ENTER_VALID_VARIABLE = "\n Please enter a valid e-mail or variable";
	
	protected static final String STRINGTRUE = "true";
	
	/**
	 * Load the file, which is already presumed to be a valid XML file. If the
	 * file cannot be loaded or is invalid, an appropriate error message
	 * is printed to screen and null is returned
	 * @param filePath The path of the file to load the messages from
	 * @return The list of messages read in from the file, or null
	 */
	public static ArrayList loadMessage (String filePath){
		
		RMessage newMessage = new RMessage();

		try {
			//----Get bootstrap ready
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			//---Do not resolve external entities or DTDs
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// This feature name is Xerces-specific; if the parser rejects any feature, setFeature
			// throws and the outer catch reports the file as unopenable.
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder = factory.newDocumentBuilder();

			Document doc = null;

			// Every inner catch returns null, so doc is non-null below; SAXParseException and
			// FileNotFoundException come before the general catch so they get their specific
			// dialogs.
			try {
				doc = builder.parse(new File(filePath));
			} catch (SAXParseException e) {
				e.printStackTrace();
				JOptionPane.showMessageDialog(null, 
						"XML syntax error. \n" + e.getMessage(), "Cannot load file: ", 
						JOptionPane.ERROR_MESSAGE);
				return null;
			} catch(FileNotFoundException e) {
				e.printStackTrace();
				JOptionPane.showMessageDialog(null, e.getLocalizedMessage(),
						"Cannot load file", JOptionPane.ERROR_MESSAGE);
				return null;
				
			} catch (Exception e) {
				e.printStackTrace();
				JOptionPane.showMessageDialog(null, "XML syntax error",
						"Cannot load file", JOptionPane.ERROR_MESSAGE);
				return null;
			}

			//---Get the e-mail node
			NodeList emailXML = doc.getElementsByTagName("email");
			
			// Messages keep the document order of the email elements; a file with none gives an
			// empty list, which passes validation and is returned instead of null.
			ArrayList messages = new ArrayList();
			//---parse every e-mail node into a RMessage
			for(int i = 0; i < emailXML.getLength(); i++){
				// Any exception thrown while reading an email node falls through to the outer
				// catch, so one bad node rejects the whole file.
				messages.add(RMessage.getEmail(emailXML.item(i)));
			}
			
			// A single invalid message rejects the entire file; the caller never receives a
			// partial list.
			if(!valid(messages)){
				return null;
			}
			return messages;

		} catch (Exception e) {
			e.printStackTrace();
			if (newMessage != null) {
				JOptionPane
						.showMessageDialog(null, 
								"Cannot open file. \n There appears to be a bug in the file ",
								ERROR_BOX_TITLE,
								JOptionPane.ERROR_MESSAGE);
			} else {
				JOptionPane.showMessageDialog(null, "Cannot open file.", ERROR_BOX_TITLE,
						JOptionPane.ERROR_MESSAGE);
			}
			return null;
		}
	}
	
	/**
	 * Overload for the loadMessage method. Call the loadMessage method with the
	 * file's path String.
	 * @param filePath The File to load the messages from
	 * @return The list of messages read in from the File, or null
	 */
	public static ArrayList loadMessage(File filePath) {
		// A null File throws NullPointerException here, before any dialog is shown.
		return loadMessage(filePath.getPath());
	}
	
	/**
	 * Validates and translates several special XML charaters:
	 * @param fullString The String which contains an XML file and which
	 * additional validation will be using
	 * @return A validated String
	 */
	protected static String revalidate(String fullString) {
		// Only these three entities are translated, and any others stay as written; "&lt;b&gt;
		// &amp; c" becomes "<b> & c".
		return fullString.replaceAll("&amp;", "&").replaceAll("&lt;", "<")
				.replaceAll("&gt;", ">");
	}
	
	/**
	 * Check that the given Messages fulfill all preconditions
	 * For each precondition, if any of them are violated, an error message is 
	 * displayed and false is returned. Otherwise, true is returned
	 * 
	 * @param aMessageList The messages upon which validity is being checked
	 * @return True if all messages are fully valid and false otherwise
	 */
	private static boolean valid(ArrayList aMessageList) {
		
		// Fields are checked in a fixed order: body, subject, from, group, time, then to. Only the
		// first failure of the first bad message is reported.
		for(int i = 0; i < aMessageList.size(); i++){
			
			RMessage aMessage = (RMessage) aMessageList.get(i);
			//-- if body is empty, show an error message
			if (aMessage.getBody() == null || aMessage.getBody().equals("")) {
				JOptionPane
						.showMessageDialog(
								null,
								MESSAGE_BUG_WARNING + aMessage.getId()
										+ "Invalid e-mail message: No \"body\" field",
								ERROR_BOX_TITLE,
								JOptionPane.ERROR_MESSAGE);
				return false;
				
				//-- if subject is empty, show an error message
			} else if (aMessage.getSubject().equals("")) {
				JOptionPane
						.showMessageDialog(
								null,
								MESSAGE_BUG_WARNING + aMessage.getId()
										+ "Invalid message: no \"subject\" field",
								ERROR_BOX_TITLE,
								JOptionPane.ERROR_MESSAGE);
				return false;
				
				//-- if from is empty, show an error message
			} else if (aMessage.getFrom().equals("")) {
				JOptionPane
						.showMessageDialog(
								null,
								MESSAGE_BUG_WARNING + aMessage.getId()
										+ "\n Invalid message: no \"from\" field",
								ERROR_BOX_TITLE,
								JOptionPane.ERROR_MESSAGE);
				return false;
				
				//-- if group is empty, show an error message
			} else if (aMessage.getGroup().equals("")) {
				JOptionPane
						.showMessageDialog(
								null,
								MESSAGE_BUG_WARNING + aMessage.getId()						
										+ "Invalid message: no \"group\" field",
								ERROR_BOX_TITLE,
								JOptionPane.ERROR_MESSAGE);
				return false;
				
				//-- if time is empty, show an error message
			} else if (aMessage.getTime().equals("")) {
				JOptionPane
						.showMessageDialog(
								null,
								MESSAGE_BUG_WARNING + aMessage.getId()							
										+ "Invalid message: no \"time\" field",
								ERROR_BOX_TITLE,
								JOptionPane.ERROR_MESSAGE);
				return false;//-- if receiver list is empty, show an error message
			} else if (aMessage.getTo().isEmpty()) {
				JOptionPane
						.showMessageDialog(
								null,
								"Invalid message: no \"to\" field \n" 
										+ MESSAGE_BUG_WARNING + aMessage.getId(),
								ERROR_BOX_TITLE,
								JOptionPane.ERROR_MESSAGE);
				return false;
				
				//otherwise the message is valid, check the next one
			} 			
		}
		
		return true;	
	}
	
	
}

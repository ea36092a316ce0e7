package elvadex;

import pelreLin.base.corpus.MessageType;
import pelreLin.base.corpus.Variable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JOptionPane;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Basic message implementation
 */
public class RMessage implements MessageType {
  private static final String LABEL_KEY = "Labels";
  private static final String BCCSTRING = "bcc";
  private static final String TIMEENDTAG = "</time>\n";
  
  // basic message map that contains elements found within the message to encode or be encoded as XML
  private transient final HashMap <String, Object> messageMap;
  
  /**
   * Loads message map during construction
   */
  public RMessage() {
	// Most scalar values are kept as Strings; fromInt and messageClass are Integers, to, cc and
	// bcc are ArrayLists, and labels are a Set.
	messageMap = new HashMap();
	// all messages default to not backstory messages
	this.messageMap.put("backstory", new Boolean(false).toString());
	this.messageMap.put(LABEL_KEY, new HashSet());
  }

  /** Retrieve the labels
   * @return Set of labels
   */
  public Set getLabels() {
    return (Set) this.messageMap.get(LABEL_KEY);
    }
  
  public String getTime(){
	return (String)this.messageMap.get("time");  
  }

  /** Retrieve the period
   * @return an integer
   */
  public int getPeriod(){
	// Integer.valueOf throws NumberFormatException when the key is absent, so period must be set
	// before this is read. getThread and getId behave the same way.
	return Integer.valueOf((String)this.messageMap.get("period"));  
  }

  /** Retrieve the group
   * @return a String
   */
  public String getGroup(){
	return (String)this.messageMap.get("group");
  }
  
  /** Retrieve the outcome
   * @return a String
   */
  public String getOutcome(){
	return (String)this.messageMap.get("outcome");  
  }

  /** Retrieve the thread
   * @return an integer
   */
  public int getThread(){
	return Integer.valueOf((String)this.messageMap.get("thread"));  
  }

  /** Retrieve the VIP flag
   * @return a boolean
   */
  public boolean getVIP(){
	// Boolean.parseBoolean returns false for null or any text other than "true", ignoring case, so
	// an unset flag reads as false.
	return Boolean.parseBoolean((String)this.messageMap.get("VIP"));  
  }

  /** Retrieve the noise flag
   * @return a boolean
   */
  public boolean getNoise(){
	return Boolean.parseBoolean((String)this.messageMap.get("noise"));  
  }

  /** Retrieve the response flag
   * @return a boolean
   */
  public boolean getResponse(){
	return Boolean.parseBoolean((String)this.messageMap.get("response"));  
  }

  /** Retrieve the backstory flag
   * @return a boolean
   */
  public boolean getBackstory(){
	return Boolean.parseBoolean((String)this.messageMap.get("backstory"));  
  }

  /** Retrieve the message id
   * @return an integer
   */
  public int getId(){
    return Integer.valueOf((String)this.messageMap.get("messageid"));
  }

  /** Retrieve the id of the message replied to, 0 if absent
   * @return an integer
   */
  public int getReplyTo(){
	// Unlike the other numeric getters, an absent reply id yields 0 instead of throwing.
	if (this.messageMap.get("replyto") == null) return 0;
	return Integer.valueOf((String)this.messageMap.get("replyto"));  
  }

  /** Retrieve the sender
   * @return a String
   */
  public String getFrom() {
    return (String) this.messageMap.get("from");
  }
  
  /** Retrieve the sender as an int
   * @return an integer
   */
  public int getIntFrom() {
    // Unboxing throws NullPointerException if setFrom(int) was never called.
    return (Integer) this.messageMap.get("fromInt");
  }

  /** Retrieve the to recipients
   * @return an array list
   */
  public ArrayList getTo() {
    return (ArrayList) this.messageMap.get("to");
  }
  
  /** Retrieve the cc recipients
   * @return an array list
   */
  public ArrayList getCC() {
    return (ArrayList) this.messageMap.get("cc");
  }
  
  /** Retrieve the bcc recipients
   * @return an array list
   */
  public ArrayList getBCC() {
    return (ArrayList) this.messageMap.get(BCCSTRING);
  }
  
  /** Retrieve the subject
   * @return a String
   */
  public String getSubject(){
	return (String)this.messageMap.get("subject");
  }
  
  /** Retrieve the body
   * @return a String
   */
  public String getBody() {
    return (String) this.messageMap.get("body");
  }
  
  // SETTERS
  
  public void setMessageClass(int classNumber) {
    this.messageMap.put("messageClass", new Integer(classNumber));
  } 
  
  /** Store String time value in messagemap
	 * @param time a String time
	 * @return void
  */
  public void setTime(String time) {
    this.messageMap.put("time", time);
  }

  /** Store int period value in messagemap
	 * @param period an int containing period info
	 * @return void
  */
  public void setPeriod(int period) {
    this.messageMap.put("period", new Integer(period).toString());
  }

  /** Store String group value in messagemap
	 * @param group a String group
	 * @return void
  */
  public void setGroup(String group) {
    this.messageMap.put("group", group);
  }

  /** Store String outcome value in messagemap
	 * @param outcome a String outcome
	 * @return void
  */
  public void setOutcome(String outcome) {
    this.messageMap.put("outcome", outcome);
  }

  /** Store int thread value in messagemap
	 * @param thread an int containing thread info
	 * @return void
  */
  public void setThread(int thread) {
	  this.messageMap.put("thread", new Integer(thread).toString());
  }

  /** Store the VIP flag
	 * @param vip a boolean containing a true or a false value
	 * @return void
  */
  public void setVIP(boolean vip) {
    this.messageMap.put("VIP", new Boolean(vip).toString());
  }

  /** Store the noise flag
	 * @param noise a boolean containing a true or a false value
	 * @return void
  */
  public void setNoise(boolean noise) {
    this.messageMap.put("noise", new Boolean(noise).toString());
  }

  /** Store the response flag
	 * @param response a boolean containing a true or a false value
	 * @return void
  */
  public void setResponse(boolean response) {
	  this.messageMap.put("response", new Boolean(response).toString());
  }

  /** Store the backstory flag
	 * @param backstory a boolean containing a true or a false value
	 * @return void
  */
  public void setBackstory(boolean backstory) {
	  this.messageMap.put("backstory", new Boolean(backstory).toString());
  }

  /** Store int id value in messagemap
	 * @param id an int with the id of the message
	 * @return void
  */
  public void setId(int id) {
	  this.messageMap.put("messageid", new Integer(id).toString());
  }

  /** Store int replyto value in messagemap
	 * @param replyto an int with the id of the message replied to
	 * @return void
  */
  public void setReplyTo(int replyto) {
	  this.messageMap.put("replyto", new Integer(replyto).toString());
  }
  
  /**
   *Stores the sender as a string
   *@param from A String with the from data
   */  
  public void setFrom(String from){
	this.messageMap.put("from", from);  
  }

  /**
   *Stores the sender as an int
   *@param from An int with the from data
   */  
  public void setFrom(int from){
	this.messageMap.put("fromInt", new Integer(from));  
  }
  
  /**
   *Appends the given recipients to the to list
   *@param to An ArrayList with the to repeat data
   */  
  public void setTo(ArrayList to){
	// An existing list is appended to in place, so any other reference to that list sees the new
	// entries. The first call stores the caller's list itself.
	if(this.messageMap.containsKey("to")){
		ArrayList temp = (ArrayList) this.messageMap.get("to");
		temp.addAll(to);
		this.messageMap.put("to", temp);
	}else this.messageMap.put("to", to);
	}
  
  /**
   *Appends the given recipients to the cc list
   *@param cc An ArrayList with the cc repeat data
   */  
  public void setCC(ArrayList cc){
	if(this.messageMap.containsKey("cc")){
		ArrayList temp = (ArrayList) this.messageMap.get("cc");
		temp.addAll(cc);
		this.messageMap.put("cc", temp);
	}else this.messageMap.put("cc", cc);
	}
  
  /**
   *Appends the given recipients to the bcc list
   *@param bcc An ArrayList with the bcc repeat data
   */  
  public void setBCC(ArrayList bcc){
	if(this.messageMap.containsKey("bcc")){
		ArrayList temp = (ArrayList) this.messageMap.get("bcc");
		temp.addAll(bcc);
		this.messageMap.put("bcc", temp);
	}else this.messageMap.put("bcc", bcc);
	}
  
  /**
   *Adds a set of labels to message
   *@param label A set of labels to replace all labels in message
   */  
  public void setLabels(Set label){
	this.messageMap.put(LABEL_KEY, label);
  }
  
  /**
   *Adds a single label to the message if it is not already present
   *@param label The name of the label to add
   */  
  public void addLabel(String label){
	// Every message starts with an empty label set. Entries are Strings, as parseLabels stores
	// them and getLabelXML reads them.
	Set existingLabels = (Set) this.messageMap.get(LABEL_KEY);
	if(!existingLabels.contains(label)){	//make sure that matches aren't added (call add)
		existingLabels.add(label);
	}
  }
  
  /**
   *Adds a string, likely originating from XML
   *@param subject The string to be added
   */
  public void setSubject(String subject){
    this.messageMap.put("subject", subject);  
  }
  
  /**
   *Adds a string, likely originating from XML
   *@param body The string to be added
   */
  public void setBody(String body){
    this.messageMap.put("body", body);  
  }
  
  /**
   *Builds the XML for a message with escaped sender, recipients, subject and body
   *@param message An RMessage containing the message content
   *@return String Returns a correctly ordered XML document
   *@see toString
   */
  public String toXML(RMessage message){
	// The recipient lists are read from this instance, while every other field comes from message;
	// toString passes this, so both sources agree there. The to list must be set, but cc and bcc
	// may be absent.
	String toReturn = getXMLBeforeEmails(message);
	toReturn += "\t<from>"+ revalidate(message.getFrom()) + "</from>\n";
	toReturn += "\t<recipients>\n";
	ArrayList to = getTo();
	ArrayList cc = getCC();
	ArrayList bcc = getBCC();
	for(int x=0; x<to.size();x++){
		toReturn += "\t\t<to>" + revalidate((String)to.get(x)) + "</to>\n";
	}
	if(cc != null){
	for(int x=0; x<cc.size();x++){
		toReturn += "\t\t<cc>" + revalidate((String)cc.get(x)) + "</cc>\n";
	}
	}
	if(bcc != null){
	for(int x=0; x<bcc.size();x++){
		toReturn += "\t\t<bcc>" + revalidate((String)bcc.get(x)) + "</bcc>\n";
	}
	}
	toReturn += "\t</recipients>\n";
	toReturn += "\t<subject>" + revalidate(message.getSubject()) + "</subject>\n";
	toReturn += "\t<body>" + revalidate(message.getBody())+"\n\t</body>\n";
	toReturn += "</email>\n";
    toReturn += "\n";
	return toReturn;
    }

  /**
   *Helper function building the XML elements that precede the sender
   *@param message An RMessage containing the message
   *@return String containing the ordered XML from the time element up to replyto
   *@see toXML
   */
  private String getXMLBeforeEmails(RMessage message) {
    String toReturn = "<email>\n";
    if (message.getBackstory()) {
      toReturn += "\t<time mode=\"backstory\">"+message.getTime()+TIMEENDTAG;
    }
    else toReturn += "\t<time>"+message.getTime()+TIMEENDTAG;
    toReturn += "\t<period>"+message.getPeriod()+"</period>\n";
    toReturn += "\t<group>"+message.getGroup()+"</group>\n";
    toReturn += "\t<outcome>"+message.getOutcome()+"</outcome>\n";
    toReturn += "\t<thread>"+message.getThread()+"</thread>\n";
    // The element order is fixed: time, period, group, outcome, thread, labels, VIP, noise,
    // response, messageid, replyto. replyto is always written, with 0 when absent. The time value
    // is not escaped.
    toReturn = getLabelXML(toReturn);
    toReturn += "\t<VIP>"+message.getVIP()+"</VIP>\n";
    toReturn += "\t<noise>"+message.getNoise()+"</noise>\n";
    toReturn += "\t<response>"+message.getResponse()+"</response>\n";
    toReturn += "\t<messageid>"+message.getId()+"</messageid>\n";
    toReturn += "\t<replyto>" + message.getReplyTo() + "</replyto>\n";
    return toReturn;
  }
  
  /**
   *Runs string through simple revalidation algorithm for archival purposes
   *@param input A String to be checked for illegal characters
   *@return A String with entity replacements for illegal XML
   */
  private String revalidate(String input){
    String output = input;
    // Ampersands must be replaced first; otherwise the entities added for angle brackets would be
    // escaped again. For example "a<b&c" becomes "a&lt;b&amp;c", not "a&amp;lt;b&amp;c". A null
    // input throws NullPointerException.
    output = output.replaceAll("&","&amp;");
    output = output.replaceAll("<","&lt;");
    output = output.replaceAll(">","&gt;");
    return output;
  }
  
  /**
   *Builds the XML for a message without escaping sender, recipients, subject and body
   *@param message An RMessage containing the message content
   *@return String Returns a correctly ordered XML document
   *@see toString
   */
  public String toBrokenXML(RMessage message){
	// Unlike toXML, this leaves the sender, recipients, subject and body unescaped, so the echo
	// tags that getEmail builds stay as markup. toXML would turn their angle brackets into
	// entities.
	String toReturn = getXMLBeforeEmails(message);
	toReturn += "\t<from>"+ message.getFrom() + "</from>\n";
	toReturn += "\t<recipients>\n";
	ArrayList to = getTo();
	ArrayList cc = getCC();
	ArrayList bcc = getBCC();
	for(int x=0; x<to.size();x++){
		toReturn += "\t\t<to>" + (String)to.get(x) + "</to>\n";
	}
	if(cc != null){
	for(int x=0; x<cc.size();x++){
		toReturn += "\t\t<cc>" + (String)cc.get(x) + "</cc>\n";
	}
	}
	if(bcc != null){
	for(int x=0; x<bcc.size();x++){
		toReturn += "\t\t<bcc>" + (String)bcc.get(x) + "</bcc>\n";
	}
	}
	toReturn += "\t</recipients>\n";
	toReturn += "\t<subject>" + message.getSubject() + "</subject>\n";
	toReturn += "\t<body>" + message.getBody()+"\n\t</body>\n";
	toReturn += "</email>\n";
    toReturn += "\n";
	return toReturn;		
	}
  
  /**
   *Wraps a label name in a label element
   * @param label the label name
   */
  private String labelXML(String label){
	  return "\t<label>" + label + "</label>\n";
  }
  
  /**
   *Helper function to deal with insert of labels
   *@param header The XML built so far
   *@return A String with labels correctly encoded in it
   */
  private String getLabelXML(String header){
	StringBuffer labels = new StringBuffer();
	Set labelSet = (Set) this.messageMap.get(LABEL_KEY);
	// A message without a label set produces no label elements. Each entry is cast to String.
	if(labelSet == null) return header; // if it's absent we don't want a label element
	else for(Object singleLabel : labelSet){
		labels.append(this.labelXML((String) singleLabel));
	}
	return header + labels;
  }
  
  
  /**
   *Returns the message as XML
   *@return String with string formated message information for human consumption
   */
  @Override
  public String toString(){
	  return this.toXML(this);
  }

    /**
     * The copy has its own recipient lists and label set, so appending to one leaves this message
     * as it is; an absent list stays absent. fromInt and messageClass are not carried over. period,
     * thread and messageid must be set, or their getters throw.
     */
    public RMessage copy() {
        RMessage toReturn = new RMessage();
        toReturn.setTime(getTime());
        toReturn.setPeriod(getPeriod());
        toReturn.setGroup(getGroup());
        toReturn.setOutcome(getOutcome());
        toReturn.setThread(getThread());
        toReturn.setVIP(getVIP());
        toReturn.setNoise(getNoise());
        toReturn.setResponse(getResponse());
        toReturn.setBackstory(getBackstory());
        if (getBCC() != null) toReturn.setBCC(new ArrayList(getBCC()));
        toReturn.setBody(getBody());
        if (getCC() != null) toReturn.setCC(new ArrayList(getCC()));
        toReturn.setFrom(getFrom());
        toReturn.setLabels(new HashSet(getLabels()));
        toReturn.setId(getId());
        toReturn.setReplyTo(getReplyTo());
        toReturn.setSubject(getSubject());
        if (getTo() != null) toReturn.setTo(new ArrayList(getTo()));
        return toReturn;    
    }
 
  public static ArrayList getAll(NodeList nodesToGetFrom){
      ArrayList all = new ArrayList();
      // The list is filled from the last node to the first, so it is in reverse document order.
      for (int i = (nodesToGetFrom.getLength()-1); i >= 0; i--){
          all.add(nodesToGetFrom.item(i).getNodeValue());
      }
      return all;
  }
  
  /**
   *Compare and fill helper storing a field in the messageMap.
   * The to, cc and bcc fields can have multiple entries and are collected in lists.
   * @param fieldName the name of the field
   * @param fieldValue is the data to have into the messageMap
   */
  private void setField(String fieldName, String fieldValue){
      // Sender, subject and scalar fields overwrite earlier values, so the last one wins. The to,
      // cc and bcc fields accumulate in document order.
      if (!fieldName.equals("to") && !fieldName.equals("cc") && !fieldName.equals("bcc")) this.messageMap.put(fieldName, fieldValue);
            else {
              ArrayList al;
              if (this.messageMap.containsKey(fieldName)) { // If we've already created some
                  al = (ArrayList) this.messageMap.get(fieldName);
              }
              else {
                  al  = new ArrayList();
              }
              al.add(fieldValue);
              this.messageMap.put(fieldName, al);
            }
        }
  
  /**
   *Loads an email from its XML node
   *@param emailNode Node of the email element
   *@return RMessage the parsed message, or null if a sender or recipient is invalid
   */
  public static RMessage getEmail(Node emailNode){
        RMessage newObject = new RMessage();
        Node currentChild = emailNode.getFirstChild();
      while (currentChild != null) {
       if (currentChild.getNodeType() == Node.ELEMENT_NODE) {
            if (currentChild.getNodeName().compareTo("time")==0){
	      if(currentChild.getAttributes().getNamedItem("mode") != null){
		newObject.setBackstory(true);
	      }else newObject.setBackstory(false); 
              // The backstory flag is the mode attribute that toXML writes. An element with no
              // text gives an empty value.
              newObject.setField(currentChild.getNodeName(), currentChild.getTextContent());
            } else if (currentChild.getNodeName().compareTo("label")==0) {
              parseLabels(newObject,currentChild);
            } else if (currentChild.getNodeName().compareTo("from")==0) {
              String from = parseSenderOrRecipient(currentChild);
              if(from == null){
			// parseEmail parses the node again. If it holds an echo element it is treated as
			// a variable; otherwise a dialog is shown and null is returned, which stops loading
			// the whole email.
			newObject = parseEmail(newObject,currentChild,"Cannot load messages. \n\n ");
			if (newObject == null) return newObject;
                }else{
                    newObject.setFrom(from);
                }
            }                
            else if (currentChild.getNodeName().compareTo("recipients")==0) {
                Node recipient = currentChild.getFirstChild();
                // This count includes whitespace text nodes, so the loop visits every sibling.
                // parseRecipients passes over the ones that are not elements.
                int numRecipients = currentChild.getChildNodes().getLength();
                for (int i=0; i<numRecipients; i++) {
			  newObject = parseRecipients(newObject,recipient,"Cannot load messages. \n\n ");
			  if (newObject == null) return newObject;
                  recipient = recipient.getNextSibling();
                }
            } else if (currentChild.getNodeName().compareTo("subject")==0) {
                // A text child is stored escaped; an element child is treated as a variable and
                // rebuilt as an echo tag.
                if(currentChild.getFirstChild().getNodeType() != Node.ELEMENT_NODE) {
          String value = currentChild.getFirstChild().getNodeValue();
          value = MessageLoader.revalidate(value);
          newObject.setSubject(value);
          }else{
            Node variable = currentChild.getFirstChild();
            String value = variable.getAttributes().getNamedItem("var").getNodeValue();
            String format = new String();
            String vName = MessageLoader.revalidate(value);
            if (variable.getAttributes().getNamedItem("fmt") != null) {
                format += " fmt = \""+variable.getAttributes().getNamedItem("fmt").getNodeValue()+ "\" ";
            }   
            if (variable.getAttributes().getNamedItem("offset") != null) {
                format += " offset = \""+variable.getAttributes().getNamedItem("offset").getNodeValue()+ "\" ";
            }
            // For var "x" and fmt "y" this stores <echo var = "x"  fmt = "y" />; offset is added
            // the same way when present.
            newObject.setSubject("<echo var = \""+vName+"\" "+format+"/>");
          }
          
            } else if (currentChild.getNodeName().compareTo("body")==0) {
                // Text pieces and echo tags are concatenated in document order into a single body
                // string.
                String body = new String();
                Node piece = currentChild.getFirstChild();
                while (piece != null) {
                  if(piece.getNodeType() != Node.ELEMENT_NODE) {
          String value = piece.getNodeValue();
          value = MessageLoader.revalidate(value);
          body += value;
          }else{
            String value = piece.getAttributes().getNamedItem("var").getNodeValue();
            String format = new String();
            String vName = MessageLoader.revalidate(value);
            if (piece.getAttributes().getNamedItem("fmt") != null) {
                format += " fmt = \""+piece.getAttributes().getNamedItem("fmt").getNodeValue()+ "\" ";
            }   
            if (piece.getAttributes().getNamedItem("offset") != null) {
                format += " offset = \""+piece.getAttributes().getNamedItem("offset").getNodeValue()+ "\" ";
            }
            body += "<echo var = \""+vName+"\" "+format+"/>";
          }
          piece = piece.getNextSibling();
                }
                newObject.setBody(body);
            } else {
              // Any other element, such as period or messageid, is stored as raw text and parsed
              // later by its getter.
              newObject.setField(currentChild.getNodeName(), currentChild.getTextContent());
            }
       }
       currentChild = currentChild.getNextSibling();
	}
        return newObject;
    }
  
  /**
   *Validates a sender or recipient node and stores it in the message
   *@param currentEmail RMessage for content to be added to
   *@param currentNode Node that contains info to be added to message
   *@param validationPrefix String prefixed to the error message
   *@return RMessage the message, or null if the address is invalid
   *@see getEmail()
   */
    private static RMessage parseEmail(RMessage currentEmail,Node currentNode, String validationPrefix) {
      if(((Element) currentNode).getElementsByTagName("echo").getLength() == 0)
      {
	String to = parseSenderOrRecipient(currentNode);
	// The address is accepted if it is a one- or two-word name, any name without angle brackets
	// followed by an address in angle brackets, a bare address, or a string matching
	// Variable.VARIABLEVERIFICATION.
	if (to == null || (!to.matches("((\\w+ ??\\w+)\\s?)|([^<>]*)(<(\\w+[\\.\\+]?)+@(((\\w+)\\.)+(\\w+))>)|((\\w+[\\.\\+]?)+@(((\\w+)\\.)+(\\w+)))") && 
			   !to.matches(Variable.VARIABLEVERIFICATION))){
	    // Building this text calls getId, so the messageid element must come before the sender and
	    // recipients in the XML; otherwise Integer.valueOf(null) throws NumberFormatException.
	    JOptionPane.showMessageDialog(null,validationPrefix + "The recipient field appears to be invalid in message "
            + currentEmail.getId() + "\n" 
            + "\n Please enter a valid e-mail or variable","Error",JOptionPane.ERROR_MESSAGE);
	    currentEmail = null;
	}else currentEmail.setField(currentNode.getNodeName(), to);
      }else{
            dealWithVariables(currentEmail,currentNode);
          }
      return currentEmail;
    }

    
   /**
   *This returns the email address of a sender or recipient node, allows null because of variables
   *@param n Node that contains the email field
   *@return String with properly formated email address if present (can be absent!)
   *@see getEmail
   */
    private static String parseSenderOrRecipient(Node n) {
        String to = null;
        Node p = n.getFirstChild();
        while (p != null) {
            if (p.getNodeName().equals("personal")) {
                if (to != null)
                    to = p.getFirstChild().getNodeValue()+to;
                else
                    to = p.getFirstChild().getNodeValue();
            } else if (p.getNodeName().equals("addr")) {
                if (to != null)
                    to = to+"<"+p.getFirstChild().getNodeValue()+">";
                else
                    to = "<"+p.getFirstChild().getNodeValue()+">";
            } else if(p!= null && p.getNodeValue()!=null && p.getNodeValue().matches("((\\w+ ??\\w+)\\s?)|(\"?(\\w+ ??\\w+)*\"? ?)(<(\\w+[\\.\\+]?)+@(((\\w+)\\.)+(\\w+))>)|((\\w+[\\.\\+]?)+@(((\\w+)\\.)+(\\w+)))")){
      to =  p.getNodeValue();
      }

            p = p.getNextSibling();
        }
    return to;
  }
    
   /**
   *Parses a single recipient node; non-element nodes are skipped
   *@param currentMessage RMessage that contains the current email's info
   *@param recipient Node that contains the recipient
   *@param validationPrefix String prefixed to the error message
   *@return RMessage the message, or null if the recipient is invalid
   *@see parseEmail()
   */
    private static RMessage parseRecipients(RMessage currentMessage, Node recipient, String validationPrefix){
      if (recipient.getNodeType() == Node.ELEMENT_NODE) {
                return parseEmail(currentMessage,recipient,validationPrefix);
            }
      return currentMessage;
    }
    
   /**
   *This does all of the heavy lifting on XML labels
   *@param message An RMessage where labels should be added
   *@param currentNode Node that contains strung XML labels to be deciphered
   */
    private static void parseLabels(RMessage message, Node currentNode){
      ArrayList arrayOfExistingLabels = getAll(currentNode.getChildNodes());
      Set newLabels = message.getLabels();
      for(int j=0; j< arrayOfExistingLabels.size(); j++){
        String existingLabel = (String)arrayOfExistingLabels.get(j);
        newLabels.add(existingLabel);
      }
      // Each label element adds to the message's label set; duplicate values collapse in it.
      message.setLabels(newLabels);
    }
    
   /**
   *This is called to help procede with emails that contain variables 
   *@param currentEmail RMessage that contains email info
   *@param currentNode Node that contains variable
   *@see getEmail()
   */
    private static void dealWithVariables(RMessage currentEmail,Node currentNode){
        // The echo element, with or without white space around it, must carry a var attribute,
        // or this throws NullPointerException.
        String value = ((Element) currentNode).getElementsByTagName("echo").item(0).getAttributes().getNamedItem("var").getNodeValue();
        String vName = MessageLoader.revalidate(value);
        currentEmail.setField(currentNode.getNodeName(), "<echo var=\""+vName+"\" />");  
      }


}

package pelreLin.base.corpus;

import java.util.ArrayList;
import java.util.Set;

/**
 * Contains the standard methods  for the messages that 
 * the CorpusGUI use.
 */

public interface MessageType {
        
    /** constant of a pattern for regular expressions
     * to represent a person's name. 
     */
    
    public static final String NAME = "(\\w+ ??\\w+)\\s?";
    
    /** constant of a pattern for regular expressions
     * to represent a person's name within quotes.  
     */
    
    public static final String QUOTEDNAME = "\"?(\\w+ ??\\w+)*\"? ?";
    
    /** constant of a pattern for regular expressions
     * to represent a persons user name part of an email
     *  address. 
     */
    
    public static final String USERNAME = "(\\w+[\\.\\+]?)+";
    
    /** constant of a pattern for regular expressions
     * to represent part of an email address. 
     */
    
    public static final String DOMAIN = "(((\\w+)\\.)+(\\w+))";
    
    /** constant of a pattern for regular expressions
     * to represent a persons  email
     *  address. 
     */
    
    public static final String ADDRESS = USERNAME+"@"+DOMAIN;
    
    /** constant of a pattern for regular expressions
     * to verify a 'To', 'CC' or 'BCC' line. 
     * 
     */
    
    public static final String EMAILVERIFICATION = "(" + NAME + ")|(" + QUOTEDNAME + ")(<" +
        ADDRESS + ">)" + "|(" + ADDRESS + ")";
    
    /**
     * Accessor method for Label Sets from the various MessageTypes
     * 
     * @return the <code>Label</code> <code>Set</code>
     */
    
    public Set getLabels();
    
    /**
     * Accessor method for time String
     * 
     * @return message time
     */
    
    public String getTime();
         
    /**
     * Accessor method for period
     * 
     * @return period time
     */
    
    public int getPeriod();
    
    /**
     * Accessor method for group String
     * 
     * @return message group
     */
    
    public String getGroup();
    
    /**
     * Accessor method for Outcome String
     */
    
    public String getOutcome();
    
    /**
     * Accessor method for thread int (id)
     */
    
    public int getThread();
    
    /**
     * Accesor method for VIP status
     * 
     * @return vip status
     */
    
    public boolean getVIP();
    
    /**
     * Accessor method for noise status
     * 
     * @return Boolean flag
     */
    
    public boolean getNoise();
    
    /**
     * Accessor method for response status
     */
    
    public boolean getResponse();
    
    /**
     * Accessor method for backstory flag
     */
    
    public boolean getBackstory();
    
    /**
     * Accessor method for message id
     */
    
    public int getId();
    
    /**
     * Accessor method for replyTo int (id)
     */
    
    public int getReplyTo();
    
    /**
     * Accessor method for from String
     * 
     * @return sender
     */
    
    public String getFrom();
    
    /**
     * Method to get the sender as an int
     * @return sender as an int
     */
    
    public int getIntFrom();
    
    /**
     * Gets the To <code>ArrayList</code> of the message
     * 
     * @return the to <code>ArrayList</code>
     */
    
    public ArrayList getTo();
    
    /**
     * The cc (carbon copy) <code>ArrayList</code> of the message
     * 
     * @return cc
     */
    
    public ArrayList getCC();
        
    /**
     * The bcc (blind carbon copy) <code>ArrayList</code> of the message
     * @return bcc
     */
    
    public ArrayList getBCC();
    
    /**
     * The subject String
     * @return the subject
     */
    
    public String getSubject();
    
    /**
     * The body String
     * @return body String
     */
    
    public String getBody();          
        
    
    /**
     * Mutator method for message class, an int (id).
     * 
     * @param i - id of the class
     * 
     */
    
    public void setMessageClass(int i);
    
    /**
     * Mutator method for the time.
     * Sets the time of the message.
     * 
     * @param t - time String to set
     * */
    
    public void setTime(String t);
    /**
     * Mutator method for period
     * 
     * @param p - period of the message
     */
    
    public void setPeriod(int p);
    
    /**
     * Mutator method for group String
     * 
     * @param g - message group String literal
     */
    
    public void setGroup(String g);
    
    /**
     * Mutator method for Outcome String
     * 
     * @param m - message outcome String
     */
    
    public void setOutcome(String m);
    
    /**
     * Mutator method for thread int (id)
     * sets the thread id of the message.
     * 
     * @param t - thread ID
     */
    
    public void setThread(int t);
    
    /**
     * mutator method for noise String
     * 
     * @param b - Boolean flag
     */
    
    public void setNoise(boolean b);
    
    /**
     * mutator method for response String
     * 
     * @param b - Boolean flag
     */
    
    public void setResponse(boolean b);
    
    /**
     * Mutator method for message ID int
     * @param i - int of the message ID
     */
    
    public void setId(int i);
    
    /**
     * Mutator method for replyTo int (id)
     * @param r - int representing reference to thread.
     */
    
    public void setReplyTo(int r);
   
    /**
     * Set the To <code>ArrayList</code>.
     * 
     * @param t - To array
     */
    
    public void setTo(ArrayList t);
   
    /**
     * Set the carbon copy <code>ArrayList</code>.
     * @param cc - CC array
     */
    
    public void setCC(ArrayList cc);
        
    /**
     * set the blind carbon copy <code>ArrayList</code>.
     * 
     * @param bcc - BCC array
     */
    
    public void setBCC(ArrayList bcc);
    
    /** 
     * Add a Label.
     * Used to add a specific label to a message.
     * 
     * @param l - String of label to add
     */
    
    public void addLabel(String l);
    
    /** 
     * Set the subject.
     * 
     * @param s - Subject String
     */
    
    public void setSubject(String s);
    
    /** 
     * Set the body.
     * 
     * @param b - String
     */
    
    public void setBody(String b);
    
    /** 
     * Accessor method for the message's String
     * 
     * @return the message as a String
     */
    
    public String toString();             
}

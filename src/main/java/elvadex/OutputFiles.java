/*
 * Loads fake email messages, either from the files named on the command line (through
 * MessageLoader) or from a Hibernate database, then writes each as a mbox-style text file and/or
 * an eml file under msgs/, or sends them over SMTP to one recipient at their scheduled times. The
 * String[] constructor runs init, which opens the session and fills the variables map. It then
 * runs resolveArguments to set the flags and find the first file argument, loads the messages and
 * calls outputMessages. Shared state: variables feeds every fill-in, and normalMessages is queried
 * from the database only while it is still null. dateString places each message at now plus its
 * minute offset, sessionOffset hours and dayOffset days.
 */
package elvadex;

import pelreLin.base.corpus.CorpusGUIMessage;
import pelreLin.base.corpus.MessageType;

import edu.cmu.radar.base.Person;
import edu.cmu.radar.base.corpus.NormalFakeMessage;
import edu.cmu.radar.base.corpus.Recipient;
import edu.cmu.radar.base.corpus.Variable;
import edu.cmu.radar.base.corpus.VariableSenderFakeMessage;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.Address;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

public class OutputFiles {


  /**
   * Elements are MessageType; null until file arguments are loaded or getMessages fills it from
   * the database.
   */
  private List normalMessages;
  /**
   * Each stored variable value is put here twice, under its name and under its id, so
   * fillInVariable can look up by name and getRecipientsString by recipient id.
   */
  private Map variables = new HashMap();
  /**
   * Negated, int-truncated clock reading taken in init; it forms the first part of every
   * Message-Id.
   */
  private int startTime;
  private static final String XRADAR = "X-RADAR-";
  private Session session;
  private boolean labels = false;
  private boolean all_radar = false;
  private boolean text = false;
  private boolean eml = false;
  /**
   * Set by -i; the only address messages are sent to.
   */
  private String recipient;
  /**
   * Either a host or host:port; set by -s, or taken from the recipient's domain when -s has not
   * been seen first.
   */
  private String mailServer;
  /**
   * Days added to every non-backstory send time.
   */
  private int dayOffset = 0;
  /**
   * Hours added to every non-backstory send time; 1 unless -p changes it.
   */
  private int sessionOffset = 1;
  /**
   * Maximum body line width; 0 means bodies are written unwrapped.
   */
  private int wrapLine = 0;
  private SessionFactory sessionFactory;
  /**
   * True after -i; a later plain argument sets it back to false, so the last one decides.
   */
  private boolean database = false;

  public static void main(String[] args) {
    new OutputFiles(args);
  }

  /**
   * Reads corpus.hibernate.xml from the working directory; any failure is rethrown as
   * ExceptionInInitializerError, which stops construction.
   */
  protected final void setUp() {
    try {
      File corpusXML = new File("corpus.hibernate.xml");
      sessionFactory =
        new Configuration().configure(corpusXML)
                                                                 .buildSessionFactory();
    } catch (Exception e) {
      System.err.println("Initial SessionFactory creation failed." + e);
      throw new ExceptionInInitializerError(e);
    }

  }

  /**
   * Takes its messages from the caller and runs no output; args is not read. A non-null list keeps
   * getMessages from querying the database.
   */
  public OutputFiles(String[] args, List messages) {
    init();
    normalMessages = messages;
  }
  /**
   * The session must be open before getVariables, which queries through it. The transaction begun
   * here is not committed in this class.
   */
  private void init() {
    this.setUp();
    session = sessionFactory.openSession();
    session.beginTransaction();
    startTime = ((int) System.currentTimeMillis()) * -1;
    this.getVariables();
  }
  public OutputFiles(String[] args) {
    this.init();
    String filename;
    String pathname = getHostname();
    // -1 means an option was rejected and help was printed; nothing is then loaded or written.
    int currentfile = this.resolveArguments(args);
    if (currentfile >= 0) {
      // Files are read only in file mode and only when arguments remain after the last option.
      if (!database && currentfile < args.length) {
      normalMessages = new ArrayList();

      int i = currentfile;
      while (i < args.length) {
        File dirFile;
        filename = args[i];

        // The directory part keeps its '/'; a file argument without one is in the working
        // directory.
        pathname = filename.substring(0, filename.lastIndexOf("/") + 1);
        dirFile = new File(pathname).getAbsoluteFile();

        // An argument that is not an existing file is taken as a wildcard pattern and matched
        // against the listing of its directory.
        if (!(new File(filename).isFile())) {
          File[] expandedFiles = dirFile.listFiles(new ExpandWildCardFileNames(filename));
          for (int k = 0; k < expandedFiles.length; k++) {
            addLoaded(MessageLoader.loadMessage(expandedFiles[k]));
          }
        } else {

          addLoaded(MessageLoader.loadMessage(args[i]));
        }

        i++;
      } } else if (database){
      getMessages();

      }
      // Also reached when no messages were loaded; each output path then calls getMessages, which
      // reads the database because normalMessages is still null.
      this.outputMessages();

    }

  }
  /** A file that MessageLoader rejected (null) adds nothing. */
  private void addLoaded(List loaded) {
    if (loaded != null)
      normalMessages.addAll(loaded);
  }
  /**
   * The three outputs are independent and may all run: sending first, then text files, then eml
   * files.
   */
  private void outputMessages() {
    if (recipient != null)
      sendMessages(recipient);
    if (text)
      this.createTextMessages();
    if (eml)
      this.createEML();
  }
  /**
   * Each option stores its own index in currentfile, or its value's index for options that take
   * one, so the return value is the index just past the last option. For "-m -d 2 a.txt", -d
   * consumes "2" at index 2 and the result is 3, which points at a.txt. Plain arguments do not
   * move currentfile, so only arguments after the last option are read as files. With an empty
   * array, help is printed and 1 is returned.
   */
  private int resolveArguments(String[] args) {
    String arg;
    int currentfile = 0;
    int i = 0;
    if ((args == null) || (args.length == 0))
      this.printHelpText();
    while (args.length > i) {
      arg = args[i];
      if ("-m".equals(arg)) {
        text = true;
        currentfile = i;
      } else if ("-w".equals(arg)) {
        eml = true;
        currentfile = i;
      } else if ("-c".equals(arg)) {
        all_radar = true;
        currentfile = i;
      } else if ("-l".equals(arg)) {
        labels = true;
        currentfile = i;
      } else if ("-d".equals(arg)) {
        // The value must not itself be one of the option flags.
        if (!this.validateArgument(args[i + 1])) {
          this.printHelpText();
          return -1;
        } else {
          dayOffset = new Integer(args[++i]).intValue();
          currentfile = i;
        }
      } else if ("-p".equals(arg)) {
        if (!this.validateArgument(args[i + 1])) {
          this.printHelpText();
          return -1;
        } else {
          sessionOffset = new Integer(args[++i]).intValue();
          currentfile = i;
        }
      } else if ("-r".equals(arg)) {
        if (!this.validateArgument(args[i + 1])) {
          this.printHelpText();
          return -1;
        } else {
          wrapLine = new Integer(args[++i]).intValue();
          currentfile = i;
        }
      } else if ("-v".equals(arg)) {
        //verbose flag; accepted but has no effect
        currentfile = i;
      } else if ("-i".equals(arg)) {
        if (!this.validateArgument(args[i + 1])) {
          this.printHelpText();
          return -1;
        } else {
          recipient = args[++i];
          // Accepts a bare name, "Name <box@domain>" or "box@domain". The mail server is the
          // domain part: group 7 holds it for the angle-bracket form and group 13 for the bare
          // address.
          if ((this.mailServer == null) && recipient.matches("((\\w+ ??\\w+)\\s?)|(\"?(\\w+ ??\\w+)*\"? ?)(<(\\w+[\\.\\+]?)+@(((\\w+)\\.)+(\\w+))>)|((\\w+[\\.\\+]?)+@(((\\w+)\\.)+(\\w+)))")) {
            Pattern
                pattern =
                  Pattern
                      .compile("((\\w+ ??\\w+)\\s?)|(\"?(\\w+ ??\\w+)*\"? ?)(<(\\w+[\\.\\+]?)+@(((\\w+)\\.)+(\\w+))>)|((\\w+[\\.\\+]?)+@(((\\w+)\\.)+(\\w+)))");
            Matcher matcher = pattern.matcher(recipient);
            matcher.matches();
            this.mailServer = matcher.group(7) != null ? matcher.group(7) : matcher.group(13);

          } else if (!recipient.matches("((\\w+ ??\\w+)\\s?)|(\"?(\\w+ ??\\w+)*\"? ?)(<(\\w+[\\.\\+]?)+@(((\\w+)\\.)+(\\w+))>)|((\\w+[\\.\\+]?)+@(((\\w+)\\.)+(\\w+)))")) {
            this.printHelpText();
            return -1;
          }
          database = true;
          currentfile = i;
        }
      } else if ("-s".equals(arg)) {
        // The -s value is taken as it is, with no check.
        mailServer = args[++i];
        currentfile = i;
      } else if (arg.startsWith("-")) {
        this.printInvalidHelpText();
        return -1;
      } else {
        database = false;
      }
      i++;
    }
    return currentfile + 1;
  }

  /**
   * False when the string is exactly a dash followed by one character of the option class.
   */
  private boolean validateArgument(String string) {
    return !string.matches("(-)[i,s,m,w,c,l,d,p,r,v]");

  }

  private void printInvalidHelpText() {
    this.printHelpText();
  }

  private void printHelpText() {
    System.out
    .println("Useage: ./OutpusFiles [-m -w -l -c -d -p -r -v [-i recipient] [-s server:port]");
    System.out
    .println("-m [turns on Unix 'mbox' mode]\n-w [turns on Windows 'eml' mode]\n"
        + "-c [turns on 'cheat' mode]\n-l [turns on 'label' mode]\n"
        + "-d day [set which day - default is 1]\n-p len [set which session - default is 1]\n"
        + "-r len [wrap the lines atLabel length len]\n-i recipient [send the messages that are parsed to this email address]"
        + "-s server:port [send the messages through this server (optional, \n" + "\t if not specified will default to the hostname of the recipient)]");
  }

  /**
   * Strips ".local" from the local host name; returns null when the host name cannot be resolved.
   * Used in every Message-Id.
   */
  private static String getHostname() {
    InetAddress inet = null;
    try {

      inet = InetAddress.getLocalHost();

      String hostname = inet.getHostName();
      if (hostname.contains(".local"))
        hostname = hostname.replace(".local", "");

      return hostname;
    } catch (UnknownHostException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Writes msgs/msgN.txt under the working directory, where N is the message's list index. An
   * IOException skips that one file and the loop goes on.
   */
  private void createTextMessages() {

    String file = "", dirname = "";

    this.getMessages();
    dirname = System.getProperty("user.dir") + "/msgs/";
    new File(dirname).mkdir();
    for (int c = 0; c < this.normalMessages.size(); c++) {
      try {
        file = dirname + "msg" + c + ".txt";
        FileWriter fw = new FileWriter(file);
        fw.write(this.printTextMessage((MessageType) normalMessages.get(c)));
        fw.close();

      } catch (IOException e) {
        e.printStackTrace();
      }
    }

  }

  /**
   * The mbox "From " separator comes first, then the headers. The blank line after Sender divides
   * the headers from the body.
   */
  private String printTextMessage(MessageType message) {
    String mbox = "";
    mbox = "From " + this.fillInVariable(message.getFrom()) + " "
              + dateString(message, "EEE MMM dd yyyy HH:mm:ss ") + "\n";
    mbox += "Recieved: (crossinjector v.0.1); "
              + dateString(message, "dd MMM yyyy HH:mm:ss Z") + "\n";
    // Built from startTime, the current negated clock reading, the message id and the local host
    // name.
    mbox += "Message-Id: <" + startTime + "."
              + ((int) (System.currentTimeMillis() * -1)) + ".injector."
              + message.getId() + "@" + getHostname() + ">\n";
    mbox += XRADAR + "replyto: " + message.getReplyTo() + "\n";
    mbox += "Date: " + dateString(message, "EEE, dd MMM yyyy HH:mm:ss Z (zzz)")
              + "\n";
    mbox += "From: " + this.fillInVariable(message.getFrom()) + "\n";
    mbox += this.getRecipientsString("To: ", message.getTo());
    mbox += this.getRecipientsString("CC: ", message.getCC());
    mbox += this.getRecipientsString("BCC: ", message.getBCC());
    mbox += "Subject: " + this.fillInVariable(message.getSubject()) + "\n";
    mbox += XRADAR + "time: " + message.getTime() + "\n";
    // -c already includes the labels through getXRADAR, so -l only matters when -c is off.
    if (all_radar)
      mbox += this.getXRADAR(message);
    else if (labels)
      mbox = this.getLabels(message, mbox);
    mbox += "Sender: " + this.fillInVariable(message.getFrom()) + "\n\n";

    mbox = this.writeBody(message, mbox);

    return mbox;

  }

  private String writeBody(MessageType message, String outputString) {
    String body, currentLine;

    if ((wrapLine > 0) && (message.getBody().length() > wrapLine)) {
      body = message.getBody();
      int currentspot = 0, endspot, spacespot;
      body = this.fillInVariable(body);
      while (currentspot < body.length()) {
        endspot = currentspot + wrapLine;
        if (endspot < body.length()) {
          currentLine = body.substring(currentspot, endspot);
          if (currentLine.contains(" ")) {
            spacespot = currentLine.lastIndexOf(" ");
            currentLine = currentLine.substring(0, spacespot + 1);
          } else if (currentLine.contains("/")
                  && currentLine.contains("http://")) {
            spacespot = currentLine.lastIndexOf("/");
            currentLine = currentLine.substring(0, spacespot + 1);
          }
          if (currentLine.contains("\n")) {
            endspot = currentLine.indexOf("\n");
            currentLine = currentLine.substring(0, endspot + 1);
          }
        } else
          currentLine = body.substring(currentspot, body.length());
        currentspot += currentLine.length();
        // A piece that ends with the body's own newline gets no second one.
        if (!currentLine.endsWith("\n"))
          currentLine += "\n";
        if (outputString != null)
          outputString += currentLine;
        else
          outputString = currentLine;

      }
    } else if (outputString != null)
      outputString += this.fillInVariable(message.getBody());
    else
      outputString = this.fillInVariable(message.getBody());
    return outputString;
  }

  /**
   * Emits the fixed X-RADAR header set and then one label header per label.
   */
  private String getXRADAR(MessageType message) {
    String xRadar = "";
    xRadar += XRADAR + "period: " + message.getPeriod() + "\n";
    xRadar += XRADAR + "group: " + message.getGroup() + "\n";
    xRadar += XRADAR + "outcome: " + message.getOutcome() + "\n";
    xRadar += XRADAR + "thread: " + message.getThread() + "\n";
    xRadar += XRADAR + "VIP: " + message.getVIP() + "\n";
    xRadar += XRADAR + "noise: " + message.getNoise() + "\n";
    xRadar += XRADAR + "response: " + message.getResponse() + "\n";
    xRadar = this.getLabels(message, xRadar);
    return xRadar;
  }

  /**
   * Appends one X-RADAR-label header per label to the headers passed in and returns the result.
   */
  private String getLabels(MessageType message, String headers) {
    Iterator i = message.getLabels().iterator();
    while (i.hasNext()) {
      System.out.println("labels going out");
      headers += XRADAR + "label: " + i.next() + "\n";
    }
    return headers;

  }

  /**
   * Returns "" for a null list. An element that is not a Recipient, an address read from a file,
   * is written as it is, a variable in it filled in.
   */
  private String getRecipientsString(String start, ArrayList recipients) {
    Recipient recipient;
    String recips = "";
    String recipientString = "";
    if (recipients != null) {
      for (int i = 0; i < recipients.size(); i++) {
        if (recipients.get(i) instanceof Recipient) {
          recipient = (Recipient) recipients.get(i);
          // A variable recipient is resolved from the variables map by its id. Any other recipient
          // is resolved by querying Person by id and taking the email of the first result.
          if (Boolean.valueOf(recipient.getIsVariable()).booleanValue())
            recipientString = (String) variables.get(recipient.getRecipientId());
          else
            recipientString =
              ((Person) session.createCriteria(Person.class).add(
                  Restrictions.eq("id", recipient.getRecipientId())).list()
                                                                    .get(0))
                                                                         .getEmail();
          recipientString = start + recipientString + "\n";
          recips += recipientString;
        } else
          recips += start + this.fillInVariable((String) recipients.get(i)) + "\n";
      }
      return recips;
    }
    return "";
  }

  /**
   * A backstory message's time holds its own date ("Jun 6 9:15AM 2007"); null when it does not
   * parse. Otherwise the part of getTime() after its last space, or the whole string when there is
   * none, must parse as an integer; it gives the minute offset.
   */
  private String dateString(MessageType message, String format) {

    SimpleDateFormat dateFormat = new SimpleDateFormat(format);
    // Example: a time of "day 1 125" gives the last token 125, so the send time is now plus 125
    // minutes plus sessionOffset hours plus dayOffset days. With the defaults that is now plus
    // 3h05m. Each call reads the clock again.
    if (!message.getBackstory()) {
      GregorianCalendar newdate = new GregorianCalendar();
      newdate.add(Calendar.MINUTE, new Integer(message.getTime()
                                                      .substring(message.getTime()
                                                                                .lastIndexOf(" ") + 1)).intValue());
      newdate.add(Calendar.HOUR, sessionOffset);
      newdate.add(Calendar.DATE, dayOffset);
      return dateFormat.format(newdate.getTime());
    }
    try {
      // Backstory times are parsed with the fixed pattern "MMM d h:mma yyyy" and then reformatted.
      return dateFormat.format(new SimpleDateFormat("MMM d h:mma yyyy").parse(message.getTime()));
    } catch (ParseException e) {
      e.printStackTrace();
    }
    return null;

  }

  /**
   * Formats the current clock time with the given pattern.
   */
  private String getCurrentTime(String format) {
    SimpleDateFormat dateFormat = new SimpleDateFormat(format);
    return dateFormat.format(new Date());
  }

  /**
   * Queries only once: normal messages, then variable-sender messages, each ordered by id and
   * wrapped in CorpusGUIMessage. This order sets the msgN index used in output file names.
   */
  private void getMessages() {
    if (normalMessages == null) {

      normalMessages = new ArrayList();

      List messages = session.createCriteria(NormalFakeMessage.class)
                                                                    .addOrder(Order.asc("id"))
                                                                    .list();
      List variableSenderMessages =
        session.createCriteria(VariableSenderFakeMessage.class)
                                                               .addOrder(Order.asc("id"))
                                                               .list();

      for (int i = 0; i < messages.size(); i++) {

        normalMessages.add(new CorpusGUIMessage(
            (NormalFakeMessage) messages.get(i)));
      }
      for (int i = 0; i < variableSenderMessages.size(); i++) {

        normalMessages.add(new CorpusGUIMessage(
            (VariableSenderFakeMessage) variableSenderMessages.get(i)));
      }
    }
  }

  /**
   * Reads every stored variable in id order. A later duplicate name or id overwrites the earlier
   * value.
   */
  private void getVariables() {
    Variable var;
    List storedVariables = session.createCriteria(Variable.class).addOrder(Order.asc("id"))
                                                                            .list();
    for (int i = 0; i < storedVariables.size(); i++) {
      var = (Variable) storedVariables.get(i);
      variables.put(var.getName(), var.getValue());
      variables.put(var.getId(), var.getValue());
    }
  }

  /**
   * Same loop as createTextMessages, but each message is written as msgs/msgN.eml and progress is
   * printed.
   */
  private void createEML() {
    String file = "", dirname = "";
    this.getMessages();
    dirname = System.getProperty("user.dir") + "/msgs/";
    new File(dirname).mkdir();
    for (int c = 0; c < this.normalMessages.size(); c++) {
      try {

        file = dirname + "msg" + c + ".eml";
        FileWriter fw = new FileWriter(file);
        fw.write(this.printEMLMessage((MessageType) normalMessages.get(c)));
        fw.close();
        System.out.println("message " + c + " eml");
      } catch (IOException e) {
        e.printStackTrace();
      }
    }

  }

  /**
   * Same headers in the same order as printTextMessage, but without the leading mbox "From " line,
   * and the Date pattern has no comma.
   */
  private String printEMLMessage(MessageType message) {
    String eml = "";

    eml += "Recieved: (crossinjector v.0.1); "
              + dateString(message, "dd MMM yyyy HH:mm:ss Z") + "\n";
    eml += "Message-Id: <" + startTime + "."
              + ((int) (System.currentTimeMillis() * -1)) + ".injector."
              + message.getId() + "@" + getHostname() + ">\n";

    eml += XRADAR + "replyto: " + message.getReplyTo() + "\n";
    eml += "Date: " + dateString(message, "EEE dd MMM yyyy HH:mm:ss Z (zzz)")
              + "\n";
    eml += "From: " + this.fillInVariable(message.getFrom()) + "\n";
    eml += this.getRecipientsString("To: ", message.getTo());
    eml += this.getRecipientsString("CC: ", message.getCC());
    eml += this.getRecipientsString("BCC: ", message.getBCC());
    eml += "Subject: " + this.fillInVariable(message.getSubject()) + "\n";
    eml += XRADAR + "time: " + message.getTime() + "\n";
    if (all_radar)
      eml += this.getXRADAR(message);
    else if (labels)
      eml = this.getLabels(message, eml);
    eml += "Sender: " + this.fillInVariable(message.getFrom()) + "\n\n";
    eml = this.writeBody(message, eml);

    return eml;
  }
  /**
   * Runs the tag matcher and the var="name" matcher in step, so the nth tag is paired with the nth
   * name; the loop stops when either runs out. Both matchers scan the original string while
   * replacements go into body, so match positions are not shifted by earlier replacements.
   */
  private String fillInVariable(String body) {
    String variablepattern = "var\\s*=\\s*\"(\\w+)\"";
    Pattern patternTag =
      Pattern.compile(pelreLin.base.corpus.Variable.VARIABLEVERIFICATION);
    Matcher matchTag = patternTag.matcher(body);
    Pattern patternVar = Pattern.compile(variablepattern);
    Matcher matchVar = patternVar.matcher(body);
    // each variable tag is replaced by the value stored under its name
    while (matchTag.find() && matchVar.find()) {
      String data = (String) variables.get(matchVar.group(1));

      // The tag and the stored value are taken as they are. Every occurrence of the tag is
      // replaced at once; the tag of a variable without a value stays.
      if (data != null)
        body = body.replace(matchTag.group(), data);
    }
    return body;
  }
  /**
   * A Variable sender is rendered as its stored value directly.
   */
  private String fillInVariable(Variable variable) {

    return variable.getValue();

  }
  private void sendMessages(String recipient) {
    MessageType message = null;
    String time;
    getMessages();
    // Looks at each second in turn, from before the send times are worked out, and sends the
    // messages whose key equals it in the same pattern; a turn that takes longer than a second
    // skips none. The pattern here and in orderMessagesByTime must stay identical.
    long next = System.currentTimeMillis();
    Map messages = this.orderMessagesByTime();
    // Each second's key is removed once it has been used. The loop ends only when every send time
    // has been passed.
    while (!messages.isEmpty()) {
      time = new SimpleDateFormat("EEE dd MMM yyyy HH:mm:ss Z (zzz)").format(new Date(next));
      next += 1000;
      List due = (List) messages.remove(time);
      for (int d = 0; due != null && d < due.size(); d++) {
        message = (MessageType) due.get(d);
        System.out.println("Sending...");
        String from;
        String mailFrom;
        // For "Display <box>", from is "Display" and mailFrom is "box".
        // Without '<', both are the whole value. A variable sender is filled in first.
        String sender = this.fillInVariable(message.getFrom());
        if (sender.contains("<")) {
          from =
            sender.substring(0, sender.indexOf("<")).trim();
          mailFrom =
            sender.substring(sender.indexOf("<") + 1,
                sender.indexOf(">"));

        } else {
          from = sender;
          mailFrom = sender;
        }
        this.sendMail(message, from, mailFrom, time);
      }
      if (due == null)
        System.out.println("Not sending..." + time);
      try {
        // Sleeps until the next whole second measured from the start, so delays do not build up;
        // when behind, it sleeps 0 and catches up.
        Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Keys are send times formatted to the second; each holds the list of messages due then, in list
   * order. Backstory messages have no send time: not sent.
   */
  private Map orderMessagesByTime() {
    Map m = new HashMap();
    for (int i = 0; i < normalMessages.size(); i++) {
      if (!((MessageType)normalMessages.get(i)).getBackstory()) {
      String time = this.dateString(((MessageType)normalMessages.get(i))
                     , "EEE dd MMM yyyy HH:mm:ss Z (zzz)");
      if (!m.containsKey(time))
        m.put(time, new ArrayList());
      ((List) m.get(time)).add(normalMessages.get(i));
      }
    }


    return m;
  }

  /**
   * Connects to mailServer, on the port after ':' or on 25 otherwise. It then sends HELO, MAIL
   * FROM, RCPT TO, DATA, the headers, a blank line, the body, "." and QUIT. Any exception is
   * printed and this message is skipped.
   */
  private void sendMail (MessageType message, String from, String mailFrom, String date){
    String mailFromText = "MAIL FROM: <" + mailFrom + ">";
    String fromline = "From: " + from + " <" + mailFrom + ">";
    Socket clientSocket = null;
    try{
      if (mailServer.contains(":")){
        int colon= mailServer.indexOf(":");
        clientSocket = new Socket(mailServer.substring(0, colon),
            Integer.valueOf(mailServer.substring(colon+1)));
      }
      else {
        clientSocket = new Socket(mailServer, 25);
      }
      clientSocket.setKeepAlive(true);
      clientSocket.setTcpNoDelay(true);
      clientSocket.setReuseAddress(true);
      BufferedReader in = new BufferedReader
                          (new InputStreamReader(clientSocket.getInputStream(),"8859_1"));
      BufferedWriter out = new BufferedWriter(new OutputStreamWriter(clientSocket.getOutputStream(),"8859_1"));
      while(!clientSocket.isConnected()){
        Thread.sleep(1000);
      }
      this.sendln(in, out, "HELO world");
      this.sendln(in, out, mailFromText);
      // InternetAddress strips any display name, so RCPT TO carries only the bare address.
      this.sendln(in, out, "RCPT TO: <" + new InternetAddress(recipient).getAddress() + ">");
      this.sendln(in, out, "DATA");
      // The reply to DATA is read only if it has already arrived.
      if (in.ready()){
        String ret = in.readLine();
        System.out.println("fudge<< " + ret);
      }


      this.sendln(in, out, "MIME-Version: 1.0");
      this.sendln(out, "Date: " + date);
      System.out.println("subject");
      this.sendln(out, "Subject: " + this.fillInVariable(message.getSubject()));
      System.out.println("from");
      this.sendln(out, fromline);
      this.sendln(out, "To: " + recipient);
      System.out.println("DEBUG: sendEmail.sendMail: trying to set Received\n");

      this.sendln(out, "Content-Type: text/plain; charset=\"us-ascii\"");
      this.sendln(out, "\r");

      // The body is rendered alone (null prefix), with variables filled in and wrapped at
      // wrapLine.
      this.sendln(out, this.writeBody(message, null));
      this.sendln(out, "\r\n");
      this.sendln(in, out, ".");
      this.sendln(in, out, "QUIT");
      clientSocket.close();
    }
    catch (Exception e1) {
      e1.printStackTrace();
      System.out.println("\n" + e1.getMessage());
    }
  }

  /**
   * Builds one Address per Recipient; an element stays null when its address fails to parse.
   */
  private Address[] getAddressArray(ArrayList items) {
    Address[] recipients = new Address[items.size()];
    for (int i = 0; i < items.size(); i++) {
      try {
        recipients[i] =
          new InternetAddress(((Recipient) items.get(i)).getRecipientMessage(session));
      } catch (AddressException e) {
        e.printStackTrace();
      }

    }
    return recipients;
  }



  /**
   * Writes the line with CRLF and flushes it, then reads one reply line only if one is already
   * available. A slower server reply is picked up by a later call, or not at all.
   */
  public void sendln(BufferedReader in, BufferedWriter out, String message){
    try {

      out.write(message + "\r\n");
      out.flush();
      System.out.println(">> " + message);

      if (in.ready()){
        String ret = in.readLine();

        System.out.println("<< " + ret);

      }
    }
    catch (Exception e1) {

      e1.printStackTrace();
    }

  }
  /**
   * Write-only variant for header and body lines inside DATA, where the server sends no reply per
   * line.
   */
  public void sendln(BufferedWriter out, String message){
    try {

      out.write(message + "\r\n");
      out.flush();
    }
    catch (Exception e1) {

      e1.printStackTrace();
    }

  }


}

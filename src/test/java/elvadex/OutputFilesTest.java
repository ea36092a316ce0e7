/*
 * Runs OutputFiles with command-line arguments and checks the files it writes into msgs. The cases
 * cover mbox and eml output from exported XML and from the sample database, extra headers and
 * labels, date shifts, variable values, bad input, sending to an in-process GreenMail SMTP server,
 * and the usage text. setUp points user.dir at a new temporary directory under target, so each
 * test begins with no msgs folder, and tearDown restores the old value.
 */
package elvadex;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.mail.internet.MimeMessage;
import javax.swing.JOptionPane;

import junit.framework.TestCase;

import pelreLin.base.test.Gui;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

/**
 * OutputFiles as run from the command line, on the exported test files in src/test/resources/elvadex
 * and on the sample database. Each test writes into its own ./msgs, under a fresh user.dir in target.
 */
public class OutputFilesTest extends TestCase {
	private String oldDir;
	private File msgs;
	private String dir;

	protected void setUp() throws Exception {
		oldDir = System.getProperty("user.dir");
		// createTempDirectory picks a new name each time, so tests never share a msgs folder;
		// nothing deletes it afterwards.
		File run = Files.createTempDirectory(new File(oldDir, "target").toPath(), "elvadex").toFile();
		System.setProperty("user.dir", run.getPath());
		msgs = new File(run, "msgs");
		// The resource folder is found from one known file so glob patterns such as sample.*.xml
		// can be built on it.
		dir = new File(getClass().getResource("sample.messages.xml").toURI()).getParent();
	}

	protected void tearDown() {
		System.setProperty("user.dir", oldDir);
	}

	private String read(String name) throws Exception {
		return new String(Files.readAllBytes(new File(msgs, name).toPath()), "UTF-8");
	}

	public void testFileToMbox() throws Exception {
		// The glob picks up every sample file, and each message becomes its own numbered msg file,
		// three in all.
		new OutputFiles(new String[] { "-m", dir + "/sample.*.xml" });
		assertEquals(3, msgs.list().length);
		String all = read("msg0.txt") + read("msg1.txt") + read("msg2.txt");
		assertTrue(all.contains("From Alice Anders<alice.anders@example.com> "));
		assertTrue(all.contains("\nTo: Erin Evans<erin.evans@example.net>\nBCC: organizer@example.com\nSubject: Keynote room\n"));
		assertTrue(all.contains("\nSubject: Catering menu\n"));
	}

	public void testDatabaseToMbox() throws Exception {
		// With no file argument the messages come from the database; msg3.txt shows at least four
		// were written.
		new OutputFiles(new String[] { "-m" });
		assertTrue(new File(msgs, "msg3.txt").exists());
		String mbox = read("msg0.txt");
		assertTrue(mbox.contains("\nTo: erin.evans@example.net\nCC: bruno.baker@example.com\nBCC: organizer@example.com\n"));
		assertTrue(mbox.contains("the keynote of Learning Assistants 2007."));
		assertTrue(mbox.contains("\nFrom: Alice Anders <alice.anders@example.com>\n"));
	}

	public void testHeadersLabelsWrapAndVariables() throws Exception {
		new OutputFiles(new String[] { "-m", "-w", "-l", "-c", "-d", "1", "-r", "60", dir + "/sample.messages.xml" });
		String eml = read("msg0.eml");
		assertTrue(eml.startsWith("Recieved: "));
		GregorianCalendar day = new GregorianCalendar();
		// The expected day is now plus 60 minutes from -r 60, 45 more minutes and one day from -d
		// 1; only weekday, day, month and year are compared, so small drift is harmless unless it
		// crosses midnight.
		day.add(Calendar.MINUTE, 60 + 45);
		day.add(Calendar.DATE, 1);
		assertTrue(eml.contains("\nDate: " + new SimpleDateFormat("EEE dd MMM yyyy").format(day.getTime())));
		assertTrue(eml.contains("\nX-RADAR-outcome: room booked\n"));
		assertTrue(eml.contains("\nX-RADAR-label: urgent\nSender: "));
		// The break falls before 2007, inside the conference variable's value, so wrapping is
		// applied after the value was filled in.
		assertTrue(eml.contains("\nplease book Room 101 for the keynote of Learning Assistants \n2007, the one"));
		assertTrue(read("msg1.txt").contains("\nX-RADAR-outcome: \n"));
	}

	public void testBackstoryDate() throws Exception {
		new OutputFiles(new String[] { "-w", dir + "/sample.backstory.xml" });
		assertTrue(read("msg0.eml").contains("\nDate: Wed 06 Jun 2007 09:15:00 "));
	}

	public void testTwoLabels() throws Exception {
		File two = new File(msgs.getParentFile(), "two.messages.xml");
		String xml = new String(Files.readAllBytes(new File(dir, "sample.messages.xml").toPath()), "UTF-8");
		// A second label element after the first; each label must get its own X-RADAR-label line.
		Files.write(two.toPath(), xml.replace("<label>urgent</label>", "<label>urgent</label><label>followup</label>").getBytes("UTF-8"));
		new OutputFiles(new String[] { "-m", "-l", two.getPath() });
		String mbox = read("msg0.txt");
		assertTrue(mbox.contains("X-RADAR-label: urgent\n") && mbox.contains("X-RADAR-label: followup\n"));
	}

	public void testNameWithMiddleName() throws Exception {
		File middle = new File(msgs.getParentFile(), "middle.messages.xml");
		String xml = new String(Files.readAllBytes(new File(dir, "sample.messages.xml").toPath()), "UTF-8");
		// The second replacement also joins the personal and addr lines, so it only matches the
		// sample's exact newline and eight-space indent.
		xml = xml.replace(">Erin Evans<", ">Erin M Evans<").replace(">Alice Anders</personal>\n        <addr>",
				">Zo\u00eb Jean-Luc O'Brien J.</personal><addr>");
		Files.write(middle.toPath(), xml.getBytes("UTF-8"));
		// Any dialog this input raises is answered OK until Gui.stop(), so the run cannot block on
		// it.
		Gui.answer(JOptionPane.OK_OPTION);
		new OutputFiles(new String[] { "-m", middle.getPath() });
		Gui.stop();
		assertTrue(read("msg0.txt").contains("\nTo: Erin M Evans<erin.evans@example.net>\n"));
		assertTrue(read("msg1.txt").contains(" Jean-Luc O'Brien J.<alice.anders@example.com>\n"));
	}

	public void testVariableValueWrittenAsItIs() throws Exception {
		String set = "update Variable set value = ? where name = 'conference'";
		// The value holds a dollar sign and a backslash, both special in regex replacement
		// strings; finally restores the sample value the other tests expect.
		Gui.db(set, "fee $120 in C:\\temp");
		try {
			new OutputFiles(new String[] { "-m", dir + "/sample.messages.xml" });
		} finally {
			Gui.db(set, "Learning Assistants 2007");
		}
		assertTrue(read("msg0.txt").contains("the keynote of fee $120 in C:\\temp, the one"));
	}

	public void testFileInWorkingDirectoryAndFolderWithParentheses() throws Exception {
		File folder = new File(msgs.getParentFile(), "a (1)+b");
		folder.mkdir();
		byte[] xml = Files.readAllBytes(new File(dir, "sample.messages.xml").toPath());
		Files.write(new File(folder, "sample.messages.xml").toPath(), xml);
		// Parentheses and a plus in the folder name are regex characters, yet the glob must still
		// match its one file, giving two outputs.
		new OutputFiles(new String[] { "-m", folder.getPath() + "/sample.*.xml" });
		assertEquals(2, msgs.list().length);
		File plain = new File("plain.messages.xml");
		Files.write(plain.toPath(), xml);
		try {
			new OutputFiles(new String[] { "-w", plain.getPath() });
		} finally {
			plain.delete();
		}
		// The plain file adds two more outputs, four in all.
		assertEquals(4, msgs.list().length);
	}

	public void testUndefinedVariableTagStays() throws Exception {
		File undefined = new File(msgs.getParentFile(), "undefined.messages.xml");
		String xml = new String(Files.readAllBytes(new File(dir, "sample.messages.xml").toPath()),
				"UTF-8").replace("\"conference\"/>, the", "\"nosuch\"/>, the");
		Files.write(undefined.toPath(), xml.getBytes("UTF-8"));
		new OutputFiles(new String[] { "-m", undefined.getPath() });
		// The unknown variable's tag stays in the text, written in the spaced form shown.
		assertTrue(read("msg0.txt").contains(" keynote of <echo var = \"nosuch\" />, the one"));
	}

	public void testAddedLabelAndCopy() throws Exception {
		RMessage hotel = (RMessage) MessageLoader.loadMessage(dir + "/sample.messages.xml").get(1);
		hotel.addLabel("booked");
		assertTrue(hotel.toString().contains("\t<label>booked</label>\n"));
		// The copy must own its To, CC and label lists: changing them leaves the original with one
		// To entry, a null CC and only its own label.
		RMessage copy = hotel.copy();
		ArrayList more = new ArrayList(Arrays.asList("bruno.baker@example.com"));
		copy.setCC(more);
		copy.setTo(more);
		copy.addLabel("later");
		assertEquals("[bruno.baker@example.com]", copy.getCC().toString());
		assertEquals(1, hotel.getTo().size());
		assertNull(hotel.getCC());
		assertEquals("[booked]", hotel.getLabels().toString());
	}

	public void testRejectedFileSkipped() throws Exception {
		File bad = new File(msgs.getParentFile(), "bad.messages.xml");
		// An unclosed root makes this file fail to load; after the OK answer the run goes on to
		// the sample file, whose two outputs are the only ones.
		Files.write(bad.toPath(), "<emails>".getBytes("UTF-8"));
		Gui.answer(JOptionPane.OK_OPTION);
		new OutputFiles(new String[] { "-w", bad.getPath(), dir + "/sample.messages.xml" });
		Gui.stop();
		assertEquals(2, msgs.list().length);
	}

	public void testSendToLocalServer() throws Exception {
		GreenMail server = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
		server.start();
		try {
			// both messages are due at once, sharing one send time
			File due = new File(msgs.getParentFile(), "due.messages.xml");
			String xml = new String(Files.readAllBytes(new File(dir, "sample.messages.xml").toPath()), "UTF-8");
			Files.write(due.toPath(), xml.replace("Jun 7 45", "Jun 7 0").getBytes("UTF-8"));
			final String[] args = { "-i", "Test User <user@example.com>", "-s", "localhost:" + server.getSmtp().getPort(),
					"-p", "0", "-m", dir + "/sample.backstory.xml", due.getPath() };
			// A daemon thread joined for at most 60 seconds lets a send loop that never ends fail
			// the test instead of hanging the JVM.
			Thread run = new Thread() {
				public void run() {
					new OutputFiles(args);
				}
			};
			run.setDaemon(true);
			run.start();
			run.join(60000);
			assertFalse("the send loop did not end", run.isAlive());
			MimeMessage[] mail = server.getReceivedMessages();
			assertEquals(2, mail.length);
			// Arrival order is not fixed, so the hotel message is picked by subject.
			MimeMessage hotel = mail["Your reservation".equals(mail[0].getSubject()) ? 0 : 1];
			// The envelope sender seen in Return-Path is the message's own from address, not the
			// -i identity.
			assertEquals("<reservations@hotel.example.com>", hotel.getHeader("Return-Path")[0]);
			assertTrue(((String) hotel.getContent()).contains("Your rooms for Learning Assistants 2007"));
			assertEquals(1, mail[0].getHeader("Date").length);
			// Sending still writes output files to msgs, three of them.
			assertEquals(3, msgs.list().length);
		} finally {
			server.stop();
		}
	}

	public void testHelpText() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		System.setOut(new PrintStream(text));
		try {
			new OutputFiles(new String[0]);
			new OutputFiles(new String[] { "-x" });
		} finally {
			System.setOut(out);
		}
		// Both the empty and the unknown-flag runs print the usage, so splitting on its start
		// gives three parts.
		assertEquals(3, text.toString().split("Useage: ").length);
		assertTrue(text.toString().contains("\n-m [turns on Unix 'mbox' mode]\n"));
		// Neither run writes anything, so msgs is never created.
		assertFalse(msgs.exists());
	}
}

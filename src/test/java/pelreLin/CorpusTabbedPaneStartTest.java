package pelreLin;

import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;

import junit.framework.TestCase;

import pelreLin.base.test.Gui;

/**
 * Starts the program through main: with another first argument than -cmradar, and (in a child JVM,
 * since the program then exits) with a database that is down, a wrong database name and a
 * corpus.hibernate.xml that does not parse.
 */
public class CorpusTabbedPaneStartTest extends TestCase {

	/** Child JVM: answers (and so prints) each message dialog, then runs the program. */
	public static class Child {
		public static void main(String[] args) {
			Gui.answer(JOptionPane.OK_OPTION);
			CorpusTabbedPane.main(args);
			System.exit(0);
		}
	}

	public void testOtherArgumentPrintsHelpAndOpensPlainWindow() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			CorpusTabbedPane.main(new String[] { "--help" });
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString(), printed.toString().contains("-cmradar \t Enables the CMRADAR fields"));
		CorpusTabbedPane frame = null;
		for (Frame f : Frame.getFrames())
			if (f instanceof CorpusTabbedPane && f.isShowing())
				frame = (CorpusTabbedPane) f;
		JTabbedPane tabs = (JTabbedPane) frame.getContentPane().getComponent(0);
		JTabbedPane event = Gui.find(tabs.getComponentAt(2), JTabbedPane.class);
		assertEquals(1, event.getTabCount());
		assertEquals("Conference Sessions", event.getTitleAt(0));
	}

	/** Runs the program in a child JVM whose corpus.hibernate.xml is the given text; returns its output. */
	static String runWithConfig(String config) throws Exception {
		File dir = Files.createTempDirectory("corpuscfg").toFile();
		File cfg = new File(dir, "corpus.hibernate.xml");
		Files.write(cfg.toPath(), config.getBytes(StandardCharsets.UTF_8));
		ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				dir + File.pathSeparator + System.getProperty("java.class.path"), Child.class.getName());
		File out = new File(dir, "out");
		pb.redirectErrorStream(true).redirectOutput(out);
		Process p = pb.start();
		try {
			boolean ended = p.waitFor(60, TimeUnit.SECONDS);
			String printed = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
			assertTrue("program still running: " + printed, ended);
			assertEquals(printed, 255, p.exitValue());
			return printed;
		} finally {
			p.destroyForcibly();
			out.delete();
			cfg.delete();
			dir.delete();
		}
	}

	public void testDatabaseDownOrBadConfigShowsErrorDialog() throws Exception {
		String config = new String(Files.readAllBytes(new File(ClassLoader.getSystemResource(
				"corpus.hibernate.xml").toURI()).toPath()), StandardCharsets.UTF_8);
		// Nothing listens on port 1, as when the server is down.
		String printed = runWithConfig(config.replaceFirst("jdbc:postgresql://[^/]*/", "jdbc:postgresql://localhost:1/"));
		assertTrue(printed, printed.contains("answered 0: Cannot connect to the database."));
		printed = runWithConfig(config.replaceFirst("(jdbc:postgresql://[^/]*/)[^<]*", "$1no_such_database"));
		assertTrue(printed, printed.contains("answered 0: Cannot connect to the database."));
		printed = runWithConfig(config.replace("<session-factory>", "<session-factory><oops>"));
		assertTrue(printed, printed.contains("answered 0: Hibernate Error: Could not parse configuration"));
	}
}

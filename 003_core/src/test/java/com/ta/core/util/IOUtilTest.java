/*
 * Tests IOUtil's message log and ParseUtil's group dump. setUp points server.home at the shipped
 * src/main/home, so message layouts come from its configuration, and sends the log folder to a
 * temporary directory through PropertyManager; tearDown restores server.home. The first test logs
 * a known and an unknown message code and checks the entries and their field dumps. The second
 * writes its own layout under a temporary home and checks repeated groups.
 */
package com.ta.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ta.core.server.property.PropertyManager;
import com.ta.ti.core.transform.config.MessageType;

/**
 * C8: the message I/O log, with the field dump from the configuration shipped in the server home.
 */
public class IOUtilTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String oldHome;

	@Before
	public void setUp() throws Exception {
		// setProperty returns the previous value, which tearDown uses to restore or clear the
		// property.
		oldHome = System.setProperty("server.home", new File("src/main/home").getAbsolutePath());
		Properties props = new Properties();
		props.setProperty("file.ioFileDir", tmp.getRoot().getPath());
		// Sets file.ioFileDir in the shared config repository, so the log file is written in the
		// temporary folder.
		PropertyManager.getConfigRepository().setProperites(props);
	}

	@After
	public void tearDown() {
		if (oldHome == null) System.clearProperty("server.home");
		else System.setProperty("server.home", oldHome);
	}

	@Test
	public void logsMessageWithDumpAndUnknownCodeWithout() throws Exception {
		// The 8-digit prefix 45 is the length of the whole string; after the code MC020001 come
		// 002 and two GOODS codes with quantities, which the dump check below reads.
		String request = "00000045MC020001002GOODS00001001GOODS00002005";
		IOUtil.msgFileWriteParse("core", MessageType.REQUEST, "MC020001", "front", "G1", "R", request);
		// MC999999 has no layout, so its entry must hold the raw message and no GROUP dump; 19 is
		// again the full length.
		IOUtil.msgFileWriteParse("core", MessageType.REQUEST, "MC999999", "front", "G2", "R", "00000019MC999999ABC");

		// The log name joins the channel front, _io_ and today's date from StringUtility.
		File log = new File(tmp.getRoot(), "front_io_" + StringUtility.getCurrentDate(0) + ".log");
		String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
		// Splitting on (GID:: leaves the text before the first entry plus one part for each entry,
		// so 3 means exactly two entries.
		String[] entries = text.split("\\(GID::");
		assertEquals(3, entries.length);
		assertTrue(entries[1], entries[1].startsWith("G1) [R] : " + request));
		assertTrue(entries[1], entries[1].matches("(?s).*UNIT: goodsCode\\s+VAL: \\[GOODS00002\\].*UNIT: qty\\s+VAL: \\[005\\].*"));
		assertTrue(entries[2], entries[2].startsWith("G2) [R] : 00000019MC999999ABC"));
		assertFalse(entries[2], entries[2].contains("GROUP"));
		// each entry closes the file again
		for (File fd : new File("/proc/self/fd").listFiles()) {
			// /proc/self/fd lists this process's open descriptors, which ties the check to Linux;
			// an open handle on the log would resolve to its path.
			assertFalse(log.getPath(), log.getCanonicalPath().equals(fd.getCanonicalPath()));
		}
	}

	@Test
	public void fixedAndCommonCountedGroupsRepeat() throws Exception {
		// Builds home/conf/transform/t1 with a common folder, so the tier name t1 given to parse
		// below selects these files.
		File tier = new File(tmp.newFolder("home"), "conf/transform/t1");
		new File(tier, "common").mkdirs();
		write(new File(tier, "common/HD.xml"), "<transform><group id='HD'><unit name='n' length='1'/></group></transform>");
		// Q holds a header hd from the common group HD, a fixed array of one V, and rows whose
		// size is read from HD.n.
		write(new File(tier, "M1.xml"), "<transform><message requestRef='Q' responseRef='Q'/>"
				+ "<group id='Q'><common name='hd' property='head' ref='HD'/>"
				+ "<group name='fixed' ref='V' arrayType='FIXED' arraySize='1'/>"
				+ "<group name='rows' ref='V' arrayType='ASSIGN_COMMON' arraySize='HD.n'/></group>"
				+ "<group id='V' class='" + Row.class.getName() + "'><unit name='v' length='2'/></group></transform>");
		// Three parent steps up from t1 reach the temporary home, which becomes server.home.
		System.setProperty("server.home", tier.getParentFile().getParentFile().getParent());

		// For the input 2aabbcc, the one-byte header gives n = 2, the fixed group reads aa, and
		// rows repeats twice for bb and cc, which makes three V groups.
		String dump = ParseUtil.getInstance().parse("t1", new ByteArrayInputStream("2aabbcc".getBytes()), MessageType.REQUEST, "M1");
		assertEquals(dump, 3, dump.split("GROUP: V").length - 1);
		assertTrue(dump, dump.matches("(?s).*VAL: \\[aa\\].*VAL: \\[bb\\].*VAL: \\[cc\\].*"));
	}

	/**
	 * The bean class for group V; its v property receives each 2-byte value.
	 */
	public static class Row {
		private String v;
		public String getV() { return v; }
		public void setV(String v) { this.v = v; }
	}

	private static void write(File file, String text) throws Exception {
		FileWriter w = new FileWriter(file);
		w.write(text);
		w.close();
	}
}

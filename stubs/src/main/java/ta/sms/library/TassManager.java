// Stand-in for the SMS/LMS gateway client library (ta.sms.library), which can't be had here.
// It sends nothing: each message it is asked to send is appended as one line to an outbox file,
// system property "tass.outbox" (default: ${java.io.tmpdir}/tass-outbox.txt).
package ta.sms.library;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TassManager {

	private final String tassId;
	private final String msgType;
	private final String host;
	private final int port;

	public TassManager(String tassId, String msgType, String host, int port) {
		this.tassId = tassId;
		this.msgType = msgType;
		this.host = host;
		this.port = port;
	}

	/**
	 * Records one message. Outbox line, tab-separated: time, gateway id, type, host:port, unique id,
	 * sender, receiver, subject, message (line breaks as \n).
	 */
	public void send(String uniqueId, String subject, String receiver, String sender, String message) throws Exception {
		if (blank(tassId) || blank(host) || port <= 0 || port > 65535) {
			throw new Exception("gateway not configured: id=" + tassId + " host=" + host + " port=" + port);
		}
		if (!"SMS".equals(msgType) && !"LMS".equals(msgType)) {
			throw new Exception("unknown message type: " + msgType);
		}
		if (blank(uniqueId)) {
			throw new Exception("empty unique id");
		}
		if (!phone(receiver) || !phone(sender)) {
			throw new Exception("invalid receiver or sender number: " + receiver + " / " + sender);
		}
		if (blank(message)) {
			throw new Exception("empty message");
		}
		String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + "\t" + tassId + "\t" + msgType
				+ "\t" + host + ":" + port + "\t" + uniqueId + "\t" + sender + "\t" + receiver + "\t"
				+ oneLine(subject) + "\t" + oneLine(message) + "\n";
		File outbox = new File(System.getProperty("tass.outbox",
				new File(System.getProperty("java.io.tmpdir"), "tass-outbox.txt").getPath()));
		synchronized (TassManager.class) {
			Writer out = new OutputStreamWriter(new FileOutputStream(outbox, true), StandardCharsets.UTF_8);
			try {
				out.write(line);
			} finally {
				out.close();
			}
		}
	}

	private static boolean blank(String s) {
		return s == null || s.trim().length() == 0;
	}

	private static boolean phone(String s) {
		return s != null && s.replace("-", "").matches("[0-9]{8,15}");
	}

	private static String oneLine(String s) {
		return s == null ? "" : s.replace("\\", "\\\\").replace("\r", "").replace("\n", "\\n").replace("\t", " ");
	}
}

package stub;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * Stand-in for the mail endpoint that sends an admin a temporary password (001_svc config {@code server.pwd.reset},
 * called by {@code TpService.communicateChangePw} through {@code Communicater.communicateCOMServer}). Sends nothing:
 * it keeps every mail it is given.
 * <ul>
 * <li>POST {@code /mail/pwdReset}, JSON body {@code {toAddress, sendId, tempPwd}}: the mail is kept and the answer is
 * {@code {resCd "0000", result {mailNo}}}; an address without '@' or an empty password is refused with HTTP 400 and
 * resCd 1001, a body that is not JSON with 1000.</li>
 * <li>GET {@code /mail/pwdReset}: the mails kept, oldest first, {@code {resCd "0000", result {mails [...]}}}.</li>
 * </ul>
 */
public class PwdMail implements HttpHandler {

	public static final String PREFIX = "/mail/";

	private final List<JSONObject> mails = new ArrayList<JSONObject>();

	@SuppressWarnings("unchecked")
	public void handle(HttpExchange ex) throws IOException {
		if (!ex.getRequestURI().getPath().equals(PREFIX + "pwdReset")) {
			StubServer.reply(ex, 404, StubServer.envelope("9404", "unknown path " + ex.getRequestURI().getPath(), null));
			return;
		}
		JSONObject result = new JSONObject();
		if ("GET".equals(ex.getRequestMethod())) {
			synchronized (mails) {
				result.put("mails", new JSONArray());
				((JSONArray) result.get("mails")).addAll(mails);
			}
			StubServer.reply(ex, 200, StubServer.envelope("0000", "", result));
			return;
		}
		JSONObject mail = StubServer.jsonBody(ex);
		if (mail == null) {
			StubServer.reply(ex, 400, StubServer.envelope("1000", "body is not a JSON object", null));
			return;
		}
		String to = String.valueOf(mail.get("toAddress"));
		Object pwd = mail.get("tempPwd");
		if (!to.contains("@") || pwd == null || pwd.toString().isEmpty()) {
			StubServer.reply(ex, 400, StubServer.envelope("1001", "toAddress and tempPwd are required", null));
			return;
		}
		synchronized (mails) {
			mail.put("mailNo", mails.size() + 1);
			mails.add(mail);
			result.put("mailNo", mail.get("mailNo"));
		}
		StubServer.reply(ex, 200, StubServer.envelope("0000", "", result));
	}
}

/*
 * Sends parameters to one fixed URL by GET (as a query string) or POST (as a form body) and parses
 * the JSON object reply into TAData. When the enc flag is set, encodeString encrypts outgoing
 * parameters with the send key, and both send paths decrypt the reply with the receive key before
 * parsing it. Only the POST path checks resCd and turns nested maps and lists into TAData.
 */
package com.norletro.svc.comm.cmct;

import com.norletro.svc.comm.exception.BizException;
import com.norletro.svc.comm.util.TAData;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpMessage {
	private static final Logger logger = LoggerFactory.getLogger(HttpMessage.class);
	
	private boolean encFlag;
	private String encSendKey;
	private String encRcvKey;
	private URL targetURL;
	private DataOutputStream out;
	
	public HttpMessage(URL targetURL, Properties prop){
		this.targetURL = targetURL;
		// Only the exact lowercase string "true" turns encryption on, and a missing property
		// leaves it off.
		this.encFlag   = StringUtils.equals("true", prop.getProperty("http.enc.flag"));
		this.encSendKey = prop.getProperty("http.enc.send.key");
		this.encRcvKey  = prop.getProperty("http.enc.rcv.key");
	}

	
	/**
	 * GET 방식 호출
	 * @return
	 */
	public TAData sendGetMessage () throws Exception {
		return sendGetMessage (null);
	}
	/**
	 * GET 방식 호출
	 * @param params Key/Value를 가진 객체
	 * @return
	 */
	public TAData sendGetMessage (TAData params) throws Exception {

		// "?" is always appended, so with no params the URL ends in a bare "?". With params the
		// trailing "&" from encodeString is kept, e.g. "?a=1&".
		String paramString = "?";

		if(params != null)
			paramString += encodeString(params);

		logger.info("HTTP Send Get Param : ["+paramString +"]");
		
		URL url = new URL(targetURL.toExternalForm() + paramString);
		URLConnection conn = url.openConnection();
		conn.setUseCaches(false);
		
		// For an HTTP connection, an error status makes getInputStream throw, so no reply body is
		// parsed.
		BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
		String resStr = "";
		String buff = "";
		try {
			// readLine drops line terminators, so a multi-line body is joined without newlines
			// before it is decrypted or parsed.
			while ((buff = br.readLine()) != null) {
				resStr += buff;
			}
		} finally {
			br.close();
		}
		// Decryption runs before JSON parsing, so the decrypted text must itself be the JSON
		// object.
		if(encFlag) {
			logger.debug("======== 복호화 ========");
			String key = HttpEncUtil.makeKey(encRcvKey);
			resStr = HttpEncUtil.decrypt(resStr, key);
		}

		ObjectMapper om = new ObjectMapper();
		// The body must be a JSON object, because a JSON array cannot map to Map and readValue
		// throws.
		Map<String, Object> map = om.readValue(resStr, new TypeReference<Map<String, Object>>(){});
		TAData resMap = new TAData(map);

		logger.info("Response Post Data : ["+ resMap +"]");
		return resMap;
	}
	/**
	 * POST 방식 호출
	 * @return
	 */
	public TAData sendPostMessage () throws Exception {
		// The empty string bypasses encodeString, so the body stays empty even when encryption is
		// on.
		return sendPostMessage ("");
	}
	/**
	 * POST 방식 호출
	 * @param params Key/Value를 가진 객체
	 * @return
	 */
	public TAData sendPostMessage (TAData params) throws Exception {
		String paramString = "";
		// Null params also give an empty, unencrypted body.
		if(params != null) paramString += encodeString(params);

		return sendPostMessage(paramString);
	}
	private TAData sendPostMessage (String encodedParamString) throws Exception {

		logger.info("HTTP Send Post Param : ["+ encodedParamString +"]");
		
		// POST uses targetURL as it is, so all parameters travel in the body only.
		HttpURLConnection conn = (HttpURLConnection) targetURL.openConnection();
		conn.setRequestMethod("POST");
		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		
		out = null;
		try{
			out = new DataOutputStream(conn.getOutputStream());
			// The parameter string is sent as UTF-8 bytes.
			out.write(encodedParamString.getBytes("UTF-8"));		// 쿼리 스트링 전송
			out.flush();
		}finally{
			// The body is written and closed before getInputStream is called, which sends the
			// request.
			if (out != null) out.close();
		}
		
		BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
		String resStr = "";
		String buff = "";

		try {
			while ((buff = br.readLine()) != null) {
				resStr += buff;
			}
		} finally {
			br.close();
		}
		if(encFlag) {
			logger.debug("======== 복호화 ========");
			String key = HttpEncUtil.makeKey(encRcvKey);
			resStr = HttpEncUtil.decrypt(resStr, key);
		} 

		logger.info("Response Post Data : ["+ resStr +"]");

		ObjectMapper om = new ObjectMapper();
		Map<String, Object> map = om.readValue(resStr, new TypeReference<Map<String, Object>>(){});
		TAData resMap = new TAData(map);

		// Any resCd other than "0000" raises BizException carrying resCd and resMsg, so callers
		// only get successful replies.
		if(!StringUtils.equals(resMap.getString("resCd"), "0000")) {
			logger.error("서버와 통신결과 오류응답을 받았습니다. ["+resMap.getString("resCd")+"]");
			throw new BizException(resMap.getString("resCd"), resMap.getString("resMsg"));
		}
		
		// 응답의 중첩 Map/List 를 TAData 로 변환
		Iterator<String> iterator = resMap.keySet().iterator();
		while(iterator.hasNext()){
			String key = (String)iterator.next();
			if(resMap.get(key) instanceof LinkedHashMap){
				TAData tadata = new TAData();
				tadata.putAll((LinkedHashMap) resMap.get(key));
		
				Iterator<String> iterator1 = tadata.keySet().iterator();
				while(iterator1.hasNext()){
					String key1 = (String)iterator1.next();
					if(tadata.get(key1) instanceof java.util.List) {
						List<TAData> list = new ArrayList<TAData>();
						// List elements must be JSON objects, and a scalar element fails with
						// ClassCastException in the loop below.
						List<LinkedHashMap<String,String>> resultList = (List<LinkedHashMap<String, String>>) tadata.get(key1);
						for(LinkedHashMap<String,String> info : resultList) {
							TAData tadata1 = new TAData();
							tadata1.putAll(info);
							list.add(tadata1);
						}
						tadata.set(key1,list);
					}
				}
				// This replaces the value of an existing key, so no keys are added while the key
				// set is iterated.
				resMap.set(key, tadata);
			}else if(resMap.get(key) instanceof java.util.List) {
				List<TAData> list = new ArrayList<TAData>();
				List<LinkedHashMap<String,String>> resultList = (List<LinkedHashMap<String, String>>) resMap.get(key);
				for(LinkedHashMap<String,String> info : resultList) {
					TAData tadata = new TAData();
					tadata.putAll(info);
					list.add(tadata);
				}
				resMap.set(key,list);
			}
			
		}
		return resMap;
	}

	/**
	 * Key/Value 를 가진 Map 정보를 문자열로 조합하고,<br>
	 * 암호화 설정 시 암호화한다.
	 *
	 * <pre><code>
	 * {@link HttpEncUtil} 참고
	 * </code></pre>
	 * @param params 대상 데이터
	 * @return String 조합(암호화) 후 문자열
	 * @throws Exception
	 */
	 public String encodeString(TAData params) throws Exception {
		 String enString = "";
		 StringBuffer sb = new StringBuffer(256);
		 String key;
		 Iterator<String> iter = params.keySet().iterator();
		 // Every pair is URL-encoded (UTF-8) and followed by "&", e.g. {a=1, b=x&y} gives
		 // "a=1&b=x%26y&". Empty params give "".
		 while (iter.hasNext()) {
			 String key1 = (String) iter.next();
			 String value = params.getString(key1);
			 sb.append(URLEncoder.encode(key1, "UTF-8") + "=" + URLEncoder.encode(value, "UTF-8"));
			 sb.append("&");
		 }
		 // With encryption on, the whole joined string, including its trailing "&", is encrypted
		 // and sent as the single parameter p. The key is derived again on every call.
		 if(encFlag) {
			 logger.debug("======== 암호화 ========");
			 key = HttpEncUtil.makeKey(encSendKey);
			 enString = "p=" + HttpEncUtil.encrypt(sb.toString(), key);
		 } else {
			 enString = sb.toString();
		 }

		 return enString;
	 }
}

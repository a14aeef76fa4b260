/*
 * Static helpers that send one JSON request to a remote server and unwrap its reply as TAData.
 * Spring injects the shared static Properties through the setter, so these static calls work only
 * after this component has been created. Each public entry point builds a URL and delegates to
 * communicateServer. That method sets a Basic auth header, posts the parameters as a JSON body,
 * and checks the reply's resCd/resMsg/result envelope.
 */
package com.norletro.svc.comm.cmct;

import com.amazonaws.util.Base64;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.norletro.svc.comm.exception.BizException;
import com.norletro.svc.comm.util.TAData;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.annotation.Resource;

import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.stereotype.Component;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestTemplate;

@Component
public class Communicater {
	
	private static final Logger logger = LoggerFactory.getLogger(Communicater.class);
	/**
	 * Static and shared by every call; it stays null until setPrivateProperties runs.
	 */
	private static Properties properties;
	
	@Resource(name="config")
	public void setPrivateProperties(Properties privateProperties) {
		properties = privateProperties;
	}
		
	public static TAData communicateCSCServer(String uri, HttpMethod httpMethod,Map<String, Object> parameters) throws BizException {
		// The base URL and uri are joined with no separator, so a base ending in "/api" with uri
		// "/users" gives "/api/users".
		String serverUrl = properties.getProperty("server.csc.url") + uri;
		return communicateServer(serverUrl, httpMethod, parameters);
	}
	
	public static TAData communicateCMSServer(String uri, HttpMethod httpMethod,Map<String, Object> parameters) throws BizException {
		String serverUrl = properties.getProperty("server.cms.url") + uri;
		return communicateServer(serverUrl, httpMethod, parameters);
	}
	
	public static TAData communicateCCPServer(String uri, HttpMethod httpMethod,Map<String, Object> parameters) throws BizException {
		String serverUrl = properties.getProperty("server.ccp.url") + uri;
		return communicateServer(serverUrl, httpMethod, parameters);
	}
	
	public static TAData communicateCMMServer(String uri, HttpMethod httpMethod,Map<String, Object> parameters) throws BizException {
		String serverUrl = properties.getProperty("server.cmm.url") + uri;
		return communicateServer(serverUrl, httpMethod, parameters);
	}

	public static TAData communicateCOMServer(String uri, HttpMethod httpMethod,Map<String, Object> parameters) throws BizException {
		// The uri is used as the complete URL here, with no configured base prefix.
		return communicateServer(uri, httpMethod, parameters);
	}
	
	public static TAData communicatMALLServer(String uri, HttpMethod httpMethod,Map<String, Object> parameters) throws BizException {
		return communicateServer(uri, httpMethod, parameters);
	}
	
	/**
	 * 레스트 클라이언트를 이용해 서버와 통신을 합니다.
	 * @param serverUrl
	 * @param httpMethod
	 * @param parameters
	 * @return
	 * @throws BizException
	 */
	private static TAData communicateServer(String serverUrl, HttpMethod httpMethod,Map<String, Object> parameters) throws BizException {	
		JSONObject jsonResult = null;
		String jsonMessage = "";
		try {
			logger.info("메시지를 송신합니다. " + serverUrl);
			// 시크릿은 로그에 남기지 않음
			Map<String, Object> logParameters = new HashMap<String, Object>(parameters);
			logParameters.remove("secret");
			logger.info(logParameters.toString());
			
			// 메시지 송신 준비.
			HttpHeaders headers = new HttpHeaders();
			List<MediaType> acceptableMediaTypes = new ArrayList<MediaType>();
			acceptableMediaTypes.add(MediaType.APPLICATION_JSON);

			headers.setAccept(acceptableMediaTypes);
			// Configured credentials are used only when both keys are absent; otherwise both
			// values come from parameters. For example, id "a" and secret "b" give "Basic YTpi".
			if(parameters.get("clientId") == null && parameters.get("secret") == null) {
				headers.set("Authorization", "Basic " + Base64.encodeAsString(((properties.getProperty("auth.client.id") + ":" + properties.getProperty("auth.client.secret")).getBytes())));
			} else {
				headers.set("Authorization", "Basic " + Base64.encodeAsString((parameters.get("clientId").toString() + ":" + parameters.get("secret").toString()).getBytes()));
			}
			MediaType mediaType = new MediaType("application", "json", Charset.forName("UTF-8"));
			headers.setContentType(mediaType);
			// All parameters, including clientId and secret when present, are serialized into the
			// body.
			HttpEntity<String> entity = new HttpEntity<String>(new ObjectMapper().writeValueAsString(parameters), headers);
			RestTemplate restTemplate = new RestTemplate();
			restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());
			ResponseEntity<String> response = restTemplate.exchange(serverUrl, httpMethod, entity, String.class);
			jsonMessage = response.getBody();
			
		} catch (HttpClientErrorException hcee) {
			// A 4xx reply's body is still parsed below, so the server's own resCd and resMsg reach
			// the caller instead of ER98.
			jsonMessage = hcee.getResponseBodyAsString();
		} catch (Exception e) {
			// Any other failure, such as a connection error, 5xx or serialization error, becomes
			// the generic ER98.
			logger.error("서버와 연동 중 오류가 발생하였습니다.", e);
			throw new BizException("ER98");
		}

		logger.info("메시지를 수신하였습니다. [" + jsonMessage + "]");
		
		JSONObject json = null;
		try {
			// If parsing fails, json stays null and the next check turns that into ER98.
			json = JSONObject.fromObject(jsonMessage);
		} catch (Exception e) {
			logger.error("서버 응답을 해석하지 못하였습니다.", e);
		}
		if (json == null || json.isNullObject()) {
			throw new BizException("ER98");
		}
		
		String resCd = (String) json.get("resCd");
		String resMsg = (String) json.get("resMsg");
		jsonResult = json.getJSONObject("result");
		// A missing resCd is null, which is not equal to "0000", so it is also raised as an error.
		if (!StringUtils.equals(resCd, "0000")) {
			logger.error("서버와 통신결과 오류응답을 받았습니다. [" + resCd + "][" + resMsg + "]");
			throw new BizException(resCd, resMsg);
		}
		
		return TAData.jsonToTAData(jsonResult);					
	}
}

/*
 * Servlet filter that lets only requests with a logged-in admin session through, apart from a
 * fixed set of login-related paths. Each request gets or creates a session, sets its idle timeout,
 * and logs the URI with a client IP taken from proxy headers. A request with a valid sessionAdmin
 * continues down the chain. Otherwise it is forwarded to the sessionAuthFailURL init parameter,
 * with /gmg in front for /gmg paths. init must run first, because doFilter reads the FilterConfig
 * it stores.
 */
package com.norletro.svc.comm.filter;

import com.norletro.svc.comm.util.TAData;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 로그인 체크하는 Filter
 * 
 */
@SuppressWarnings("all")
public class LoginSessionFilter implements Filter {
	private static final Logger logger = LoggerFactory.getLogger(LoginSessionFilter.class);
	
	private FilterConfig config;

	public void destroy() {
		
	}

	public void doFilter(ServletRequest request, ServletResponse response,
			FilterChain chain) throws IOException, ServletException {
		try {
			String sessionAuthFailURL = config.getInitParameter("sessionAuthFailURL");

			HttpServletRequest httpRequest = (HttpServletRequest) request;
			HttpServletResponse httpResponse = (HttpServletResponse) response;

			// session 생성
			HttpSession session = httpRequest.getSession();
			// The interval is in seconds, so 36000 means ten hours idle, reapplied on every
			// request, including to newly created sessions.
			session.setMaxInactiveInterval(36000);

			// replaceAll treats the context path as a regular expression and removes every match,
			// e.g. /app/login/login.do with context /app gives /login/login.do. The result is used
			// only for logging.
			String url = httpRequest.getRequestURI().replaceAll(httpRequest.getContextPath(), "");
			String clientIp = getClientIpAddress(httpRequest);
			if (logger.isInfoEnabled()) {
				logger.info(
						"### LoginSessionFilter.doFilter:: Session. requestURI : ["
								+ url + "][" + clientIp + "]");
			}

			TAData sessionAdmin = (TAData)session.getAttribute("sessionAdmin"); 
			
			// Servlet path plus path info is context-relative, so the suffix and /gmg tests do not
			// depend on the context path. endsWith also lets through any longer path with one of
			// these endings, such as /x/login/login.do.
			String path = getRequestPath(httpRequest);
			
			// 로그인 관련 URL은 세션 검사 없이 통과
			if (StringUtils.endsWith(path, "/login/login.do") || StringUtils.endsWith(path, "/gmg/login.do") || StringUtils.endsWith(path, "/gmg/sendPersonCheck.json") || StringUtils.endsWith(path, "/login/svcLogin.json") || StringUtils.endsWith(path, "/login/tpLoginCheck.json") || StringUtils.endsWith(path, "/setChangeLocale.do") || StringUtils.endsWith(path, "/tpSendTempPassword.json")) {
				chain.doFilter(request, response);
			} else {
				logger.debug("LoginSecurityFilter.doFilter:: Session : id=["
						+ session.getId() + "]. obj=[" + session + "]. locale=["
						+ session.getAttribute("locale") + "]");

				// The session is accepted only with a sessionAdmin that has an MNG_ID and a
				// non-empty String MNG_NM. A null MNG_NM is treated as not logged in.
				if (sessionAdmin == null
						|| sessionAdmin.get("MNG_ID") == null
						|| StringUtils.isEmpty((String)sessionAdmin.get("MNG_NM"))) {
					logger.warn("=== sessionAuthFailURL : " + sessionAuthFailURL) ;
					ServletContext context = httpRequest.getSession()
							.getServletContext();

					// /gmg 요청은 /gmg 경로의 인증실패 URL로 이동
					if(StringUtils.startsWith(path, "/gmg")) {
						// The /gmg test uses the context-relative path. The
						// dispatcher path is relative to the context.
						context.getRequestDispatcher("/gmg" + sessionAuthFailURL).forward(request,response);
					} else {
						context.getRequestDispatcher(sessionAuthFailURL).forward(request, response);
					}
					
					// This looks up the plain URL even after a /gmg forward, and the result is
					// only written to the log.
					logger.info("### context.getRequestDispatcher >> " + context.getRequestDispatcher(sessionAuthFailURL));
				} else {
					chain.doFilter(request, response);
					return;
				}
			}
		} catch (Exception e) {
			// Every exception, including a failed forward, is logged and passed to the
			// container. The chain is not continued.
			logger.error("", e);
			if (e instanceof IOException) {
				throw (IOException) e;
			}
			if (e instanceof ServletException) {
				throw (ServletException) e;
			}
			throw new ServletException(e);
		}
	}

	public void init(FilterConfig filterConfig) throws ServletException {
		this.config = filterConfig;
	}

	/**
	 * Null parts become empty strings, e.g. servlet path /gmg with no path info gives /gmg.
	 */
	private String getRequestPath(HttpServletRequest request) {
		String servletPath = request.getServletPath();
		String pathInfo = request.getPathInfo();
		return (servletPath == null ? "" : servletPath) + (pathInfo == null ? "" : pathInfo);
	}

	/**
	 * The headers are tried in this order. The first value that is non-empty and not "unknown" is
	 * returned unchanged, so a comma-separated forwarding list comes back whole.
	 */
	private final String[] HEADERS_TO_TRY = {
            "X-Forwarded-For",
            "Proxy-Client-IP",
            "WL-Proxy-Client-IP",
            "HTTP_X_FORWARDED_FOR",
            "HTTP_X_FORWARDED",
            "HTTP_X_CLUSTER_CLIENT_IP",
            "HTTP_CLIENT_IP",
            "HTTP_FORWARDED_FOR",
            "HTTP_FORWARDED",
            "HTTP_VIA",
            "REMOTE_ADDR"
    };

    private String getClientIpAddress(HttpServletRequest request) {
        for (String header : HEADERS_TO_TRY) {
            String ip = request.getHeader(header);
            if (ip != null && ip.length() != 0 && !"unknown".equalsIgnoreCase(ip)) {
                return ip;
            }
        }

        // Falls back to the connection's peer address when no header qualifies.
        return request.getRemoteAddr();
    }

}

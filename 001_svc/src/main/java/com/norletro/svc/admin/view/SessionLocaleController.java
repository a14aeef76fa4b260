/*
 * Sets the session's Spring locale from the optional "locale" request parameter, then redirects
 * back. The codes ja, en, ko and zh map to fixed Locale constants. Any other value, including a
 * missing one, falls back to the "lang.default" property, and to English if that property is
 * unrecognised as well. refererTarget chooses the redirect: the Referer header, but only when it
 * is an http or https URL whose host matches this server's name, and "/" otherwise.
 */
package com.norletro.svc.admin.view;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Locale;
import java.util.Properties;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.servlet.i18n.SessionLocaleResolver;

/**
 * locale 변환 컨트롤러
 */

@Controller
public class SessionLocaleController {

    private static final Logger logger = LoggerFactory.getLogger(SessionLocaleController.class);
    
    @Resource(name="config")
	Properties prop;
    
    @RequestMapping(value = "/setChangeLocale.do")
    public String changeLocale(@RequestParam(required = false) String locale, ModelMap model, HttpServletRequest request, HttpServletResponse response)
    {
    	HttpSession session = request.getSession();
    	Locale locales = null;
    	String defaultLang ="";
    	logger.error("SessionLocaleController.changeLocale :: input locale = " + locale);
    	
    	// Matching is case-sensitive: "zh" yields Locale.TAIWAN (zh_TW), while "EN" or null drops
    	// into the default branch.
    	if(StringUtils.equals(locale, "ja"))
    		locales = Locale.JAPAN;
    	else if(StringUtils.equals(locale, "en"))
    		locales = Locale.ENGLISH;
    	else if(StringUtils.equals(locale, "ko"))
    		locales = Locale.KOREAN;
    	else if(StringUtils.equals(locale, "zh"))
    		locales = Locale.TAIWAN;
    	else
    	{
    		defaultLang = prop.getProperty("lang.default");
    		logger.error("SessionLocaleController.changeLocale :: defaultLang = " + defaultLang);
	    	// Same codes as above; a missing or unknown property ends at Locale.ENGLISH, so
	    	// locales is never left null.
	    	if( StringUtils.equals(defaultLang, "ko"))
	    		locales = Locale.KOREAN;
	    	else if( StringUtils.equals(defaultLang, "ja"))
	    		locales = Locale.JAPAN;
	    	else if( StringUtils.equals(defaultLang, "zh"))
    		    locales = Locale.TAIWAN;
	    	else locales = Locale.ENGLISH;
    	}
    	
    	// SessionLocaleResolver reads this attribute, so the chosen locale applies to later
    	// requests in this session.
    	session.setAttribute(SessionLocaleResolver.LOCALE_SESSION_ATTRIBUTE_NAME, locales);
    	// Stores the raw parameter, which can be null or unrecognised even though a locale was set
    	// from the default.
    	session.setAttribute("locale", locale);
    	
		String redirectURL = "redirect:" + refererTarget(request);
 
        return redirectURL;
    }

    private String refererTarget(HttpServletRequest request)
    {
    	String referer = request.getHeader("referer");
    	// No Referer header means a redirect to the root.
    	if (referer == null)
    		return "/";
    	try {
    		URI uri = new URI(referer);
    		String scheme = uri.getScheme();
    		// Only scheme and host are compared, the host case-insensitively; a Referer that
    		// differs from the server in port or letter case is still returned.
    		if ((StringUtils.equalsIgnoreCase(scheme, "http") || StringUtils.equalsIgnoreCase(scheme, "https"))
    				&& uri.getHost() != null
    				&& uri.getHost().equalsIgnoreCase(request.getServerName()))
    			return referer;
    	} catch (URISyntaxException e) {
    		// A malformed Referer falls through to the "/" fallback below.
    		logger.debug("SessionLocaleController.changeLocale :: invalid referer");
    	}
    	return "/";
    }
}

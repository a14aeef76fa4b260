package com.norletro.svc.comm.util;

import java.util.Locale;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.springframework.context.MessageSource;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.stereotype.Component;
import org.springframework.web.servlet.support.RequestContextUtils;

/**
 * Message texts by code from the "messageSource" bean. Spring sets the static source when it builds
 * this bean. The locale is the request's (locale resolver) when one is given, else the current
 * one. A code without a message, or a call before Spring has set the source, gives the code itself.
 */
@Component
public class PropUtil {

	private static MessageSource messageSource;

	@Resource(name = "messageSource")
	public void setMessageSource(MessageSource source) {
		messageSource = source;
	}

	public static String prop(String code) {
		return message(code, null, LocaleContextHolder.getLocale());
	}

	public static String prop(String code, HttpServletRequest request) {
		return message(code, null, locale(request));
	}

	public static String propFormat(String code, HttpServletRequest request, Object[] args) {
		return message(code, args, locale(request));
	}

	public static String propFormat(String code, Object... args) {
		return message(code, args, LocaleContextHolder.getLocale());
	}

	private static Locale locale(HttpServletRequest request) {
		return request == null ? LocaleContextHolder.getLocale() : RequestContextUtils.getLocale(request);
	}

	private static String message(String code, Object[] args, Locale locale) {
		if (messageSource == null) {
			return code;
		}
		return messageSource.getMessage(code, args, code, locale);
	}
}

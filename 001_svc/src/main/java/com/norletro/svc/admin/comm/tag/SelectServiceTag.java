/*
 * A JSP custom tag that, when the tag closes, writes HTML for choosing a service. The markup
 * depends on the logged-in admin's DIV_CD in the session. doEndTag first evaluates the selected
 * attribute as EL, then stores the request, looks up TagDao in the Spring web context and copies
 * the admin's MNG_ID, DIV_CD and BRND_ID into fields. Only after that does it call one of the
 * generate methods, which read those fields. Each select builder writes a select tag and delegates
 * to its option builder, which adds an optional title option and then one option per row returned
 * by the DAO.
 */
package com.norletro.svc.admin.comm.tag;

import com.norletro.svc.admin.comm.tag.dao.TagDao;
import com.norletro.svc.comm.util.PropUtil;
import com.norletro.svc.comm.util.TAData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.lang.StringUtils;
import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class SelectServiceTag extends TagSupport {
	
	private static final Logger logger = LoggerFactory.getLogger(SelectServiceTag.class);
	
	private static final long serialVersionUID = 1L;
	
	///////////////////////////////////////////////////////////////////////////////////////
	// TAG Attribute
	// 
	// name : <select> 태그의 name 속성값을 지정 
	// class : <select> 태그의 class 속성값을 지정
	// style : <select> 태그의 style 속성값을 지정
	// onChange : <select> 태그의 onChange 속성값을 지정
	// selected : <select> 태그가 처음 생성될 때 <option>에서 선택된 상태로 지정할 값을 지정함
	// useTitle : <select> 태그의 목록 중 맨 첫번째 <option>에 타이틀을 보여줄지 여부를 지정함
	///////////////////////////////////////////////////////////////////////////////////////
	
	private String name = "";
	/**
	 * Backs the class attribute. A null or empty value leaves the attribute off the select and the
	 * hidden input.
	 */
	private String _class = "";
	private String style = "";
	private String onChange = "";
	private String selected = "";
	
	/**
	 * When true, every option builder puts an empty-value option first. A titleGbn of "1" or "2"
	 * picks a property message for it; any other value, or a blank one, uses title instead.
	 */
	private boolean useTitle = false;
	private String titleGbn = "";
	private String title = "";
	
	/**
	 * Not injected. doEndTag fetches it from the Spring web application context on each call,
	 * before any generator runs.
	 */
	private TagDao tagDao;
	
	private HttpServletRequest request;
	
	/**
	 * Sent only with the full-service query in generateAllServiceOption.
	 */
	private String chDivCd = "";
	
	/**
	 * These three fields are refilled from the session admin object on every doEndTag call, and
	 * the option queries read them as parameters.
	 */
	private String mngId = "";
	private String mngType = "";
	private String brndId = "";


	/**
	 * Uses the session admin's DIV_CD to choose the markup and prints it once, then lets the rest
	 * of the page continue.
	 */
	public int doEndTag()
	throws JspException
	{
		try
		{
			// selected 속성의 EL 평가 (결과를 selected 에 반영)
			this.selected = (String) ExpressionEvaluatorManager.evaluate("selected", this.selected, String.class, this, pageContext);

			// Kept in a field so that the option builders can pass it to PropUtil.prop for message
			// lookup and re-read the session.
			request = (HttpServletRequest)this.pageContext.getRequest();
			
			ApplicationContext ctx = WebApplicationContextUtils.getWebApplicationContext(this.pageContext.getServletContext());
			// The bean is looked up by type, so exactly one TagDao bean is expected in the web
			// context.
			tagDao = ctx.getBean(TagDao.class);
			
			JspWriter out = pageContext.getOut();
			String contents = "";
			
			TAData userInfo = (TAData) request.getSession().getAttribute("sessionAdmin");
			mngId = userInfo.getString("MNG_ID");
			mngType = userInfo.getString("DIV_CD");
			brndId = userInfo.getString("BRND_ID");
			
			// 관리자 구분(DIV_CD)에 따라 출력 형태 결정
			if(StringUtils.equals("0", mngType)) {
				// DIV_CD "0" lists every service. "1", "4" and "5" share generateSelServiceSelect,
				// which branches again on DIV_CD for "4" and "5". If DIV_CD matches none of these,
				// contents stays empty and println writes only a line break.
				contents = generateAllServiceSelect();
			}else if(StringUtils.equals("1", mngType)) {
				contents = generateSelServiceSelect();
			}else if(StringUtils.equals("2", mngType)) {
				contents = generateSelServiceInput();
			}else if(StringUtils.equals("3", mngType)) {
				contents = generateOprServiceSelect();
			}else if(StringUtils.equals("4", mngType)) {
				contents = generateSelServiceSelect();
			}else if(StringUtils.equals("5", mngType)) {
				contents = generateSelServiceSelect();
			}
			
			out.println(contents);
		}
		catch (IOException e) {
			// Only a write failure lands here. It is rethrown as a JspException that carries no
			// message or cause.
			throw new JspException();
		}
		
		return EVAL_PAGE;
	}
	
	// 전체 서비스 콤보박스
	private String generateAllServiceSelect() {
		StringBuilder selectSb = new StringBuilder();
		
		selectSb.append("<select name=\"").append(this.name).append("\" id=\"").append(this.name).append("\"");
		if (this.onChange != null && this.onChange.length() != 0) {
			selectSb.append(" onchange=\"").append(this.onChange).append("\"");
		}
		if (this._class != null && this._class.length() != 0) {
			selectSb.append(" class=\"").append(this._class).append("\"");
		}
		if (this.style != null && this.style.length() != 0) {
			selectSb.append(" style=\"").append(this.style).append("\"");
		}
		selectSb.append(">\n");
		selectSb.append(this.generateAllServiceOption()); //서비스 목록
		selectSb.append("</select>\n");
		
		return selectSb.toString();
	}
	
	/**
	 * If the query throws, the error is logged and whatever was already built is returned. That
	 * can be only the title option, so the select still renders.
	 */
	private String generateAllServiceOption() {
		StringBuilder optionSb = new StringBuilder();
		
		if (this.useTitle) {
			if(!StringUtils.isBlank(this.titleGbn)){
				if(this.titleGbn.equals("1"))
					optionSb.append("<option value=''>").append(PropUtil.prop("js.msg.com.7", this.request)).append("</option>\n");
				else if(this.titleGbn.equals("2"))
					optionSb.append("<option value=''>").append(PropUtil.prop("js.msg.com.6", this.request)).append("</option>\n");
				else
					optionSb.append("<option value=''>").append(this.title).append("</option>\n");
			}else{
				optionSb.append("<option value=''>").append(this.title).append("</option>\n");
			}
		}
		
		// userTypCd carries the admin type and chDivCd comes from the tag attribute.
		TAData param = new TAData();
		param.set("userTypCd", mngType);
		param.set("chDivCd", chDivCd);
		
		try {
			List<TAData> serviceList = new ArrayList<TAData>();
			serviceList = tagDao.getServiceList(param);
			
			for (int i = 0; i < serviceList.size(); i++) {
				TAData serviceInfo = (TAData) serviceList.get(i);
				
				// CH_CD longer than 15 characters is shortened. For example, a 20-character code
				// is shown as its first 15 characters followed by "...". The selected check
				// compares the EL-evaluated attribute value.
				optionSb.append("<option value=\"").append(serviceInfo.getString("CH_CD")).append("\"").append(this.selected.equals(serviceInfo.getString("CH_CD")) ? " selected" : "").append(">").
					
				append(serviceInfo.getString("CH_NM")+"&nbsp;").append("["+StringUtils.left(serviceInfo.getString("CH_CD"), 15)+(serviceInfo.getString("CH_CD") != null && serviceInfo.getString("CH_CD").length() > 15 ? "..." : "")+"]").
					
				append("</option>\n");
			}
		} catch (Exception e) {
			logger.error("서비스 목록 조회 중 오류", e);
		}
		
		return optionSb.toString();
	}
	
	// 관리자별 서비스 콤보박스
	private String generateSelServiceSelect() {
		StringBuilder selectSb = new StringBuilder();
		
		selectSb.append("<select name=\"").append(this.name).append("\" id=\"").append(this.name).append("\"");
		if (this.onChange != null && this.onChange.length() != 0) {
			selectSb.append(" onchange=\"").append(this.onChange).append("\"");
		}
		if (this._class != null && this._class.length() != 0) {
			selectSb.append(" class=\"").append(this._class).append("\"");
		}
		if (this.style != null && this.style.length() != 0) {
			selectSb.append(" style=\"").append(this.style).append("\"");
		}
		selectSb.append(">\n");
		selectSb.append(this.generateSelServiceOption()); //서비스 목록
		selectSb.append("</select>\n");
		
		return selectSb.toString();
	}
	
	/**
	 * Options show only CH_NM, with no bracketed code. The query depends on the session DIV_CD:
	 * "4" filters by one AGT_ID, "5" filters by a list in AGT_IDS, and any other type uses mngId,
	 * userTypCd and brndId.
	 */
	private String generateSelServiceOption() {
		StringBuilder optionSb = new StringBuilder();
		
		if (this.useTitle) {
			if(!StringUtils.isBlank(this.titleGbn)){
				if(!StringUtils.isBlank(this.titleGbn)){
					if(this.titleGbn.equals("1"))
						optionSb.append("<option value=''>").append(PropUtil.prop("js.msg.com.7", this.request)).append("</option>\n");
					else if(this.titleGbn.equals("2"))
						optionSb.append("<option value=''>").append(PropUtil.prop("js.msg.com.6", this.request)).append("</option>\n");
					else
						optionSb.append("<option value=''>").append(this.title).append("</option>\n");
				}
			}else{
				optionSb.append("<option value=''>").append(this.title).append("</option>\n");
			}
		}
		
		TAData param = new TAData();
		param.set("mngId", mngId);
		param.set("userTypCd", mngType);
		param.set("brndId", brndId);
		
		try {
			List<TAData> serviceList = new ArrayList<TAData>();
			
			// DIV_CD is read again from the session object rather than from the mngType field.
			TAData userInfo = (TAData) request.getSession().getAttribute("sessionAdmin");
			
			if(StringUtils.equals("4", userInfo.getString("DIV_CD"))){ // 단일 AGT_ID 기준 조회
				param.set("agtId", userInfo.getString("AGT_ID"));
				serviceList = tagDao.getSelServiceListforAgt(param);				
			} else if(StringUtils.equals("5", userInfo.getString("DIV_CD"))){ // AGT_IDS 목록 기준 조회
				// Turns a quoted, comma-separated list into one pipe-separated string. For
				// example, 'A','B' becomes 'A'|'B' here, and the next line turns it into 'A|B'.
				// The set call writes the changed value onto the object taken from the session,
				// and the next line reads it back from there.
				userInfo.set("AGT_IDS", userInfo.getString("AGT_IDS").replace(',', '|'));
				param.set("agtIds", userInfo.getString("AGT_IDS").replace("'|'", "|"));
				serviceList = tagDao.getSelServiceListforAgtList(param);
			} else {
				serviceList = tagDao.getSelServiceList(param);
			}
			
			for (int i = 0; i < serviceList.size(); i++) {
				TAData serviceInfo = (TAData) serviceList.get(i);
				
				optionSb.append("<option value=\"").append(serviceInfo.getString("CH_CD")).append("\"").append(this.selected.equals(serviceInfo.getString("CH_CD")) ? " selected" : "").append(">").
					
				append(serviceInfo.getString("CH_NM")).
					
				append("</option>\n");
			}
		} catch (Exception e) {
			logger.error("서비스 목록 조회 중 오류", e);
		}
		
		return optionSb.toString();
	}

	// 운영 서비스 콤보박스
	private String generateOprServiceSelect() {
		StringBuilder selectSb = new StringBuilder();
		
		selectSb.append("<select name=\"").append(this.name).append("\" id=\"").append(this.name).append("\"");
		if (this.onChange != null && this.onChange.length() != 0) {
			selectSb.append(" onchange=\"").append(this.onChange).append("\"");
		}
		if (this._class != null && this._class.length() != 0) {
			selectSb.append(" class=\"").append(this._class).append("\"");
		}
		if (this.style != null && this.style.length() != 0) {
			selectSb.append(" style=\"").append(this.style).append("\"");
		}
		selectSb.append(">\n");
		selectSb.append(this.generateOprServiceOption()); //서비스 목록
		selectSb.append("</select>\n");
		
		return selectSb.toString();
	}
	
	/**
	 * Queries with mngId and userTypCd only. Options show CH_NM, and the selected check works as
	 * in the other builders.
	 */
	private String generateOprServiceOption() {
		StringBuilder optionSb = new StringBuilder();
		
		if (this.useTitle) {
			if(!StringUtils.isBlank(this.titleGbn)){
				if(!StringUtils.isBlank(this.titleGbn)){
					if(this.titleGbn.equals("1"))
						optionSb.append("<option value=''>").append(PropUtil.prop("js.msg.com.7", this.request)).append("</option>\n");
					else if(this.titleGbn.equals("2"))
						optionSb.append("<option value=''>").append(PropUtil.prop("js.msg.com.6", this.request)).append("</option>\n");
					else
						optionSb.append("<option value=''>").append(this.title).append("</option>\n");
				}
			}else{
				optionSb.append("<option value=''>").append(this.title).append("</option>\n");
			}
		}
		
		TAData param = new TAData();
		param.set("mngId", mngId);
		param.set("userTypCd", mngType);
		
		try {
			List<TAData> serviceList = new ArrayList<TAData>();
			serviceList = tagDao.getOprServiceList(param); // 운영 서비스 목록 조회
			
			for (int i = 0; i < serviceList.size(); i++) {
				TAData serviceInfo = (TAData) serviceList.get(i);
				
				optionSb.append("<option value=\"").append(serviceInfo.getString("CH_CD")).append("\"").append(this.selected.equals(serviceInfo.getString("CH_CD")) ? " selected" : "").append(">").
					
				append(serviceInfo.getString("CH_NM")).
					
				append("</option>\n");
			}
		} catch (Exception e) {
			logger.error("서비스 목록 조회 중 오류", e);
		}
		
		return optionSb.toString();
	}
	
	// 서비스가 하나일 때 서비스명 + hidden input 출력
	private String generateSelServiceInput() {
		TAData param = new TAData();
		param.set("mngId", mngId);
		
		List<TAData> serviceList = new ArrayList<TAData>();
		
		try {
			// A query failure is logged and yields an empty string, so nothing is printed for the
			// tag.
			serviceList = tagDao.getInpServiceList(param);
		} catch (Exception e) {
			logger.error("서비스 목록 조회 중 오류", e);
			return "";
		}
		
		// Output appears only when exactly one service comes back. A null result, no rows or
		// several rows all produce an empty string.
		if(serviceList == null || serviceList.size() != 1) return "";
		else{
			TAData serviceInfo = (TAData) serviceList.get(0);
			
			StringBuilder inputSb = new StringBuilder();
			
			inputSb.append(serviceInfo.getString("CH_NM")+"<input type=\"hidden\" name=\"").append(this.name).append("\" id=\"").append(this.name).append("\"").append(" value=\""+serviceInfo.getString("CH_CD")+"\""); 
			
			if (this._class != null && this._class.length() != 0) {
				inputSb.append(" class=\"").append(this._class).append("\"");
			}
			if (this.style != null && this.style.length() != 0) {
				inputSb.append(" style=\"").append(this.style).append("\"");
			}
			
			inputSb.append("/>\n");
			
			return inputSb.toString();
		}
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String get_class() {
		return _class;
	}

	public void set_class(String _class) {
		this._class = _class;
	}

	public String getOnChange() {
		return onChange;
	}

	public void setOnChange(String onChange) {
		this.onChange = onChange;
	}

	public String getSelected() {
		return selected;
	}

	/**
	 * The value may be an EL expression. doEndTag overwrites this field with the evaluated result.
	 */
	public void setSelected(String selected) {
		this.selected = selected;
	}

	public boolean isUseTitle() {
		return useTitle;
	}

	/**
	 * Has effect only together with titleGbn and title, as the option builders read them.
	 */
	public void setUseTitle(boolean useTitle) {
		this.useTitle = useTitle;
	}

	public String getTitleGbn() {
		return titleGbn;
	}

	public void setTitleGbn(String titleGbn) {
		this.titleGbn = titleGbn;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getChDivCd() {
		return chDivCd;
	}

	/**
	 * Read only by the full-service option query.
	 */
	public void setChDivCd(String chDivCd) {
		this.chDivCd = chDivCd;
	}
}

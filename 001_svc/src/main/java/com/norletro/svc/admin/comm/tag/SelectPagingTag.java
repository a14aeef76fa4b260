/*
 * Renders a JSP select for choosing a page size. doEndTag stores the request, generateSelect
 * writes the select element with optional onchange, class and style, and generateOption fills it.
 * The options are a placeholder when useTitle is set, then the fixed values 10, 30 and 50,
 * labelled from message keys resolved through PropUtil for the request. Nothing besides the tag
 * attributes and those lookups affects the output.
 */
package com.norletro.svc.admin.comm.tag;

import com.norletro.svc.comm.util.PropUtil;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.lang.StringUtils;
import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

public class SelectPagingTag extends TagSupport {
    private static final long serialVersionUID = 1L;

    /**
     * Used as both the name and the id attribute of the select.
     */
    private String              name       = "";
    private String              _class     = "";
    private String              style      = "";
    private String              onChange   = "";

    /**
     * Compared as text, so 10 marks the first size option while 010 marks none.
     */
    private String              selected   = "";                   // 선택된 값

    /**
     * When true, an option with an empty value is placed before the sizes.
     */
    private boolean             useTitle   = false;
    /**
     * 1 and 2 pick fixed message keys for the placeholder; any other value, blank included, uses
     * title.
     */
    private String              titleGbn   = "";
    private String              title      = "";

    /**
     * Set in doEndTag before generateSelect, because every label is resolved through PropUtil with
     * this request.
     */
    private HttpServletRequest  request;

    @Override
    public int doEndTag() throws JspException {
        try {
            ExpressionEvaluatorManager.evaluate("selected", selected, String.class, this, pageContext);
            request = (HttpServletRequest) pageContext.getRequest();
            JspWriter out = pageContext.getOut();
            String contents = generateSelect();
            out.println(contents);
            return EVAL_PAGE;
        } catch (IOException e) {
            // 에러는 콘텐츠에 따로 표시하지 않는다.
            throw new JspException();
        }
    }

    /**
     * Select Tag 생성
     *
     * @return
     */
    private String generateSelect() {
        StringBuilder selectSb = new StringBuilder();
        // Attributes appear only when non-empty, in the order onchange, class, style, e.g. name
        // rows and onChange go() give <select name="rows" id="rows" onchange="go()">.
        selectSb.append("<select name=\"").append(name).append("\" id=\"").append(name).append("\"");
        if (onChange != null && onChange.length() != 0) {
            selectSb.append(" onchange=\"").append(onChange).append("\"");
        }
        if (_class != null && _class.length() != 0) {
            selectSb.append(" class=\"").append(_class).append("\"");
        }
        if (style != null && style.length() != 0) {
            selectSb.append(" style=\"").append(style).append("\"");
        }
        selectSb.append(">\n");
        selectSb.append(generateOption());
        selectSb.append("</select>\n");
        return selectSb.toString();
    }

    /**
     * Option Tag 생성
     *
     * @return
     */
    private String generateOption() {
        StringBuilder optionSb = new StringBuilder();
        // The placeholder's empty value lets a form post no page size at all.
        if (useTitle) {
            if (!StringUtils.isBlank(titleGbn)) {
                if(titleGbn.equals("1")){
                    optionSb.append("<option value=''>").append(PropUtil.prop("js.msg.com.7", request)).append("</option>\n");
                }else if(titleGbn.equals("2")){
                    optionSb.append("<option value=''>").append(PropUtil.prop("js.msg.com.6", request)).append("</option>\n");
                }else{
                    optionSb.append("<option value=''>").append(title).append("</option>\n");
                }
            } else {
                optionSb.append("<option value=''>").append(title).append("</option>\n");
            }
        }

        // 10개씩 보기
        optionSb.append("<option value=\"").append("10").append("\"")
        .append(selected.equals("10") ? " selected" : "").append(">")
        .append(PropUtil.prop("js.page.com.10", request)).append("</option>\n");
        // 30개씩 보기
        optionSb.append("<option value=\"").append("30").append("\"")
        .append(selected.equals("30") ? " selected" : "").append(">")
        .append(PropUtil.prop("js.page.com.30", request)).append("</option>\n");
        // 50개씩 보기
        optionSb.append("<option value=\"").append("50").append("\"")
        .append(selected.equals("50") ? " selected" : "").append(">")
        .append(PropUtil.prop("js.page.com.50", request)).append("</option>\n");

        // Only 10, 30 and 50 can be marked. A selected value such as 20 leaves every option
        // unmarked, so the browser shows the first option, the placeholder when present. A null
        // selected throws at the first equals call above, and the exception leaves doEndTag.
        return optionSb.toString();
    }

    /**
     * @return name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name 설정할 name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return style
     */
    public String getStyle() {
        return style;
    }

    /**
     * @param style 설정할 style
     */
    public void setStyle(String style) {
        this.style = style;
    }

    /**
     * @return _class
     */
    public String get_class() {
        return _class;
    }

    /**
     * @param _class 설정할 _class
     */
    public void set_class(String _class) {
        this._class = _class;
    }

    /**
     * @return onChange
     */
    public String getOnChange() {
        return onChange;
    }

    /**
     * @param onChange 설정할 onChange
     */
    public void setOnChange(String onChange) {
        this.onChange = onChange;
    }

    /**
     * @return selected
     */
    public String getSelected() {
        return selected;
    }

    /**
     * @param selected 설정할 selected
     */
    public void setSelected(String selected) {
        // Receives the raw attribute text that the three size options compare against.
        this.selected = selected;
    }

    /**
     * @return useTitle
     */
    public boolean isUseTitle() {
        return useTitle;
    }

    /**
     * @param useTitle 설정할 useTitle
     */
    public void setUseTitle(boolean useTitle) {
        this.useTitle = useTitle;
    }

    /**
     * @return titleGbn
     */
    public String getTitleGbn() {
        return titleGbn;
    }

    /**
     * @param titleGbn 설정할 titleGbn
     */
    public void setTitleGbn(String titleGbn) {
        // Only 1 and 2 have their own labels; any other string falls back to title.
        this.titleGbn = titleGbn;
    }

    /**
     * @return title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @param title 설정할 title
     */
    public void setTitle(String title) {
        this.title = title;
    }

}

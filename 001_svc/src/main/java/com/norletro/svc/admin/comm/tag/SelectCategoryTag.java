/*
 * Renders a JSP select of fixed numbered categories. doEndTag stores the request and builds the
 * markup through generateSelect and generateOption, then prints it. The options run from 1 to 18
 * and take their labels from PropUtil for the current request. An optional placeholder comes
 * first, labelled from titleGbn or title. No data source is queried; only the tag attributes and
 * message lookups shape the output.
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

@SuppressWarnings("serial")
public class SelectCategoryTag extends TagSupport {

    private static final long serialVersionUID = 1L;

    /**
     * Used as both the name and the id attribute of the select.
     */
    private String name        = "";
    private String _class      = "";
    private String style       = "";
    private String onChange    = "";

    /**
     * Compared as text with each number, so 3 marks the third category while 03 or 3 with spaces
     * marks none.
     */
    private String selected    = "";
    
    private boolean useTitle   = false;
    /**
     * 1 and 2 pick fixed message keys for the placeholder; any other value, blank included, uses
     * title.
     */
    private String titleGbn    = "";
    private String title       = "";
    
    /**
     * Set in doEndTag before generateSelect, because generateOption passes it to every PropUtil
     * lookup.
     */
    private HttpServletRequest request;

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
        // onchange, class and style are added in that order and only when non-empty, e.g. name cat
        // and style width:100px give <select name="cat" id="cat" style="width:100px">.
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

    private String generateOption() {
        StringBuilder optionSb = new StringBuilder();
        // The placeholder's value is empty, so posting it sends no category.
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

        // The bound is exclusive, so values run 1 to 18. For i = 3 the option value is 3 and the
        // label is [3]&nbsp; followed by message js.wrd.tit.menu.1.1.6.sub.3. Adding a category
        // needs both a higher bound and a new message key.
        for(int i=1; i<19; i++){
            // A null selected makes this equals call throw a NullPointerException, which leaves
            // doEndTag because only IOException is caught there.
            optionSb.append("<option value=\"").append(i).append("\"")
            .append(selected.equals(String.valueOf(i)) ? " selected" : "").append(">")
            .append("[" + i + "]&nbsp;").append(PropUtil.prop("js.wrd.tit.menu.1.1.6.sub." + i, request)).append("</option>\n");
        }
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
        // Receives the raw attribute text that each option compares against.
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

/*
 * Renders a brand picker for the admin screens as a JSP tag. doEndTag reads the logged-in admin
 * from the session attribute sessionAdmin, picks an output form from its DIV_CD, and prints the
 * HTML it builds. Each of the three select builders writes the opening tag from name, onChange,
 * _class and style, then calls its own option builder. That builder adds an optional placeholder
 * option and one option per row from a TagDao query. All builders read instance fields that
 * doEndTag fills first (request, tagDao, mngId, mngType, chCd, selected), so they can only run
 * after it. Type 1 admins get a brand label with a hidden input instead of a select.
 */
package com.norletro.svc.admin.comm.tag;

import com.norletro.svc.admin.comm.tag.dao.TagDao;
import com.norletro.svc.admin.view.tp.TpDao;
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

@SuppressWarnings("serial")
public class SelectBrandTag extends TagSupport {

    /**
     * logger
     */
    private static final Logger	logger = LoggerFactory.getLogger(SelectBrandTag.class);

    private static final long serialVersionUID = 1L;

    /**
     * Used as both the name and the id attribute of the emitted element, and written even when
     * empty.
     */
    private String name        = "";
    /**
     * Written as the class attribute only when non-null and non-empty; the leading underscore is
     * needed because class is a reserved word in Java.
     */
    private String _class      = "";
    private String style       = "";
    /**
     * Emitted as onchange on the select forms only; the hidden input built by
     * generateSelBrandInput never carries it.
     */
    private String onChange    = "";

    /**
     * Brand id to pre-select; an option is marked only when its BRND_ID equals this value exactly,
     * case and padding included.
     */
    private String selected    = "";
    
    /**
     * When true, each select form starts with an option whose value is empty; the hidden-input
     * form ignores it.
     */
    private boolean useTitle   = false;
    /**
     * Chooses the placeholder label: 1 and 2 pick fixed message keys resolved through PropUtil
     * with the request, any other value, blank included, uses title as given.
     */
    private String titleGbn    = "";
    private String title       = "";

    /**
     * Looked up again from the Spring web application context on every doEndTag, so it is null
     * until that has run.
     */
    private TagDao tagDao;
    private TpDao tpDao;
    
    /**
     * Set in doEndTag and read by the option builders for message lookups and, in
     * generateAllBrandOption, to reach the session.
     */
    private HttpServletRequest request;

    /**
     * Copied from the session admin's MNG_ID, DIV_CD and CH_CD on each doEndTag and passed to the
     * queries; mngType also chooses the output form.
     */
    private String mngId    = "";
    private String mngType  = "";
    private String chCd     = "";

    @Override
    public int doEndTag() throws JspException {
        try {
            // Must run before any builder, since the builders compare BRND_ID with the evaluated
            // value rather than the raw attribute text.
            selected = (String) ExpressionEvaluatorManager.evaluate("selected", selected, String.class, this, pageContext);
            request = (HttpServletRequest) pageContext.getRequest();
            // getBean by type needs exactly one TagDao bean in the context; with none or several
            // it throws, and that exception is not caught here.
            ApplicationContext ctx = WebApplicationContextUtils.getWebApplicationContext(pageContext.getServletContext());
            tagDao = ctx.getBean(TagDao.class);
            JspWriter out = pageContext.getOut();
            String contents = "";
            // 회원 구분 값 조회
            TAData userInfo = (TAData) (request.getSession().getAttribute("sessionAdmin"));
            // The session must hold a TAData under sessionAdmin; if it is absent, userInfo is null
            // and this call throws a NullPointerException, which the IOException handler below
            // does not catch.
            mngId   = userInfo.getString("MNG_ID");
            mngType = userInfo.getString("DIV_CD");
            chCd    = userInfo.getString("CH_CD");
            // Types 0, 4 and 5 all get the full brand select (4 and 5 are narrowed by agent inside
            // generateAllBrandOption). Type 1 gets the hidden input, and types 2 and 3 each use
            // their own query. Any other value, or a null DIV_CD, leaves contents empty, so only a
            // line break is printed.
            if (StringUtils.equals("0", mngType)) {
                contents = this.generateAllBrandSelect();
            } else if (StringUtils.equals("1", mngType)) {
                contents = this.generateSelBrandInput();
            } else if (StringUtils.equals("2", mngType)) {
                contents = this.generateSelBrandSelect();
            } else if (StringUtils.equals("3", mngType)) {
                contents = this.generateOprBrandSelect();
            } else if (StringUtils.equals("4", mngType)) {
                contents = this.generateAllBrandSelect();
            } else if (StringUtils.equals("5", mngType)) {
                contents = this.generateAllBrandSelect();
            }
            out.println(contents);
            return EVAL_PAGE;
        } catch (IOException e) {
            // 에러는 콘텐츠에 따로 표시하지 않는다.
            throw new JspException();
        }
    }
    
    /**
     * 전체 브랜드 Select Tag 생성
     * 
     * @return
     */
    private String generateAllBrandSelect() {
        // Attributes are appended in the order onchange, class, style, each only when set. For
        // name brand and class w100 the opening tag is <select name="brand" id="brand"
        // class="w100">.
        StringBuilder selectSb = new StringBuilder();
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
        selectSb.append(generateAllBrandOption());
        selectSb.append("</select>\n");
        return selectSb.toString();
    }
    
    private String generateAllBrandOption() {
        StringBuilder optionSb = new StringBuilder();
        // The placeholder has an empty value, so a form posting it sends no brand id. With
        // titleGbn 3 and title All the line is <option value=''>All</option>.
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
        
        TAData param = new TAData();
        // userTypCd is always sent; the branch below adds agtId for type 4 or agtIds for type 5,
        // and other types query with userTypCd alone.
        param.set("userTypCd", mngType);
        
        try {
            List<TAData> brandList = new ArrayList<TAData>();
            TAData userInfo = (TAData) (request.getSession().getAttribute("sessionAdmin"));
            // DIV_CD is read again from the session here instead of from mngType; doEndTag took
            // both from the same attribute.
            if (StringUtils.equals("4", userInfo.getString("DIV_CD"))) {
                param.set("agtId", userInfo.getString("AGT_ID"));
                brandList = tagDao.getBrandList(param);
            } else if (StringUtils.equals("5", userInfo.getString("DIV_CD"))){
                // The comma-to-pipe result is stored back under AGT_IDS on the object taken from
                // the session, so later calls in that session find no commas and this step changes
                // nothing. Example: 'A1','A2' becomes 'A1'|'A2' here and 'A1|A2' on the next line,
                // which is what is sent as agtIds.
                userInfo.set("AGT_IDS", userInfo.getString("AGT_IDS").replace(',', '|'));
                param.set("agtIds", userInfo.getString("AGT_IDS").replace("'|'", "|"));
                brandList = tagDao.getBrandList(param);
            }else{
                brandList = tagDao.getBrandList(param);
            }
            
            // Rows are emitted in the order the DAO returns them; if several rows share a BRND_ID
            // equal to selected, each of them is marked selected.
            for (int i = 0; i < brandList.size(); i++) {
                TAData brandInfo = brandList.get(i);
                // Labels here carry the id: id B01 and name Shoes give [B01]&nbsp;Shoes. The other
                // lists show the name only. selected must not be null, since equals is called on
                // it.
                optionSb.append("<option value=\"").append(brandInfo.getString("BRND_ID")).append("\"")
                    .append(selected.equals(brandInfo.getString("BRND_ID")) ? " selected" : "").append(">")
                    .append("[" + brandInfo.getString("BRND_ID") + "]&nbsp;").append(brandInfo.getString("BRND_NM")).append("</option>\n");
            }
        } catch (Exception e) {
            // Any exception, from the query or from the loop, is only logged. The placeholder and
            // any options already built are still returned, so the page shows a short list and not
            // an error.
            logger.error("브랜드 목록 조회 중 오류", e);
        }
        return optionSb.toString();
    }
    
    /**
     * 관리자 권한별 브랜드 Select Tag 생성
     * 
     * @return
     */
    private String generateSelBrandSelect() {
        StringBuilder selectSb = new StringBuilder();
        // Same shell as generateAllBrandSelect, but filled by generateSelBrandOption; doEndTag
        // uses it for type 2 admins.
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
        selectSb.append(generateSelBrandOption());
        selectSb.append("</select>\n");
        return selectSb.toString();
    }
    
    private String generateSelBrandOption() {
    	
        StringBuilder optionSb = new StringBuilder();
        
        // Placeholder rules match generateAllBrandOption: 1 and 2 use message keys, any other or
        // blank titleGbn uses title.
        if (useTitle) {
            if (!StringUtils.isBlank(titleGbn)) {
                if(!StringUtils.isBlank(titleGbn)){
                    if(titleGbn.equals("1")){
                        optionSb.append("<option value=''>").append(PropUtil.prop("js.msg.com.7", request)).append("</option>\n");
                    }else if(titleGbn.equals("2")){
                        optionSb.append("<option value=''>").append(PropUtil.prop("js.msg.com.6", request)).append("</option>\n");
                    }else{
                        optionSb.append("<option value=''>").append(title).append("</option>\n");
                    }
                }
            } else {
                optionSb.append("<option value=''>").append(title).append("</option>\n");
            }
        }
        
        TAData param = new TAData();
        // Filters by the admin's id, type and channel; unlike the full list, labels show BRND_NM
        // alone, without the bracketed id.
        param.set("mngId", mngId);
        param.set("userTypCd", mngType);
        param.set("chCd", chCd);
        try {
            List<TAData> brandList = new ArrayList<TAData>();
            brandList = tagDao.getSelBrandList(param);
            
            for (int i = 0; i < brandList.size(); i++) {
                TAData brandInfo = brandList.get(i);
                optionSb.append("<option value=\"").append(brandInfo.getString("BRND_ID")).append("\"")
                    .append(selected.equals(brandInfo.getString("BRND_ID")) ? " selected" : "").append(">")
                    .append(brandInfo.getString("BRND_NM")).append("</option>\n");
            }
        } catch (Exception e) {
            // A failure is logged and the options built so far are returned.
            logger.error("브랜드 목록 조회 중 오류", e);
        }
        return optionSb.toString();
    }
    
    /**
     * 운영자 권한별 브랜드 Select Tag 생성
     * 
     * @return
     */
    private String generateOprBrandSelect() {
        StringBuilder selectSb = new StringBuilder();
        // Same shell again, filled by generateOprBrandOption; doEndTag uses it for type 3 admins.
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
        selectSb.append(generateOprBrandOption());
        selectSb.append("</select>\n");
        return selectSb.toString();
    }
    
    private String generateOprBrandOption() {
        StringBuilder optionSb = new StringBuilder();
        
        if (useTitle) {
            if (!StringUtils.isBlank(titleGbn)) {
                if(!StringUtils.isBlank(titleGbn)){
                    if(titleGbn.equals("1")){
                        optionSb.append("<option value=''>").append(PropUtil.prop("js.msg.com.7", request)).append("</option>\n");
                    }else if(titleGbn.equals("2")){
                        optionSb.append("<option value=''>").append(PropUtil.prop("js.msg.com.6", request)).append("</option>\n");
                    }else{
                        optionSb.append("<option value=''>").append(title).append("</option>\n");
                    }
                }
            } else {
                optionSb.append("<option value=''>").append(title).append("</option>\n");
            }
        }
        
        TAData param = new TAData();
        // Sends mngId and userTypCd but no chCd, unlike generateSelBrandOption.
        param.set("mngId", mngId);
        param.set("userTypCd", mngType);
        
        try {
            List<TAData> brandList = new ArrayList<TAData>();
            brandList = tagDao.getOprBrandList(param);
            
            for (int i = 0; i < brandList.size(); i++) {
                TAData brandInfo = brandList.get(i);
                optionSb.append("<option value=\"").append(brandInfo.getString("BRND_ID")).append("\"")
                    .append(selected.equals(brandInfo.getString("BRND_ID")) ? " selected" : "").append(">")
                    .append(brandInfo.getString("BRND_NM")).append("</option>\n");
            }
        } catch (Exception e) {
            // A failure is logged and the options built so far are returned.
            logger.error("브랜드 목록 조회 중 오류", e);
        }
        return optionSb.toString();
    }
    
    /**
     * 관리자 권한별 브랜드 Input Tag 생성
     * 
     * @return
     */
    private String generateSelBrandInput() {
        TAData param = new TAData();
        // Only the admin id is sent; mngType and chCd play no part in this query.
        param.set("mngId", mngId);
        
        List<TAData> brandList = new ArrayList<TAData>();
        try {
            brandList = tagDao.getInpBrandList(param);
        } catch (Exception e) {
            logger.error("브랜드 목록 조회 중 오류", e);
            // A query failure yields an empty string, so doEndTag prints just a line break.
            return "";
        }
        // No rows, several rows or a null list all render nothing; the value is fixed only when
        // exactly one brand applies.
        if (brandList == null || brandList.size() != 1) {
            return "";
        }
        
        TAData brandInfo = brandList.get(0);
        
        StringBuilder inputSb = new StringBuilder();
        // The brand name is printed as plain text before the input. BRND_NM Shoes, BRND_ID B01 and
        // name brand give Shoes<input type="hidden" name="brand" id="brand" value="B01"/>, with no
        // placeholder and no onchange.
        inputSb.append(brandInfo.getString("BRND_NM") + "<input type=\"hidden\" name=\"")
               .append(name).append("\" id=\"").append(name).append("\"")
               .append(" value=\"").append(brandInfo.getString("BRND_ID")).append("\"");
        if (_class != null && _class.length() != 0) {
            inputSb.append(" class=\"").append(_class).append("\"");
        }
        if (style != null && style.length() != 0) {
            inputSb.append(" style=\"").append(style).append("\"");
        }
        inputSb.append("/>\n");
        return inputSb.toString();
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
        // Receives the raw attribute; doEndTag later overwrites the field with the evaluated form.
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

/*
 * Renders an email-domain picker as HTML when the tag ends, using a fixed list of domains. In full
 * mode it writes two text inputs, for the part before "@" and for the domain, followed by a select
 * whose name has a "_sel" suffix. Otherwise it writes only a select named exactly after the name
 * attribute. generateSelect stores the domain to preselect in email2, and generateOption then
 * reads email2 to mark the matching option, so generateSelect must set it first.
 */
package com.norletro.svc.admin.comm.tag;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

public class EmailSelectTag extends TagSupport{

    private static final long serialVersionUID = 1L;
    /**
     * CSS class on both text inputs in full mode; the style attribute affects only the select.
     */
    private static final String inputClass = "input1";

    private String name = "";
    private String style = "";
    private String onChange = "";
    private String selected = "";

    private boolean fullSet = false;

    private HttpServletRequest request;

    // 이메일 주소
    private String email1;
    /**
     * Domain part, written by generateSelect and read by generateOption, so it carries state
     * between the two calls on this instance.
     */
    private String email2;

    @Override
    public int doEndTag() throws JspException {
        try {
            ExpressionEvaluatorManager.evaluate("selected", this.selected, String.class, this , pageContext);
            JspWriter out = pageContext.getOut();
            this.request = (HttpServletRequest) pageContext.getRequest();
            String contents = generateSelect();
            out.println(contents);
            return EVAL_PAGE;
        } catch(IOException e) {
            // A write failure is rethrown as a JspException without the original cause attached.
            throw new JspException();
        }
    }

    private String generateSelect() {

        StringBuilder sb = new StringBuilder();

        if(fullSet){
            String[] email = this.selected.split("@");

            String readonly = "";
            if(email != null && email.length >1){
                email1 = email[0];
                email2 = email[1];
                // A parsed address makes the domain input readonly; with no address both inputs
                // start empty and editable.
                readonly = "readonly";
            }else{
                email1 = "";
                email2 = "";
            }

            // The inputs get the name and id name+"1" and name+"2". Only their values pass through
            // escapeAttribute, because they sit inside single-quoted attributes.
            sb.append( " <input type=text name='"+name+"1'")
                .append(" id='"+name+"1' value='"+escapeAttribute(email1)+"'")
                .append(" class='"+inputClass+"'")
                .append(" style='width:115px;ime-mode:disabled'")
                .append(" > @ ")
                .append(" <input type=text name='"+name+"2'")
                .append(" id='"+name+"2' value='"+escapeAttribute(email2)+"' ")
                .append(" class='"+inputClass+"' "+readonly)
                .append(" style='width:115px;ime-mode:disabled;' >");

            sb.append(" <select name=\"")
                .append(name+"_sel")
                .append("\" id=\"")
                .append(name+"_sel")
                .append("\"");

            if(onChange != null && onChange.length() != 0) {
                sb.append(" onchange=\"")
                    .append(onChange)
                    .append("\"");
            }else {
                // Without a caller-supplied handler, the select calls changeEmailCombo with the id
                // of the domain input, e.g. 'email2' for name "email".
                sb.append(" onchange=\"changeEmailCombo('"+name+"2')\"");
            }

            if(style != null && style.length() != 0) {
                // The style attribute is written as the select's class, not as inline CSS.
                sb.append(" class=\"")
                    .append(style)
                    .append("\"");
            }
            sb.append(">\n");
            sb.append(generateOption());
            sb.append("</select>\n");

        }else{
            // In select-only mode the whole selected value is treated as the domain to preselect.
            email2 = selected;
            sb.append("<select name=\"")
                .append(name)
                .append("\" id=\"")
                .append(name)
                .append("\"");;

            if(onChange != null && onChange.length() != 0) {
                sb.append(" onchange=\"")
                .append(onChange)
                .append("\"");
            }

            if(style != null && style.length() != 0) {
                sb.append(" class=\"")
                    .append(style)
                    .append("\"");
            }
            sb.append(">\n");
            sb.append(generateOption());
            sb.append("</select>\n");
        }


        return sb.toString();
    }

    /**
     * Replaces the five HTML-significant characters with entities so the value cannot end a
     * single- or double-quoted attribute; null yields "". For example "a'b" becomes "a&#39;b".
     */
    private static String escapeAttribute(String value) {
        if (value == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    // Email List 구성
    private String generateOption() {
        StringBuilder sb = new StringBuilder();
        List<String> emailHostList = getEmailList();
        Iterator<String> iter = emailHostList.iterator();

        // The empty-valued first option is the manual-entry choice and is never marked selected,
        // so a browser shows it when no domain matches.
        sb.append("<option value=''>").append("= 직접입력 =").append("</option>\n");

        while (iter.hasNext()) {
            String number = (String)iter.next();
            sb.append("<option value=\"")
                .append(number)
                .append("\"")
                .append( email2.equals(number) ? " selected" : "")
                .append(">")
                .append(number)
                .append("</option>\n");
        }

        return sb.toString();
    }

    // 이메일 list
    private List<String> getEmailList() {

        // A new list is built on every call, and its order is the order in which the options
        // appear.
        List<String> emailList = new ArrayList<String>();

        emailList.add("kyobo.com");
        emailList.add("paran.com");
        emailList.add("hitel.net");
        emailList.add("hanmir.com");
        emailList.add("hanmail.net");
        emailList.add("naver.com");
        emailList.add("netian.com");
        emailList.add("dreamwiz.com");
        emailList.add("lycos.co.kr");
        emailList.add("yahoo.co.kr");
        emailList.add("chollian.net");
        emailList.add("orgio.net");
        emailList.add("korea.com");
        emailList.add("freechal.com");
        emailList.add("hotmail.com");
        emailList.add("unitel.co.kr");
        emailList.add("nate.com");
        emailList.add("empal.com");
        emailList.add("nownuri.net");
        emailList.add("hanafos.com");
        emailList.add("kornet.net");
        emailList.add("arreo.com");

        return emailList;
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

    public String getOnChange() {
        return onChange;
    }

    public void setOnChange(String onChange) {
        this.onChange = onChange;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public boolean isFullSet() {
        return fullSet;
    }

    public void setFullSet(boolean fullSet) {
        this.fullSet = fullSet;
    }

}

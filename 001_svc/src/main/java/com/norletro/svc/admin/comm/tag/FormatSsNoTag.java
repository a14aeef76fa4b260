/*
 * Masks a 13-character resident registration number for display. Other inputs, including the
 * "00000000" placeholder and empty or null values, are printed trimmed and unmasked, so a
 * 14-character value that already contains a hyphen is printed as is.
 */
package com.norletro.svc.admin.comm.tag;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.lang.StringUtils;
import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 주민등록번호 포맷 태그
 * 
 * 주민번호는 앞에 6자리만 원래 값 표시하고, 나머지는 "-*******"으로 표시한다.
 */
public class FormatSsNoTag extends TagSupport{
	

	private static final long serialVersionUID = 1L;
	private static final Logger logger = LoggerFactory.getLogger(FormatSsNoTag.class);
    private static final String UNDEFINED = "00000000";

    private String value = "";

    @Override
    public int doEndTag() throws JspException {
        try {
            ExpressionEvaluatorManager.evaluate("value", this.value, String.class, this , pageContext);
            JspWriter out = pageContext.getOut();
            String contents = generateFormat();
            out.println(contents);
            return EVAL_PAGE;

        } catch(IOException e) {
            throw new JspException();
        }
    }

    private String generateFormat() {
        String formatedValue = "";

        try{
            // Null becomes "" here, so a missing value prints an empty line.
            formatedValue = StringUtils.trimToEmpty(value);

            // The placeholder test uses the raw value and the length test the trimmed one; "
            // 9001011234567 " is trimmed to 13 characters and printed as "900101-*******".
            if (!UNDEFINED.equals(value) && !"".equals(value) && (formatedValue.length() == 13)) {
                formatedValue = formatedValue.substring(0, 6) + "-*******";
            }

        }catch(Exception e){
            logger.error("Date Formatting Error", e);
        }

        return formatedValue;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

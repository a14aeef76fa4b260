/*
 * Prints a phone number with hyphens. After trimming, 11 characters become 3-4-4 groups and 10
 * become 3-3-4. Other lengths, the "00000000" placeholder and empty or null input are printed
 * trimmed and unchanged.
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
 * 전화번호 포맷 태그
 * 
 * 11자리 번호는 3-4-4, 10자리 번호는 3-3-4 형식으로 표시한다.
 */
public class FormatHpNoTag extends TagSupport{
	

	private static final long serialVersionUID = 1L;
	private static final Logger logger = LoggerFactory.getLogger(FormatHpNoTag.class);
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
            formatedValue = StringUtils.trimToEmpty(value);

            // The placeholder and empty tests look at the untrimmed value, while the length tests
            // use the trimmed one.
            if (!UNDEFINED.equals(value) && !"".equals(value)) {
                if(formatedValue.length() == 11){
                    // For example "01012345678" becomes "010-1234-5678".
                    formatedValue = formatedValue.substring(0, 3) + "-" + formatedValue.substring(3, 7) + "-" + formatedValue.substring(7);
                }else if(formatedValue.length() == 10){
                    // For example "0311234567" becomes "031-123-4567"; a ten-character number
                    // starting with "02" is still split 3-3-4.
                    formatedValue = formatedValue.substring(0, 3) + "-" + formatedValue.substring(3, 6) + "-" + formatedValue.substring(6);
                }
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

/*
 * Masks part of a personal value before printing it, with the rule chosen by the type attribute;
 * any other type prints the trimmed value unmasked. Each public format method can also be called
 * on its own, and each writes its result to the shared strReturn field before returning it. Inside
 * generateFormat, any exception, such as one from an input too short for a substring, turns the
 * output into an empty string.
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
 * 전화번호, 고객명, 고객번호, 카드번호, 이메일 마스킹 포맷
 * 
 * type 1: 전화번호, 2: 고객명, 3: 고객번호, 4: 카드번호, 5: 이메일
 * 
 */
public class FormatSecureTag extends TagSupport{
	

	private static final long serialVersionUID = 1L;
	private static final Logger logger = LoggerFactory.getLogger(FormatSecureTag.class);

    private String type = "";
    private String value = "";
    
    /**
     * Overwritten by every format method, so it holds only the most recent result.
     */
    private String strReturn = "";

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
            // Unlike the other format tags this uses trim, so a null value stays null. A format
            // method given null throws, and the catch below then prints "".
            formatedValue = StringUtils.trim(value);
            
            if( StringUtils.equals("1", type) ) {
            	formatedValue = this.formatPhoneNum(formatedValue);
            }else if( StringUtils.equals("2", type) ) {
            	formatedValue = this.formatCustNm(formatedValue);
            }else if( StringUtils.equals("3", type) ) {
            	formatedValue = this.formatCustNo(formatedValue);
            }else if( StringUtils.equals("4", type) ) {
            	formatedValue = this.formatCardNo(formatedValue);
            }else if( StringUtils.equals("5", type) ) {
            	formatedValue = this.formatEmail(formatedValue);
            }

        }catch(Exception e){
            logger.error("Secure Formatting Error", e);
            formatedValue = "";
        }
        
	    return formatedValue;

    }
    
    
    /**
     * @param   num
     * @return
     * @title	: 전화번호화면 포멧 
    */
    public String formatPhoneNum(String num) {
        // The literal text "null" is handled like an empty value.
        if("".equals(num) || StringUtils.equals(num, "null")){
            strReturn = "";
        }else{
	        switch (num.length()) {
		        case 11:
		        	//ex) 010-35**-*713
		            strReturn = num.substring(0, 3) + "-" + num.substring(3,5) + "**-*" + num.substring(8, 11);
		            break;

		        case 10:
		            // 서울 02의 경우 2-4-4 으로 처리
		            if("02".equals(num.substring(0,2))){
		            	//ex) 02-35**-*357
		                strReturn = num.substring(0, 2) + "-" + num.substring(2,4) + "**-*" + num.substring(7, 10);
		            }else{
		            	//ex) 051-3**-*357
		                strReturn = num.substring(0, 3) + "-" + num.substring(3,4) + "**-*" + num.substring(7, 10);
		            }
		            break;

		        case 9:
		        	//ex) 02-3**-*357
		            strReturn = num.substring(0, 2) + "-" + num.substring(2,3) + "**-*" + num.substring(6, 9);
		            break;

		        // Lengths other than 9 to 11 print nothing rather than the raw number.
		        default:
		            strReturn = "";
		            break;
	        }
        }

	    return strReturn;
    }
    
    
    /**
     * @param   custNm
     * @return
     * @title	: 고객명 화면 포멧 
    */
    public String formatCustNm(String custNm) {
        if("".equals(custNm) || StringUtils.equals(custNm, "null")){
            strReturn = "";
        }else{
	        // Under four characters, "AB" gives "A*" and "ABC" gives "A*C"; StringUtils.substring
	        // returns "" past the end instead of throwing.
	        if(custNm.length() < 4){
	            //이름이 3자 이내인 경우 두번째 글자를 *로 치환.
	            strReturn = StringUtils.substring(custNm, 0, 1) + "*" + StringUtils.substring(custNm, 2,3);
	        }else{
	            //두번째, 세번째 글자 *로 치환.
	            strReturn = StringUtils.substring(custNm, 0, 1) + "**" + StringUtils.substring(custNm, 3, custNm.length());
	        }
        }

        return strReturn;
    }
    
    
    /**
     * @param   number
     * @return
     * @title	: 고객번호 화면 포멧 
    */
    public String formatCustNo(String number) {
        if("".equals(number) || StringUtils.equals(number, "null")){
            strReturn = "";
        }else{
	    	//7자 이상인 경우
	    	if( number.length() >= 7 ) {
	        	//ex) 12*****89
	    		strReturn = number.substring(0, 2) + "*****" + number.substring(7);
	    		
		    //4~6자리인 경우
	    	}else if( number.length() >= 4 ){
	    	    //두번째, 세번째 글자 *로 치환.
	    		//ex) 1**45
	    		strReturn = number.substring(0, 1) + "**" + number.substring(3);
	    	}else{
	    		// Values of one to three characters are shown unmasked.
	    		strReturn = number;
	    	}
        }

        return strReturn;
    }
    
    
    /**
     * @param   cardNo
     * @return
     * @title	: 카드번호 포멧
     * ex) 9410 3123 1234 567X ==> ****-**23-1234-567*
    */
    public String formatCardNo(String cardNo) {
        if("".equals(cardNo) || StringUtils.equals(cardNo, "null")){
            strReturn = "";
        }else{
        	// Needs at least 15 characters. Indexes 6 to 14 are kept, anything from index 15 on is
        	// dropped, and a single "*" is appended: "1234567890123456" gives
        	// "****-**78-9012-345*".
        	strReturn = "****-**" + cardNo.substring(6, 8) + "-" + cardNo.substring(8, 12) + "-" + cardNo.substring(12, 15) + "*";
        }

        return strReturn;
    }
    
    
    /**
     * @param   email
     * @return
     * @title	: 이메일 @ 앞 세자리 마스킹 처리
    */
    public String formatEmail(String email) {
        if("".equals(email) || StringUtils.equals(email, "null")){
            strReturn = "";
        }else{
        	// This is the first "@"; without one it is -1, and the substring below throws.
        	int lastIdx = email.indexOf("@");
        	strReturn = email.substring(0, Math.max(lastIdx-3, 0)) + "***" + email.substring(lastIdx);
        }

        return strReturn;
    }        

    public void setValue(String value) {
        this.value = value;
    }
    
    public void setType(String type) {
        this.type = type;
    }
}

/*
 * Base for view controllers. It reads the TAData stored in the request attribute "paramData" and
 * checks that the fields registered for a transaction code are present and non-blank. If one is
 * missing or blank, it throws BizException "B901" with a message formatted for that request and
 * field name. Required fields live in one static map shared by every subclass instance, and
 * makeMandatoryField is the only way to fill it. A code with no entry gets its data back
 * unchecked.
 */
package com.norletro.svc.admin.view;

import com.norletro.svc.comm.exception.BizException;
import com.norletro.svc.comm.util.PropUtil;
import com.norletro.svc.comm.util.TAData;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BaseViewController {
	/**
	 * Logger Instance
	 */
	private static final Logger logger = LoggerFactory.getLogger(BaseViewController.class);
	
	/**
	 * Keys are TRX_CD constant names (trxCd.name()); values are the field names that code
	 * requires.
	 */
	private static Map<String, String[]> mandatoryFields = null;
	static {
		
		mandatoryFields = new HashMap<String, String[]>();
	}
	
	public TAData initAndGetParameters(HttpServletRequest request, BizViewConst.TRX_CD trxCd) throws BizException
	{
		return getParameters(request, trxCd);
	}
	
	public TAData getParameters(HttpServletRequest request, BizViewConst.TRX_CD trxCd) throws BizException
	{
		TAData requestData = null;
		
		requestData = (TAData)request.getAttribute("paramData");
		
		String[] fields = mandatoryFields.get(trxCd.name());
		if (fields == null || fields.length == 0)
		{
			logger.debug("필수체크해야 할 항목정보 없음.(" + trxCd + ")");
			return requestData;
		}
		
		String fieldName, value;
		for(String str : fields)
		{
			fieldName = str;
			// Past this point requestData must be non-null; a key that is absent fails here before
			// its value is read.
			if (!requestData.containsKey(fieldName))
			{
				logger.error("invalid parameter [" + fieldName + "]");
				throw new BizException("B901", 
						PropUtil.propFormat("B901", request, new Object[]{fieldName}));
			}
			
			value = requestData.getString(fieldName);
			// Whitespace-only values count as missing, so "  " fails the same way as an absent
			// key.
			if (value == null || value.trim().equals(""))
			{
				logger.error("invalid parameter [" + fieldName + "]");
				throw new BizException("B901", 
						PropUtil.propFormat("B901", request, new Object[]{fieldName}));
			}
		}
		
		return requestData;
	}
	
	private static void makeMandatoryField(String trxCd, String... strs)
	{
		// Copies the varargs into a fresh array, so the stored array does not alias the one the
		// caller passed.
		String[] fields = new String[strs.length];
		for(int i = 0; i < strs.length; i++)
			fields[i] = strs[i];
		
		mandatoryFields.put(trxCd, fields);
	}
}

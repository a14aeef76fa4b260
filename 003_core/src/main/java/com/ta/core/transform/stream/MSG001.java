/*
 * A message bean with msgCode and resCode text properties, laid out by its static ELEMENT_INFO
 * array. main fills in both properties, serializes the bean with BeanMessageTransform and prints
 * the result as text.
 */
package com.ta.core.transform.stream;

import java.io.IOException;

public class MSG001 implements Transform {

	public static final String MSG_CODE = "msgCode";
	public static final String RES_CODE = "resCode";

	/**
	 * Shared by all instances and returned by getElements, so the order of entries here is the
	 * field order in the record.
	 */
	static ElementInfo[] ELEMENT_INFO = new ElementInfo[] {
			new ElementInfo("msgCode",10), 
			new ElementInfo("resCode",3) };
	private String n2item;
	// 메시지 코드
	private String msgCode;
	// 결과 코드
	private String resCode;

	public String getMsgCode() {
		return msgCode;
	}

	public void setMsgCode(String msgCode) {
		this.msgCode = msgCode;
	}

	public String getResCode() {
		return resCode;
	}

	public void setResCode(String resCode) {
		this.resCode = resCode;
	}

	@Override
	public ElementInfo[] getElements() {
		return ELEMENT_INFO;
	}

	public static void main(String[] args) {
		MSG001 msg001;
		try {
			msg001 = new MSG001();
			msg001.setMsgCode("MC02000100");
			msg001.setResCode("999");
			System.out.println(new String(
					new BeanMessageTransform().toByteArray(msg001)));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}

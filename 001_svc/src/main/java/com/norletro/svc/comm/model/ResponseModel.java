package com.norletro.svc.comm.model;

import com.norletro.svc.comm.util.TAData;

/**
 * The answer of a handler (model "resMd"): result code, message and result data. Success
 * ("0000", no message, empty result) until a handler sets otherwise.
 */
public class ResponseModel {

	private String resCd = "0000";
	private String resMsg = "";
	private TAData result = new TAData();

	public String getResCd() {
		return resCd;
	}

	public void setResCd(String resCd) {
		this.resCd = resCd;
	}

	public String getResMsg() {
		return resMsg;
	}

	public void setResMsg(String resMsg) {
		this.resMsg = resMsg;
	}

	public TAData getResult() {
		return result;
	}

	public void setResult(TAData result) {
		this.result = result;
	}
}

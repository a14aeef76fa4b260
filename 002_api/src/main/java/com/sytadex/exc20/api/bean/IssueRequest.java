/*
 * One coupon to issue; the manager's issue takes a list of these and answers with a list of
 * IssueResult.
 */
package com.sytadex.exc20.api.bean;

/** 상품권 발행 요청 한 건 */
public class IssueRequest {

	/**
	 * Optional; echoed back as IssueResult.trxNo, e.g. ORDER-1.
	 */
	private String trxNo;
	private String productCode;
	/**
	 * The tests send "Y" together with phoneNumber, subject and contents, and "N" with none of
	 * them.
	 */
	private String sendYn;
	private String phoneNumber;
	/**
	 * May be null; when set, the coupon is listed under that customer by getCouponListByCust.
	 */
	private String custId;
	private String subject;
	private String contents;

	public String getTrxNo() {
		return trxNo;
	}

	public void setTrxNo(String trxNo) {
		this.trxNo = trxNo;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getSendYn() {
		return sendYn;
	}

	public void setSendYn(String sendYn) {
		this.sendYn = sendYn;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getCustId() {
		return custId;
	}

	public void setCustId(String custId) {
		this.custId = custId;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getContents() {
		return contents;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}
}

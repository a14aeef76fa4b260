/*
 * What issue returns for one request: the trxNo as sent, the new issueNo that later calls take,
 * and usePsbEndDate, which matches the coupon's expireDate.
 */
package com.sytadex.exc20.api.bean;

/** 상품권 발행 결과 한 건 */
public class IssueResult {

	private String trxNo;
	private String issueNo;
	private String usePsbEndDate;

	public String getTrxNo() {
		return trxNo;
	}

	public void setTrxNo(String trxNo) {
		this.trxNo = trxNo;
	}

	public String getIssueNo() {
		return issueNo;
	}

	public void setIssueNo(String issueNo) {
		this.issueNo = issueNo;
	}

	public String getUsePsbEndDate() {
		return usePsbEndDate;
	}

	public void setUsePsbEndDate(String usePsbEndDate) {
		this.usePsbEndDate = usePsbEndDate;
	}
}

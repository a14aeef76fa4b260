/*
 * Holds what confirmStamp returns for a stamp code, all as text. In the manager tests, stamp
 * ST0001 gives brCd BR001, the branch that a use through that stamp later reports.
 */
package com.sytadex.exc20.api.bean;

/** 스탬프 확인 결과 */
public class ConfirmStampResult {

	private String regYn;
	private String brndCd;
	private String brCd;
	private String brNm;

	public String getRegYn() {
		return regYn;
	}

	public void setRegYn(String regYn) {
		this.regYn = regYn;
	}

	public String getBrndCd() {
		return brndCd;
	}

	public void setBrndCd(String brndCd) {
		this.brndCd = brndCd;
	}

	public String getBrCd() {
		return brCd;
	}

	public void setBrCd(String brCd) {
		this.brCd = brCd;
	}

	public String getBrNm() {
		return brNm;
	}

	public void setBrNm(String brNm) {
		this.brNm = brNm;
	}
}

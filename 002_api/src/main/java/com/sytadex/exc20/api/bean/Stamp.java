/*
 * What getStampInfo reports for a stamp code, all as text.
 */
package com.sytadex.exc20.api.bean;

/** 스탬프 정보 */
public class Stamp {

	/**
	 * "Y" for stamp ST0001 in the tests, whose branchName is then "Gangnam".
	 */
	private String registYn;
	private String brandCode;
	private String branchCode;
	private String branchName;

	public String getRegistYn() {
		return registYn;
	}

	public void setRegistYn(String registYn) {
		this.registYn = registYn;
	}

	public String getBrandCode() {
		return brandCode;
	}

	public void setBrandCode(String brandCode) {
		this.brandCode = brandCode;
	}

	public String getBranchCode() {
		return branchCode;
	}

	public void setBranchCode(String branchCode) {
		this.branchCode = branchCode;
	}

	public String getBranchName() {
		return branchName;
	}

	public void setBranchName(String branchName) {
		this.branchName = branchName;
	}
}

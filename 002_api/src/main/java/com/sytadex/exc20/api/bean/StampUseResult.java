/*
 * What each of the four forms of use returns: where the coupon was used, the remaining balance and
 * the authorisation number.
 */
package com.sytadex.exc20.api.bean;

/** 상품권 사용 결과 */
public class StampUseResult {

	private String stampCode;
	/**
	 * For a use through stamp ST0001, the tests see BRND01 here and BR001 as branchCode.
	 */
	private String brandCode;
	private String branchCode;
	private String type;
	/**
	 * The amount left after this use: 10000 minus 3000 gives 7000, and a use of the whole 7000
	 * gives 0.
	 */
	private int balance;
	private String authNo;

	public String getStampCode() {
		return stampCode;
	}

	public void setStampCode(String stampCode) {
		this.stampCode = stampCode;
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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getBalance() {
		return balance;
	}

	public void setBalance(int balance) {
		this.balance = balance;
	}

	public String getAuthNo() {
		return authNo;
	}

	public void setAuthNo(String authNo) {
		this.authNo = authNo;
	}
}

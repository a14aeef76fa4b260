/*
 * Carries one branch of a merchant as an entry of the list getMerchangList returns. Every field is
 * plain text with no checks, brLati and brLongi included, so their numbers pass through unparsed.
 */
package com.sytadex.exc20.api.bean;

/** 가맹점 지점 */
public class Branch {

	/**
	 * Holds codes such as BR001 in the manager tests, the same code that use and cancel take.
	 */
	private String brCd;
	/**
	 * "Gangnam" for the first branch of CORP01 in the manager tests.
	 */
	private String brNm;
	private String shopNm;
	private String brTypCd;
	private String brTelNo;
	private String brEml;
	private String brAdr;
	private String brLati;
	private String brLongi;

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

	public String getShopNm() {
		return shopNm;
	}

	public void setShopNm(String shopNm) {
		this.shopNm = shopNm;
	}

	public String getBrTypCd() {
		return brTypCd;
	}

	public void setBrTypCd(String brTypCd) {
		this.brTypCd = brTypCd;
	}

	public String getBrTelNo() {
		return brTelNo;
	}

	public void setBrTelNo(String brTelNo) {
		this.brTelNo = brTelNo;
	}

	public String getBrEml() {
		return brEml;
	}

	public void setBrEml(String brEml) {
		this.brEml = brEml;
	}

	public String getBrAdr() {
		return brAdr;
	}

	public void setBrAdr(String brAdr) {
		this.brAdr = brAdr;
	}

	public String getBrLati() {
		return brLati;
	}

	public void setBrLati(String brLati) {
		this.brLati = brLati;
	}

	public String getBrLongi() {
		return brLongi;
	}

	public void setBrLongi(String brLongi) {
		this.brLongi = brLongi;
	}
}

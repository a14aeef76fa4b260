/*
 * Carries only the code of the product that registTicket just created.
 */
package com.sytadex.exc20.api.bean;

/** 상품 등록 결과 */
public class ProductRegistResult {

	private String code;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}

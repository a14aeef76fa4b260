/*
 * Adds three text fields to a Service for the single-service lookup.
 */
package com.sytadex.exc20.api.bean;

/** 서비스 상세 */
public class ServiceDetail extends Service {

	/**
	 * CORP01 in the tests, the code then passed to registTicket, getMerchangList and authStamp.
	 */
	private String corporationInfo;
	private String categoryInfo;
	private String productInfo;

	public String getCorporationInfo() {
		return corporationInfo;
	}

	public void setCorporationInfo(String corporationInfo) {
		this.corporationInfo = corporationInfo;
	}

	public String getCategoryInfo() {
		return categoryInfo;
	}

	public void setCategoryInfo(String categoryInfo) {
		this.categoryInfo = categoryInfo;
	}

	public String getProductInfo() {
		return productInfo;
	}

	public void setProductInfo(String productInfo) {
		this.productInfo = productInfo;
	}
}

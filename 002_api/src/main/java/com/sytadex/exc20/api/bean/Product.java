/*
 * Holds one catalogue product as getProductInfo and getProductList return it. Prices are ints,
 * while discountRate and expTerm stay text, so an expTerm of "30" reaches callers unconverted.
 */
package com.sytadex.exc20.api.bean;

/** 상품권 상품 */
public class Product {

	/**
	 * Returned by registTicket as ProductRegistResult.code and taken by getProductInfo.
	 */
	private String code;
	private String name;
	private String subName;
	private String listImage;
	private String detailImage;
	/**
	 * A product registered with 20000 and 18000 reads them back as price and discountPrice. In
	 * JSON mode the text has an orgPrice key, which no field here carries.
	 */
	private int price;
	private int discountPrice;
	private String discountRate;
	private String desc;
	private String info;
	/**
	 * The tests read back "Today only", as given to registTicket.
	 */
	private String notice;
	private String expTerm;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSubName() {
		return subName;
	}

	public void setSubName(String subName) {
		this.subName = subName;
	}

	public String getListImage() {
		return listImage;
	}

	public void setListImage(String listImage) {
		this.listImage = listImage;
	}

	public String getDetailImage() {
		return detailImage;
	}

	public void setDetailImage(String detailImage) {
		this.detailImage = detailImage;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getDiscountPrice() {
		return discountPrice;
	}

	public void setDiscountPrice(int discountPrice) {
		this.discountPrice = discountPrice;
	}

	public String getDiscountRate() {
		return discountRate;
	}

	public void setDiscountRate(String discountRate) {
		this.discountRate = discountRate;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public String getExpTerm() {
		return expTerm;
	}

	public void setExpTerm(String expTerm) {
		this.expTerm = expTerm;
	}
}

/*
 * One catalogue category as three text fields; the manager tests read name, "Coffee" for the first
 * entry of getCategoryList.
 */
package com.sytadex.exc20.api.bean;

/** 카테고리 */
public class Category {

	private String code;
	private String name;
	private String image;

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

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}

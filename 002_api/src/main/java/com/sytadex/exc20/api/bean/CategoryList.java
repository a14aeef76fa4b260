/*
 * A category list with its count beside it; count is an int, so it reads 0 when never set.
 */
package com.sytadex.exc20.api.bean;

import java.util.List;

/** 카테고리 목록 */
public class CategoryList {

	private int count;
	private List<Category> list;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List<Category> getList() {
		return list;
	}

	public void setList(List<Category> list) {
		this.list = list;
	}
}

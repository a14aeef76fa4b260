/*
 * One page of the results of getProductList(keyword, pageNo, countPerPage), with its paging
 * figures.
 */
package com.sytadex.exc20.api.bean;

import java.util.List;

/** 상품권 목록 한 페이지 */
public class ProductList {

	/**
	 * With three matching products and two per page, totalCount is 3 and totalPage is 2, and page
	 * 2 has productCount 1, the number of products on that page.
	 */
	private int totalCount;
	private int totalPage;
	private int pageNo;
	private int countPerPage;
	private int productCount;
	private List<Product> products;

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public int getCountPerPage() {
		return countPerPage;
	}

	public void setCountPerPage(int countPerPage) {
		this.countPerPage = countPerPage;
	}

	public int getProductCount() {
		return productCount;
	}

	public void setProductCount(int productCount) {
		this.productCount = productCount;
	}

	public List<Product> getProducts() {
		return products;
	}

	public void setProducts(List<Product> products) {
		this.products = products;
	}
}

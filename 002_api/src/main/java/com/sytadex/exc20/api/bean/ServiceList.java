/*
 * The services getServiceList returns, with their count; the tests see count 1 for the seed data.
 */
package com.sytadex.exc20.api.bean;

import java.util.List;

/** 서비스 목록 */
public class ServiceList {

	private int count;
	private List<Service> list;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List<Service> getList() {
		return list;
	}

	public void setList(List<Service> list) {
		this.list = list;
	}
}

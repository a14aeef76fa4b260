/*
 * A coupon's history from getTrxList, with its product name and totals.
 */
package com.sytadex.exc20.api.bean;

import java.util.List;

/** 거래 이력 */
public class TrxResult {

	private String name;
	private String isuDt;
	private int amount;
	/**
	 * After uses of 2500 and 4000, with the first one cancelled, a 10000 coupon shows balance 6000
	 * and count 3, one for each entry.
	 */
	private int balance;
	private int count;
	private List<TrxHistory> results;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIsuDt() {
		return isuDt;
	}

	public void setIsuDt(String isuDt) {
		this.isuDt = isuDt;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public int getBalance() {
		return balance;
	}

	public void setBalance(int balance) {
		this.balance = balance;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List<TrxHistory> getResults() {
		return results;
	}

	public void setResults(List<TrxHistory> results) {
		this.results = results;
	}
}

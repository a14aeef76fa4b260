/*
 * One entry of a coupon's history: a use has a positive amount and its cancel a negative one, e.g.
 * 2500 then -2500. Date and time are strings.
 */
package com.sytadex.exc20.api.bean;

/** 거래 한 건 */
public class TrxHistory {

	private String date;
	private String time;
	private int amount;
	private int balance;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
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
}

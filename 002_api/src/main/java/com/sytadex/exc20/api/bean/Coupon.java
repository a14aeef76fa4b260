/*
 * Holds one issued coupon as getCouponList and getCouponListByCust return it: the issue, the
 * product, the owner, the status, use and cancel times, and money. Dates and times are separate
 * strings, and the three money fields are ints that default to 0.
 */
package com.sytadex.exc20.api.bean;

/** 발행된 상품권(쿠폰) 상태 */
public class Coupon {

	private String trxNo;
	/**
	 * The key for every later call on the coupon: use, cancel, resend, revoke, custMapping and
	 * getTrxList all take it.
	 */
	private String issueNo;
	private String issueDate;
	private String issueTime;
	private String productCode;
	private String productName;
	private String productType;
	/**
	 * For P0002 the tests see "Money voucher" here and "Gift card 10000" in productName.
	 */
	private String productSubName;
	private String productListImage;
	private String productDetailImage;
	private String productDesc;
	private String productInfo;
	private String productNotice;
	private int productAmount;
	/**
	 * Equals usePsbEndDate of the IssueResult for the same coupon, as issueAndManage checks.
	 */
	private String expireDate;
	/**
	 * Set at issue through IssueRequest.custId or later through custMapping; getCouponListByCust
	 * selects on it.
	 */
	private String custId;
	/**
	 * In the manager tests this is 10 when issued and again after a cancel, 30 once the balance
	 * reaches 0, and 40 after revoke. getCouponListByCust takes one of these codes as a filter.
	 */
	private String statusCode;
	private String useDate;
	private String useTime;
	private String cancelDate;
	private String cancelTime;
	private int amount;
	/**
	 * What is left to use. A P0002 coupon starts at 10000, is 7000 after a 3000 use, 0 after a
	 * further 7000 use, and 7000 again once that use is cancelled.
	 */
	private int balance;

	public String getTrxNo() {
		return trxNo;
	}

	public void setTrxNo(String trxNo) {
		this.trxNo = trxNo;
	}

	public String getIssueNo() {
		return issueNo;
	}

	public void setIssueNo(String issueNo) {
		this.issueNo = issueNo;
	}

	public String getIssueDate() {
		return issueDate;
	}

	public void setIssueDate(String issueDate) {
		this.issueDate = issueDate;
	}

	public String getIssueTime() {
		return issueTime;
	}

	public void setIssueTime(String issueTime) {
		this.issueTime = issueTime;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductType() {
		return productType;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	public String getProductSubName() {
		return productSubName;
	}

	public void setProductSubName(String productSubName) {
		this.productSubName = productSubName;
	}

	public String getProductListImage() {
		return productListImage;
	}

	public void setProductListImage(String productListImage) {
		this.productListImage = productListImage;
	}

	public String getProductDetailImage() {
		return productDetailImage;
	}

	public void setProductDetailImage(String productDetailImage) {
		this.productDetailImage = productDetailImage;
	}

	public String getProductDesc() {
		return productDesc;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public String getProductInfo() {
		return productInfo;
	}

	public void setProductInfo(String productInfo) {
		this.productInfo = productInfo;
	}

	public String getProductNotice() {
		return productNotice;
	}

	public void setProductNotice(String productNotice) {
		this.productNotice = productNotice;
	}

	public int getProductAmount() {
		return productAmount;
	}

	public void setProductAmount(int productAmount) {
		this.productAmount = productAmount;
	}

	public String getExpireDate() {
		return expireDate;
	}

	public void setExpireDate(String expireDate) {
		this.expireDate = expireDate;
	}

	public String getCustId() {
		return custId;
	}

	public void setCustId(String custId) {
		this.custId = custId;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public String getUseDate() {
		return useDate;
	}

	public void setUseDate(String useDate) {
		this.useDate = useDate;
	}

	public String getUseTime() {
		return useTime;
	}

	public void setUseTime(String useTime) {
		this.useTime = useTime;
	}

	public String getCancelDate() {
		return cancelDate;
	}

	public void setCancelDate(String cancelDate) {
		this.cancelDate = cancelDate;
	}

	public String getCancelTime() {
		return cancelTime;
	}

	public void setCancelTime(String cancelTime) {
		this.cancelTime = cancelTime;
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

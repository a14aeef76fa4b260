/*
 * One service from getServiceList, all as text; ServiceDetail extends it for getServiceInfo.
 */
package com.sytadex.exc20.api.bean;

/** 서비스 */
public class Service {

	/**
	 * The code the manager is built with, SVC001 in the tests, whose serviceName is "Gift shop".
	 */
	private String serviceCode;
	private String serviceName;
	private String serviceDivisionCode;
	private String sendTel;
	private String sendEmail;
	/**
	 * Date and time are kept as separate strings.
	 */
	private String registDate;
	private String registTime;

	public String getServiceCode() {
		return serviceCode;
	}

	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getServiceDivisionCode() {
		return serviceDivisionCode;
	}

	public void setServiceDivisionCode(String serviceDivisionCode) {
		this.serviceDivisionCode = serviceDivisionCode;
	}

	public String getSendTel() {
		return sendTel;
	}

	public void setSendTel(String sendTel) {
		this.sendTel = sendTel;
	}

	public String getSendEmail() {
		return sendEmail;
	}

	public void setSendEmail(String sendEmail) {
		this.sendEmail = sendEmail;
	}

	public String getRegistDate() {
		return registDate;
	}

	public void setRegistDate(String registDate) {
		this.registDate = registDate;
	}

	public String getRegistTime() {
		return registTime;
	}

	public void setRegistTime(String registTime) {
		this.registTime = registTime;
	}
}

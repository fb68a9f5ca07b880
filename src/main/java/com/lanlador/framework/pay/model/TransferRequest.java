/*
 * Transfer input made of an account number, a phone number, an amount and two type strings, each
 * with a plain getter and setter. Nothing here parses or checks any field, so the required format
 * of the amount is left to the code that reads it.
 */
package com.lanlador.framework.pay.model;

public final class TransferRequest extends BaseResponse {
	private static final long serialVersionUID = 1L;
	private String accNumber; // 帐号
	private String telNumber; // 电话号码
	private String amount; // 金额
	private String type1;
	private String type2;

	public final void setAccNumber(String accNumber) {
		this.accNumber = accNumber;
	}
	
	public final String getAccNumber() {
		return accNumber;
	}
	
	public final void setTelNumber(String telNumber) {
		this.telNumber = telNumber;
	}
	
	public final String getTelNumber() {
		return telNumber;
	}
	
	public final void setAmount(String amount) {
		this.amount = amount;
	}
	
	public final String getAmount() {
		return amount;
	}
	
	public final void setType1(String type1) {
		this.type1 = type1;
	}
	
	public final String getType1() {
		return type1;
	}

	public final void setType2(String type2) {
		this.type2 = type2;
	}

	public final String getType2() {
		return type2;
	}
}

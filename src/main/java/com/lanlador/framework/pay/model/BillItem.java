/*
 * One bill line holding amount and cent, a bill key, the bill holder's name and a bill date. All
 * of these are stored as text, and none is parsed or checked. cent has a setter but no getter.
 */
package com.lanlador.framework.pay.model;

public final class BillItem extends BaseResponse {
	private static final long serialVersionUID = -3187589120022693152L;
	/**
	 * Amounts stay strings, so the incoming text is kept as it is; callers parse it when they need
	 * a number.
	 */
	private String amount;
	private String cent;
	private String bill_key;
	private String bill_user_name;
	private String bill_date;
	
	public final String getAmount() {
		return amount;
	}

	public final void setAmount(final String amount) {
		this.amount = amount;
	}
	
	public final String getBillKey() {
		return bill_key;
	}
	
	public final void setCent(final String cent) {
		this.cent = cent;
	}
	
	public final String getBillUserName() {
		return bill_user_name;
	}
	
	public final void setBillKey(final String bill_key) {
		this.bill_key = bill_key;
	}
	
	public final String getBillDate() {
		return bill_date;
	}

	public final void setBillUserName(final String bill_user_name) {
		this.bill_user_name = bill_user_name;
	}
	
	public final void setBillDate(final String bill_date) {
		this.bill_date = bill_date;
	}
}

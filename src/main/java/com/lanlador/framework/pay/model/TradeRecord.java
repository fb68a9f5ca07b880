/*
 * One entry of trade history: amount and cent, an int trade type with its message, the account,
 * the trade number, the creation time as text, and a summary. Every string field starts out
 * non-null, so getters return a value until a setter passes null.
 */
package com.lanlador.framework.pay.model;

public final class TradeRecord extends BaseResponse {
	private static final long serialVersionUID = 5994553935750331316L;
	private String amount = "";
	/**
	 * The only numeric field, defaulting to 0. trade_type_msg is set separately and is not derived
	 * from it.
	 */
	private int trade_type;
	private String cent = "";
	private String account = "";
	private String trade_no = "";
	private String gmt_create = "";
	private String trade_type_msg = "";
	private String summary = "";
	
    public final String getAmount() {
		return amount;
	}
    
    public final void setTradeType(final int trade_type) {
		this.trade_type = trade_type;
	}
    
	public final void setAmount(final String amount) {
		this.amount = amount;
	}
	
	public final String getGmtCreate() {
		return gmt_create;
	}
	
	public final void setCent(final String cent) {
		this.cent = cent;
	}
	
	public final int getTradeType() {
		return trade_type;
	}
	
	public final void setAccount(final String account) {
		this.account = account;
	}
	
	public final String getSummary() {
		return summary;
	}
	
	public final void setTradeNo(final String trade_no) {
		this.trade_no = trade_no;
	}
	
	public final void setGmtCreate(final String gmt_create) {
		this.gmt_create = gmt_create;
	}
	
	public final void setTradeTypeMsg(final String trade_type_msg) {
		this.trade_type_msg = trade_type_msg;
	}
	
	public final void setSummary(final String summary) {
		this.summary = summary;
	}
}

/*
 * Status of one order: an int status, a trade number, a business code, an external order number,
 * amount and cent as text, and a status message. Only the trade number has a getter; the other
 * accessors are setters.
 */
package com.lanlador.framework.pay.model;

public final class OrderStatus extends BaseResponse {
	private static final long serialVersionUID = -6701550303704122849L;
	/**
	 * Stays 0 until setStatus runs, so a 0 status cannot be told apart from one that was never
	 * set.
	 */
	private int status;
	private String trade_no;
	private String biz_code;
	private String ext_order_no;
	private String amount;
	private String cent;
	private String realPay_Amount;
	private String realPay_cent;
	private String status_msg;
	
    public final String getTradeNo() {
		return trade_no;
	}
    
    public final void setStatus(final int status) {
		this.status = status;
	}
    
    public final void setTradeNo(final String trade_no) {
		this.trade_no = trade_no;
	}
    
    public final void setBizCode(final String biz_code) {
		this.biz_code = biz_code;
	}
    
    public final void setExtOrderNo(final String ext_order_no) {
    	this.ext_order_no = ext_order_no;
    }
	
    public final void setAmount(final String amount) {
		this.amount = amount;
	}
    
    public final void setCent(final String cent) {
    	this.cent = cent;
    }
    
	public final void setStatusMsg(final String status_msg) {
		this.status_msg = status_msg;
	}
}

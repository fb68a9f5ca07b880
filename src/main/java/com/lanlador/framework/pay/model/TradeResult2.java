/*
 * Trade outcome with a trade number and a success flag, kept in this class's own field through the
 * overridden setSuccess and isSuccess.
 */
package com.lanlador.framework.pay.model;

public final class TradeResult2 extends BaseResponse {
	private static final long serialVersionUID = 1L;
	private boolean isSuccess;
	private String trade_no;
	
	@Override
	public final void setSuccess(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}
	
	@Override
	public final boolean isSuccess() {
		return isSuccess;
	}
	
	public final void setTradeNo(final String trade_no) {
		this.trade_no = trade_no;
	}
	
	public final String getTradeNo() {
		return trade_no;
	}
}

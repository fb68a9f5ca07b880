/*
 * Carries one int result_state through setResultState and getResultState; it is 0 until set.
 */
package com.lanlador.framework.pay.model;

/**
 * 服务器返回操作状态
 * 
 */
public final class ResultState extends BaseResponse {
	private static final long serialVersionUID = -5418024919777453536L;
	private int result_state;
	
	public final void setResultState(final int result_state) {
		this.result_state = result_state;
	}
	
	public final int getResultState() {
		return result_state;
	}
}

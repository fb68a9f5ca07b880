/*
 * Holds a state code and a state name. Only the code is readable here, and it stays 0 until
 * setStateCode is called.
 */
package com.lanlador.framework.pay.model;

public final class StateResult extends BaseResponse {
	private static final long serialVersionUID = -2272128207440144362L;
	private int stateCode;
	private String stateName;
	
	public final void setStateCode(final int stateCode) {
		this.stateCode = stateCode;
	}
	
	public final void setStateName(final String stateName) {
		this.stateName = stateName;
	}
	
	public final int getStateCode() {
		return stateCode;
	}
}

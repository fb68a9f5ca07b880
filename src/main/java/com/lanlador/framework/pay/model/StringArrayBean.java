/*
 * Keeps codes both as one string and as a String array, set independently; setCodeText does not
 * fill the array that getCodeArray returns.
 */
package com.lanlador.framework.pay.model;

public final class StringArrayBean extends BaseResponse {
	private static final long serialVersionUID = -5678550967363973284L;
	private String[] csT;
	private String csTstr;
	
	public final void setCodeText(final String csTstr) {
		this.csTstr = csTstr;
	}

	public final void setCodeArray(final String[] csT) {
		this.csT = csT;
	}
	
	public final String[] getCodeArray() {
		return csT;
	}
}

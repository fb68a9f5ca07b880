/*
 * Each filter carries a fixed numeric code, 0 to 2 in declaration order, which getCode returns.
 */
package com.lanlador.framework.pay.core;

/** Which saved payees a bank-card list shows: all, those with a branch, those without. */
public enum BranchType {
	TYPE_ALL(0), TYPE_HAVE_BRACH(1), TYPE_NOT_BRACH(2);

	private final int code;

	BranchType(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}

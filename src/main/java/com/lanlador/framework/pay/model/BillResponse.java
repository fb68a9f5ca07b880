/*
 * Wraps one BillInfo as its info field; getInfo returns null until setInfo is called.
 */
package com.lanlador.framework.pay.model;

public final class BillResponse extends BaseResponse {
	private static final long serialVersionUID = 8688576054581627758L;
	private BillInfo info ;

	public final BillInfo getInfo() {
		return info;
	}

	public final void setInfo(final BillInfo info) {
		this.info = info;
	}

}

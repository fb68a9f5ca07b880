/*
 * Each business carries a fixed code string that getCode returns; TYPE_NONE is the value PayConfig
 * starts with.
 */
package com.lanlador.framework.pay.core;

/** Business of a card payment; the code is sent as the order's business code. */
public enum PayType {
	TYPE_ACCOUNT_RECHARGE("1001"), TYPE_XUESHENGFU("3001"), TYPE_NONGHUIWANJIA("3002"), TYPE_SANSHENG("3003"),
	TYPE_MAILUOKAFEI("3004"), TYPE_NONE("");

	private final String code;

	PayType(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}

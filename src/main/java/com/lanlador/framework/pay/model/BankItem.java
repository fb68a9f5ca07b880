/*
 * One selectable bank entry with an int code; through LabeledItem its label is the bank name.
 */
package com.lanlador.framework.pay.model;

import java.io.Serializable;

public final class BankItem implements LabeledItem, Serializable {
	private static final long serialVersionUID = 1L;
	private String bankName;
	private boolean isSelect = false;
	private int id;
	private int code;

	public final int getCode() {
		return code;
	}
	
    public final void setCode(final int code) {
		this.code = code;
	}
	
	public final void setBankName(final String bankName) {
		this.bankName = bankName;
	}
	
	public final String getBankName() {
		return bankName;
	}
	
	public final boolean isSelect() {
		return isSelect;
	}
	
	/**
	 * Only ever turns the flag on; this class offers no call that clears it.
	 */
	public final void select() {
		isSelect = true;
	}

	/**
	 * Returns bankName, so an item whose name was never set has a null label.
	 */
	@Override
	public final String getLabel() {
		return bankName;
	}
}

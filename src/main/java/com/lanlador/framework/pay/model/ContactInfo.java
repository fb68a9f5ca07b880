/*
 * One contact with a name, address, tel and code. As a LabeledItem its label is the name, and only
 * the name can be read back.
 */
package com.lanlador.framework.pay.model;

import java.io.Serializable;

public final class ContactInfo implements LabeledItem, Serializable {
	private static final long serialVersionUID = 1L;
	private String address;
	private String name;
	private String tel;
	private String code;
	
    public final String getName() {
		return name;
	}
    
    public final void setAddress(final String address) {
		this.address = address;
	}
    
    public final void setCode(final String code) {
		this.code = code;
	}
    
    public final void setName(final String name) {
		this.name = name;
	}
    
    public final void setTel(final String tel) {
		this.tel = tel;
	}

	/**
	 * Returns the same field as getName, so the label changes whenever setName does.
	 */
	@Override
	public final String getLabel() {
		return name;
	}
}

/*
 * Bill query result holding the charging institution's name, the province, the city, a business
 * type and a list of bills.
 */
package com.lanlador.framework.pay.model;

import java.util.ArrayList;

public final class BillInfo extends BaseResponse {
	private static final long serialVersionUID = 323619310148478523L;
	private String charge_inst_name;
	private String province;
	private String city;
	private String biz_type;
	/**
	 * Raw ArrayList with no declared element type, so readers must cast each element. getBill
	 * hands back this list itself, so any change made through the returned list alters this
	 * object.
	 */
	private ArrayList bill;
	
	public final String getChargeInstName() {
		return charge_inst_name;
	}
	
	public final void setChargeInstName(final String charge_inst_name) {
		this.charge_inst_name = charge_inst_name;
	}
	
	public final void setBill(final ArrayList bill) {
		this.bill = bill;
	}

	public final String getCity() {
		return city;
	}

	/**
	 * biz_type can be set but has no getter here.
	 */
	public final void setBizType(final String biz_type) {
		this.biz_type = biz_type;
	}
	
	public final String getProvince() {
		return province;
	}
	
	public final void setCity(final String city) {
		this.city = city;
	}

	public final ArrayList getBill() {
		return bill;
	}

	public final void setProvince(final String province) {
		this.province = province;
	}
}

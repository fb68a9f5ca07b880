/*
 * A traveller record with an int id, a name, a passenger type, an ID type and identity, a phone,
 * an email and a selection flag, all read and written through plain accessors. Unlike BankItem and
 * CardInfo, setSelect takes a boolean, so the flag can be cleared as well as set.
 */
package com.lanlador.framework.pay.model;

public final class Passenger extends BaseResponse {
	private int id; // 乘机人id
	private String name;
    private int passengerType;
    private boolean isSelect;
	private String identity;
	private String tel;
	private String email;
	/**
	 * Reached through getIdType and setIdType; the int values it may take are not defined in this
	 * class.
	 */
	private int IDtype;

	public final int getIdType() {
		return IDtype;
	}

	public final void setTel(final String tel) {
		this.tel = tel;
	}

	public final void setSelect(final boolean isSelect) {
		this.isSelect = isSelect;
	}

	public final void setIdType(final int idType) {
		IDtype = idType;
	}

	public final String getTel() {
		return tel;
	}

	public final void setName(final String name) {
		this.name = name;
	}
	
	public final void setId(final int id) {
		this.id = id;
	}
	
	public final int getId() {
		return id;
	}
	
	public final void setIdentity(final String identity) {
		this.identity = identity;
	}
	
	public final void setPassengerType(final int passengerType) {
		this.passengerType = passengerType;
	}
	
	public final String getName() {
		return name;
	}
	
	public final void setEmail(final String email) {
		this.email = email;
	}
	
	public final String getIdentity() {
		return identity;
	}
	
	public final boolean isSelect() {
		return isSelect;
	}
	
	public final String getEmail() {
		return email;
	}
	
	public final int getPassengerType() {
		return passengerType;
	}
}

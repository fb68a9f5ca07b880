/*
 * A bank card entry with a holder, a card name, a card number, an int id and a selection flag.
 * UserInfo keeps one of these as its card, and copyFrom fills the name, number and holder from
 * AccountDetail. quota has a getter but no setter in this class.
 */
package com.lanlador.framework.pay.model;

public final class CardInfo extends BaseResponse {
	private static final long serialVersionUID = 1L;
	private String cardholder;
	private String addressCard;
	private String cardname;
	private String cardNumber;
	private int id;
	private boolean isSelect;

    public final String getCardname() {
		return cardname;
	}
    
    public final void setId(final int id) {
		this.id = id;
	}
    
    public final void setCardname(final String cardname) {
		this.cardname = cardname;
	}
    
    public final String getCardNumber() {
		return cardNumber;
	}
    
    public final void setCardNumber(final String cardNumber) {
		this.cardNumber = cardNumber;
	}
    
    public final String getCardholder() {
		return cardholder;
	}
    
    public final void setCardholder(final String cardholder) {
		this.cardholder = cardholder;
	}
    
    public final int getId() {
    	return id;
    }
    
    public final boolean isSelect() {
		return isSelect;
	}
    
    /**
     * Only ever sets the flag to true; this class has no call that clears it.
     */
    public final void select() {
    	this.isSelect = true;
    }

    private String quota;

    public final String getQuota() {
		return quota;
	}
}

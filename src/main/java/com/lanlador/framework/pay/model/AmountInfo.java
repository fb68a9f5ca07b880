/*
 * Carries a float amount plus an int cent value; only amount can be read back, because cent has no
 * getter.
 */
package com.lanlador.framework.pay.model;

public final class AmountInfo extends BaseResponse {
	private static final long serialVersionUID = -7059004002775972926L;
	private float amount;
	private int cent;
	
    public final float getAmount() {
		return amount;
	}
    
    public final void setAmount(final float amount) {
		this.amount = amount;
	}
    
    public final void setCent(final int cent) {
		this.cent = cent;
	}
}

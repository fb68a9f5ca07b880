package com.lanlador.framework.pay.model;

/**
 * Response model with a card number and a status, both kept as plain strings. Both stay null until
 * their setters are called.
 */
public final class CardInfo2 extends BaseResponse {
    /** serialVersionUID */
    private static final long serialVersionUID = 7448355378039920568L;

    private String cardNo;

    private String status;

    /**
     * card
     * 
     * @return the cardNo
     */
    public final String getCardNo() {
        return cardNo;
    }

    /**
     * card
     *
     * @param cardNo the cardNo to set
     */
    public final void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    /**
     * status
     * 
     * @return the status
     */
    public final String getStatus() {
        return status;
    }

    /**
     * status
     *
     * @param status the status to set
     */
    public final void setStatus(String status) {
        this.status = status;
    }

}

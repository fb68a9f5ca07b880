package com.lanlador.framework.pay.model;

/**
 * Carries a single tpk string, stored and returned unchanged.
 */
public final class TpkInfo extends BaseResponse {
    /** serialVersionUID */
    private static final long serialVersionUID = 5232289933286418831L;

    private String tpk;

    /**
     * tpk
     * 
     * @param tpk
     *            the tpk to set
     */
    public final void setTpk(String tpk) {
        this.tpk = tpk;
    }

    /**
     * tpk
     * 
     * @return the tpk
     */
    public final String getTpk() {
        return tpk;
    }

}

package com.lanlador.framework.pay.model;

/**
 * Holds the pin key and track key strings exactly as set. No conversion or validation happens in
 * this class.
 */
public final class KeyInfo extends BaseResponse {
    /** serialVersionUID */
    private static final long serialVersionUID = 5232289933286418831L;

    private String pinkey;

    private String trackkey;

    /**
     * Pinkey
     * 
     * @param Pinkey
     *            the Pinkey to set
     */
    public final void setPinkey(String Pinkey) {
        this.pinkey = Pinkey;
    }

    /**
     * Pinkey
     * 
     * @return the pinkey
     */
    public final String getPinkey() {
        return pinkey;
    }

    /**
     * trakckey
     * 
     * @param trackkey
     *            the trackkey to set
     */
    public final void setTrackkey(String trackkey) {
        this.trackkey = trackkey;
    }

    /**
     * trakckey
     * 
     * @return the trackkey
     */
    public final String getTrackkey() {
        return trackkey;
    }

}

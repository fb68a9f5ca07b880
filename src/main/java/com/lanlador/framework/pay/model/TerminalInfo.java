/*
 * Terminal identity made of pos_id, term_id, term_mac, an activation string and a device id.
 * pos_id can be read but has no setter here, while term_id and term_mac have both. gmt_activation
 * starts out non-null.
 */
package com.lanlador.framework.pay.model;

public final class TerminalInfo extends BaseResponse {
	private static final long serialVersionUID = 4381544373045734981L;
	private String pos_id;
	private String term_id;
	private String term_mac;
	private String gmt_activation = "";
	private String device_id;
	
    public final String getPosId() {
    	return pos_id;
    }
    
    public final String getTermId() {
    	return term_id;
    }
    
    public final void setTermId(final String term_id) {
    	this.term_id = term_id;
    }
    
    public final String getTermMac() {
    	return term_mac;
    }
    
    public final void setTermMac(final String term_mac) {
    	this.term_mac = term_mac;
    }
}

package com.lanlador.framework.pay.model;

import java.util.ArrayList;

public final class CompanyListInfo extends BaseResponse {
    /** seialVersionUID */
    private static final long serialVersionUID = 7406847127999713063L;
    /**
     * Names and codes are two separate raw lists. Nothing here checks that they match in length or
     * order.
     */
    private ArrayList Companys;
    private ArrayList Companys_codes;

    /**
     * Companys
     * 
     * @param Companys
     *            the Companys to set
     */
    public final void setCompanys(ArrayList Companys) {
        this.Companys = Companys;
    }

    /**
     * Companys
     * 
     * @return the Companys
     */
    public final ArrayList getCompanys() {
        return Companys;
    }

    /**
     * Companys_codes
     * 
     * @param Companys_codes
     *            the Companys_codes to set
     */
    public final void setCompanysCodes(ArrayList Companys_codes) {
        // Stored as given. A caller pairing names with codes must keep both lists aligned itself.
        this.Companys_codes = Companys_codes;
    }

    /**
     * Companys_codes
     * 
     * @return the Companys_codes
     */
    public final ArrayList getCompanysCodes() {
        return Companys_codes;
    }
}

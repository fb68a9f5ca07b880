package com.lanlador.framework.pay.model;

import java.util.ArrayList;

public final class CityListInfo extends BaseResponse {
    /** serialVersionUID */
    private static final long serialVersionUID = 4541802107981875829L;
    /**
     * Raw list with no element type enforced. The getter returns the same list object that was
     * set.
     */
    private ArrayList citys;

    /**
     * citys
     * 
     * @param citys
     *            the citys to set
     */
    public final void setCitys(ArrayList citys) {
        this.citys = citys;
    }

    /**
     * citys
     * 
     * @return the citys
     */
    public final ArrayList getCitys() {
        return citys;
    }
}

package com.lanlador.framework.pay.model;

/**
 * City entry. getLabel returns the city name, so this type can be listed through LabeledItem.
 */
public final class CityInfo extends BaseResponse implements LabeledItem {
    /** serialVersionUID */
    private static final long serialVersionUID = -6109492619876308034L;
    /**
     * 城市码
     */
    private String _code;

    /**
     * 城市首字母
     */
    private String firstPY;

    /**
     * 是不是热门城市
     */
    private boolean hot;
    /**
     * 城市名字
     */
    private String city;
    /**
     * 城市全拼
     */
    private String allPY;

    /**
     * Held as an int, unlike the string city code. It reads 0 if never set.
     */
    private int provinceCode;

    /**
     * Only select() changes this, and only to true. Nothing here clears it, so a selected instance
     * stays selected.
     */
    private boolean isSelect;

    /**
     * 省码
     * 
     * @param provinceCode
     *            the provinceCode to set
     */
    public final void setProvinceCode(int provinceCode) {
        this.provinceCode = provinceCode;
    }

    /**
     * 城市码
     * 
     * @param code
     *            the code to set
     */
    public final void setCode(String code) {
        _code = code;
    }

    /**
     * 城市名字
     * 
     * @param city
     *            the city to set
     */
    public final void setCity(String city) {
        this.city = city;
    }

    /**
     * 是不是热门城市
     * 
     * @param hot
     *            the hot to set
     */
    public final void setHot(boolean hot) {
        this.hot = hot;
    }

    /**
     * 是不是热门城市
     * 
     * @return the hot
     */
    public final boolean isHot() {
        return hot;
    }

    /**
     * 城市码
     * 
     * @return the code
     */
    public final String getCode() {
        return _code;
    }

    /**
     * 城市首字母
     * 
     * @param firstPY
     *            the firstPY to set
     */
    public final void setFirstPY(String firstPY) {
        this.firstPY = firstPY;
    }

    /**
     * 城市名字
     * 
     * @return the city
     */
    public final String getCity() {
        return city;
    }

    /**
     * 城市全拼
     * 
     * @param allPY
     *            the allPY to set
     */
    public final void setAllPY(String allPY) {
        this.allPY = allPY;
    }

    /**
     * 城市名字
     */
    @Override
    public final String getLabel() {
        // Same value as getCity(), so it is null until setCity is called.
        return city;
    }

    /**
     * 城市首字母
     * 
     * @return the firstPY
     */
    public final String getFirstPY() {
        return firstPY;
    }

    /**
     * 城市全拼
     * 
     * @return the allPY
     */
    public final String getAllPY() {
        return allPY;
    }

    /**
     * 省码
     * 
     * @return the provinceCode
     */
    public final int getProvinceCode() {
        return provinceCode;
    }

    /**
     * 是否已选中当前城市
     * 
     * @return the isSelect
     */
    public final boolean isSelect() {
        return isSelect;
    }

    /**
     * 选中当前城市
     */
    public final void select() {
        // One-way: there is no matching method that sets the flag back to false.
        isSelect = true;
    }

}

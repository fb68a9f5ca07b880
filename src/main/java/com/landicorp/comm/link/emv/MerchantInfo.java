/*
 * Holder for merchant settings: raw header bytes, names, IDs, bank code, currency, country, city
 * and extra bytes, each set through a setter. The class has setters only and no getters. Byte
 * arrays are stored by reference, not copied.
 */
package com.landicorp.comm.link.emv;

public final class MerchantInfo {
    private byte[] rawHeader;
    private String merchantName;
    private String merchantId;
    private String terminalId;
    private String bankCode;
    private String currency;
    private String country;
    private String cityName;
    private byte[] extraData;

    /**
     * These explicit null assignments match Java's defaults, so a new instance starts with every
     * field null, rawHeader included.
     */
    public MerchantInfo() {
        this.merchantName = null;
        this.merchantId = null;
        this.terminalId = null;
        this.bankCode = null;
        this.currency = null;
        this.country = null;
        this.cityName = null;
        this.extraData = null;
    }

    public final void setCurrency(String currency) {
        this.currency = currency;
    }

    public final void setRawHeader(byte[] rawHeader) {
        this.rawHeader = rawHeader;
    }

    public final void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public final void setExtraData(byte[] extraData) {
        this.extraData = extraData;
    }

    public final void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public final void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public final void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public final void setCountry(String country) {
        this.country = country;
    }

    public final void setCityName(String cityName) {
        this.cityName = cityName;
    }
}

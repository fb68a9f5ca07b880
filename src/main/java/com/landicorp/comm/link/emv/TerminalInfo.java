/*
 * Holder for terminal settings: key index, serial number, IDs, version name and three status
 * booleans, read and written through getters and setters, plus public tag fields that are filled
 * directly. keyIndex and debugMode are boxed, so their getters return null until the primitive
 * setters run, while the three boolean getters return false until set.
 */
package com.landicorp.comm.link.emv;

public class TerminalInfo {
    /**
     * setKeyIndex takes a primitive byte, so once it is set this field can never go back to null.
     */
    private Byte keyIndex;
    private String serialNo;
    private boolean enabled;
    private String terminalId;
    private boolean online;
    private String merchantId;
    private boolean offline;
    /**
     * Boxed so that getDebugMode can return null for a value never set; setDebugMode always stores
     * a non-null value.
     */
    private Boolean debugMode;
    private String versionName;
    /** The reader's terminal-info answer, tag by tag. */
    public String tagFF2D;
    public String tagFF02;
    public String tagFF51;
    public String tagFF52;
    /**
     * The only tag field kept as raw bytes; the other tag fields are strings.
     */
    public byte[] tagDF01;
    public String tagFF53;

    public final void setKeyIndex(byte keyIndex) {
        this.keyIndex = keyIndex;
    }

    public final void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean getEnabled() {
        return this.enabled;
    }

    public final void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public final void setOnline(boolean online) {
        this.online = online;
    }

    public final boolean getOnline() {
        return this.online;
    }

    public final void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public final void setOffline(boolean offline) {
        this.offline = offline;
    }

    public final boolean getOffline() {
        return this.offline;
    }

    public final Boolean getDebugMode() {
        return this.debugMode;
    }

    public final void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public final void setDebugMode(boolean debugMode) {
        this.debugMode = Boolean.valueOf(debugMode);
    }

    public final Byte getKeyIndex() {
        return this.keyIndex;
    }

    public final String getSerialNo() {
        return this.serialNo;
    }

    public final String getTerminalId() {
        return this.terminalId;
    }

    public final String getMerchantId() {
        return this.merchantId;
    }

    public final String getVersionName() {
        return this.versionName;
    }
}

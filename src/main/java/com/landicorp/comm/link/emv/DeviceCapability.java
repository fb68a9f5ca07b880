/*
 * Decodes a capability byte into eight booleans, one per bit of the first array element. Only
 * capBytes[0] is read, and a null or empty array makes the constructor throw when it reads that
 * element.
 */
package com.landicorp.comm.link.emv;

public final class DeviceCapability {
    public boolean audio;
    public boolean bluetooth;
    public boolean usb;
    public boolean magneticStripe;
    public boolean contactIc;
    public boolean contactlessIc;
    public boolean print;
    public boolean signature;
    private byte[] capBytes;

    public DeviceCapability(byte[] capBytes) {
        this.capBytes = capBytes;
        this.audio = isBitSet(8);
        this.bluetooth = isBitSet(7);
        this.usb = isBitSet(6);
        this.magneticStripe = isBitSet(5);
        this.contactIc = isBitSet(4);
        this.contactlessIc = isBitSet(3);
        this.print = isBitSet(2);
        this.signature = isBitSet(1);
    }

    /**
     * pos counts from 1 at the least significant bit, so pos 8 tests mask 0x80 and pos 1 tests
     * 0x01. For example, byte 0x18 sets magneticStripe (0x10) and contactIc (0x08) and nothing
     * else.
     */
    private boolean isBitSet(int pos) {
        byte check = (byte) (1 << (pos - 1));
        return (this.capBytes[0] & check) != 0;
    }

    /**
     * Builds a multi-line Chinese summary with one line per capability, showing 是 or 否 for each
     * flag.
     */
    @Override
    public final String toString() {
        return new StringBuilder("是否支持音频：").append(this.audio ? "是" : "否").append("\n是否支持蓝牙：").append(this.bluetooth ? "是" : "否").append("\n是否支持USB：").append(this.usb ? "是" : "否").append("\n是否支持磁条卡：").append(this.magneticStripe ? "是" : "否").append("\n是否支持接触式IC卡：").append(this.contactIc ? "是" : "否").append("\n是否支持非接触式IC卡：").append(this.contactlessIc ? "是" : "否").append("\n是否支持打印：").append(this.print ? "是" : "否").append("\n是否支持电子签名：").append(this.signature ? "是" : "否").append("\n").toString();
    }
}

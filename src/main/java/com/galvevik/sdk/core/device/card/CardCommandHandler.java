/*
 * Subclasses map an operation code and string parameters to a string result; the description
 * defaults to null.
 */
package com.galvevik.sdk.core.device.card;

/**
 * 有卡设备命令处理器基类。
 */
public abstract class CardCommandHandler extends CardReader2 {

    public abstract String handle(int code, String params);

    /** 描述信息。 */
    public String getDescription() {
        return null;
    }

}

/*
 * Operator codes 1 to 6 that PosLcdDisplay.execute switches on; any other value makes execute
 * return null.
 */
package com.c.a.b.a.b;

/**
 * 显示设备指令
 */
public final class DisplayCommand {

    /**
     * 清屏
     */
    public static final int CLEAN_SCREEN    = 0x01;
    /**
     * 获取属性
     */
    public static final int GET_ATTRIBUTE   = 0x02;
    /**
     * 显示图片
     */
    public static final int SHOW_IMAGE      = 0x03;
    /**
     * 显示二维码
     */
    public static final int SHOW_QRCODE     = 0x04;
    /**
     * 显示单行
     */
    public static final int SHOW_SINGLE_LINE = 0x05;
    /**
     * 显示多行
     */
    public static final int SHOW_MULTI_LINE = 0x06;

    protected DisplayCommand() {
    }
}

/*
 * Holds integer identifiers for view IDs, which are used to find widgets inside inflated layouts.
 */
package com.lanlador.framework.pay;

/**
 * Some names end in _com_lanlador_framework and some do not. Lookups must use the exact field
 * name, and renaming a field breaks every caller that refers to it.
 */
public final class R$id {
    public static final int btnCancel_com_lanlador_framework = 0x7f0b017f;
    public static final int btnUpdate_com_lanlador_framework = 0x7f0b0219;
    /**
     * The three button constants hold distinct values. Their values fall as declared: positive is
     * lowest, then neutral, then negative.
     */
    public static final int btn_negative = 0x7f0b00e7;
    public static final int btn_neutral = 0x7f0b00e6;
    public static final int btn_positive = 0x7f0b00e5;
    public static final int calendar_grid = 0x7f0b0165;
    public static final int edPwd_com_lanlador_framework = 0x7f0b0180;
    public static final int head_arrowImageView_com_lanlador_framework = 0x7f0b014b;
    public static final int head_contentLayout = 0x7f0b0149;
    public static final int head_lastUpdatedTextView_com_lanlador_framework = 0x7f0b014e;
    public static final int head_progressBar_com_lanlador_framework = 0x7f0b014c;
    public static final int head_tipsLayout_com_lanlador_framework = 0x7f0b014a;
    public static final int head_tipsTextView_com_lanlador_framework = 0x7f0b014d;
    public static final int img_loadingSpin = 0x7f0b0228;
    public static final int keyboard_view_com_lanlador_framework = 0x7f0b0181;
    public static final int title = 0x7f0b007c;
    public static final int tv_eng = 0x7f0b00b8;
    public static final int tv_loadingMsg = 0x7f0b0229;
    public static final int tv_message = 0x7f0b00e4;
    public static final int tv_title = 0x7f0b00e3;
    public static final int updatemessage = 0x7f0b0218;
}

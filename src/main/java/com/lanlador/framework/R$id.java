/*
 * Integer view ids that code passes to findViewById to reach views inside inflated layouts: the
 * dialog buttons, title and message, the pull-down refresh header, a password field with its
 * keyboard view, the calendar grid, the update text and a loading spinner with its message.
 */
package com.lanlador.framework;

public final class R$id {
    // 按钮：取消
    public static final int btnCancel_com_lanlador_framework              = 0x7f0b017f;
    // 按钮：更新
    public static final int btnUpdate_com_lanlador_framework              = 0x7f0b0219;

    // 按钮：正向
    public static final int btn_positive = 0x7f0b00e5;
    // 按钮：中性
    public static final int btn_neutral  = 0x7f0b00e6;
    // 按钮：负向
    public static final int btn_negative = 0x7f0b00e7;
    public static final int calendar_grid                                     = 0x7f0b0165;
    // 下拉刷新
    public static final int head_arrowImageView_com_lanlador_framework            = 0x7f0b014b;
    public static final int head_contentLayout                              = 0x7f0b0149;
    public static final int head_lastUpdatedTextView_com_lanlador_framework       = 0x7f0b014e;
    public static final int head_progressBar_com_lanlador_framework               = 0x7f0b014c;
    public static final int head_tipsLayout_com_lanlador_framework                = 0x7f0b014a;
    public static final int head_tipsTextView_com_lanlador_framework              = 0x7f0b014d;
    // 编辑框：密码
    public static final int edPwd_com_lanlador_framework                           = 0x7f0b0180;
    public static final int keyboard_view_com_lanlador_framework                   = 0x7f0b0181;
    // 标题
    public static final int title                                               = 0x7f0b007c;

    public static final int tv_eng                                             = 0x7f0b00b8;
    /**
     * An id only finds a view inside a layout that declares it; findViewById returns null when the
     * current view tree has no view with that id, so callers should check the result.
     */
    public static final int img_loadingSpin                                    = 0x7f0b0228;

    public static final int tv_loadingMsg                                      = 0x7f0b0229;
    // 提示框：标题
    public static final int tv_title                                          = 0x7f0b00e3;
    // 提示框：内容
    public static final int tv_message                                        = 0x7f0b00e4;
    // 升级内容
    public static final int updatemessage                                       = 0x7f0b0218;
}

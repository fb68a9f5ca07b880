/*
 * Integer ids of layout resources for the confirm, password, update and wait dialogs, the
 * pull-down refresh header, calendar month and week views, and a view named blade_view. Each one
 * is passed to a LayoutInflater or setContentView to build that view tree.
 */
package com.lanlador.framework;

public final class R$layout {
    public static final int blade_view_com_lanlador_framework                = 0x7f030019;
    // 对话框：确认
    public static final int confirm_dialog_com_lanlador_framework          = 0x7f030029;
    // 下拉刷新：头部
    public static final int listview_scroll_head_com_lanlador_framework    = 0x7f030047;
    // 日历：月
    public static final int month_com_lanlador_framework                     = 0x7f03004f;
    // 对话框：密码
    public static final int pin_dialog_com_lanlador_framework                 = 0x7f030059;
    // 对话框：升级
    public static final int upd_dialog_com_lanlador_framework                = 0x7f030094;
    // 对话框：等待
    public static final int wait_dialog_com_lanlador_framework               = 0x7f030099;
    // 日历：周
    public static final int week_com_lanlador_framework                    = 0x7f03009c;
}

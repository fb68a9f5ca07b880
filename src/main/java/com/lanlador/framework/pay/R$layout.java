/*
 * Holds integer identifiers for layout resources, one per dialog, list header or calendar view. A
 * caller passes the constant when inflating that layout.
 */
package com.lanlador.framework.pay;

public final class R$layout {
    public static final int blade_view_com_lanlador_framework = 0x7f030019;
    public static final int confirm_dialog_com_lanlador_framework = 0x7f030029;
    public static final int listview_scroll_head_com_lanlador_framework = 0x7f030047;
    public static final int month_com_lanlador_framework = 0x7f03004f;
    public static final int pin_dialog_com_lanlador_framework = 0x7f030059;
    public static final int upd_dialog_com_lanlador_framework = 0x7f030094;
    public static final int wait_dialog_com_lanlador_framework = 0x7f030099;
    public static final int week_com_lanlador_framework = 0x7f03009c;
}

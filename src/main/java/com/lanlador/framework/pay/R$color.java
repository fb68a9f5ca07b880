/*
 * Holds integer identifiers for color resources, one constant per field, looked up by exact field
 * name.
 */
package com.lanlador.framework.pay;

/**
 * Fields are listed by name, not by value, and each value is distinct. Code that relies on numeric
 * order, or on a name matching a color, must check the resource itself rather than this class.
 */
public final class R$color {
    public static final int c_50000000 = 0x7f060010;
    public static final int c_c8c8c8 = 0x7f06000a;
    public static final int calendar_active_month_bg = 0x7f06000b;
    public static final int calendar_inactive_month_bg = 0x7f06000c;
    public static final int calendar_text_inactive = 0x7f06000d;
    public static final int calendar_text_selector = 0x7f0600a2;
    public static final int se_333333 = 0x7f060009;
    public static final int se_666666 = 0x7f060002;
    public static final int se_888888 = 0x7f060005;
    public static final int se_abd9f9 = 0x7f060003;
    public static final int se_bgconfirm_cancel = 0x7f06000f;
    public static final int se_bgconfirm_confirm = 0x7f06000e;
    public static final int se_cccccc = 0x7f060007;
    public static final int se_dddddd = 0x7f060001;
    public static final int se_f4a926 = 0x7f060004;
    public static final int se_f4f4f4 = 0x7f060008;
    public static final int se_f4f9fd = 0x7f060006;
    public static final int se_ffffff = 0x7f060000;
}

/*
 * Integer ids of color resources, grouped by the comments into white, text colors, dialog button
 * backgrounds and calendar colors; the others carry no stated use. Each value must match the id
 * the built resources assign.
 */
package com.lanlador.framework;

public final class R$color {

    // 白色
    public final static int se_ffffff      = 0x7f060000;

    /**
     * Each constant is an id to resolve through the resources, not an ARGB color, so passing it
     * straight to a color setter draws the wrong color.
     */
    public final static int se_dddddd      = 0x7f060001;

    // 字体色：黑色
    public final static int se_333333      = 0x7f060009;

    public final static int se_666666      = 0x7f060002;

    // 字体色：橙色
    public final static int se_f4a926      = 0x7f060004;

    // 字体色：灰色
    public final static int se_888888      = 0x7f060005;
    public final static int se_cccccc      = 0x7f060007;
    public final static int se_f4f4f4      = 0x7f060008;
    public final static int se_f4f9fd      = 0x7f060006;
    public final static int se_abd9f9      = 0x7f060003;

    // 颜色：选择框底色
    public final static int se_bgconfirm_confirm   = 0x7f06000e;
    public final static int se_bgconfirm_cancel    = 0x7f06000f;

    /** Calendar */
    // 日历：被选中日期字体色
    public static final int calendar_text_selector     = 0x7f0600a2;

    // 日历：活动月份底色
    public static final int calendar_active_month_bg   = 0x7f06000b;

    // 日历：未活动月份底色
    public static final int calendar_inactive_month_bg = 0x7f06000c;

    // 日历：非活动日字体色
    public static final int calendar_text_inactive     = 0x7f06000d;
    public static final int c_50000000                 = 0x7f060010;
    public static final int c_c8c8c8                   = 0x7f06000a;
}

/*
 * Integer ids of drawable resources for dialog buttons, date and calendar backgrounds, loading and
 * refresh images, a logo and the launcher icon. Each value is a lookup key into the app's
 * resources, not an image itself.
 */
package com.lanlador.framework;

public final class R$drawable {
    public static final int btn_style_datebackg                      = 0x7f020047;

    public static final int calendar_bg_selector                     = 0x7f020059;
    public static final int dr_489fdc                                = 0x7f0201e7;
    public static final int dr_f4f9fd                                = 0x7f0201e6;
    /**
     * This has the same value as ic_launcher in the common library's R$drawable, so both names
     * select one resource.
     */
    public static final int ic_launcher                              = 0x7f0200dc;

    public static final int fontlogo                                 = 0x7f020093;

    public static final int loadprompt                               = 0x7f02014d;
    public static final int refresh_arrow                            = 0x7f020191;
    public static final int selector_btn_dialog_bg_cancel            = 0x7f0201a1;
    public static final int selector_btn_dialog_bg_confirm           = 0x7f0201a2;
    public static final int selector_btn_dialog_font_cancel          = 0x7f0201a3;
    public static final int selector_btn_dialog_font_confirm         = 0x7f0201a4;
    public static final int shape_btn_dialog_cancel                  = 0x7f0201a7;
    public static final int shape_btn_dialog_confirm                 = 0x7f0201a8;
    public static final int shape_line_cccccc_fill_f4f4f4            = 0x7f0201ba;
    public static final int shape_line_ebebeb_fill_ffffff            = 0x7f0201bd;
    public static final int shape_line_ffffff_fill_abd9f9            = 0x7f0201c8;
}

/*
 * Holds integer identifiers for style and theme resources, one constant per field. A caller passes
 * the constant wherever a style is applied.
 */
package com.lanlador.framework.pay;

/**
 * Names are used exactly as declared, including their spelling and suffixes. A value taken from a
 * field here is valid only as a style identifier, not as a color or size.
 */
public final class R$style {
    public static final int AppBaseTheme = 0x7f090000;
    public static final int AppTheme = 0x7f090001;
    public static final int BG_ButtonCancel_com_lanlador_framework = 0x7f09000e;
    public static final int BG_ButtonConfirm_com_lanlador_framework = 0x7f09000d;
    public static final int BG_Button_com_lanlador_framework = 0x7f09000c;
    public static final int CalendarCell_CalendarDate_com_lanlador_framework = 0x7f090002;
    public static final int ConfirmDialog_com_lanlador_framework = 0x7f09000b;
    public static final int NoTitileDialog_com_lanlador_framework = 0x7f090009;
    public static final int TextAppear_Theme_Size14_se_333333_com_lanlador_framework = 0x7f090006;
    public static final int TextAppear_Theme_Size15_se_ffffff_com_lanlador_framework = 0x7f090005;
    public static final int TextAppear_Theme_Size16_se_333333_com_lanlador_framework = 0x7f090007;
    public static final int TextAppear_Theme_Size18_se_333333_com_lanlador_framework = 0x7f090008;
    public static final int TextAppear_Theme_Size9_se_888888_com_lanlador_framework = 0x7f090004;
    public static final int TextAppear_Theme_Size9_se_f4a926_com_lanlador_framework = 0x7f090003;
    public static final int Transparent_com_lanlador_framework = 0x7f09000f;
    public static final int WaitDialog_com_lanlador_framework = 0x7f09000a;
}

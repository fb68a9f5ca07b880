/*
 * Maps style names to fixed integer ids that Android uses to find packaged style resources. A
 * caller passes one of these values wherever a style id is expected. No method or shared state
 * lies between name and id. Every value shares the 0x7f09 prefix and differs only in its low 16
 * bits. Those bits run from 0x0000 through 0x0099, and each value belongs to exactly one field.
 * The name suffix, either _com_lanlador_framework or _com_lanlador_framework_pay, or none for the
 * first two fields, is part of what picks the style.
 */
package com.lanlador.framework.pay.commui;

/**
 * The class is final and holds only static int constants, so there is nothing to instantiate or
 * extend. Because each field has a constant initializer, the compiler copies its value into every
 * class that reads it. Changing a number here only reaches callers after they are recompiled too,
 * and callers built against an older copy keep the old id.
 */
public final class R$style
{

    /**
     * Each id follows the Android resource id layout. The top byte 0x7f is the application package
     * id, the next byte 0x09 is the resource type id shared by all fields here, and the low 16
     * bits are the entry index. AppBaseTheme takes entry 0x0000 and AppTheme takes 0x0001.
     */
    public static final int AppBaseTheme = 0x7f090000;
    public static final int AppTheme = 0x7f090001;
    /**
     * Animation_2 has entry 0x0095 and Animation has 0x0093, with CustomTitleTheme_2 at 0x0094
     * between them. A trailing _2 in a name says nothing about adjacency of ids, so neither id can
     * be computed from the other.
     */
    public static final int Animation_2_com_lanlador_framework_pay = 0x7f090095;
    public static final int Animation_com_lanlador_framework_pay = 0x7f090093;
    public static final int CalendarCell_com_lanlador_framework_pay = 0x7f090010;
    /**
     * The number after Size does not order the ids. Size10_j takes entry 0x0013, Size10_c_yf takes
     * 0x003d, and Size12_j takes 0x0014, next to Size10_j. Each id must be read from its own field
     * and never derived from a neighbour's id or from the name.
     */
    public static final int TextAppear_Theme_Size10_j_com_lanlador_framework_pay = 0x7f090013;
    public static final int TextAppear_Theme_Size10_c_yf_com_lanlador_framework_pay = 0x7f09003d;
    public static final int TextAppear_Theme_Size10_se_cccccc_com_lanlador_framework_pay = 0x7f09004b;
    public static final int TextAppear_Theme_Size10_c_333333_com_lanlador_framework_pay = 0x7f09004d;
    public static final int TextAppear_Theme_Size10_se_999999_com_lanlador_framework_pay = 0x7f09004e;
    public static final int TextAppear_Theme_Size10_se_666666_com_lanlador_framework_pay = 0x7f09004f;
    public static final int TextAppear_Theme_Size10_se_888888_com_lanlador_framework_pay = 0x7f090050;
    public static final int TextAppear_Theme_Size11_k_com_lanlador_framework_pay = 0x7f09002f;
    public static final int TextAppear_Theme_Size11_l_com_lanlador_framework_pay = 0x7f090030;
    public static final int TextAppear_Theme_Size12_j_com_lanlador_framework_pay = 0x7f090014;
    public static final int TextAppear_Theme_Size12_a_com_lanlador_framework_pay = 0x7f090015;
    public static final int TextAppear_Theme_Size12_yf_com_lanlador_framework_pay = 0x7f090032;
    public static final int TextAppear_Theme_Size12_x_com_lanlador_framework_pay = 0x7f090024;
    public static final int TextAppear_Theme_Size12_k_com_lanlador_framework_pay = 0x7f090023;
    public static final int TextAppear_Theme_Size12_l_com_lanlador_framework_pay = 0x7f090031;
    public static final int TextAppear_Theme_Size12_z_com_lanlador_framework_pay = 0x7f090041;
    public static final int TextAppear_Theme_Size12_c_e1_com_lanlador_framework_pay = 0x7f090017;
    public static final int TextAppear_Theme_Size12_black_com_lanlador_framework_pay = 0x7f090043;
    public static final int TextAppear_Theme_Size12_se_e57200_com_lanlador_framework_pay = 0x7f09007a;
    public static final int TextAppear_Theme_Size12_se_333333_com_lanlador_framework_pay = 0x7f090049;
    public static final int TextAppear_Theme_Size12_se_ce3500_com_lanlador_framework_pay = 0x7f090058;
    public static final int TextAppear_Theme_Size12_se_888888_com_lanlador_framework_pay = 0x7f09005b;
    public static final int TextAppear_Theme_Size12_se_f57f00_com_lanlador_framework_pay = 0x7f090061;
    public static final int TextAppear_Theme_Size12_se_00a3e7_com_lanlador_framework_pay = 0x7f090059;
    public static final int TextAppear_Theme_Size12_c_ffffff_com_lanlador_framework_pay = 0x7f090053;
    public static final int TextAppear_Theme_Size12_c_333333_com_lanlador_framework_pay = 0x7f090051;
    public static final int TextAppear_Theme_Size12_se_999999_com_lanlador_framework_pay = 0x7f09005c;
    public static final int TextAppear_Theme_Size12_se_666666_com_lanlador_framework_pay = 0x7f09005a;
    public static final int TextAppear_Theme_Size12_se_555555_com_lanlador_framework_pay = 0x7f090048;
    public static final int TextAppear_Theme_Size12_se_fefefe_com_lanlador_framework_pay = 0x7f090052;
    public static final int TextAppear_Theme_Size12_c_2695d3_com_lanlador_framework_pay = 0x7f09008e;
    public static final int TextAppear_Theme_Size12_c_46555c_com_lanlador_framework_pay = 0x7f090091;
    public static final int TextAppear_Theme_Size12_c_2c99d2_com_lanlador_framework_pay = 0x7f090090;
    public static final int TextAppear_Theme_Size12_c_g_com_lanlador_framework_pay = 0x7f09008f;
    public static final int TextAppear_Theme_Size12_c_am_com_lanlador_framework_pay = 0x7f09008d;
    public static final int TextAppear_Theme_Size14_h_com_lanlador_framework_pay = 0x7f09002a;
    public static final int TextAppear_Theme_Size14_k_com_lanlador_framework_pay = 0x7f090025;
    public static final int TextAppear_Theme_Size14_l_com_lanlador_framework_pay = 0x7f090033;
    public static final int TextAppear_Theme_Size14_x_com_lanlador_framework_pay = 0x7f09003e;
    public static final int TextAppear_Theme_Size14_y_com_lanlador_framework_pay = 0x7f090038;
    public static final int TextAppear_Theme_Size14_c_e1_com_lanlador_framework_pay = 0x7f090018;
    public static final int TextAppear_Theme_Size14_black_com_lanlador_framework_pay = 0x7f090044;
    /**
     * Compare this field with the Size14_se_se_ff8d3a field further down. The names differ only by
     * a repeated se_, yet they hold entries 0x001f and 0x001b, two separate styles.
     */
    public static final int TextAppear_Theme_Size14_se_ff8d3a_com_lanlador_framework_pay = 0x7f09001f;
    public static final int TextAppear_Theme_Size14_se_e57200_com_lanlador_framework_pay = 0x7f09007b;
    public static final int TextAppear_Theme_Size14_se_f57f00_com_lanlador_framework_pay = 0x7f090062;
    public static final int TextAppear_Theme_Size14_se_999999_com_lanlador_framework_pay = 0x7f09005d;
    public static final int TextAppear_Theme_Size14_se_facd0a_com_lanlador_framework_pay = 0x7f090021;
    public static final int TextAppear_Theme_Size14_se_3faeee_com_lanlador_framework_pay = 0x7f090022;
    public static final int TextAppear_Theme_Size14_se_88be32_com_lanlador_framework_pay = 0x7f09001d;
    public static final int TextAppear_Theme_Size14_se_38e1f5_com_lanlador_framework_pay = 0x7f090020;
    public static final int TextAppear_Theme_Size14_se_fd6c58_com_lanlador_framework_pay = 0x7f09001e;
    public static final int TextAppear_Theme_Size14_yf_com_lanlador_framework_pay = 0x7f090036;
    public static final int TextAppear_Theme_Size14_yt_com_lanlador_framework_pay = 0x7f090037;
    /**
     * Three Size14 names end in ffffff or white: se_ffffff (0x001a), c_ffffff (0x0054) and white
     * (0x0067). They are three distinct entries, and swapping one for another selects a different
     * style.
     */
    public static final int TextAppear_Theme_Size14_se_ffffff_com_lanlador_framework_pay = 0x7f09001a;
    public static final int TextAppear_Theme_Size14_se_se_ff8d3a_com_lanlador_framework_pay = 0x7f09001b;
    public static final int TextAppear_Theme_Size14_se_00a3e7_com_lanlador_framework_pay = 0x7f09005f;
    public static final int TextAppear_Theme_Size14_se_cccccc_com_lanlador_framework_pay = 0x7f09004c;
    public static final int TextAppear_Theme_Size14_c_ffffff_com_lanlador_framework_pay = 0x7f090054;
    public static final int TextAppear_Theme_Size14_white_com_lanlador_framework_pay = 0x7f090067;
    /**
     * The Size14_se_333333 name exists with both suffixes. This _pay field holds entry 0x0066, and
     * the _com_lanlador_framework field holds 0x0006. A third field, Size14_c_333333, holds
     * 0x005e.
     */
    public static final int TextAppear_Theme_Size14_se_333333_com_lanlador_framework_pay = 0x7f090066;
    public static final int TextAppear_Theme_Size14_se_666666_com_lanlador_framework_pay = 0x7f090068;
    /**
     * This CalendarCell field sits among TextAppear fields but holds entry 0x0042, while
     * CalendarCell_com_lanlador_framework_pay holds 0x0010. The order of declarations carries no
     * meaning; only the assigned value links a name to a style.
     */
    public static final int CalendarCell_CalendarTitle_com_lanlador_framework_pay = 0x7f090042;
    public static final int TextAppear_Theme_Size14_c_333333_com_lanlador_framework_pay = 0x7f09005e;
    public static final int TextAppear_Theme_Size15_c_yt_com_lanlador_framework_pay = 0x7f09003a;
    public static final int TextAppear_Theme_Size15_l_com_lanlador_framework_pay = 0x7f090039;
    public static final int TextAppear_Theme_Size15_se_555555_com_lanlador_framework_pay = 0x7f09006c;
    public static final int TextAppear_Theme_Size15_se_999999_com_lanlador_framework_pay = 0x7f090063;
    public static final int TextAppear_Theme_Size15_black_hint_se_aaaaaa_com_lanlador_framework_pay = 0x7f090064;
    public static final int TextAppear_Theme_Size15_se_333333_com_lanlador_framework_pay = 0x7f090065;
    public static final int TextAppear_Theme_Size15_se_ce3500_com_lanlador_framework_pay = 0x7f09006a;
    public static final int TextAppear_Theme_Size15_z_com_lanlador_framework_pay = 0x7f09006e;
    public static final int TextAppear_Theme_Size15_se_f57f00_com_lanlador_framework_pay = 0x7f09006b;
    public static final int TextAppear_Theme_Size15_white_com_lanlador_framework_pay = 0x7f09006d;
    public static final int TextAppear_Theme_Size15_a_com_lanlador_framework_pay = 0x7f090012;
    public static final int TextAppear_Theme_Size15_c_ffffff_com_lanlador_framework_pay = 0x7f090055;
    public static final int TextAppear_Theme_Size15_se_00a3e7_com_lanlador_framework_pay = 0x7f090069;
    public static final int TextAppear_Theme_Size15_h_com_lanlador_framework_pay = 0x7f09002b;
    public static final int TextAppear_Theme_Size21_c_f57f00_com_lanlador_framework_pay = 0x7f090083;
    public static final int TextAppear_Theme_Size18_c_ffffff_com_lanlador_framework_pay = 0x7f090078;
    public static final int TextAppear_Theme_Size15_x_com_lanlador_framework_pay = 0x7f09003f;
    /**
     * Names ending in _com_lanlador_framework, without _pay, use the low indices from 0x0002 through
     * 0x000f. Names ending in _com_lanlador_framework_pay use 0x0010 and above. The two suffixes are
     * separate resources, and each field must keep the suffix under which its style is packaged.
     */
    public static final int CalendarCell_CalendarDate_com_lanlador_framework = 0x7f090002;
    /**
     * The Size9_se_888888 name appears twice. This _pay field holds 0x0046, and the field without
     * _pay at the end of the class holds 0x0004.
     */
    public static final int TextAppear_Theme_Size9_se_f4a926_com_lanlador_framework_pay = 0x7f090047;
    public static final int TextAppear_Theme_Size9_se_888888_com_lanlador_framework_pay = 0x7f090046;
    public static final int TextAppear_Theme_Size18_c_l_com_lanlador_framework_pay = 0x7f090074;
    /**
     * This field has no _pay twin with the same name. The nearest _pay names are Size16_black
     * (0x0045) and Size16_c_333333 (0x006f), which are different styles.
     */
    public static final int TextAppear_Theme_Size16_se_333333_com_lanlador_framework = 0x7f090007;
    /**
     * This field and TextAppear_Theme_Size9_se_f4a926_com_lanlador_framework_pay differ only in the
     * trailing _pay and carry different ids, 0x7f090003 and 0x7f090047. Choosing the wrong one
     * applies the other style.
     */
    public static final int TextAppear_Theme_Size9_se_f4a926_com_lanlador_framework = 0x7f090003;
    public static final int NoTitileDialog_com_lanlador_framework = 0x7f090009;
    /**
     * The Size18_se_333333 name also appears with _pay, further down at 0x004a. This field holds
     * 0x0008 within the low block reserved for the shorter suffix.
     */
    public static final int TextAppear_Theme_Size18_se_333333_com_lanlador_framework = 0x7f090008;
    public static final int TextAppear_Theme_Size15_se_ffffff_com_lanlador_framework = 0x7f090005;
    public static final int TextAppear_Theme_Size10_x_com_lanlador_framework_pay = 0x7f09003c;
    public static final int TextAppear_Theme_Size10_h_com_lanlador_framework_pay = 0x7f090027;
    public static final int TextAppear_Theme_Size10_14b98c_com_lanlador_framework_pay = 0x7f090028;
    public static final int TextAppear_Theme_Size14_se_333333_com_lanlador_framework = 0x7f090006;
    public static final int TextAppear_Theme_Size14_se_555555_com_lanlador_framework_pay = 0x7f090060;
    /**
     * The three BG_Button fields take the consecutive entries 0x000c, 0x000d and 0x000e. Their
     * name stems match, but each is still a separate style.
     */
    public static final int BG_Button_com_lanlador_framework = 0x7f09000c;
    public static final int BG_ButtonConfirm_com_lanlador_framework = 0x7f09000d;
    public static final int BG_ButtonCancel_com_lanlador_framework = 0x7f09000e;
    public static final int TextAppear_Theme_Size12_h_com_lanlador_framework_pay = 0x7f090029;
    public static final int TextAppear_Theme_Size14_a_com_lanlador_framework_pay = 0x7f09002c;
    public static final int ConfirmDialog_com_lanlador_framework = 0x7f09000b;
    public static final int TextAppear_Theme_Size16_black_com_lanlador_framework_pay = 0x7f090045;
    public static final int TextAppear_Theme_Size19_c_ffffff_com_lanlador_framework_pay = 0x7f090056;
    public static final int TextAppear_Theme_Size16_c_333333_com_lanlador_framework_pay = 0x7f09006f;
    /**
     * Activity_Fullscreen (0x0096), Dialog_NoTitle (0x0097) and Dialog_Fullscreen (0x0098) sit
     * next to ShareDialog (0x0099) at the top of the range. The declaration order of the two
     * Dialog fields below runs opposite to their ids.
     */
    public static final int Activity_Fullscreen_com_lanlador_framework_pay = 0x7f090096;
    public static final int TextAppear_Theme_Size8_l_com_lanlador_framework_pay = 0x7f090034;
    public static final int base_listview_style_com_lanlador_framework_pay = 0x7f090011;
    public static final int WaitDialog_com_lanlador_framework = 0x7f09000a;
    public static final int Dialog_Fullscreen_com_lanlador_framework_pay = 0x7f090098;
    public static final int Dialog_NoTitle_com_lanlador_framework_pay = 0x7f090097;
    public static final int Transparent_com_lanlador_framework = 0x7f09000f;
    public static final int TextAppear_Theme_Size8_se_444444_com_lanlador_framework_pay  = 0x7f090035;
    public static final int TextAppear_Theme_Size9_a_com_lanlador_framework_pay  = 0x7f090016;
    public static final int TextAppear_Theme_Size14_j_com_lanlador_framework_pay = 0x7f090019;
    /**
     * The largest Size numbers are out of order too: Size36 is 0x008b, Size30 is 0x0089, Size40 is
     * 0x008a and Size27 is 0x008c. Any sorting or lookup by size must go through names, not ids.
     */
    public static final int TextAppear_Theme_Size36_c_ffb2c2_com_lanlador_framework_pay = 0x7f09008b;
    public static final int TextAppear_Theme_Size30_c_ffffff_com_lanlador_framework_pay = 0x7f090089;
    public static final int TextAppear_Theme_Size40_top_title_com_lanlador_framework_pay = 0x7f09008a;
    public static final int TextAppear_Theme_Size24_c_ffffff_com_lanlador_framework_pay = 0x7f090087;
    public static final int TextAppear_Theme_Size24_c_yf_com_lanlador_framework_pay = 0x7f090086;
    public static final int TextAppear_Theme_Size20_c_q_com_lanlador_framework_pay = 0x7f090080;
    public static final int TextAppear_Theme_Size20_se_ce3500_com_lanlador_framework_pay = 0x7f09007f;
    public static final int TextAppear_Theme_Size18_c_333333_com_lanlador_framework_pay = 0x7f090075;
    public static final int TextAppear_Theme_Size24_black_com_lanlador_framework_pay = 0x7f090084;
    public static final int TextAppear_Theme_Size27_c_b14077_com_lanlador_framework_pay = 0x7f09008c;
    public static final int TextAppear_Theme_Size21_c_333333_com_lanlador_framework_pay = 0x7f090076;
    public static final int TextAppear_Theme_Size18_se_ce3500_com_lanlador_framework_pay = 0x7f090079;
    public static final int TextAppear_Theme_Size24_c_333333_com_lanlador_framework_pay = 0x7f090077;
    public static final int TextAppear_Theme_Size18_se_eb7500_com_lanlador_framework_pay = 0x7f09007e;
    public static final int TextAppear_Theme_Size18_yf_com_lanlador_framework_pay = 0x7f090072;
    public static final int TextAppear_Theme_Size24_se_e57200_com_lanlador_framework_pay = 0x7f090085;
    public static final int TextAppear_Theme_Size18_black_com_lanlador_framework_pay = 0x7f090071;
    public static final int TextAppear_Theme_Size24_se_ce3500_com_lanlador_framework_pay = 0x7f090088;
    public static final int TextAppear_Theme_Size20_c_i_com_lanlador_framework_pay = 0x7f090082;
    public static final int TextAppear_Theme_Size19_c_00744b_com_lanlador_framework_pay = 0x7f090057;
    public static final int TextAppear_Theme_Size19_c_333333_com_lanlador_framework_pay = 0x7f090070;
    public static final int TextAppear_Theme_Size22_yf_com_lanlador_framework_pay = 0x7f090073;
    public static final int TextAppear_Theme_Size20_c_yf_com_lanlador_framework_pay = 0x7f090081;
    public static final int CustomTitleTheme_2_com_lanlador_framework_pay = 0x7f090094;
    public static final int CustomTitleTheme_com_lanlador_framework_pay = 0x7f090092;
    /**
     * ShareDialog holds the highest entry, 0x0099. The 154 fields fill every entry from 0x0000
     * through 0x0099 once each, so no two names here resolve to the same style. An id missing from
     * the packaged table resolves to another style or to none.
     */
    public static final int ShareDialog_com_lanlador_framework_pay = 0x7f090099;
    public static final int TextAppear_Theme_Size14_a_b_com_lanlador_framework_pay = 0x7f09002d;
    public static final int TextAppear_Theme_Size14_se_222222_com_lanlador_framework_pay = 0x7f09001c;
    public static final int TextAppear_Theme_Size15_14b98c_com_lanlador_framework_pay = 0x7f09002e;
    public static final int TextAppear_Theme_Size16_k_com_lanlador_framework_pay = 0x7f090026;
    public static final int TextAppear_Theme_Size16_l_com_lanlador_framework_pay = 0x7f09003b;
    public static final int TextAppear_Theme_Size18_se_00a3e7_com_lanlador_framework_pay = 0x7f09007d;
    public static final int TextAppear_Theme_Size18_se_333333_com_lanlador_framework_pay = 0x7f09004a;
    public static final int TextAppear_Theme_Size18_se_e57200_com_lanlador_framework_pay = 0x7f09007c;
    public static final int TextAppear_Theme_Size21_x_com_lanlador_framework_pay = 0x7f090040;
    /**
     * The last field completes the low block for the shorter suffix. With it, every entry from
     * 0x0002 through 0x000f belongs to a field ending in _com_lanlador_framework.
     */
    public static final int TextAppear_Theme_Size9_se_888888_com_lanlador_framework = 0x7f090004;
}

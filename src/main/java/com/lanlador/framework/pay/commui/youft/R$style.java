/*
 * Maps each style name in the framework-pay module to a fixed int id, as static final int
 * constants with no methods and no mutable state, so other code picks a style by naming one of
 * these fields. Every value begins 0x7f09 and differs only in its low 16 bits, which hold the
 * entry number, so all of them belong to one resource type. Each field is a compile-time constant,
 * so javac copies its value into every class that refers to it. A changed number therefore reaches
 * those callers only when they are recompiled. That split follows the Android resource id layout:
 * package byte, type byte, then a 16-bit entry.
 */
package com.lanlador.framework.pay.commui.youft;

/** Flat constant holder for all style resources in the framework-pay module. */
public final class R$style {
    /**
     * Entry 0x0000, the lowest number in the class, and AppTheme on the next line takes 0x0001.
     * These two are the only constants whose names carry no _com_lanlador_framework suffix of any
     * kind.
     */
    public static final int AppBaseTheme                            = 0x7f090000;
    public static final int AppTheme                                = 0x7f090001;

    /**
     * Declaration order runs opposite to numeric order here: Cancel is 0x000e, Confirm 0x000d and
     * the plain Button 0x000c. Look a field up by its name, never by its position in this list.
     */
    public static final int BG_ButtonCancel_com_lanlador_framework      = 0x7f09000e;
    public static final int BG_ButtonConfirm_com_lanlador_framework     = 0x7f09000d;
    public static final int BG_Button_com_lanlador_framework            = 0x7f09000c;

    /**
     * The names ending in _com_lanlador_framework, without _pay, all sit in entries 0x0002 to 0x000f,
     * just after the two app themes at 0x0000 and 0x0001. Every _com_lanlador_framework_pay name is
     * 0x0010 or higher. A new style must take a number that no constant in this class already
     * uses.
     */
    public static final int CalendarCell_CalendarDate_com_lanlador_framework = 0x7f090002;
    /**
     * This sits between two low-numbered neighbours but takes entry 0x0042 (66). The CalendarCell
     * constant on the next line takes 0x0010 (16), the lowest number any _pay name has.
     */
    public static final int CalendarCell_CalendarTitle_com_lanlador_framework_pay = 0x7f090042;
    public static final int CalendarCell_com_lanlador_framework_pay     = 0x7f090010;
    /**
     * ConfirmDialog (0x000b), WaitDialog (0x000a) and NoTitileDialog (0x0009) hold three
     * consecutive entries, though they are declared far apart in the class.
     */
    public static final int ConfirmDialog_com_lanlador_framework        = 0x7f09000b;

    /**
     * A _2 name is a separate style with its own id and is not computed from its base name. Here
     * it is 0x0094, against 0x0092 for CustomTitleTheme on the next line, and Animation takes
     * 0x0093 between them.
     */
    public static final int CustomTitleTheme_2_com_lanlador_framework_pay = 0x7f090094;
    public static final int CustomTitleTheme_com_lanlador_framework_pay = 0x7f090092;
    public static final int Dialog_Fullscreen_com_lanlador_framework_pay = 0x7f090098;
    public static final int Dialog_NoTitle_com_lanlador_framework_pay   = 0x7f090097;
    public static final int NoTitileDialog_com_lanlador_framework       = 0x7f090009;

    /**
     * At 0x7f090099 this is the largest value in the class, even though it is declared near the
     * top. A number above every existing one therefore starts at 0x7f09009a.
     */
    public static final int ShareDialog_com_lanlador_framework_pay      = 0x7f090099;

    // TextAppear variants
    public static final int TextAppear_Theme_Size8_l_com_lanlador_framework_pay         = 0x7f090034;
    public static final int TextAppear_Theme_Size8_se_444444_com_lanlador_framework_pay = 0x7f090035;
    public static final int TextAppear_Theme_Size9_a_com_lanlador_framework_pay         = 0x7f090016;
    /**
     * This and the _pay name on the next line differ only in the suffix, yet they are separate
     * entries, 0x0004 and 0x0046. Adding or dropping the suffix in a caller therefore selects a
     * different style. The f4a926 pair below behaves the same way, at 0x0003 and 0x0047.
     */
    public static final int TextAppear_Theme_Size9_se_888888_com_lanlador_framework     = 0x7f090004;
    public static final int TextAppear_Theme_Size9_se_888888_com_lanlador_framework_pay = 0x7f090046;
    /**
     * The six TextAppear names without _pay fill entries 0x0003 to 0x0008 in one unbroken run:
     * 0x0003 and 0x0004 here for Size9, 0x0005 for Size15, 0x0006 for Size14, 0x0007 for Size16
     * and 0x0008 for Size18.
     */
    public static final int TextAppear_Theme_Size9_se_f4a926_com_lanlador_framework     = 0x7f090003;
    public static final int TextAppear_Theme_Size9_se_f4a926_com_lanlador_framework_pay = 0x7f090047;
    public static final int TextAppear_Theme_Size10_14b98c_com_lanlador_framework_pay   = 0x7f090028;
    public static final int TextAppear_Theme_Size10_c_333333_com_lanlador_framework_pay = 0x7f09004d;
    public static final int TextAppear_Theme_Size10_c_yf_com_lanlador_framework_pay    = 0x7f09003d;
    public static final int TextAppear_Theme_Size10_h_com_lanlador_framework_pay        = 0x7f090027;
    public static final int TextAppear_Theme_Size10_j_com_lanlador_framework_pay        = 0x7f090013;

    public static final int TextAppear_Theme_Size10_se_666666_com_lanlador_framework_pay = 0x7f09004f;
    public static final int TextAppear_Theme_Size10_se_888888_com_lanlador_framework_pay = 0x7f090050;
    public static final int TextAppear_Theme_Size10_se_999999_com_lanlador_framework_pay = 0x7f09004e;
    public static final int TextAppear_Theme_Size10_se_cccccc_com_lanlador_framework_pay = 0x7f09004b;
    public static final int TextAppear_Theme_Size10_x_com_lanlador_framework_pay    = 0x7f09003c;
    public static final int TextAppear_Theme_Size11_k_com_lanlador_framework_pay    = 0x7f09002f;
    public static final int TextAppear_Theme_Size11_l_com_lanlador_framework_pay    = 0x7f090030;

    public static final int TextAppear_Theme_Size12_a_com_lanlador_framework_pay            = 0x7f090015;
    public static final int TextAppear_Theme_Size12_black_com_lanlador_framework_pay        = 0x7f090043;
    public static final int TextAppear_Theme_Size12_c_2695d3_com_lanlador_framework_pay     = 0x7f09008e;
    public static final int TextAppear_Theme_Size12_c_2c99d2_com_lanlador_framework_pay     = 0x7f090090;
    public static final int TextAppear_Theme_Size12_c_333333_com_lanlador_framework_pay     = 0x7f090051;
    /**
     * At 0x0091 this is the highest entry in the TextAppear block. It sits in the middle of the
     * Size12 group, whose other entries start as low as 0x0014.
     */
    public static final int TextAppear_Theme_Size12_c_46555c_com_lanlador_framework_pay     = 0x7f090091;
    public static final int TextAppear_Theme_Size12_c_am_com_lanlador_framework_pay          = 0x7f09008d;
    public static final int TextAppear_Theme_Size12_c_e1_com_lanlador_framework_pay          = 0x7f090017;
    public static final int TextAppear_Theme_Size12_c_ffffff_com_lanlador_framework_pay      = 0x7f090053;
    public static final int TextAppear_Theme_Size12_c_g_com_lanlador_framework_pay           = 0x7f09008f;
    public static final int TextAppear_Theme_Size12_h_com_lanlador_framework_pay             = 0x7f090029;
    public static final int TextAppear_Theme_Size12_j_com_lanlador_framework_pay             = 0x7f090014;

    public static final int TextAppear_Theme_Size12_k_com_lanlador_framework_pay             = 0x7f090023;
    public static final int TextAppear_Theme_Size12_l_com_lanlador_framework_pay             = 0x7f090031;
    public static final int TextAppear_Theme_Size12_se_00a3e7_com_lanlador_framework_pay     = 0x7f090059;
    /**
     * A c segment and an se segment followed by the same tail are not the same constant.
     * Size12_se_333333 here is 0x0049, while Size12_c_333333 above is 0x0051.
     */
    public static final int TextAppear_Theme_Size12_se_333333_com_lanlador_framework_pay     = 0x7f090049;
    public static final int TextAppear_Theme_Size12_se_555555_com_lanlador_framework_pay     = 0x7f090048;
    public static final int TextAppear_Theme_Size12_se_666666_com_lanlador_framework_pay     = 0x7f09005a;
    public static final int TextAppear_Theme_Size12_se_888888_com_lanlador_framework_pay     = 0x7f09005b;
    public static final int TextAppear_Theme_Size12_se_999999_com_lanlador_framework_pay     = 0x7f09005c;
    public static final int TextAppear_Theme_Size12_se_ce3500_com_lanlador_framework_pay     = 0x7f090058;
    public static final int TextAppear_Theme_Size12_se_e57200_com_lanlador_framework_pay     = 0x7f09007a;
    public static final int TextAppear_Theme_Size12_se_f57f00_com_lanlador_framework_pay     = 0x7f090061;
    public static final int TextAppear_Theme_Size12_se_fefefe_com_lanlador_framework_pay     = 0x7f090052;
    public static final int TextAppear_Theme_Size12_x_com_lanlador_framework_pay             = 0x7f090024;
    public static final int TextAppear_Theme_Size12_yf_com_lanlador_framework_pay           = 0x7f090032;
    public static final int TextAppear_Theme_Size12_z_com_lanlador_framework_pay             = 0x7f090041;

    public static final int TextAppear_Theme_Size14_a_com_lanlador_framework_pay             = 0x7f09002c;
    public static final int TextAppear_Theme_Size14_a_b_com_lanlador_framework_pay           = 0x7f09002d;
    public static final int TextAppear_Theme_Size14_black_com_lanlador_framework_pay         = 0x7f090044;
    public static final int TextAppear_Theme_Size14_c_333333_com_lanlador_framework_pay      = 0x7f09005e;
    public static final int TextAppear_Theme_Size14_c_e1_com_lanlador_framework_pay           = 0x7f090018;
    public static final int TextAppear_Theme_Size14_c_ffffff_com_lanlador_framework_pay       = 0x7f090054;
    public static final int TextAppear_Theme_Size14_h_com_lanlador_framework_pay              = 0x7f09002a;
    public static final int TextAppear_Theme_Size14_j_com_lanlador_framework_pay              = 0x7f090019;
    public static final int TextAppear_Theme_Size14_k_com_lanlador_framework_pay              = 0x7f090025;
    public static final int TextAppear_Theme_Size14_l_com_lanlador_framework_pay              = 0x7f090033;
    public static final int TextAppear_Theme_Size14_se_00a3e7_com_lanlador_framework_pay      = 0x7f09005f;
    public static final int TextAppear_Theme_Size14_se_222222_com_lanlador_framework_pay      = 0x7f09001c;
    /**
     * The non-_pay Size14_se_333333 is entry 0x0006, and its _pay namesake on the next line is
     * 0x0066. The two ids differ by 0x60, so code must use the full name, suffix included.
     */
    public static final int TextAppear_Theme_Size14_se_333333_com_lanlador_framework          = 0x7f090006;
    public static final int TextAppear_Theme_Size14_se_333333_com_lanlador_framework_pay      = 0x7f090066;
    public static final int TextAppear_Theme_Size14_se_38e1f5_com_lanlador_framework_pay      = 0x7f090020;
    public static final int TextAppear_Theme_Size14_se_3faeee_com_lanlador_framework_pay      = 0x7f090022;

    public static final int TextAppear_Theme_Size14_se_555555_com_lanlador_framework_pay      = 0x7f090060;
    public static final int TextAppear_Theme_Size14_se_666666_com_lanlador_framework_pay      = 0x7f090068;
    public static final int TextAppear_Theme_Size14_se_88be32_com_lanlador_framework_pay      = 0x7f09001d;
    public static final int TextAppear_Theme_Size14_se_999999_com_lanlador_framework_pay      = 0x7f09005d;
    public static final int TextAppear_Theme_Size14_se_cccccc_com_lanlador_framework_pay      = 0x7f09004c;
    public static final int TextAppear_Theme_Size14_se_e57200_com_lanlador_framework_pay      = 0x7f09007b;
    public static final int TextAppear_Theme_Size14_se_f57f00_com_lanlador_framework_pay      = 0x7f090062;
    public static final int TextAppear_Theme_Size14_se_facd0a_com_lanlador_framework_pay      = 0x7f090021;
    public static final int TextAppear_Theme_Size14_se_fd6c58_com_lanlador_framework_pay      = 0x7f09001e;
    public static final int TextAppear_Theme_Size14_se_ff8d3a_com_lanlador_framework_pay      = 0x7f09001f;
    public static final int TextAppear_Theme_Size14_se_ffffff_com_lanlador_framework_pay      = 0x7f09001a;
    /**
     * This name repeats the se segment and is its own entry, 0x001b, while Size14_se_ff8d3a two
     * lines up is 0x001f. The two names cannot be swapped for each other.
     */
    public static final int TextAppear_Theme_Size14_se_se_ff8d3a_com_lanlador_framework_pay   = 0x7f09001b;
    public static final int TextAppear_Theme_Size14_white_com_lanlador_framework_pay          = 0x7f090067;
    public static final int TextAppear_Theme_Size14_x_com_lanlador_framework_pay              = 0x7f09003e;
    public static final int TextAppear_Theme_Size14_y_com_lanlador_framework_pay              = 0x7f090038;
    public static final int TextAppear_Theme_Size14_yf_com_lanlador_framework_pay            = 0x7f090036;
    public static final int TextAppear_Theme_Size14_yt_com_lanlador_framework_pay            = 0x7f090037;
    public static final int TextAppear_Theme_Size15_14b98c_com_lanlador_framework_pay         = 0x7f09002e;
    public static final int TextAppear_Theme_Size15_a_com_lanlador_framework_pay               = 0x7f090012;
    public static final int TextAppear_Theme_Size15_black_hint_se_aaaaaa_com_lanlador_framework_pay = 0x7f090064;
    public static final int TextAppear_Theme_Size15_c_ffffff_com_lanlador_framework_pay        = 0x7f090055;
    public static final int TextAppear_Theme_Size15_c_yt_com_lanlador_framework_pay            = 0x7f09003a;
    public static final int TextAppear_Theme_Size15_h_com_lanlador_framework_pay               = 0x7f09002b;
    public static final int TextAppear_Theme_Size15_l_com_lanlador_framework_pay               = 0x7f090039;
    public static final int TextAppear_Theme_Size15_se_00a3e7_com_lanlador_framework_pay       = 0x7f090069;
    public static final int TextAppear_Theme_Size15_se_333333_com_lanlador_framework_pay       = 0x7f090065;
    public static final int TextAppear_Theme_Size15_se_555555_com_lanlador_framework_pay       = 0x7f09006c;
    public static final int TextAppear_Theme_Size15_se_999999_com_lanlador_framework_pay       = 0x7f090063;
    public static final int TextAppear_Theme_Size15_se_ce3500_com_lanlador_framework_pay       = 0x7f09006a;
    public static final int TextAppear_Theme_Size15_se_f57f00_com_lanlador_framework_pay       = 0x7f09006b;
    /**
     * This non-_pay name has no _pay constant with the same middle segments. The nearest _pay
     * Size15 name ending in ffffff uses the c segment and holds 0x0055, not this 0x0005.
     */
    public static final int TextAppear_Theme_Size15_se_ffffff_com_lanlador_framework          = 0x7f090005;
    public static final int TextAppear_Theme_Size15_white_com_lanlador_framework_pay          = 0x7f09006d;
    public static final int TextAppear_Theme_Size15_x_com_lanlador_framework_pay               = 0x7f09003f;
    public static final int TextAppear_Theme_Size15_z_com_lanlador_framework_pay               = 0x7f09006e;
    public static final int TextAppear_Theme_Size16_black_com_lanlador_framework_pay          = 0x7f090045;
    public static final int TextAppear_Theme_Size16_c_333333_com_lanlador_framework_pay       = 0x7f09006f;
    public static final int TextAppear_Theme_Size16_k_com_lanlador_framework_pay               = 0x7f090026;
    public static final int TextAppear_Theme_Size16_l_com_lanlador_framework_pay               = 0x7f09003b;
    public static final int TextAppear_Theme_Size16_se_333333_com_lanlador_framework           = 0x7f090007;
    public static final int TextAppear_Theme_Size18_black_com_lanlador_framework_pay          = 0x7f090071;
    public static final int TextAppear_Theme_Size18_c_333333_com_lanlador_framework_pay       = 0x7f090075;
    public static final int TextAppear_Theme_Size18_c_ffffff_com_lanlador_framework_pay        = 0x7f090078;
    public static final int TextAppear_Theme_Size18_c_l_com_lanlador_framework_pay              = 0x7f090074;
    public static final int TextAppear_Theme_Size18_se_00a3e7_com_lanlador_framework_pay       = 0x7f09007d;
    /**
     * Adjacent declarations do not mean adjacent numbers: this is 0x0008, the top of the non-_pay
     * TextAppear run, and the _pay twin on the next line is 0x004a.
     */
    public static final int TextAppear_Theme_Size18_se_333333_com_lanlador_framework            = 0x7f090008;
    public static final int TextAppear_Theme_Size18_se_333333_com_lanlador_framework_pay       = 0x7f09004a;
    public static final int TextAppear_Theme_Size18_se_ce3500_com_lanlador_framework_pay       = 0x7f090079;
    public static final int TextAppear_Theme_Size18_se_e57200_com_lanlador_framework_pay       = 0x7f09007c;
    public static final int TextAppear_Theme_Size18_se_eb7500_com_lanlador_framework_pay       = 0x7f09007e;
    public static final int TextAppear_Theme_Size18_yf_com_lanlador_framework_pay              = 0x7f090072;
    /**
     * The three Size19 entries are 0x0057, 0x0070 and 0x0056, so their numbers are not in
     * declaration order even within one size group.
     */
    public static final int TextAppear_Theme_Size19_c_00744b_com_lanlador_framework_pay        = 0x7f090057;
    public static final int TextAppear_Theme_Size19_c_333333_com_lanlador_framework_pay       = 0x7f090070;
    public static final int TextAppear_Theme_Size19_c_ffffff_com_lanlador_framework_pay       = 0x7f090056;
    public static final int TextAppear_Theme_Size20_c_i_com_lanlador_framework_pay             = 0x7f090082;
    public static final int TextAppear_Theme_Size20_c_q_com_lanlador_framework_pay             = 0x7f090080;
    public static final int TextAppear_Theme_Size20_c_yf_com_lanlador_framework_pay            = 0x7f090081;
    public static final int TextAppear_Theme_Size20_se_ce3500_com_lanlador_framework_pay       = 0x7f09007f;
    public static final int TextAppear_Theme_Size21_c_333333_com_lanlador_framework_pay      = 0x7f090076;
    public static final int TextAppear_Theme_Size21_c_f57f00_com_lanlador_framework_pay        = 0x7f090083;
    public static final int TextAppear_Theme_Size21_x_com_lanlador_framework_pay                = 0x7f090040;
    public static final int TextAppear_Theme_Size22_yf_com_lanlador_framework_pay              = 0x7f090073;
    public static final int TextAppear_Theme_Size24_black_com_lanlador_framework_pay          = 0x7f090084;
    public static final int TextAppear_Theme_Size24_c_333333_com_lanlador_framework_pay       = 0x7f090077;
    public static final int TextAppear_Theme_Size24_c_ffffff_com_lanlador_framework_pay       = 0x7f090087;
    public static final int TextAppear_Theme_Size24_c_yf_com_lanlador_framework_pay             = 0x7f090086;
    public static final int TextAppear_Theme_Size24_se_ce3500_com_lanlador_framework_pay       = 0x7f090088;
    public static final int TextAppear_Theme_Size24_se_e57200_com_lanlador_framework_pay       = 0x7f090085;
    public static final int TextAppear_Theme_Size27_c_b14077_com_lanlador_framework_pay       = 0x7f09008c;
    public static final int TextAppear_Theme_Size30_c_ffffff_com_lanlador_framework_pay         = 0x7f090089;
    public static final int TextAppear_Theme_Size36_c_ffb2c2_com_lanlador_framework_pay         = 0x7f09008b;
    /**
     * This is last in the TextAppear block by name, yet its entry, 0x008a, is lower than several
     * declared earlier, such as Size12_c_46555c at 0x0091.
     */
    public static final int TextAppear_Theme_Size40_top_title_com_lanlador_framework_pay         = 0x7f09008a;

    /**
     * 0x000f is the last slot of the non-_pay range. With this one taken, each number from 0x0002
     * to 0x000f belongs to some constant, so that range has no free number left.
     */
    public static final int Transparent_com_lanlador_framework                  = 0x7f09000f;
    public static final int WaitDialog_com_lanlador_framework                    = 0x7f09000a;
    /**
     * This is the only name here that begins in lower case. Its entry, 0x0011, comes right after
     * the lowest _pay entry, CalendarCell at 0x0010.
     */
    public static final int base_listview_style_com_lanlador_framework_pay       = 0x7f090011;

    /**
     * Together with CustomTitleTheme, its _2 variant, the two Dialog styles and ShareDialog, these
     * three fill the unbroken run 0x0092 to 0x0099. In that run Animation takes 0x0093,
     * Animation_2 takes 0x0095 and Activity_Fullscreen takes 0x0096.
     */
    public static final int Animation_com_lanlador_framework_pay                 = 0x7f090093;
    public static final int Animation_2_com_lanlador_framework_pay               = 0x7f090095;
    public static final int Activity_Fullscreen_com_lanlador_framework_pay          = 0x7f090096;
}

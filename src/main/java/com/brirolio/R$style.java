/*
 * Maps style names to int ids: each field is a public static final int holding one literal, with
 * no methods or shared state, so callers just read a field such as R$style.AppTheme. All values
 * start with 0x7f09 and differ only in their low 16 bits, which run from 0x0100 at AppBaseTheme to
 * 0x0199 at ShareDialog. There are 154 fields, the same count as the values in that span. Fields
 * appear in character-code order of their names, not in order of value, so finding the name for a
 * number means searching the whole list. Because $ is an ordinary identifier character here and
 * the class is top-level, Java code must write R$style, not R.style.
 */
package com.brirolio;

/** Style class for holding references to resource files.
  */
public final class R$style {
	/**
	 * This field is first only by name, because character-code order puts Ac before An and Ap. Its
	 * value 0x7f090196 is the fourth highest here, while the lowest value, AppBaseTheme's
	 * 0x7f090100, sits at the fourth field.
	 */
	public static final int Activity_Fullscreen_com_lanlador_framework_pay=0x7f090196;
	/**
	 * Animation_2 (0x7f090195) sorts above Animation (0x7f090193) because the character 2 has a
	 * lower code than c. CustomTitleTheme_2 and CustomTitleTheme follow the same rule at
	 * 0x7f090194 and 0x7f090192, and each _2 name carries its own literal rather than a value
	 * worked out from its partner.
	 */
	public static final int Animation_2_com_lanlador_framework_pay=0x7f090195;
	public static final int Animation_com_lanlador_framework_pay=0x7f090193;
	public static final int AppBaseTheme=0x7f090100;
	/**
	 * Every field here is a compile-time constant, so javac copies the number into any class that
	 * reads it, and the field can stand as a switch case label. After changing a value, recompile
	 * every user, or it keeps the old number.
	 */
	public static final int AppTheme=0x7f090101;
	/**
	 * Entries 0x0100 to 0x010f belong to AppBaseTheme, AppTheme and the names ending in
	 * _com_lanlador_framework without _pay. The _pay names start at 0x0110, as on the
	 * CalendarCell_com_lanlador_framework_pay field.
	 */
	public static final int BG_ButtonCancel_com_lanlador_framework=0x7f09010e;
	public static final int BG_ButtonConfirm_com_lanlador_framework=0x7f09010d;
	public static final int BG_Button_com_lanlador_framework=0x7f09010c;
	public static final int CalendarCell_CalendarDate_com_lanlador_framework=0x7f090102;
	/**
	 * CalendarTitle has only this _pay id, 0x7f090142, and CalendarDate has only the id without
	 * _pay, 0x7f090102. The two CalendarCell_ names are therefore not a pair that differ by suffix
	 * alone.
	 */
	public static final int CalendarCell_CalendarTitle_com_lanlador_framework_pay=0x7f090142;
	public static final int CalendarCell_com_lanlador_framework_pay=0x7f090110;
	public static final int ConfirmDialog_com_lanlador_framework=0x7f09010b;
	public static final int CustomTitleTheme_2_com_lanlador_framework_pay=0x7f090194;
	public static final int CustomTitleTheme_com_lanlador_framework_pay=0x7f090192;
	public static final int Dialog_Fullscreen_com_lanlador_framework_pay=0x7f090198;
	public static final int Dialog_NoTitle_com_lanlador_framework_pay=0x7f090197;
	/**
	 * The name is spelled NoTitile. A search for NoTitle finds
	 * Dialog_NoTitle_com_lanlador_framework_pay instead, whose value 0x7f090197 is a different id
	 * from this 0x7f090109.
	 */
	public static final int NoTitileDialog_com_lanlador_framework=0x7f090109;
	/**
	 * ShareDialog holds 0x7f090199, the largest value in the class and the end of the span that
	 * begins at AppBaseTheme.
	 */
	public static final int ShareDialog_com_lanlador_framework_pay=0x7f090199;
	public static final int TextAppear_Theme_Size10_14b98c_com_lanlador_framework_pay=0x7f090128;
	public static final int TextAppear_Theme_Size10_c_333333_com_lanlador_framework_pay=0x7f09014d;
	public static final int TextAppear_Theme_Size10_c_yf_com_lanlador_framework_pay=0x7f09013d;
	public static final int TextAppear_Theme_Size10_h_com_lanlador_framework_pay=0x7f090127;
	public static final int TextAppear_Theme_Size10_j_com_lanlador_framework_pay=0x7f090113;
	public static final int TextAppear_Theme_Size10_se_666666_com_lanlador_framework_pay=0x7f09014f;
	public static final int TextAppear_Theme_Size10_se_888888_com_lanlador_framework_pay=0x7f090150;
	public static final int TextAppear_Theme_Size10_se_999999_com_lanlador_framework_pay=0x7f09014e;
	public static final int TextAppear_Theme_Size10_se_cccccc_com_lanlador_framework_pay=0x7f09014b;
	public static final int TextAppear_Theme_Size10_x_com_lanlador_framework_pay=0x7f09013c;
	public static final int TextAppear_Theme_Size11_k_com_lanlador_framework_pay=0x7f09012f;
	public static final int TextAppear_Theme_Size11_l_com_lanlador_framework_pay=0x7f090130;
	public static final int TextAppear_Theme_Size12_a_com_lanlador_framework_pay=0x7f090115;
	public static final int TextAppear_Theme_Size12_black_com_lanlador_framework_pay=0x7f090143;
	public static final int TextAppear_Theme_Size12_c_2695d3_com_lanlador_framework_pay=0x7f09018e;
	public static final int TextAppear_Theme_Size12_c_2c99d2_com_lanlador_framework_pay=0x7f090190;
	public static final int TextAppear_Theme_Size12_c_333333_com_lanlador_framework_pay=0x7f090151;
	public static final int TextAppear_Theme_Size12_c_46555c_com_lanlador_framework_pay=0x7f090191;
	public static final int TextAppear_Theme_Size12_c_am_com_lanlador_framework_pay=0x7f09018d;
	public static final int TextAppear_Theme_Size12_c_e1_com_lanlador_framework_pay=0x7f090117;
	public static final int TextAppear_Theme_Size12_c_ffffff_com_lanlador_framework_pay=0x7f090153;
	public static final int TextAppear_Theme_Size12_c_g_com_lanlador_framework_pay=0x7f09018f;
	public static final int TextAppear_Theme_Size12_h_com_lanlador_framework_pay=0x7f090129;
	public static final int TextAppear_Theme_Size12_j_com_lanlador_framework_pay=0x7f090114;
	public static final int TextAppear_Theme_Size12_k_com_lanlador_framework_pay=0x7f090123;
	public static final int TextAppear_Theme_Size12_l_com_lanlador_framework_pay=0x7f090131;
	public static final int TextAppear_Theme_Size12_se_00a3e7_com_lanlador_framework_pay=0x7f090159;
	public static final int TextAppear_Theme_Size12_se_333333_com_lanlador_framework_pay=0x7f090149;
	public static final int TextAppear_Theme_Size12_se_555555_com_lanlador_framework_pay=0x7f090148;
	public static final int TextAppear_Theme_Size12_se_666666_com_lanlador_framework_pay=0x7f09015a;
	public static final int TextAppear_Theme_Size12_se_888888_com_lanlador_framework_pay=0x7f09015b;
	public static final int TextAppear_Theme_Size12_se_999999_com_lanlador_framework_pay=0x7f09015c;
	public static final int TextAppear_Theme_Size12_se_ce3500_com_lanlador_framework_pay=0x7f090158;
	public static final int TextAppear_Theme_Size12_se_e57200_com_lanlador_framework_pay=0x7f09017a;
	public static final int TextAppear_Theme_Size12_se_f57f00_com_lanlador_framework_pay=0x7f090161;
	public static final int TextAppear_Theme_Size12_se_fefefe_com_lanlador_framework_pay=0x7f090152;
	public static final int TextAppear_Theme_Size12_x_com_lanlador_framework_pay=0x7f090124;
	public static final int TextAppear_Theme_Size12_yf_com_lanlador_framework_pay=0x7f090132;
	public static final int TextAppear_Theme_Size12_z_com_lanlador_framework_pay=0x7f090141;
	public static final int TextAppear_Theme_Size14_a_b_com_lanlador_framework_pay=0x7f09012d;
	public static final int TextAppear_Theme_Size14_a_com_lanlador_framework_pay=0x7f09012c;
	public static final int TextAppear_Theme_Size14_black_com_lanlador_framework_pay=0x7f090144;
	public static final int TextAppear_Theme_Size14_c_333333_com_lanlador_framework_pay=0x7f09015e;
	public static final int TextAppear_Theme_Size14_c_e1_com_lanlador_framework_pay=0x7f090118;
	public static final int TextAppear_Theme_Size14_c_ffffff_com_lanlador_framework_pay=0x7f090154;
	public static final int TextAppear_Theme_Size14_h_com_lanlador_framework_pay=0x7f09012a;
	public static final int TextAppear_Theme_Size14_j_com_lanlador_framework_pay=0x7f090119;
	public static final int TextAppear_Theme_Size14_k_com_lanlador_framework_pay=0x7f090125;
	public static final int TextAppear_Theme_Size14_l_com_lanlador_framework_pay=0x7f090133;
	public static final int TextAppear_Theme_Size14_se_00a3e7_com_lanlador_framework_pay=0x7f09015f;
	public static final int TextAppear_Theme_Size14_se_222222_com_lanlador_framework_pay=0x7f09011c;
	/**
	 * This name exists both with and without _pay, and the two ids differ: 0x7f090106 here and
	 * 0x7f090166 on the next field. Dropping or adding the suffix in a caller silently selects the
	 * other style.
	 */
	public static final int TextAppear_Theme_Size14_se_333333_com_lanlador_framework=0x7f090106;
	public static final int TextAppear_Theme_Size14_se_333333_com_lanlador_framework_pay=0x7f090166;
	public static final int TextAppear_Theme_Size14_se_38e1f5_com_lanlador_framework_pay=0x7f090120;
	public static final int TextAppear_Theme_Size14_se_3faeee_com_lanlador_framework_pay=0x7f090122;
	public static final int TextAppear_Theme_Size14_se_555555_com_lanlador_framework_pay=0x7f090160;
	public static final int TextAppear_Theme_Size14_se_666666_com_lanlador_framework_pay=0x7f090168;
	public static final int TextAppear_Theme_Size14_se_88be32_com_lanlador_framework_pay=0x7f09011d;
	public static final int TextAppear_Theme_Size14_se_999999_com_lanlador_framework_pay=0x7f09015d;
	public static final int TextAppear_Theme_Size14_se_cccccc_com_lanlador_framework_pay=0x7f09014c;
	public static final int TextAppear_Theme_Size14_se_e57200_com_lanlador_framework_pay=0x7f09017b;
	public static final int TextAppear_Theme_Size14_se_f57f00_com_lanlador_framework_pay=0x7f090162;
	public static final int TextAppear_Theme_Size14_se_facd0a_com_lanlador_framework_pay=0x7f090121;
	public static final int TextAppear_Theme_Size14_se_fd6c58_com_lanlador_framework_pay=0x7f09011e;
	public static final int TextAppear_Theme_Size14_se_ff8d3a_com_lanlador_framework_pay=0x7f09011f;
	public static final int TextAppear_Theme_Size14_se_ffffff_com_lanlador_framework_pay=0x7f09011a;
	/**
	 * se_se_ff8d3a (0x7f09011b) and se_ff8d3a (0x7f09011f) are two fields with two values. A
	 * caller gets the one whose exact name it writes, since nothing here links one name to the
	 * other.
	 */
	public static final int TextAppear_Theme_Size14_se_se_ff8d3a_com_lanlador_framework_pay=0x7f09011b;
	public static final int TextAppear_Theme_Size14_white_com_lanlador_framework_pay=0x7f090167;
	public static final int TextAppear_Theme_Size14_x_com_lanlador_framework_pay=0x7f09013e;
	public static final int TextAppear_Theme_Size14_y_com_lanlador_framework_pay=0x7f090138;
	public static final int TextAppear_Theme_Size14_yf_com_lanlador_framework_pay=0x7f090136;
	public static final int TextAppear_Theme_Size14_yt_com_lanlador_framework_pay=0x7f090137;
	public static final int TextAppear_Theme_Size15_14b98c_com_lanlador_framework_pay=0x7f09012e;
	public static final int TextAppear_Theme_Size15_a_com_lanlador_framework_pay=0x7f090112;
	public static final int TextAppear_Theme_Size15_black_hint_se_aaaaaa_com_lanlador_framework_pay=0x7f090164;
	public static final int TextAppear_Theme_Size15_c_ffffff_com_lanlador_framework_pay=0x7f090155;
	public static final int TextAppear_Theme_Size15_c_yt_com_lanlador_framework_pay=0x7f09013a;
	public static final int TextAppear_Theme_Size15_h_com_lanlador_framework_pay=0x7f09012b;
	public static final int TextAppear_Theme_Size15_l_com_lanlador_framework_pay=0x7f090139;
	public static final int TextAppear_Theme_Size15_se_00a3e7_com_lanlador_framework_pay=0x7f090169;
	public static final int TextAppear_Theme_Size15_se_333333_com_lanlador_framework_pay=0x7f090165;
	public static final int TextAppear_Theme_Size15_se_555555_com_lanlador_framework_pay=0x7f09016c;
	public static final int TextAppear_Theme_Size15_se_999999_com_lanlador_framework_pay=0x7f090163;
	public static final int TextAppear_Theme_Size15_se_ce3500_com_lanlador_framework_pay=0x7f09016a;
	public static final int TextAppear_Theme_Size15_se_f57f00_com_lanlador_framework_pay=0x7f09016b;
	/**
	 * Like the Size16 field below, this name lacks a _pay partner. The nearest _pay name,
	 * Size15_c_ffffff at 0x7f090155, has c where this one has se and holds a different value.
	 */
	public static final int TextAppear_Theme_Size15_se_ffffff_com_lanlador_framework=0x7f090105;
	public static final int TextAppear_Theme_Size15_white_com_lanlador_framework_pay=0x7f09016d;
	public static final int TextAppear_Theme_Size15_x_com_lanlador_framework_pay=0x7f09013f;
	public static final int TextAppear_Theme_Size15_z_com_lanlador_framework_pay=0x7f09016e;
	public static final int TextAppear_Theme_Size16_black_com_lanlador_framework_pay=0x7f090145;
	public static final int TextAppear_Theme_Size16_c_333333_com_lanlador_framework_pay=0x7f09016f;
	public static final int TextAppear_Theme_Size16_k_com_lanlador_framework_pay=0x7f090126;
	public static final int TextAppear_Theme_Size16_l_com_lanlador_framework_pay=0x7f09013b;
	/**
	 * The _com_lanlador_framework name has no _pay partner at this size, so only this id exists for
	 * it.
	 */
	public static final int TextAppear_Theme_Size16_se_333333_com_lanlador_framework=0x7f090107;
	public static final int TextAppear_Theme_Size18_black_com_lanlador_framework_pay=0x7f090171;
	public static final int TextAppear_Theme_Size18_c_333333_com_lanlador_framework_pay=0x7f090175;
	public static final int TextAppear_Theme_Size18_c_ffffff_com_lanlador_framework_pay=0x7f090178;
	public static final int TextAppear_Theme_Size18_c_l_com_lanlador_framework_pay=0x7f090174;
	public static final int TextAppear_Theme_Size18_se_00a3e7_com_lanlador_framework_pay=0x7f09017d;
	/**
	 * Paired ids are not a fixed distance apart. Here 0x7f09014a minus 0x7f090108 is 0x42, but for
	 * Size14_se_333333 above, 0x166 minus 0x106 is 0x60. No arithmetic turns one id into its
	 * partner, so use the field by name.
	 */
	public static final int TextAppear_Theme_Size18_se_333333_com_lanlador_framework=0x7f090108;
	public static final int TextAppear_Theme_Size18_se_333333_com_lanlador_framework_pay=0x7f09014a;
	public static final int TextAppear_Theme_Size18_se_ce3500_com_lanlador_framework_pay=0x7f090179;
	public static final int TextAppear_Theme_Size18_se_e57200_com_lanlador_framework_pay=0x7f09017c;
	public static final int TextAppear_Theme_Size18_se_eb7500_com_lanlador_framework_pay=0x7f09017e;
	public static final int TextAppear_Theme_Size18_yf_com_lanlador_framework_pay=0x7f090172;
	public static final int TextAppear_Theme_Size19_c_00744b_com_lanlador_framework_pay=0x7f090157;
	public static final int TextAppear_Theme_Size19_c_333333_com_lanlador_framework_pay=0x7f090170;
	public static final int TextAppear_Theme_Size19_c_ffffff_com_lanlador_framework_pay=0x7f090156;
	/**
	 * Within one name stem the values do not follow the listing: c_i is 0x7f090182, c_q is
	 * 0x7f090180 and c_yf is 0x7f090181. That makes c_q the lowest of the three even though it is
	 * listed second.
	 */
	public static final int TextAppear_Theme_Size20_c_i_com_lanlador_framework_pay=0x7f090182;
	public static final int TextAppear_Theme_Size20_c_q_com_lanlador_framework_pay=0x7f090180;
	public static final int TextAppear_Theme_Size20_c_yf_com_lanlador_framework_pay=0x7f090181;
	public static final int TextAppear_Theme_Size20_se_ce3500_com_lanlador_framework_pay=0x7f09017f;
	public static final int TextAppear_Theme_Size21_c_333333_com_lanlador_framework_pay=0x7f090176;
	public static final int TextAppear_Theme_Size21_c_f57f00_com_lanlador_framework_pay=0x7f090183;
	public static final int TextAppear_Theme_Size21_x_com_lanlador_framework_pay=0x7f090140;
	public static final int TextAppear_Theme_Size22_yf_com_lanlador_framework_pay=0x7f090173;
	public static final int TextAppear_Theme_Size24_black_com_lanlador_framework_pay=0x7f090184;
	public static final int TextAppear_Theme_Size24_c_333333_com_lanlador_framework_pay=0x7f090177;
	public static final int TextAppear_Theme_Size24_c_ffffff_com_lanlador_framework_pay=0x7f090187;
	public static final int TextAppear_Theme_Size24_c_yf_com_lanlador_framework_pay=0x7f090186;
	public static final int TextAppear_Theme_Size24_se_ce3500_com_lanlador_framework_pay=0x7f090188;
	public static final int TextAppear_Theme_Size24_se_e57200_com_lanlador_framework_pay=0x7f090185;
	public static final int TextAppear_Theme_Size27_c_b14077_com_lanlador_framework_pay=0x7f09018c;
	public static final int TextAppear_Theme_Size30_c_ffffff_com_lanlador_framework_pay=0x7f090189;
	public static final int TextAppear_Theme_Size36_c_ffb2c2_com_lanlador_framework_pay=0x7f09018b;
	public static final int TextAppear_Theme_Size40_top_title_com_lanlador_framework_pay=0x7f09018a;
	/**
	 * Size8 and Size9 names come after Size40 because names compare one character at a time. Since
	 * 8 and 9 have higher codes than 4, Size8 sorts past Size40 and Size9 sorts past Size8.
	 */
	public static final int TextAppear_Theme_Size8_l_com_lanlador_framework_pay=0x7f090134;
	public static final int TextAppear_Theme_Size8_se_444444_com_lanlador_framework_pay=0x7f090135;
	public static final int TextAppear_Theme_Size9_a_com_lanlador_framework_pay=0x7f090116;
	/**
	 * The Size9 pairs show the uneven offset again: 0x146 minus 0x104 is 0x42 for se_888888, while
	 * 0x147 minus 0x103 is 0x44 for se_f4a926 below.
	 */
	public static final int TextAppear_Theme_Size9_se_888888_com_lanlador_framework=0x7f090104;
	public static final int TextAppear_Theme_Size9_se_888888_com_lanlador_framework_pay=0x7f090146;
	public static final int TextAppear_Theme_Size9_se_f4a926_com_lanlador_framework=0x7f090103;
	public static final int TextAppear_Theme_Size9_se_f4a926_com_lanlador_framework_pay=0x7f090147;
	public static final int Transparent_com_lanlador_framework=0x7f09010f;
	public static final int WaitDialog_com_lanlador_framework=0x7f09010a;
	/**
	 * This field is last because lowercase b has a higher character code than every uppercase
	 * letter. Its value 0x7f090111 comes right after CalendarCell_com_lanlador_framework_pay at
	 * 0x7f090110.
	 */
	public static final int base_listview_style_com_lanlador_framework_pay=0x7f090111;
}

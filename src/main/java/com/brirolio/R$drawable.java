/*
 * Holds the integer ids of the app's drawable resources as public static final fields, which other
 * classes pass to Android calls that take a drawable resource id, such as Resources.getDrawable or
 * View.setBackgroundResource. There are no methods and no mutable state, so call order does not
 * matter. Each field is a compile-time constant, so javac copies its number into every class that
 * reads it. A changed value here only reaches those classes once they are recompiled as well.
 */
package com.brirolio;

/**
 * Works only as a namespace of constants and has no fields an instance could hold. Being final, it
 * cannot be subclassed. Since no constructor is declared, Java supplies a public no-argument one,
 * but an instance would carry nothing. Read the fields statically, for example R$drawable.banner1.
 */
public final class R$drawable {
    /**
     * Every value shares the high bits 0x7f02. In the Android resource id layout these are the
     * package byte (0x7f) and the type byte (0x02), and the low 16 bits are the entry index within
     * that type. For example, 0x7f020000 gives package 0x7f, type 0x02 and entry 0x0000, so this
     * is entry 0. The next field, banner1, is entry 1.
     */
    public static final int a_to_yf = 0x7f020000;
    public static final int banner1 = 0x7f020001;
    public static final int bg10 = 0x7f020002;
    public static final int bg_city1 = 0x7f020003;
    public static final int bg_city2 = 0x7f020004;
    public static final int bg_real_name11 = 0x7f020005;
    public static final int bg_real_name12 = 0x7f020006;
    public static final int bg_real_name21 = 0x7f020007;
    public static final int bg_real_name22 = 0x7f020008;
    public static final int bg_tiao = 0x7f020009;
    public static final int bg_xiewen_home = 0x7f02000a;
    /**
     * These five ids are consecutive, running from 0x7f02000b to 0x7f02000f. The numbers are
     * assigned by the resource build, not chosen in source. Code should name each field rather
     * than add an offset to bottom_1_stateful, since an offset is only correct while the build
     * keeps this order.
     */
    public static final int bottom_1_stateful = 0x7f02000b;
    public static final int bottom_2_stateful = 0x7f02000c;
    public static final int bottom_3_stateful = 0x7f02000d;
    public static final int bottom_4_stateful = 0x7f02000e;
    public static final int bottom_5_stateful = 0x7f02000f;
    public static final int bticcard_head1 = 0x7f020010;
    public static final int btn_5_1to5_2 = 0x7f020011;
    public static final int btn_6_1to6_2 = 0x7f020012;
    public static final int btn_account_stateful = 0x7f020013;
    public static final int btn_back = 0x7f020014;
    /**
     * The btn_background_N_1 and btn_background_N_2 fields come in pairs with adjacent values, for
     * example 0x7f020015 and 0x7f020016 for N = 1. The pairing exists only in the names. Nothing
     * in this class links the two ints, so any code that swaps between them has to reference both
     * fields explicitly.
     */
    public static final int btn_background_1_1 = 0x7f020015;
    public static final int btn_background_1_2 = 0x7f020016;
    public static final int btn_background_4_1 = 0x7f020017;
    public static final int btn_background_4_2 = 0x7f020018;
    public static final int btn_background_5_1 = 0x7f020019;
    public static final int btn_background_5_2 = 0x7f02001a;
    public static final int btn_background_6_1 = 0x7f02001b;
    public static final int btn_background_6_2 = 0x7f02001c;
    public static final int btn_bottom_stateful = 0x7f02001d;
    public static final int btn_c212121_stateful = 0x7f02001e;
    public static final int btn_c_a_to_c_yt = 0x7f02001f;
    public static final int btn_change = 0x7f020020;
    public static final int btn_change2 = 0x7f020021;
    public static final int btn_change21 = 0x7f020022;
    public static final int btn_change22 = 0x7f020023;
    public static final int btn_check = 0x7f020024;
    public static final int btn_color_stateful = 0x7f020025;
    public static final int btn_color_stateful2 = 0x7f020026;
    public static final int btn_delete = 0x7f020027;
    public static final int btn_delete0 = 0x7f020028;
    public static final int btn_delete0_1 = 0x7f020029;
    public static final int btn_get_password = 0x7f02002a;
    public static final int btn_get_password2 = 0x7f02002b;
    public static final int btn_home_more = 0x7f02002c;
    public static final int btn_home_more2 = 0x7f02002d;
    public static final int btn_home_user = 0x7f02002e;
    public static final int btn_home_user2 = 0x7f02002f;
    public static final int btn_jiantou = 0x7f020030;
    public static final int btn_jisuan1 = 0x7f020031;
    public static final int btn_keyboard_key = 0x7f020032;
    public static final int btn_list_selectorl = 0x7f020033;
    public static final int btn_list_selectorl_2 = 0x7f020034;
    public static final int btn_login1 = 0x7f020035;
    public static final int btn_login1_stateful = 0x7f020036;
    public static final int btn_login2 = 0x7f020037;
    public static final int btn_login2_stateful = 0x7f020038;
    public static final int btn_main_menu_bg = 0x7f020039;
    public static final int btn_main_menu_bg2 = 0x7f02003a;
    public static final int btn_prompt1 = 0x7f02003b;
    public static final int btn_prompt2 = 0x7f02003c;
    public static final int btn_remember1 = 0x7f02003d;
    public static final int btn_remember2 = 0x7f02003e;
    public static final int btn_remember3 = 0x7f02003f;
    public static final int btn_retrieve1 = 0x7f020040;
    public static final int btn_shape_ffffff_999999 = 0x7f020041;
    public static final int btn_shape_ffffff_transparent = 0x7f020042;
    public static final int btn_shoukuanfang_delete = 0x7f020043;
    public static final int btn_smrz1_stateful = 0x7f020044;
    public static final int btn_smrz2_stateful = 0x7f020045;
    public static final int btn_style_cityswap = 0x7f020046;
    public static final int btn_style_datebackg = 0x7f020047;
    public static final int btn_submit = 0x7f020048;
    public static final int btn_submit1_2 = 0x7f020049;
    public static final int btn_submit2 = 0x7f02004a;
    public static final int btn_submit4 = 0x7f02004b;
    public static final int btn_submit4_2 = 0x7f02004c;
    public static final int btn_submit_service1 = 0x7f02004d;
    public static final int btn_submit_service2 = 0x7f02004e;
    public static final int btn_submit_stateful = 0x7f02004f;
    public static final int btn_submit_stateful_2 = 0x7f020050;
    public static final int btn_submit_stateful_3 = 0x7f020051;
    public static final int btn_submit_stateful_4 = 0x7f020052;
    public static final int btn_swingcard = 0x7f020053;
    public static final int btn_tab1_stateful = 0x7f020054;
    public static final int btn_tab5_stateful = 0x7f020055;
    public static final int btn_tab6_stateful = 0x7f020056;
    public static final int btn_top_left_stateful = 0x7f020057;
    public static final int btn_top_right_stateful = 0x7f020058;
    public static final int calendar_bg_selector = 0x7f020059;
    /**
     * Although these two names read like sizes, they are drawable resource ids like every other
     * field here. Their values, 0x7f02005a and 0x7f02005b, are ids and not pixel measurements.
     * Passing them where a dimension is expected would use the id number itself as the size.
     */
    public static final int camera_crop_height = 0x7f02005a;
    public static final int camera_crop_width = 0x7f02005b;
    /**
     * This is a run of seven ids, card_dfb_gif0 through card_dfb_gif6, with values 0x7f02005c to
     * 0x7f020062. Code that steps through such a group by index has to stop at 6, because no
     * card_dfb_gif7 field exists.
     */
    public static final int card_dfb_gif0 = 0x7f02005c;
    public static final int card_dfb_gif1 = 0x7f02005d;
    public static final int card_dfb_gif2 = 0x7f02005e;
    public static final int card_dfb_gif3 = 0x7f02005f;
    public static final int card_dfb_gif4 = 0x7f020060;
    public static final int card_dfb_gif5 = 0x7f020061;
    public static final int card_dfb_gif6 = 0x7f020062;
    /**
     * The plain card_gif run also has seven entries, numbered 0 to 6, with values 0x7f020063 to
     * 0x7f020069. Its length matches the card_dfb_gif and card_skb_gif runs.
     */
    public static final int card_gif0 = 0x7f020063;
    public static final int card_gif1 = 0x7f020064;
    public static final int card_gif2 = 0x7f020065;
    public static final int card_gif3 = 0x7f020066;
    public static final int card_gif4 = 0x7f020067;
    public static final int card_gif5 = 0x7f020068;
    public static final int card_gif6 = 0x7f020069;
    public static final int card_head1 = 0x7f02006a;
    public static final int card_head2 = 0x7f02006b;
    public static final int card_head3 = 0x7f02006c;
    public static final int card_head_dfb1 = 0x7f02006d;
    public static final int card_head_dfb2 = 0x7f02006e;
    public static final int card_head_skb1 = 0x7f02006f;
    public static final int card_head_skb2 = 0x7f020070;
    /**
     * The card_skb_gif run has the same length of seven, 0 to 6, with values 0x7f020071 to
     * 0x7f020077. It sits after the four card_head fields rather than directly after card_gif6.
     */
    public static final int card_skb_gif0 = 0x7f020071;
    public static final int card_skb_gif1 = 0x7f020072;
    public static final int card_skb_gif2 = 0x7f020073;
    public static final int card_skb_gif3 = 0x7f020074;
    public static final int card_skb_gif4 = 0x7f020075;
    public static final int card_skb_gif5 = 0x7f020076;
    public static final int card_skb_gif6 = 0x7f020077;
    public static final int code_app = 0x7f020078;
    public static final int code_weixin = 0x7f020079;
    /**
     * The cswpeanimation fields carry no index suffix and form one block, 0x7f02007a to
     * 0x7f02008a. Any code choosing among them has to map each case to a named field, since no
     * arithmetic on the names or values is meaningful.
     */
    public static final int cswpeanimation = 0x7f02007a;
    public static final int cswpeanimation_2 = 0x7f02007b;
    public static final int cswpeanimation_btemvswiper_plugdev = 0x7f02007c;
    public static final int cswpeanimation_btemvswiper_swiper = 0x7f02007d;
    public static final int cswpeanimation_dfb_plugdev = 0x7f02007e;
    public static final int cswpeanimation_dfb_pwd = 0x7f02007f;
    public static final int cswpeanimation_dfb_swiper = 0x7f020080;
    public static final int cswpeanimation_dfb_swiper_pwd = 0x7f020081;
    public static final int cswpeanimation_emvswiper_plugdev = 0x7f020082;
    public static final int cswpeanimation_emvswiper_plugdev2 = 0x7f020083;
    public static final int cswpeanimation_emvswiper_swiper = 0x7f020084;
    public static final int cswpeanimation_emvswiper_swiper2 = 0x7f020085;
    public static final int cswpeanimation_skb_plugdev = 0x7f020086;
    public static final int cswpeanimation_skb_swiper = 0x7f020087;
    public static final int cswpeanimation_skb_swiper_pwd = 0x7f020088;
    public static final int cswpeanimation_swiper_plugdev = 0x7f020089;
    public static final int cswpeanimation_swiper_swiper = 0x7f02008a;
    public static final int dot_orange = 0x7f02008b;
    public static final int dotted_line = 0x7f02008c;
    /**
     * The dr_ group is listed alphabetically between dotted_line and e_to_yf, but its values run
     * from 0x7f0201e6 to 0x7f0201f2. That places them after zzhk2 (0x7f0201e5), the last field in
     * this listing. Here listing order and value order diverge, so a field's position in the file
     * does not tell its number. For example, dr_489fdc is 0x7f0201e7 while dr_f4f9fd, listed
     * later, is 0x7f0201e6.
     */
    public static final int dr_489fdc = 0x7f0201e7;
    public static final int dr_999999 = 0x7f0201f2;
    /**
     * Within the dr_ group, the values are not in the same order as the names. dr_c1e1f8 is
     * 0x7f0201e9, yet dr_999999, listed just above it, is 0x7f0201f2. Anyone sorting or comparing
     * these ids numerically gets a different order than the source shows.
     */
    public static final int dr_c1e1f8 = 0x7f0201e9;
    public static final int dr_d4d4d4 = 0x7f0201ee;
    public static final int dr_dbdbdb = 0x7f0201ec;
    public static final int dr_e3e3e3 = 0x7f0201ef;
    public static final int dr_efefef = 0x7f0201f1;
    public static final int dr_f4e3c4 = 0x7f0201ed;
    public static final int dr_f4f4f4 = 0x7f0201eb;
    public static final int dr_f4f9fd = 0x7f0201e6;
    public static final int dr_fafafa = 0x7f0201ea;
    public static final int dr_ffffff = 0x7f0201e8;
    public static final int dr_yt = 0x7f0201f0;
    /**
     * Numbering resumes here at 0x7f02008d, one past dotted_line (0x7f02008c). This confirms that
     * the dr_ block above was numbered apart from the alphabetical run.
     */
    public static final int e_to_yf = 0x7f02008d;
    public static final int expand_arrow = 0x7f02008e;
    public static final int fengexian = 0x7f02008f;
    public static final int fengexian2 = 0x7f020090;
    public static final int fengexian3 = 0x7f020091;
    public static final int fengexian_name = 0x7f020092;
    public static final int fontlogo = 0x7f020093;
    /**
     * guide1 to guide3 are three consecutive ids, 0x7f020094 to 0x7f020096, followed by guide_btn
     * at 0x7f020097. A loop that builds a list from guideN names has three entries to use, and
     * must not reach guide_btn by adding one to guide3.
     */
    public static final int guide1 = 0x7f020094;
    public static final int guide2 = 0x7f020095;
    public static final int guide3 = 0x7f020096;
    public static final int guide_btn = 0x7f020097;
    /**
     * The home_ numbered fields are sorted as strings, not as numbers. For that reason home_10gas
     * (0x7f020099) comes before home_1phone (0x7f0200a1), and home_31 to home_34 come before
     * home_3plane. Numeric suffixes in these names do not follow value order.
     */
    public static final int home_0add = 0x7f020098;
    public static final int home_10gas = 0x7f020099;
    public static final int home_11water = 0x7f02009a;
    public static final int home_12dian = 0x7f02009b;
    public static final int home_13tv = 0x7f02009c;
    public static final int home_14news = 0x7f02009d;
    public static final int home_15 = 0x7f02009e;
    public static final int home_16ems = 0x7f02009f;
    public static final int home_19 = 0x7f0200a0;
    public static final int home_1phone = 0x7f0200a1;
    public static final int home_2lookup = 0x7f0200a2;
    public static final int home_31 = 0x7f0200a3;
    public static final int home_32 = 0x7f0200a4;
    public static final int home_33 = 0x7f0200a5;
    public static final int home_34 = 0x7f0200a6;
    public static final int home_3plane = 0x7f0200a7;
    public static final int home_4train = 0x7f0200a8;
    public static final int home_5account = 0x7f0200a9;
    public static final int home_6card = 0x7f0200aa;
    public static final int home_7change = 0x7f0200ab;
    public static final int home_8lottery = 0x7f0200ac;
    public static final int home_9hotel = 0x7f0200ad;
    public static final int home_ad = 0x7f0200ae;
    public static final int home_bg = 0x7f0200af;
    public static final int home_bottom_bg1 = 0x7f0200b0;
    /**
     * home_bottom_btn0 and home_bottom_btn00 are separate ids, 0x7f0200b1 and 0x7f0200b2, despite
     * the similar names. Each numbered pair after them, 11/12 up to 41/42, also gets two adjacent
     * values.
     */
    public static final int home_bottom_btn0 = 0x7f0200b1;
    public static final int home_bottom_btn00 = 0x7f0200b2;
    public static final int home_bottom_btn11 = 0x7f0200b3;
    public static final int home_bottom_btn12 = 0x7f0200b4;
    public static final int home_bottom_btn21 = 0x7f0200b5;
    public static final int home_bottom_btn22 = 0x7f0200b6;
    public static final int home_bottom_btn31 = 0x7f0200b7;
    public static final int home_bottom_btn32 = 0x7f0200b8;
    public static final int home_bottom_btn41 = 0x7f0200b9;
    public static final int home_bottom_btn42 = 0x7f0200ba;
    public static final int home_dot1 = 0x7f0200bb;
    public static final int home_dot2 = 0x7f0200bc;
    public static final int home_dot3 = 0x7f0200bd;
    public static final int home_head_bg2 = 0x7f0200be;
    public static final int home_head_none2 = 0x7f0200bf;
    public static final int home_icon_new = 0x7f0200c0;
    public static final int home_logo = 0x7f0200c1;
    public static final int home_logo2 = 0x7f0200c2;
    public static final int home_qcoin = 0x7f0200c3;
    public static final int home_sssk = 0x7f0200c4;
    public static final int home_telrecharge = 0x7f0200c5;
    public static final int home_yufuka = 0x7f0200c6;
    /**
     * ic_bticcard_gif, ic_iccard2_gif and ic_iccard_gif are each runs of seven ids, indexed 0 to
     * 6. Because the whole table is sorted by name, the three runs end up ordered bticcard, then
     * iccard2, then iccard.
     */
    public static final int ic_bticcard_gif0 = 0x7f0200c7;
    public static final int ic_bticcard_gif1 = 0x7f0200c8;
    public static final int ic_bticcard_gif2 = 0x7f0200c9;
    public static final int ic_bticcard_gif3 = 0x7f0200ca;
    public static final int ic_bticcard_gif4 = 0x7f0200cb;
    public static final int ic_bticcard_gif5 = 0x7f0200cc;
    public static final int ic_bticcard_gif6 = 0x7f0200cd;
    public static final int ic_iccard2_gif0 = 0x7f0200ce;
    public static final int ic_iccard2_gif1 = 0x7f0200cf;
    public static final int ic_iccard2_gif2 = 0x7f0200d0;
    public static final int ic_iccard2_gif3 = 0x7f0200d1;
    public static final int ic_iccard2_gif4 = 0x7f0200d2;
    public static final int ic_iccard2_gif5 = 0x7f0200d3;
    public static final int ic_iccard2_gif6 = 0x7f0200d4;
    public static final int ic_iccard_gif0 = 0x7f0200d5;
    public static final int ic_iccard_gif1 = 0x7f0200d6;
    public static final int ic_iccard_gif2 = 0x7f0200d7;
    public static final int ic_iccard_gif3 = 0x7f0200d8;
    public static final int ic_iccard_gif4 = 0x7f0200d9;
    public static final int ic_iccard_gif5 = 0x7f0200da;
    public static final int ic_iccard_gif6 = 0x7f0200db;
    /**
     * This is an ordinary drawable id at 0x7f0200dc, with no special value in this class. How and
     * where it is used depends on references made elsewhere, not on anything here.
     */
    public static final int ic_launcher = 0x7f0200dc;
    public static final int iccard_head1 = 0x7f0200dd;
    public static final int iccard_head2 = 0x7f0200de;
    public static final int iccard_head3 = 0x7f0200df;
    public static final int icon = 0x7f0200e0;
    public static final int icon2 = 0x7f0200e1;
    public static final int icon3 = 0x7f0200e2;
    public static final int icon_add_tishi1 = 0x7f0200e3;
    public static final int icon_add_tishi2 = 0x7f0200e4;
    public static final int icon_clear = 0x7f0200e5;
    public static final int icon_collect1 = 0x7f0200e6;
    public static final int icon_date = 0x7f0200e7;
    public static final int icon_dianhua = 0x7f0200e8;
    public static final int icon_flight_number1 = 0x7f0200e9;
    public static final int icon_flight_number1_2 = 0x7f0200ea;
    public static final int icon_flight_number2 = 0x7f0200eb;
    public static final int icon_flight_number2_2 = 0x7f0200ec;
    public static final int icon_jiantou = 0x7f0200ed;
    public static final int icon_jiantou2 = 0x7f0200ee;
    public static final int icon_jiantou3 = 0x7f0200ef;
    public static final int icon_jiantou4 = 0x7f0200f0;
    public static final int icon_lock = 0x7f0200f1;
    public static final int icon_open1 = 0x7f0200f2;
    public static final int icon_phone = 0x7f0200f3;
    public static final int icon_screen_train = 0x7f0200f4;
    public static final int icon_seal = 0x7f0200f5;
    public static final int icon_sorting_arrow = 0x7f0200f6;
    public static final int icon_sorting_arrow_down = 0x7f0200f7;
    public static final int icon_train_detail = 0x7f0200f8;
    public static final int iknow = 0x7f0200f9;
    public static final int image_cryface = 0x7f0200fa;
    public static final int image_email = 0x7f0200fb;
    public static final int image_list = 0x7f0200fc;
    public static final int image_people = 0x7f0200fd;
    public static final int image_phone = 0x7f0200fe;
    public static final int image_smileface = 0x7f0200ff;
    public static final int img_buy = 0x7f020100;
    public static final int img_head_bg2 = 0x7f020101;
    public static final int img_head_none2 = 0x7f020102;
    public static final int img_home_left = 0x7f020103;
    public static final int img_home_right = 0x7f020104;
    public static final int img_loading = 0x7f020105;
    public static final int img_seal = 0x7f020106;
    public static final int img_unionpay = 0x7f020107;
    public static final int img_unknow_dev_type = 0x7f020108;
    public static final int img_xuanzhong = 0x7f020109;
    public static final int img_zhushi = 0x7f02010a;
    public static final int indicator_autocrop = 0x7f02010b;
    /**
     * The input fields do not form a complete grid. input2_left and input2_right have 1 to 3,
     * input3_left has 1 to 3 but no input3_right, and input_left3 only has _2. Code that builds
     * names or indexes from these parts has to stay within the fields that exist.
     */
    public static final int input2_left1 = 0x7f02010c;
    public static final int input2_left2 = 0x7f02010d;
    public static final int input2_left3 = 0x7f02010e;
    public static final int input2_right1 = 0x7f02010f;
    public static final int input2_right2 = 0x7f020110;
    public static final int input2_right3 = 0x7f020111;
    public static final int input3_left1 = 0x7f020112;
    public static final int input3_left2 = 0x7f020113;
    public static final int input3_left3 = 0x7f020114;
    public static final int input_left1_1 = 0x7f020115;
    public static final int input_left1_2 = 0x7f020116;
    public static final int input_left2_1 = 0x7f020117;
    public static final int input_left2_2 = 0x7f020118;
    public static final int input_left3_2 = 0x7f020119;
    public static final int input_right1 = 0x7f02011a;
    public static final int input_right2_1 = 0x7f02011b;
    public static final int input_right2_2 = 0x7f02011c;
    public static final int input_right3_2 = 0x7f02011d;
    /**
     * The iocn_ spelling is part of each field name and must be written exactly as shown. A
     * reference spelled icon_plane_go would not compile against this class.
     */
    public static final int iocn_plane_arrive = 0x7f02011e;
    public static final int iocn_plane_go = 0x7f02011f;
    public static final int iocn_train_arrive = 0x7f020120;
    public static final int iocn_train_go = 0x7f020121;
    public static final int iput_money_bg = 0x7f020122;
    public static final int iput_money_left = 0x7f020123;
    public static final int iput_money_right = 0x7f020124;
    public static final int jinrong = 0x7f020125;
    public static final int jinrong_up = 0x7f020126;
    /**
     * The jiqi_ runs differ in length. jiqi_bticcard_gif has five entries (0 to 4), jiqi_dfb_gif
     * has four (0 to 3), and jiqi_skb_gif has four (0 to 3), while jiqi_iccard and jiqi_iccard2
     * have seven each. Any shared frame loop over them needs a per-run count.
     */
    public static final int jiqi_bticcard_gif0 = 0x7f020127;
    public static final int jiqi_bticcard_gif1 = 0x7f020128;
    public static final int jiqi_bticcard_gif2 = 0x7f020129;
    public static final int jiqi_bticcard_gif3 = 0x7f02012a;
    public static final int jiqi_bticcard_gif4 = 0x7f02012b;
    public static final int jiqi_dfb_gif0 = 0x7f02012c;
    public static final int jiqi_dfb_gif1 = 0x7f02012d;
    public static final int jiqi_dfb_gif2 = 0x7f02012e;
    public static final int jiqi_dfb_gif3 = 0x7f02012f;
    /**
     * Unlike the neighbouring runs, jiqi_gif starts at 1 and ends at 6, with values 0x7f020130 to
     * 0x7f020135. Code that starts at index 0 has no jiqi_gif0 field to use.
     */
    public static final int jiqi_gif1 = 0x7f020130;
    public static final int jiqi_gif2 = 0x7f020131;
    public static final int jiqi_gif3 = 0x7f020132;
    public static final int jiqi_gif4 = 0x7f020133;
    public static final int jiqi_gif5 = 0x7f020134;
    public static final int jiqi_gif6 = 0x7f020135;
    public static final int jiqi_iccard2_gif0 = 0x7f020136;
    public static final int jiqi_iccard2_gif1 = 0x7f020137;
    public static final int jiqi_iccard2_gif2 = 0x7f020138;
    public static final int jiqi_iccard2_gif3 = 0x7f020139;
    public static final int jiqi_iccard2_gif4 = 0x7f02013a;
    public static final int jiqi_iccard2_gif5 = 0x7f02013b;
    public static final int jiqi_iccard2_gif6 = 0x7f02013c;
    public static final int jiqi_iccard_gif0 = 0x7f02013d;
    public static final int jiqi_iccard_gif1 = 0x7f02013e;
    public static final int jiqi_iccard_gif2 = 0x7f02013f;
    public static final int jiqi_iccard_gif3 = 0x7f020140;
    public static final int jiqi_iccard_gif4 = 0x7f020141;
    public static final int jiqi_iccard_gif5 = 0x7f020142;
    public static final int jiqi_iccard_gif6 = 0x7f020143;
    public static final int jiqi_skb_gif0 = 0x7f020144;
    public static final int jiqi_skb_gif1 = 0x7f020145;
    public static final int jiqi_skb_gif2 = 0x7f020146;
    public static final int jiqi_skb_gif3 = 0x7f020147;
    public static final int left_arrow1 = 0x7f020148;
    public static final int left_arrow2 = 0x7f020149;
    public static final int life = 0x7f02014a;
    public static final int life_up = 0x7f02014b;
    public static final int loading = 0x7f02014c;
    public static final int loadprompt = 0x7f02014d;
    public static final int logo_about = 0x7f02014e;
    public static final int magnifying_glass = 0x7f02014f;
    public static final int main_bkcx = 0x7f020150;
    public static final int main_cp = 0x7f020151;
    public static final int main_fjp = 0x7f020152;
    public static final int main_fjwd = 0x7f020153;
    public static final int main_ghkdcz = 0x7f020154;
    public static final int main_grfk = 0x7f020155;
    public static final int main_grsk = 0x7f020156;
    public static final int main_hcp = 0x7f020157;
    public static final int main_hyzz = 0x7f020158;
    public static final int main_jdyd = 0x7f020159;
    public static final int main_qbcz = 0x7f02015a;
    public static final int main_shjf_df = 0x7f02015b;
    public static final int main_shjf_rq = 0x7f02015c;
    public static final int main_shjf_sf = 0x7f02015d;
    public static final int main_sjcz = 0x7f02015e;
    public static final int main_sssk = 0x7f02015f;
    public static final int main_tgsc = 0x7f020160;
    public static final int main_xykhk = 0x7f020161;
    public static final int main_yecz = 0x7f020162;
    public static final int main_zhcz = 0x7f020163;
    public static final int main_zzhk = 0x7f020164;
    /**
     * The mcr_bticcard_gif and mcr_iccard2_gif runs have eight entries each (0 to 7), one more
     * than mcr_iccard_gif, which stops at 6 (0x7f02017b). A count taken from one mcr_ run does not
     * fit all three.
     */
    public static final int mcr_bticcard_gif0 = 0x7f020165;
    public static final int mcr_bticcard_gif1 = 0x7f020166;
    public static final int mcr_bticcard_gif2 = 0x7f020167;
    public static final int mcr_bticcard_gif3 = 0x7f020168;
    public static final int mcr_bticcard_gif4 = 0x7f020169;
    public static final int mcr_bticcard_gif5 = 0x7f02016a;
    public static final int mcr_bticcard_gif6 = 0x7f02016b;
    public static final int mcr_bticcard_gif7 = 0x7f02016c;
    public static final int mcr_iccard2_gif0 = 0x7f02016d;
    public static final int mcr_iccard2_gif1 = 0x7f02016e;
    public static final int mcr_iccard2_gif2 = 0x7f02016f;
    public static final int mcr_iccard2_gif3 = 0x7f020170;
    public static final int mcr_iccard2_gif4 = 0x7f020171;
    public static final int mcr_iccard2_gif5 = 0x7f020172;
    public static final int mcr_iccard2_gif6 = 0x7f020173;
    public static final int mcr_iccard2_gif7 = 0x7f020174;
    public static final int mcr_iccard_gif0 = 0x7f020175;
    public static final int mcr_iccard_gif1 = 0x7f020176;
    public static final int mcr_iccard_gif2 = 0x7f020177;
    public static final int mcr_iccard_gif3 = 0x7f020178;
    public static final int mcr_iccard_gif4 = 0x7f020179;
    public static final int mcr_iccard_gif5 = 0x7f02017a;
    public static final int mcr_iccard_gif6 = 0x7f02017b;
    /**
     * The money fields sort as strings, so 100 and 300 come before 50. Each amount has a
     * _background1 and _background2 id, for example 0x7f020180 and 0x7f020181 for money50.
     */
    public static final int money100_background1 = 0x7f02017c;
    public static final int money100_background2 = 0x7f02017d;
    public static final int money300_background1 = 0x7f02017e;
    public static final int money300_background2 = 0x7f02017f;
    public static final int money50_background1 = 0x7f020180;
    public static final int money50_background2 = 0x7f020181;
    public static final int nearpoint = 0x7f020182;
    public static final int nhwj = 0x7f020183;
    public static final int normal_key_bg = 0x7f020184;
    public static final int normal_key_hl_bg = 0x7f020185;
    public static final int not_pitch_on_1 = 0x7f020186;
    public static final int not_pitch_on_2 = 0x7f020187;
    /**
     * pwd_dfb_gif and pwd_skb_gif are two runs of four ids each, 0 to 3, with values 0x7f020188 to
     * 0x7f02018f laid out back to back.
     */
    public static final int pwd_dfb_gif0 = 0x7f020188;
    public static final int pwd_dfb_gif1 = 0x7f020189;
    public static final int pwd_dfb_gif2 = 0x7f02018a;
    public static final int pwd_dfb_gif3 = 0x7f02018b;
    public static final int pwd_skb_gif0 = 0x7f02018c;
    public static final int pwd_skb_gif1 = 0x7f02018d;
    public static final int pwd_skb_gif2 = 0x7f02018e;
    public static final int pwd_skb_gif3 = 0x7f02018f;
    public static final int qiangoudan_logo = 0x7f020190;
    public static final int refresh_arrow = 0x7f020191;
    /**
     * The repeat_ fields are plain drawable ids like the rest. This class says nothing about how
     * each resource is tiled or drawn, which is set by the resource files the ids point to.
     */
    public static final int repeat_bottombar_bg = 0x7f020192;
    public static final int repeat_home_bg = 0x7f020193;
    public static final int repeat_sgin_bg = 0x7f020194;
    public static final int repeat_sidebar = 0x7f020195;
    public static final int repeat_sidebar_1 = 0x7f020196;
    public static final int repeat_sidebar_2 = 0x7f020197;
    public static final int repeat_sign1_bg = 0x7f020198;
    public static final int right_arrow1 = 0x7f020199;
    public static final int sbtn = 0x7f02019a;
    public static final int search_box_edittext_background = 0x7f02019b;
    public static final int select_btn_bg_shape_ffffff_e8e8e8 = 0x7f02019c;
    public static final int select_btn_bg_shape_ffffff_efefef = 0x7f02019d;
    public static final int select_coler_stateful = 0x7f02019e;
    public static final int select_color_999999_ffffff = 0x7f02019f;
    public static final int selectcity_selector_bg = 0x7f0201a0;
    public static final int selector_btn_dialog_bg_cancel = 0x7f0201a1;
    public static final int selector_btn_dialog_bg_confirm = 0x7f0201a2;
    public static final int selector_btn_dialog_font_cancel = 0x7f0201a3;
    public static final int selector_btn_dialog_font_confirm = 0x7f0201a4;
    public static final int selector_color_ffffff_084e93 = 0x7f0201a5;
    /**
     * shape, shape_demo, shape_line and the shape_line_ variants are all separate ids in one
     * block, 0x7f0201a6 to 0x7f0201cb. A name that looks like a colour code, such as
     * shape_line_489fdc, does not change the id, which is only 0x7f0201b0.
     */
    public static final int shape = 0x7f0201a6;
    public static final int shape_btn_dialog_cancel = 0x7f0201a7;
    public static final int shape_btn_dialog_confirm = 0x7f0201a8;
    public static final int shape_btn_main_menu_bg_down = 0x7f0201a9;
    public static final int shape_btn_main_menu_bg_down2 = 0x7f0201aa;
    public static final int shape_btn_main_menu_bg_up = 0x7f0201ab;
    public static final int shape_btn_main_menu_bg_up2 = 0x7f0201ac;
    public static final int shape_demo = 0x7f0201ad;
    public static final int shape_line = 0x7f0201ae;
    public static final int shape_line_24b294_fill_ffffff = 0x7f0201af;
    public static final int shape_line_489fdc = 0x7f0201b0;
    public static final int shape_line_666666_fill_c0c0c0 = 0x7f0201b1;
    public static final int shape_line_666666_fill_ffffff = 0x7f0201b2;
    public static final int shape_line_666666_fill_transparent = 0x7f0201b3;
    public static final int shape_line_727272_fill_ffffff = 0x7f0201b4;
    public static final int shape_line_alert = 0x7f0201b5;
    public static final int shape_line_badef8 = 0x7f0201b6;
    /**
     * shape_line_c_e, shape_line_c_f and shape_line_c_yt sit next to each other at 0x7f0201b7 to
     * 0x7f0201b9. They are distinct ids, so choosing a different one means naming a different
     * field.
     */
    public static final int shape_line_c_e = 0x7f0201b7;
    public static final int shape_line_c_f = 0x7f0201b8;
    public static final int shape_line_c_yt = 0x7f0201b9;
    public static final int shape_line_cccccc_fill_f4f4f4 = 0x7f0201ba;
    public static final int shape_line_dbdbdb_fill_e8e8e8 = 0x7f0201bb;
    public static final int shape_line_dbdbdb_fill_ffffff = 0x7f0201bc;
    public static final int shape_line_ebebeb_fill_ffffff = 0x7f0201bd;
    public static final int shape_line_efefef_fill_ffffff2 = 0x7f0201be;
    public static final int shape_line_f4ce8d = 0x7f0201bf;
    public static final int shape_line_f4d091 = 0x7f0201c0;
    public static final int shape_line_ffffff_3 = 0x7f0201c1;
    public static final int shape_line_ffffff_abd9f9 = 0x7f0201c2;
    public static final int shape_line_ffffff_ebebeb = 0x7f0201c3;
    public static final int shape_line_ffffff_ebebeb_1 = 0x7f0201c4;
    public static final int shape_line_ffffff_ebebeb_2 = 0x7f0201c5;
    public static final int shape_line_ffffff_ebebeb_3 = 0x7f0201c6;
    public static final int shape_line_ffffff_fill_24b294 = 0x7f0201c7;
    public static final int shape_line_ffffff_fill_abd9f9 = 0x7f0201c8;
    public static final int shape_line_w = 0x7f0201c9;
    public static final int shape_line_x_y = 0x7f0201ca;
    public static final int shape_line_y_x = 0x7f0201cb;
    public static final int shape_more = 0x7f0201cc;
    public static final int sild_bg = 0x7f0201cd;
    public static final int sild_bg_btn = 0x7f0201ce;
    public static final int snyg = 0x7f0201cf;
    public static final int studentpay = 0x7f0201d0;
    public static final int tip_photo_behind = 0x7f0201d1;
    public static final int tip_photo_front = 0x7f0201d2;
    public static final int tip_photo_idcardhead = 0x7f0201d3;
    public static final int to_camera = 0x7f0201d4;
    public static final int user = 0x7f0201d5;
    public static final int user_up = 0x7f0201d6;
    /**
     * Among the voucher_ fields, voucher_bg11 (0x7f0201d9) sorts between voucher_bg1 and
     * voucher_bg2. This is another case where name order follows string comparison.
     */
    public static final int voucher_banyuan = 0x7f0201d7;
    public static final int voucher_bg1 = 0x7f0201d8;
    public static final int voucher_bg11 = 0x7f0201d9;
    public static final int voucher_bg2 = 0x7f0201da;
    public static final int voucher_xuxian = 0x7f0201db;
    /**
     * The working fields share a prefix but have unrelated ids, 0x7f0201dc to 0x7f0201e0. Each
     * must be referenced by its full field name.
     */
    public static final int working = 0x7f0201dc;
    public static final int working_hotel = 0x7f0201dd;
    public static final int working_lottery = 0x7f0201de;
    public static final int working_postal = 0x7f0201df;
    public static final int working_tv = 0x7f0201e0;
    public static final int yinying = 0x7f0201e1;
    public static final int yinying2 = 0x7f0201e2;
    public static final int zongjine_bg = 0x7f0201e3;
    public static final int zzhk1 = 0x7f0201e4;
    /**
     * This is the last listed field, at value 0x7f0201e5, yet the highest value in the class is
     * dr_999999 at 0x7f0201f2. There are 499 fields, from banner-level entry 0 onward, and the
     * listed values span entry indexes 0x0000 through 0x01f2, which is 499 slots.
     */
    public static final int zzhk2 = 0x7f0201e5;
}	// R$drawable

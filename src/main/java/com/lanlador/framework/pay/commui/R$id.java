/*
 * Holds the constant int view ids that code passes to lookups such as findViewById to reach
 * widgets declared in the app's layouts. The class has only fields and no methods, so it has no
 * shared mutable state and no call order. Because each field is a compile-time constant, javac
 * copies its value into every class that reads it. A changed value therefore takes effect in those
 * callers only after they are recompiled. Code that uses these ids refers to this top-level class
 * by its full name, R$id.
 */
package com.lanlador.framework.pay.commui;

/**
 * Each field is the int id of one view resource. The value is laid out as 0xPPTTEEEE. The top byte
 * 0x7f marks the app's own package. The next byte, 0x0b, is the type and is shared by every entry
 * here. The low 16 bits are the entry index. For example, btnCancel_com_lanlador_framework =
 * 0x7f0b017f has package 0x7f, type 0x0b and entry 0x017f (383). A value must match the id table
 * packaged with the app. If a number matches no view in the inflated layout, findViewById returns
 * null rather than throwing.
 */
public final class R$id {
		/**
		 * bottom_1 is entry 0x71, or 113. Fields are sorted by name rather than by value, so
		 * neighbouring lines can hold entries that are far apart. The order of the fields has no
		 * effect on lookups.
		 */
		public final static int bottom_1 = 0x7f0b0071;
		public final static int btnAboutSoft = 0x7f0b001d;
		public final static int btnAccInfo = 0x7f0b0009;
		public final static int btnAccRecharge = 0x7f0b000f;
		public final static int btnAccWithdraw = 0x7f0b0010;
		public final static int btnBeginGuide = 0x7f0b0016;
		public final static int btnBuyDevice = 0x7f0b0019;
		public final static int btnCalculate = 0x7f0b0030;
		/**
		 * The _com_lanlador_framework suffix is only part of the field name. It does not put the id in
		 * a separate namespace, and its value follows the same 0x7f0b scheme as the rest.
		 */
		public final static int btnCancel_com_lanlador_framework = 0x7f0b017f;
		/**
		 * btnCardIdentity (entry 13) is listed before btnCardMng (entry 12). The two values are
		 * adjacent but run opposite to the field order, so the order of declarations carries no
		 * meaning.
		 */
		public final static int btnCardIdentity = 0x7f0b000d;
		public final static int btnCardMng = 0x7f0b000c;
		public final static int btnCashFlowQuery = 0x7f0b0011;
		public final static int btnChangeLoginPwd = 0x7f0b0012;
		public final static int btnChangePayPwd = 0x7f0b0013;
		public final static int btnCheckUpdate = 0x7f0b001a;
		/**
		 * btnCity is entry 0x21c (540). It sits in a run with btnProvince 538, tvProvince 539,
		 * tvCity 541, btnCompany 542 and tvCompany 543. These fields are spread through the class
		 * but have consecutive numbers.
		 */
		public final static int btnCity = 0x7f0b021c;
		public final static int btnCompany = 0x7f0b021e;
		/**
		 * btnForgetPW (338), btnRegister (339) and btnLogin (340) are three consecutive, distinct
		 * ints. Code that compares a view's getId() against them can tell the three apart.
		 */
		public final static int btnForgetPW = 0x7f0b0152;
		public final static int btnGo = 0x7f0b01aa;
		public final static int btnIdPic = 0x7f0b00c9;
		public final static int btnLogin = 0x7f0b0154;
		public final static int btnLoginout = 0x7f0b0014;
		public final static int btnMyPic = 0x7f0b00cc;
		public final static int btnOrderQuery = 0x7f0b000e;
		public final static int btnProvince = 0x7f0b021a;
		public final static int btnQuestFeedback = 0x7f0b0018;
		public final static int btnRealIden = 0x7f0b000a;
		public final static int btnRegister = 0x7f0b0153;
		public final static int btnSelectDevice = 0x7f0b001b;
		public final static int btnServiceCenter = 0x7f0b0017;
		public final static int btnServiceTel = 0x7f0b0015;
		/**
		 * btnSubmit (0x2a, 42) and btnSubmit2 (0x18b, 395) are unrelated numbers. The trailing 2
		 * in the second name does not make its id derive from the first.
		 */
		public final static int btnSubmit = 0x7f0b002a;
		public final static int btnSubmit2 = 0x7f0b018b;
		public final static int btnT1 = 0x7f0b0118;
		public final static int btnUpdate_com_lanlador_framework = 0x7f0b0219;
		public final static int btn_js = 0x7f0b0044;
		/**
		 * The btn_main_ ids fall in two runs, 0x12d to 0x135 (301 to 309) and 0x13f to 0x147 (319
		 * to 327), with nine fields in each. The alphabetical order mixes entries from both runs.
		 */
		public final static int btn_main_bkcx = 0x7f0b0134;
		public final static int btn_main_fjp = 0x7f0b012e;
		public final static int btn_main_fjwd = 0x7f0b0133;
		public final static int btn_main_ghkdcz = 0x7f0b0135;
		public final static int btn_main_grfk = 0x7f0b0145;
		public final static int btn_main_grsk = 0x7f0b0146;
		public final static int btn_main_hcp = 0x7f0b012f;
		public final static int btn_main_hyzz = 0x7f0b0142;
		public final static int btn_main_qbcz = 0x7f0b0147;
		public final static int btn_main_shjf_df = 0x7f0b0131;
		public final static int btn_main_shjf_rq = 0x7f0b0132;
		public final static int btn_main_shjf_sf = 0x7f0b0130;
		public final static int btn_main_sjcz = 0x7f0b012d;
		public final static int btn_main_sssk = 0x7f0b0144;
		public final static int btn_main_xykhk = 0x7f0b0143;
		public final static int btn_main_yecx = 0x7f0b0140;
		public final static int btn_main_zhcz = 0x7f0b013f;
		public final static int btn_main_zzhk = 0x7f0b0141;
		/**
		 * btn_positive 229, btn_neutral 230 and btn_negative 231 are consecutive, and tv_title 227
		 * and tv_message 228 sit just before them. Because these are final compile-time constants,
		 * they can appear as case labels in a switch over a view id.
		 */
		public final static int btn_negative = 0x7f0b00e7;
		public final static int btn_neutral = 0x7f0b00e6;
		public final static int btn_not_remember = 0x7f0b01f4;
		/**
		 * btn_ok (498), btn_remember (499) and btn_not_remember (500) are consecutive entries.
		 */
		public final static int btn_ok = 0x7f0b01f2;
		public final static int btn_positive = 0x7f0b00e5;
		public final static int btn_remember = 0x7f0b01f3;
		/**
		 * btn_rightdel_0 (189) and btn_rightdel_1 (190) follow img_btn_delete0 (188). The _0 and
		 * _1 suffixes are only parts of the names.
		 */
		public final static int btn_rightdel_0 = 0x7f0b00bd;
		public final static int btn_rightdel_1 = 0x7f0b00be;
		public final static int btnfinish = 0x7f0b01a9;
		/**
		 * calendar_grid is entry 357 and calendar_view is entry 232. Similar names do not give
		 * near values, so each id must be taken from its own field and not inferred from a
		 * neighbour.
		 */
		public final static int calendar_grid = 0x7f0b0165;
		public final static int calendar_view = 0x7f0b00e8;
		public final static int cbAgree = 0x7f0b019c;
		public final static int cbSaveUser = 0x7f0b0027;
		public final static int cbirember = 0x7f0b01af;
		/**
		 * city_content_container 218, citys_list 219, citys_bladeview 220,
		 * search_content_container 221, search_list 222 and search_empty 223 form one continuous
		 * block. Just before it come group_title 214, friends_item_alpha_line 215, column_title
		 * 216 and search_box 217.
		 */
		public final static int city_content_container = 0x7f0b00da;
		public final static int citys_bladeview = 0x7f0b00dc;
		public final static int citys_list = 0x7f0b00db;
		public final static int column_title = 0x7f0b00d8;
		public final static int edAdrr = 0x7f0b0043;
		public final static int edCode = 0x7f0b00ed;
		public final static int edID = 0x7f0b019b;
		public final static int edIdN = 0x7f0b00f6;
		public final static int edName = 0x7f0b019a;
		/**
		 * edOldPW 211, edPW 212 and edPW2 213 are consecutive, distinct ids. A lookup with one of
		 * them never returns the view declared with another.
		 */
		public final static int edOldPW = 0x7f0b00d3;
		public final static int edPW = 0x7f0b00d4;
		public final static int edPW2 = 0x7f0b00d5;
		public final static int edPassword = 0x7f0b0037;
		public final static int edPasswordR = 0x7f0b0199;
		/**
		 * edPassword (0x37, 55), edPassword_1 (0x47, 71) and edPasswordR (0x199, 409) share a stem
		 * in their names but are three separate ids.
		 */
		public final static int edPassword_1 = 0x7f0b0047;
		public final static int edPrice = 0x7f0b0026;
		/**
		 * edPwd_com_lanlador_framework (0x7f0b0180) is a separate id from edPassword and edPW. A view
		 * tagged with one is not found by the others.
		 */
		public final static int edPwd_com_lanlador_framework = 0x7f0b0180;
		public final static int edTel = 0x7f0b00eb;
		public final static int edTelAreaNumber = 0x7f0b01ce;
		public final static int edTelNumber = 0x7f0b01cf;
		public final static int edWk = 0x7f0b00a8;
		public final static int edYZM = 0x7f0b00f7;
		/**
		 * ed_accountID is entry 0x2c (44). Prefixes such as ed, et, tv, lin and btn are only parts
		 * of the names. The number does not say whether the view is an EditText, a TextView or a
		 * button.
		 */
		public final static int ed_accountID = 0x7f0b002c;
		/**
		 * ed_cardofnumber_1 (170) and ed_cardofnumber_2 (171) are adjacent. They are followed by
		 * tv_selectbank 172, ed_name 173 and ed_idcard 174.
		 */
		public final static int ed_cardofnumber_1 = 0x7f0b00aa;
		public final static int ed_cardofnumber_2 = 0x7f0b00ab;
		public final static int ed_credentials = 0x7f0b01bc;
		public final static int ed_detail = 0x7f0b00f5;
		public final static int ed_fkIdCard = 0x7f0b01c7;
		public final static int ed_fkname = 0x7f0b01c6;
		public final static int ed_fktel = 0x7f0b01c8;
		public final static int ed_idcard = 0x7f0b00ae;
		/**
		 * ed_name (0xad, 173) and edName (0x19a, 410) differ only by an underscore and letter
		 * case, yet they are separate ids. A view declared with one is not found by the other.
		 */
		public final static int ed_name = 0x7f0b00ad;
		public final static int ed_paymoney = 0x7f0b00b0;
		public final static int ed_qqnumber = 0x7f0b0192;
		public final static int ed_tel = 0x7f0b00b2;
		public final static int ed_telnumber = 0x7f0b016e;
		public final static int edwangId = 0x7f0b022a;
		public final static int et_money = 0x7f0b0226;
		public final static int et_name = 0x7f0b01c2;
		public final static int friends_item_alpha_line = 0x7f0b00d7;
		public final static int gd_colum = 0x7f0b0161;
		public final static int group_title = 0x7f0b00d6;
		public final static int haoshiorder = 0x7f0b0203;
		/**
		 * The head_ ids run from 0x149 to 0x14e (329 to 334). head_contentLayout holds 329 even
		 * though it lacks the _com_lanlador_framework suffix. loadmorellay 335, llyLoadMoreBar 336
		 * and llyLoadMoreNull 337 follow straight after.
		 */
		public final static int head_arrowImageView_com_lanlador_framework = 0x7f0b014b;
		public final static int head_contentLayout = 0x7f0b0149;
		public final static int head_gallery = 0x7f0b0108;
		public final static int head_lastUpdatedTextView_com_lanlador_framework = 0x7f0b014e;
		public final static int head_progressBar_com_lanlador_framework = 0x7f0b014c;
		public final static int head_tipsLayout_com_lanlador_framework = 0x7f0b014a;
		public final static int head_tipsTextView_com_lanlador_framework = 0x7f0b014d;
		/**
		 * home_body 276 is followed by tv_aa 277, tv_bb 278, tv_cc 279 and btnT1 280, all
		 * consecutive.
		 */
		public final static int home_body = 0x7f0b0114;
		public final static int img_arrive = 0x7f0b0063;
		public final static int img_back = 0x7f0b01f5;
		public final static int img_btn_delete0 = 0x7f0b00bc;
		public final static int img_city_swap = 0x7f0b0065;
		public final static int img_clear = 0x7f0b0101;
		public final static int img_code_app = 0x7f0b0006;
		public final static int img_code_weixin = 0x7f0b0007;
		public final static int img_flight = 0x7f0b01df;
		public final static int img_go = 0x7f0b0060;
		public final static int img_haoshi_compar = 0x7f0b0204;
		public final static int img_head = 0x7f0b0120;
		public final static int img_icon = 0x7f0b0164;
		public final static int img_icon3 = 0x7f0b016c;
		/**
		 * imgLoadingBase sits between img_icon3 and img_isSelect, although its name does not sort
		 * there. Field order matters neither to the compiler nor to lookups, so only its value
		 * 0x7f0b019f (415) counts.
		 */
		public final static int imgLoadingBase = 0x7f0b019f;
		public final static int img_isSelect = 0x7f0b0162;
		public final static int img_jiage_compar = 0x7f0b009d;
		public final static int img_jiantou = 0x7f0b0208;
		public final static int img_jiantou_1 = 0x7f0b0054;
		public final static int img_jiantou_2 = 0x7f0b0059;
		/**
		 * img_loadingSpin (552) and tv_loadingMsg (553) are consecutive entries. imgLoadingBase,
		 * despite the similar name, is 415.
		 */
		public final static int img_loadingSpin = 0x7f0b0228;
		public final static int img_newversion = 0x7f0b0003;
		public final static int img_pic = 0x7f0b018f;
		public final static int img_rule = 0x7f0b01ea;
		public final static int img_shijian_compar = 0x7f0b0099;
		public final static int img_shuaka = 0x7f0b00e9;
		public final static int img_sign = 0x7f0b01a8;
		public final static int img_tag_1 = 0x7f0b01c1;
		public final static int img_time_change_1 = 0x7f0b00a1;
		public final static int img_time_change_2 = 0x7f0b00a2;
		public final static int img_time_left = 0x7f0b01ff;
		public final static int img_time_right = 0x7f0b0200;
		public final static int img_tip = 0x7f0b01f1;
		public final static int img_yy = 0x7f0b005d;
		public final static int ivIcon = 0x7f0b0182;
		public final static int ivIdPic = 0x7f0b00ca;
		public final static int ivMyPic = 0x7f0b00cd;
		public final static int ivPos = 0x7f0b00fd;
		/**
		 * keyboard_view (0x7f0b00a5) and keyboard_view_com_lanlador_framework (0x7f0b0181) name two
		 * different views. A lookup with one never returns the view declared with the other.
		 */
		public final static int keyboard_view = 0x7f0b00a5;
		public final static int keyboard_view_com_lanlador_framework = 0x7f0b0181;
		/**
		 * lRow 207, tvTime 208, tvDis 209 and myList 210 run straight into the block that starts
		 * with edOldPW at 211.
		 */
		public final static int lRow = 0x7f0b00cf;
		public final static int layoutWk = 0x7f0b00a7;
		public final static int linearLayout = 0x7f0b00fe;
		public final static int lin_add = 0x7f0b0220;
		public final static int lin_air = 0x7f0b01e5;
		public final static int lin_back = 0x7f0b0075;
		public final static int lin_bank = 0x7f0b003d;
		public final static int lin_btn_dengjiren = 0x7f0b0077;
		public final static int lin_btnshuakaquhao = 0x7f0b00af;
		public final static int lin_buttoncheck = 0x7f0b0211;
		public final static int lin_buy = 0x7f0b01ac;
		public final static int lin_charge_order = 0x7f0b009b;
		public final static int lin_city = 0x7f0b0041;
		public final static int lin_del = 0x7f0b01c5;
		public final static int lin_delete = 0x7f0b00e1;
		public final static int lin_denjiren = 0x7f0b007a;
		public final static int lin_daohang = 0x7f0b0201;
		public final static int lin_detail_rule = 0x7f0b01eb;
		public final static int lin_double = 0x7f0b0214;
		public final static int lin_first = 0x7f0b00f1;
		public final static int lin_getfail = 0x7f0b006f;
		public final static int lin_gd = 0x7f0b020b;
		public final static int lin_go = 0x7f0b0074;
		public final static int lin_hen = 0x7f0b01d9;
		public final static int lin_hen_2 = 0x7f0b01db;
		public final static int lin_in_back = 0x7f0b0067;
		public final static int lin_in_go = 0x7f0b0066;
		public final static int lin_input_left = 0x7f0b0076;
		public final static int lin_left = 0x7f0b016f;
		public final static int lin_left_1 = 0x7f0b0170;
		public final static int lin_left_2 = 0x7f0b0173;
		public final static int lin_lianxi = 0x7f0b01ad;
		public final static int lin_lianxiren = 0x7f0b0069;
		public final static int lin_lin = 0x7f0b01f7;
		public final static int lin_middle = 0x7f0b0174;
		public final static int lin_middle_1 = 0x7f0b0175;
		public final static int lin_middle_2 = 0x7f0b0178;
		public final static int lin_next = 0x7f0b004a;
		public final static int lin_print = 0x7f0b018a;
		public final static int lin_putong = 0x7f0b020c;
		public final static int lin_quanbu = 0x7f0b020a;
		public final static int lin_recharge = 0x7f0b003a;
		public final static int lin_recharge_2 = 0x7f0b006b;
		public final static int lin_repeat_1 = 0x7f0b01d8;
		public final static int lin_repeat_2 = 0x7f0b01de;
		public final static int lin_right = 0x7f0b0179;
		public final static int lin_right_1 = 0x7f0b017a;
		public final static int lin_right_2 = 0x7f0b017d;
		/**
		 * lin_rootview is entry 8. tv_flatform holds 0, rel_version 1, tv_version 2,
		 * img_newversion 3, rel_tel1 4, rel_tel2 5, img_code_app 6, img_code_weixin 7 and
		 * btnAccInfo 9.
		 */
		public final static int lin_rootview = 0x7f0b0008;
		public final static int lin_rule = 0x7f0b01e9;
		public final static int lin_second = 0x7f0b00f2;
		public final static int lin_selectbank = 0x7f0b0045;
		public final static int lin_selecttype = 0x7f0b01bb;
		public final static int lin_sf = 0x7f0b003f;
		public final static int lin_shaixuan = 0x7f0b0205;
		public final static int lin_shousuo = 0x7f0b0068;
		public final static int lin_shuakapay = 0x7f0b0080;
		public final static int lin_signPic = 0x7f0b01a1;
		public final static int lin_single = 0x7f0b0212;
		public final static int lin_sub = 0x7f0b0032;
		public final static int lin_submit = 0x7f0b003c;
		public final static int lin_task = 0x7f0b006c;
		public final static int lin_tel_1 = 0x7f0b01bd;
		public final static int lin_tel_2 = 0x7f0b01bf;
		public final static int lin_text = 0x7f0b010a;
		public final static int lin_third = 0x7f0b00f3;
		public final static int lin_time_order = 0x7f0b0097;
		public final static int lin_timeorder = 0x7f0b0202;
		public final static int lin_tixian = 0x7f0b0185;
		public final static int lin_trian = 0x7f0b01e3;
		public final static int lin_trian_detail_rule = 0x7f0b01ee;
		public final static int lin_type = 0x7f0b018d;
		/**
		 * Each lin_typeN value is one below its tv_deviceN partner. For example, lin_type6 is 432
		 * and tv_device6 433, lin_type1 is 434 and tv_device1 435, and lin_type5 is 440 and
		 * tv_device5 441. The digits in the names do not follow numeric order, since lin_type6 has
		 * the lowest value.
		 */
		public final static int lin_type1 = 0x7f0b01b2;
		public final static int lin_type2 = 0x7f0b01b4;
		public final static int lin_type4 = 0x7f0b01b6;
		public final static int lin_type5 = 0x7f0b01b8;
		public final static int lin_type6 = 0x7f0b01b0;
		public final static int lin_waikuang = 0x7f0b01d4;
		public final static int lin_xinzeng = 0x7f0b00b9;
		public final static int lin_zhanghupay = 0x7f0b0081;
		public final static int lin_zhifu = 0x7f0b007d;
		public final static int list_banklist = 0x7f0b00a9;
		public final static int list_tickets = 0x7f0b006d;
		public final static int list_zzhk = 0x7f0b00e2;
		/**
		 * listview (0xb7, 183) is a field of this class with package byte 0x7f. Platform ids such
		 * as those in android.R.id use package byte 0x01, so this value never equals one of them.
		 */
		public final static int listview = 0x7f0b00b7;
		public final static int llPos = 0x7f0b0109;
		public final static int llyLoadMoreBar = 0x7f0b0150;
		public final static int llyLoadMoreNull = 0x7f0b0151;
		public final static int loadmorellay = 0x7f0b014f;
		public final static int lvCard = 0x7f0b00c6;
		public final static int lv_personlist = 0x7f0b007b;
		public final static int lv_text = 0x7f0b010b;
		public final static int moneyorder = 0x7f0b0206;
		public final static int myList = 0x7f0b00d2;
		public final static int myView = 0x7f0b0102;
		public final static int pay_price = 0x7f0b002e;
		public final static int pb_loading = 0x7f0b0191;
		/**
		 * public_web_webview 400 and pb_loading 401 are adjacent, followed by ed_qqnumber 402 and
		 * tv_qqnumber 403.
		 */
		public final static int public_web_webview = 0x7f0b0190;
		public final static int rel_1 = 0x7f0b0053;
		public final static int rel_2 = 0x7f0b0058;
		public final static int rel_arriv = 0x7f0b0062;
		public final static int rel_btn = 0x7f0b0163;
		public final static int rel_click_date = 0x7f0b020e;
		public final static int rel_dindanlianxi = 0x7f0b0082;
		public final static int rel_go = 0x7f0b005f;
		public final static int rel_in_item1_arrive = 0x7f0b0064;
		public final static int rel_in_itme1_go = 0x7f0b0061;
		public final static int rel_shuaixuan = 0x7f0b0207;
		public final static int rel_time = 0x7f0b01fe;
		public final static int rel_timechange = 0x7f0b009f;
		public final static int rel_title = 0x7f0b005e;
		public final static int rel_tel1 = 0x7f0b0004;
		public final static int rel_tel2 = 0x7f0b0005;
		public final static int rel_version = 0x7f0b0001;
		public final static int sc_other = 0x7f0b010f;
		public final static int search_box = 0x7f0b00d9;
		public final static int search_content_container = 0x7f0b00dd;
		public final static int search_edit = 0x7f0b01ab;
		public final static int search_empty = 0x7f0b00df;
		public final static int search_list = 0x7f0b00de;
		/**
		 * spChargetype 459, spTeltype 460 and spPervalue 461 are consecutive. Next come
		 * edTelAreaNumber 462 and edTelNumber 463, then tvChargetype 464, tvTeltype 465 and
		 * tvPervalue 466.
		 */
		public final static int spChargetype = 0x7f0b01cb;
		public final static int spPervalue = 0x7f0b01cd;
		public final static int spTeltype = 0x7f0b01cc;
		public final static int tabBody = 0x7f0b0110;
		public final static int tabHeader = 0x7f0b00ec;
		public final static int tabInfo1 = 0x7f0b00c8;
		public final static int tabInfo2 = 0x7f0b0160;
		/**
		 * textView1 (391) and textView3 (392) are adjacent entries. The digit in each name is not
		 * its index.
		 */
		public final static int textView1 = 0x7f0b0187;
		public final static int textView3 = 0x7f0b0188;
		public final static int title = 0x7f0b007c;
		/**
		 * tvAccountBalance (0x2b, 43) and tv_balance (0x39, 57) are separate ids, as are
		 * tvShouxufei (47) and tv_shouxufei (53). A lookup only finds the view declared with the
		 * same field's value.
		 */
		public final static int tvAccountBalance = 0x7f0b002b;
		public final static int tvAgreement = 0x7f0b019d;
		public final static int tvBegin = 0x7f0b0194;
		public final static int tvCard = 0x7f0b0034;
		public final static int tvChargetype = 0x7f0b01d0;
		public final static int tvCity = 0x7f0b021d;
		public final static int tvCompany = 0x7f0b021f;
		public final static int tvDis = 0x7f0b00d1;
		public final static int tvEnd = 0x7f0b0195;
		public final static int tvFee = 0x7f0b016a;
		public final static int tvGet = 0x7f0b00a4;
		public final static int tvID = 0x7f0b0025;
		public final static int tvIdPic = 0x7f0b00cb;
		public final static int tvMyPic = 0x7f0b00ce;
		public final static int tvName = 0x7f0b001e;
		public final static int tvPervalue = 0x7f0b01d2;
		public final static int tvPhone = 0x7f0b001f;
		public final static int tvPosid = 0x7f0b00ea;
		public final static int tvPrice = 0x7f0b0020;
		public final static int tvPrice2 = 0x7f0b0021;
		public final static int tvProvince = 0x7f0b021b;
		public final static int tvShouxufei = 0x7f0b002f;
		public final static int tvSubmit = 0x7f0b0189;
		public final static int tvTel = 0x7f0b01d3;
		public final static int tvTeltype = 0x7f0b01d1;
		public final static int tvTime = 0x7f0b00d0;
		public final static int tvType = 0x7f0b0169;
		public final static int tv_Invalid = 0x7f0b002d;
		/**
		 * tv_Name (0x22b, 555) and tv_name (0xbf, 191) differ only in letter case. Java treats
		 * them as two fields, and they carry two distinct ids.
		 */
		public final static int tv_Name = 0x7f0b022b;
		public final static int tv_aa = 0x7f0b0115;
		public final static int tv_account = 0x7f0b0038;
		public final static int tv_addchengke = 0x7f0b0079;
		public final static int tv_agree = 0x7f0b0028;
		public final static int tv_agree1 = 0x7f0b01ec;
		public final static int tv_agree4 = 0x7f0b01ed;
		public final static int tv_airpot_arrive = 0x7f0b0050;
		public final static int tv_airpot_go = 0x7f0b004d;
		public final static int tv_agreetran1 = 0x7f0b01ef;
		public final static int tv_agreetran6 = 0x7f0b01f0;
		public final static int tv_airline = 0x7f0b01e0;
		public final static int tv_airticketcounts = 0x7f0b0052;
		public final static int tv_airticketdiscount = 0x7f0b004f;
		public final static int tv_allPrice = 0x7f0b0031;
		public final static int tv_alltime = 0x7f0b01fd;
		public final static int tv_amount = 0x7f0b00a6;
		public final static int tv_arrive = 0x7f0b01dd;
		public final static int tv_arrive_date = 0x7f0b004e;
		public final static int tv_arrive_time = 0x7f0b01da;
		public final static int tv_bank = 0x7f0b003e;
		public final static int tv_bankname = 0x7f0b0046;
		public final static int tv_arrivecity = 0x7f0b01fc;
		public final static int tv_arrivedate = 0x7f0b01fa;
		public final static int tv_back = 0x7f0b0104;
		public final static int tv_back_city = 0x7f0b0090;
		public final static int tv_back_danjia = 0x7f0b0096;
		public final static int tv_back_date = 0x7f0b0093;
		public final static int tv_back_dengjiren = 0x7f0b0095;
		public final static int tv_back_time = 0x7f0b0094;
		public final static int tv_back_type_1 = 0x7f0b0091;
		public final static int tv_back_type_2 = 0x7f0b0092;
		public final static int tv_balance = 0x7f0b0039;
		public final static int tv_bb = 0x7f0b0116;
		public final static int tv_branch = 0x7f0b00e0;
		public final static int tv_buy = 0x7f0b01f6;
		public final static int tv_cangweiandzhekou = 0x7f0b01e2;
		public final static int tv_cangyong = 0x7f0b00bb;
		/**
		 * tv_cardNo 396, tv_card_no 421 and tv_cardno 259 are three distinct ids whose names
		 * differ only by case and an underscore.
		 */
		public final static int tv_cardNo = 0x7f0b018c;
		public final static int tv_card_no = 0x7f0b01a5;
		public final static int tv_cardbank = 0x7f0b0049;
		public final static int tv_cardholder = 0x7f0b0048;
		public final static int tv_cardname = 0x7f0b00b3;
		public final static int tv_cardno = 0x7f0b0103;
		public final static int tv_cardnumber = 0x7f0b00a3;
		public final static int tv_changecsbtn = 0x7f0b0024;
		public final static int tv_cc = 0x7f0b0117;
		public final static int tv_charge_order = 0x7f0b009c;
		public final static int tv_chengke = 0x7f0b0078;
		public final static int tv_chufachengshi = 0x7f0b020d;
		public final static int tv_city = 0x7f0b0042;
		public final static int tv_cityname = 0x7f0b0221;
		public final static int tv_csnumber = 0x7f0b0023;
		public final static int tv_date = 0x7f0b01d5;
		public final static int tv_date_tag = 0x7f0b020f;
		public final static int tv_datetime = 0x7f0b0225;
		public final static int tv_destination = 0x7f0b01d7;
		public final static int tv_detail = 0x7f0b0184;
		public final static int tv_detail_1 = 0x7f0b0086;
		public final static int tv_detail_2 = 0x7f0b0088;
		public final static int tv_detail_3 = 0x7f0b008b;
		public final static int tv_detail_4 = 0x7f0b008d;
		public final static int tv_detailed = 0x7f0b0217;
		public final static int tv_device1 = 0x7f0b01b3;
		public final static int tv_device2 = 0x7f0b01b5;
		public final static int tv_device4 = 0x7f0b01b7;
		public final static int tv_device5 = 0x7f0b01b9;
		public final static int tv_device6 = 0x7f0b01b1;
		public final static int tv_devicetype = 0x7f0b001c;
		public final static int tv_digital = 0x7f0b016d;
		public final static int tv_dindanhao = 0x7f0b0083;
		public final static int tv_dindanhao_value = 0x7f0b0084;
		public final static int tv_double = 0x7f0b0215;
		public final static int tv_dzmoney = 0x7f0b0036;
		public final static int tv_eng = 0x7f0b00b8;
		public final static int tv_fee = 0x7f0b0227;
		/**
		 * tv_flatform holds entry 0, which is a valid index. The full id is still 0x7f0b0000, not
		 * zero, because the upper bytes are set.
		 */
		public final static int tv_flatform = 0x7f0b0000;
		public final static int tv_fuhao_left = 0x7f0b0171;
		public final static int tv_fuhao_middle = 0x7f0b0176;
		public final static int tv_fuhao_right = 0x7f0b017b;
		public final static int tv_getYZM = 0x7f0b00f8;
		public final static int tv_getfail = 0x7f0b0070;
		public final static int tv_go = 0x7f0b01dc;
		public final static int tv_go_city = 0x7f0b0087;
		public final static int tv_go_danjia = 0x7f0b008f;
		public final static int tv_go_date = 0x7f0b004b;
		public final static int tv_go_dengjiren = 0x7f0b008e;
		public final static int tv_go_time = 0x7f0b008c;
		public final static int tv_go_type_1 = 0x7f0b0089;
		public final static int tv_go_type_2 = 0x7f0b008a;
		public final static int tv_gocity = 0x7f0b01fb;
		public final static int tv_godate = 0x7f0b01f9;
		public final static int tv_goweek = 0x7f0b0210;
		/**
		 * tv_idCard (192) and tv_idcard (180) are distinct ids whose names differ only in case.
		 */
		public final static int tv_idCard = 0x7f0b00c0;
		public final static int tv_idcard = 0x7f0b00b4;
		public final static int tv_idtype = 0x7f0b01ba;
		public final static int tv_jiage_left = 0x7f0b0172;
		public final static int tv_jiage_middle = 0x7f0b0177;
		public final static int tv_jiage_right = 0x7f0b017c;
		public final static int tv_jijian = 0x7f0b01e7;
		public final static int tv_jipiaojia = 0x7f0b01e6;
		public final static int tv_katou = 0x7f0b0022;
		public final static int tv_lianxiname = 0x7f0b0085;
		public final static int tv_lianxiren = 0x7f0b006a;
		public final static int tv_loadingMsg = 0x7f0b0229;
		public final static int tv_maohao = 0x7f0b0186;
		public final static int tv_message = 0x7f0b00e4;
		public final static int tv_money = 0x7f0b016b;
		public final static int tv_name = 0x7f0b00bf;
		public final static int tv_null = 0x7f0b006e;
		public final static int tv_number = 0x7f0b0224;
		public final static int tv_ok = 0x7f0b0105;
		public final static int tv_orderno = 0x7f0b01a2;
		public final static int tv_owner = 0x7f0b0223;
		public final static int tv_payment = 0x7f0b003b;
		public final static int tv_paymoney = 0x7f0b00b5;
		public final static int tv_phone = 0x7f0b01a4;
		public final static int tv_piaojia = 0x7f0b01e4;
		public final static int tv_planetype = 0x7f0b01e1;
		public final static int tv_posId = 0x7f0b01a3;
		public final static int tv_price = 0x7f0b004c;
		public final static int tv_qqnumber = 0x7f0b0193;
		public final static int tv_ranyoufei = 0x7f0b01e8;
		public final static int tv_remark = 0x7f0b0197;
		public final static int tv_select = 0x7f0b019e;
		public final static int tv_selectbank = 0x7f0b00ac;
		public final static int tv_sf = 0x7f0b0040;
		public final static int tv_shoufeidanwei = 0x7f0b0222;
		public final static int tv_shouxu = 0x7f0b00b1;
		public final static int tv_shouxufei = 0x7f0b0035;
		public final static int tv_single = 0x7f0b0213;
		public final static int tv_speciesname = 0x7f0b0216;
		public final static int tv_status = 0x7f0b00c7;
		public final static int tv_sub = 0x7f0b0033;
		public final static int tv_subject = 0x7f0b01a7;
		public final static int tv_submit_order = 0x7f0b0073;
		public final static int tv_successpay = 0x7f0b0183;
		public final static int tv_tag = 0x7f0b0198;
		public final static int tv_text = 0x7f0b0148;
		public final static int tv_theme = 0x7f0b00f4;
		/**
		 * tv_tag_2 is listed after tv_theme, out of name order. Its value 0x7f0b01c3 (451) sits
		 * between et_name 450 and tv_user 452.
		 */
		public final static int tv_tag_2 = 0x7f0b01c3;
		public final static int tv_tel = 0x7f0b017e;
		public final static int tv_tel1 = 0x7f0b01c9;
		public final static int tv_tel2 = 0x7f0b01ca;
		/**
		 * tv_tel_1 (446) and tv_tel1 (457) are separate fields with separate ids. An underscore is
		 * an ordinary character in a Java name, so the two must not be swapped.
		 */
		public final static int tv_tel_1 = 0x7f0b01be;
		public final static int tv_tel_2 = 0x7f0b01c0;
		public final static int tv_ticket_count_1 = 0x7f0b0056;
		public final static int tv_ticket_count_2 = 0x7f0b005b;
		public final static int tv_ticketprice_1 = 0x7f0b0057;
		public final static int tv_ticketprice_2 = 0x7f0b005c;
		public final static int tv_time = 0x7f0b01a6;
		public final static int tv_time_change = 0x7f0b00a0;
		public final static int tv_time_order = 0x7f0b0098;
		public final static int tv_tip = 0x7f0b0029;
		public final static int tv_tishi = 0x7f0b00b6;
		public final static int tv_title = 0x7f0b00e3;
		public final static int tv_totalprices = 0x7f0b007f;
		public final static int tv_triantype = 0x7f0b01f8;
		public final static int tv_type = 0x7f0b018e;
		public final static int tv_type_airticket_1 = 0x7f0b0055;
		public final static int tv_type_airticket_2 = 0x7f0b005a;
		public final static int tv_type_name = 0x7f0b0209;
		public final static int tv_typeofair = 0x7f0b0051;
		public final static int tv_user = 0x7f0b01c4;
		public final static int tv_version = 0x7f0b0002;
		public final static int tv_week = 0x7f0b01d6;
		public final static int tv_xinzeng = 0x7f0b00ba;
		public final static int tv_yang = 0x7f0b007e;
		public final static int tv_zongjine = 0x7f0b0072;
		/**
		 * two_line_left (154) and two_line_right (158) are four entries apart. img_shijian_compar
		 * 153 sits just below them and lin_charge_order 155 between them.
		 */
		public final static int two_line_left = 0x7f0b009a;
		public final static int two_line_right = 0x7f0b009e;
		/**
		 * updatemessage is entry 536 and btnUpdate_com_lanlador_framework is 537, so these two
		 * fields have adjacent ids. Every entry in this class is below 0x0300, far under the
		 * 16-bit limit of 65535, so none spills into the type byte.
		 */
		public final static int updatemessage = 0x7f0b0218;

}

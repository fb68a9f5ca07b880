/*
 * Maps layout names to fixed Android resource identifiers, one public static final int constant
 * per layout. Nothing in the class computes or stores state at run time: other code reads a
 * constant as R$layout.name and hands the number to an Android call that takes a layout resource
 * id, such as Activity.setContentView or LayoutInflater.inflate. The '$' in the class name is an
 * ordinary Java identifier character, so references must spell R$layout exactly. Constant names
 * and values must stay matched to the layouts the Android resource table holds under these ids.
 */
package com.lanlador.framework.pay.commui;

/**
 * Declared final with only static constants and an empty constructor, so there is nothing to
 * subclass or override and every member is reachable without an instance.
 */
public final class R$layout
{

	/**
	 * Every value here has 0x7F03 in its upper 16 bits and a small entry number in its lower 16
	 * bits; this first one is 2130903040 = 0x7F030000, entry 0. Because these are compile-time
	 * constants, Java copies the number into each class that reads it, so changing a value here
	 * does not reach callers until they are recompiled.
	 */
	public static final int about_soft_com_lanlador_framework_pay = 2130903040;
	/**
	 * Values rise strictly down the list but skip numbers, here going from 2130903040 straight to
	 * 2130903042, so code must never derive one layout id from another by adding or subtracting.
	 */
	public static final int account_center_com_lanlador_framework_pay = 2130903042;
	public static final int account_info_com_lanlador_framework_pay = 2130903044;
	public static final int account_recharge_com_lanlador_framework_pay = 2130903045;
	public static final int account_transfer_com_lanlador_framework_pay = 2130903046;
	public static final int account_withdraw_com_lanlador_framework_pay = 2130903047;
	public static final int account_withdraw_order_com_lanlador_framework_pay = 2130903048;
	public static final int accout_pay_com_lanlador_framework_pay = 2130903049;
	public static final int add_bankcard_com_lanlador_framework_pay = 2130903050;
	public static final int airticket_batch_item_com_lanlador_framework_pay = 2130903051;
	public static final int airticket_batch_item_item_com_lanlador_framework_pay = 2130903052;
	public static final int airticket_condition_com_lanlador_framework_pay = 2130903053;
	public static final int airticket_item_com_lanlador_framework_pay = 2130903054;
	public static final int airticket_list_com_lanlador_framework_pay = 2130903055;
	public static final int airticket_order_com_lanlador_framework_pay = 2130903056;
	public static final int airticket_order_confirm_com_lanlador_framework_pay = 2130903057;
	public static final int airticket_sortbar_com_lanlador_framework_pay = 2130903058;
	public static final int balance_query_com_lanlador_framework_pay = 2130903059;
	public static final int balance_query_result_com_lanlador_framework_pay = 2130903060;
	public static final int bank_list_com_lanlador_framework_pay = 2130903061;
	public static final int bankcard_transfer_com_lanlador_framework_pay = 2130903062;
	public static final int bankcard_transfer_order_com_lanlador_framework_pay = 2130903063;
	public static final int binded_bankcard_com_lanlador_framework_pay = 2130903064;
	/**
	 * The suffix here is _com_lanlador_framework with no trailing _pay. Code has to use each name
	 * exactly as declared; the two suffixes are not interchangeable.
	 */
	public static final int blade_view_com_lanlador_framework = 2130903065;
	public static final int boarding_person_com_lanlador_framework_pay = 2130903066;
	public static final int boarding_person_item_com_lanlador_framework_pay = 2130903067;
	/**
	 * The sequence jumps from 2130903067 to 2130903069. No constant in this class holds the
	 * skipped value, so a lookup by that number finds no name here.
	 */
	public static final int card_identity_list_com_lanlador_framework_pay = 2130903069;
	public static final int card_identity_list_item_com_lanlador_framework_pay = 2130903070;
	public static final int card_identity_photo_com_lanlador_framework_pay = 2130903071;
	public static final int card_validation_com_lanlador_framework_pay = 2130903072;
	/**
	 * This name uses the suffix _com_lanlador_frame_pay. Code that refers to it must use the name
	 * exactly as written here.
	 */
	public static final int cash_flow_query_item_com_lanlador_frame_pay = 2130903073;
	/**
	 * 2130903074 is 0x7F030022, entry 34, one past the neighbour above. Values stay unique only
	 * because each constant has its own entry number, so a constant added or renamed needs an id
	 * that is not already taken.
	 */
	public static final int cash_flow_query_result_com_lanlador_framework_pay = 2130903074;
	public static final int change_pwd_com_lanlador_framework_pay = 2130903075;
	public static final int city_item_com_lanlador_framework_pay = 2130903076;
	public static final int city_list_com_lanlador_framework_pay = 2130903077;
	public static final int city_list_item_com_lanlador_framework_pay = 2130903078;
	public static final int common_getfund_bankcard_item_com_lanlador_framework_pay = 2130903079;
	public static final int common_getfund_bankcard_list_com_lanlador_framework_pay = 2130903080;
	/**
	 * A second constant with the shorter _com_lanlador_framework suffix. Both suffix forms sit in
	 * one alphabetical run, so grouping by suffix cannot be assumed from position in the list.
	 */
	public static final int confirm_dialog_com_lanlador_framework = 2130903081;
	public static final int date_calendar_com_lanlador_framework_pay = 2130903082;
	public static final int device_active_com_lanlador_framework_pay = 2130903083;
	public static final int device_active_confirm_com_lanlador_framework_pay = 2130903084;
	public static final int device_active_result_com_lanlador_framework_pay = 2130903085;
	public static final int device_active_verify_com_lanlador_framework_pay = 2130903086;
	/**
	 * The sequence jumps from 2130903086 to 2130903088 here, and further down from 2130903092 to
	 * 2130903097. Treat each value as an opaque key and not as a position in a dense table.
	 */
	public static final int edit_boarding_person_com_lanlador_framework_pay = 2130903088;
	public static final int edit_link_person_com_lanlador_framework_pay = 2130903089;
	public static final int editform_item_com_lanlador_framework_pay = 2130903090;
	public static final int forget_pwd_com_lanlador_framework_pay = 2130903091;
	public static final int forget_pwd_reset_com_lanlador_framework_pay = 2130903092;
	public static final int hand_sign_com_lanlador_framework_pay = 2130903097;
	public static final int history_binded_bankcard_item_com_lanlador_framework_pay = 2130903098;
	/**
	 * 2130903100 is 0x7F030064, entry 100. The low 16 bits grow with alphabetical order in this
	 * list, which holds for every pair of neighbours shown; inserting a name out of order would
	 * break that pattern but not the lookups themselves.
	 */
	public static final int home_com_lanlador_framework_pay = 2130903100;
	public static final int home_fav_item_com_lanlador_framework_pay = 2130903101;
	public static final int home_head_adv_com_lanlador_framework_pay = 2130903103;
	public static final int home_head_adv_dot_com_lanlador_framework_pay = 2130903104;
	public static final int home_life_pay_tab_page_com_lanlador_framework_pay = 2130903106;
	public static final int home_prsn_finance_tab_page_com_lanlador_framework_pay = 2130903109;
	public static final int home_text_adv_com_lanlador_framework_pay = 2130903110;
	public static final int listview_scroll_head_com_lanlador_framework = 2130903111;
	public static final int load_more_footer_com_lanlador_framework_pay = 2130903112;
	public static final int load_null_footer20_com_lanlador_framework_pay = 2130903113;
	public static final int login_user_com_lanlador_framework_pay = 2130903114;
	public static final int module_fav_com_lanlador_framework_pay = 2130903117;
	public static final int module_fav_item_com_lanlador_framework_pay = 2130903118;
	/**
	 * Among the constants with the shorter framework suffix, alongside blade_view, confirm_dialog,
	 * listview_scroll_head, pin_dialog, upd_dialog, wait_dialog and week.
	 */
	public static final int month_com_lanlador_framework = 2130903119;
	public static final int more_com_lanlador_framework_pay = 2130903121;
	public static final int order_query_item_com_lanlador_framework_pay = 2130903123;
	public static final int order_query_result_com_lanlador_framework_pay = 2130903124;
	public static final int pay_order_pwd_confirm_com_lanlador_framework_pay = 2130903125;
	public static final int person_item_com_lanlador_framework_pay = 2130903126;
	public static final int phone_recharge_com_lanlador_framework_pay = 2130903127;
	public static final int phone_recharge_order_com_lanlador_framework_pay = 2130903128;
	public static final int pin_dialog_com_lanlador_framework = 2130903129;
	public static final int proc_result_com_lanlador_framework_pay = 2130903130;
	public static final int prsn_get_fund_com_lanlador_framework_pay = 2130903131;
	public static final int prsn_pay_fund_com_lanlador_framework_pay = 2130903132;
	public static final int public_image_com_lanlador_framework_pay = 2130903133;
	public static final int public_web_com_lanlador_framework_pay = 2130903134;
	public static final int qqcoin_charge_com_lanlador_framework_pay = 2130903135;
	public static final int qqcoin_charge_order_com_lanlador_framework_pay = 2130903136;
	public static final int query_condition_com_lanlador_framework_pay = 2130903137;
	public static final int quick_prsn_get_fund_com_lanlador_framework_pay = 2130903138;
	public static final int real_identity_auth_com_lanlador_framework_pay = 2130903140;
	public static final int reg_acc_com_lanlador_framework_pay = 2130903141;
	public static final int reg_acc_verify_com_lanlador_framework_pay = 2130903142;
	public static final int repay_credit_bankcard_item_com_lanlador_framework_pay = 2130903143;
	public static final int repay_credit_com_lanlador_framework_pay = 2130903144;
	public static final int repay_credit_order_com_lanlador_framework_pay = 2130903145;
	/**
	 * Passing one of these ints to an Android call that expects a different resource type, such as
	 * a string or drawable id, fails at run time rather than at compile time, because the Java
	 * type is plain int in every case.
	 */
	public static final int root_com_lanlador_framework_pay = 2130903147;
	public static final int sale_slip_com_lanlador_framework_pay = 2130903148;
	public static final int search_box_com_lanlador_framework_pay = 2130903149;
	public static final int seek_device_com_lanlador_framework_pay = 2130903150;
	public static final int select_bank_item_com_lanlador_framework_pay = 2130903151;
	public static final int select_bankcard_info_com_lanlador_framework_pay = 2130903152;
	public static final int select_device_type_com_lanlador_framework_pay = 2130903154;
	public static final int select_edit_text_com_lanlador_framework_pay = 2130903155;
	public static final int selectdate_com_lanlador_framework_pay = 2130903156;
	public static final int service_tel_com_lanlador_framework_pay = 2130903157;
	public static final int sign_show_com_lanlador_framework_pay = 2130903158;
	public static final int single_edit_text_com_lanlador_framework_pay = 2130903159;
	public static final int spinner_item_com_lanlador_framework_pay = 2130903160;
	public static final int submit_bankcard_com_lanlador_framework_pay = 2130903162;
	public static final int superbankcard_transfer_com_lanlador_framework_pay = 2130903163;
	public static final int superbankcard_transfer_order_com_lanlador_framework_pay = 2130903164;
	public static final int swipe_pay_com_lanlador_framework_pay = 2130903165;
	public static final int tel_charge_com_lanlador_framework_pay = 2130903166;
	public static final int tel_charge_order_com_lanlador_framework_pay = 2130903167;
	public static final int ticket_item_com_lanlador_framework_pay = 2130903168;
	public static final int tip_photo_behind_com_lanlador_framework_pay = 2130903169;
	public static final int tip_photo_front_com_lanlador_framework_pay = 2130903170;
	public static final int tip_photo_idcardhead_com_lanlador_framework_pay = 2130903171;
	public static final int tip_remember_vaildcard_com_lanlador_framework_pay = 2130903172;
	public static final int titile_center_font_com_lanlador_framework_pay = 2130903173;
	public static final int titile_left_font_com_lanlador_framework_pay = 2130903174;
	public static final int train_ticket_batch_item_com_lanlador_framework_pay = 2130903175;
	public static final int trainticket_batch_item_item_com_lanlador_framework_pay = 2130903176;
	public static final int trainticket_condition_com_lanlador_framework_pay = 2130903177;
	public static final int trainticket_list_com_lanlador_framework_pay = 2130903178;
	public static final int trainticket_order_com_lanlador_framework_pay = 2130903179;
	public static final int trainticket_order_confirm_com_lanlador_framework_pay = 2130903180;
	public static final int trainticket_type_filter_com_lanlador_framework_pay = 2130903181;
	public static final int travel_go_back_city_com_lanlador_framework_pay = 2130903182;
	public static final int travel_go_back_date_com_lanlador_framework_pay = 2130903183;
	public static final int travel_go_back_tab_com_lanlador_framework_pay = 2130903184;
	public static final int two_lines1_com_lanlador_framework_pay = 2130903185;
	public static final int two_lines2_com_lanlador_framework_pay = 2130903186;
	public static final int unpay_order_com_lanlador_framework_pay = 2130903187;
	public static final int upd_dialog_com_lanlador_framework = 2130903188;
	public static final int utilities_pay_com_lanlador_framework_pay = 2130903189;
	public static final int utilities_pay_order_com_lanlador_framework_pay = 2130903190;
	public static final int utilities_unit_item_com_lanlador_framework_pay = 2130903191;
	public static final int utilities_unit_list_com_lanlador_framework_pay = 2130903192;
	public static final int wait_dialog_com_lanlador_framework = 2130903193;
	public static final int wang_coin_recharge_com_lanlador_framework_pay = 2130903194;
	/**
	 * The highest value here, 2130903196 = 0x7F03009C (entry 156), one number above a skipped
	 * 2130903195. A new constant placed after this one keeps the ascending order only if its value
	 * is larger.
	 */
	public static final int week_com_lanlador_framework = 2130903196;

	/**
	 * The public no-argument constructor allows instances, but none is needed: each constant is
	 * static, so callers reach it through the class name.
	 */
	public R$layout()
	{
	}
}

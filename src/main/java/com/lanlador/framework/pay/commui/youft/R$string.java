/*
 * Holds 200 int constants and nothing else: there are no methods and no state that changes. Each
 * field names one string resource, and its value is the number used to fetch that string. Fields
 * are declared in Java's string order of their names, with uppercase names before lowercase ones,
 * so fields next to each other need not have nearby values. Every value lies between 2131230720
 * and 2131230919. Each field is a static final int set from a literal, so Java copies the number
 * into any class that reads it when that class is compiled; a changed value here reaches those
 * classes only once they are recompiled too.
 */
package com.lanlador.framework.pay.commui.youft;

/**
 * The dollar sign is part of this top-level class's own simple name, so source that refers to it
 * writes R$string. The class is final, so no subclass can add constants or hide these.
 */
public final class R$string {
  /**
   * The auto-config messages form one run of six values that does not follow name order:
   * RunningAutoConfig is 2131230911, UseDefaultSettings 2131230912, AutoConfigSucc 2131230913,
   * this field 2131230914, AutoConfigSettings 2131230915 and PhoneNotSupported 2131230916.
   */
  public static final int AutoConfigFail_com_lanlador_framework_pay = 2131230914;
  
  public static final int AutoConfigSettings_com_lanlador_framework_pay = 2131230915;
  
  public static final int AutoConfigSucc_com_lanlador_framework_pay = 2131230913;
  
  /**
   * GetKsnCompleted, ReadingKsnData, DecodeCompleted and ReadingCardData take 2131230755 to
   * 2131230758. This field is 2131230759, and CRCError, CommunicationError, UnknownDecodeError,
   * Interrupted and Timeout follow at 2131230760 to 2131230764, so the error messages are one
   * unbroken run.
   */
  public static final int BadSwipe_com_lanlador_framework_pay = 2131230759;
  
  public static final int CRCError_com_lanlador_framework_pay = 2131230760;
  
  /**
   * The detected pair, 2131230773 and 2131230774, does not sit next to the plugged pair,
   * 2131230770 and 2131230771; STOP takes 2131230772 between them.
   */
  public static final int CSwiperIsDetected_com_lanlador_framework_pay = 2131230773;
  
  public static final int CSwiperIsNotDetected_com_lanlador_framework_pay = 2131230774;
  
  public static final int CSwiperPlugged_com_lanlador_framework_pay = 2131230770;
  
  public static final int CSwiperUnplugged_com_lanlador_framework_pay = 2131230771;
  
  public static final int CommunicationError_com_lanlador_framework_pay = 2131230761;
  
  public static final int DecodeCompleted_com_lanlador_framework_pay = 2131230757;
  
  public static final int DecodingCardData_com_lanlador_framework_pay = 2131230769;
  
  public static final int GetKsnCompleted_com_lanlador_framework_pay = 2131230755;
  
  /**
   * At 2131230776 this field falls between Uploading at 2131230775 and UploadCompleted at
   * 2131230777, so the upload messages are not one contiguous run.
   */
  public static final int IncomingCallDetected_com_lanlador_framework_pay = 2131230776;
  
  public static final int Interrupted_com_lanlador_framework_pay = 2131230763;
  
  public static final int PhoneNotSupported_com_lanlador_framework_pay = 2131230916;
  
  public static final int ReadingCardData_com_lanlador_framework_pay = 2131230758;
  
  public static final int ReadingKsnData_com_lanlador_framework_pay = 2131230756;
  
  public static final int RunningAutoConfig_com_lanlador_framework_pay = 2131230911;
  
  public static final int STOP_com_lanlador_framework_pay = 2131230772;
  
  public static final int Timeout_com_lanlador_framework_pay = 2131230764;
  
  public static final int UnknownDecodeError_com_lanlador_framework_pay = 2131230762;
  
  public static final int UploadCompleted_com_lanlador_framework_pay = 2131230777;
  
  public static final int UploadFailed_com_lanlador_framework_pay = 2131230778;
  
  public static final int Uploading_com_lanlador_framework_pay = 2131230775;
  
  public static final int UseDefaultSettings_com_lanlador_framework_pay = 2131230912;
  
  public static final int WaitingCardSwipe_com_lanlador_framework_pay = 2131230767;
  
  public static final int WaitingForDevice_com_lanlador_framework_pay = 2131230768;
  
  public static final int about_com_lanlador_framework_pay = 2131230794;
  
  public static final int accountpay_com_lanlador_framework_pay = 2131230831;
  
  public static final int add_fav_com_lanlador_framework_pay = 2131230851;
  
  /**
   * Declaration order compares the names character by character, and '1' sorts before 'c'. The _1
   * variant is therefore declared first, although its value, 2131230802, is one higher than
   * addperson's 2131230801. The same holds for changyperson, orderdetail and xinzendjr.
   */
  public static final int addperson_1_com_lanlador_framework_pay = 2131230802;
  
  public static final int addperson_com_lanlador_framework_pay = 2131230801;
  
  /**
   * Most fields end in _com_lanlador_framework_pay, but this one does not. The field name follows the
   * resource name exactly. Code that builds a name by adding the suffix, for a lookup such as
   * Resources.getIdentifier, will not find this entry. The same applies to app_name, company_name,
   * downloadapk, demand_tel1, demand_tel2, the devtype_ entries and the quick_getfund_ entries.
   */
  public static final int advice_getfundcard = 2131230897;
  
  public static final int agreeair1_com_lanlador_framework_pay = 2131230884;
  
  public static final int agreeair2_com_lanlador_framework_pay = 2131230885;
  
  public static final int agreeair3_com_lanlador_framework_pay = 2131230886;
  
  public static final int agreeair4_com_lanlador_framework_pay = 2131230887;
  
  public static final int agreeair5_com_lanlador_framework_pay = 2131230888;
  
  public static final int agreetran1_com_lanlador_framework_pay = 2131230889;
  
  public static final int agreetran2_com_lanlador_framework_pay = 2131230890;
  
  public static final int agreetran3_com_lanlador_framework_pay = 2131230891;
  
  public static final int agreetran4_com_lanlador_framework_pay = 2131230892;
  
  public static final int agreetran5_com_lanlador_framework_pay = 2131230893;
  
  public static final int agreetran6_com_lanlador_framework_pay = 2131230894;
  
  /**
   * Takes 2131230800, right after trianorder at 2131230799, even though the two are declared far
   * apart.
   */
  public static final int airticket_order_com_lanlador_framework_pay = 2131230800;
  
  public static final int allprice_com_lanlador_framework_pay = 2131230817;
  
  /**
   * amount_1 to amount_4 run consecutively from 2131230878 to 2131230881. Only this adjacency in
   * numbering ties them together, so finding one from another by adding an offset works only while
   * the values stay consecutive.
   */
  public static final int amount_1_com_lanlador_framework_pay = 2131230878;
  
  public static final int amount_2_com_lanlador_framework_pay = 2131230879;
  
  public static final int amount_3_com_lanlador_framework_pay = 2131230880;
  
  public static final int amount_4_com_lanlador_framework_pay = 2131230881;
  
  /**
   * Holds the lowest value in the class, 2131230720. downloadapk at 2131230721 and company_name at
   * 2131230722 follow it, so these three suffix-free fields open the range.
   */
  public static final int app_name = 2131230720;
  
  public static final int arrive_date_com_lanlador_framework_pay = 2131230822;
  
  public static final int arrivecity_com_lanlador_framework_pay = 2131230827;
  
  public static final int beats_audio_com_lanlador_framework_pay = 2131230910;
  
  public static final int bitian_com_lanlador_framework_pay = 2131230849;
  
  public static final int blanceresult_com_lanlador_framework_pay = 2131230840;
  
  public static final int bmfw_com_lanlador_framework_pay = 2131230858;
  
  public static final int cancel_com_lanlador_framework_pay = 2131230731;
  
  public static final int cangyonglxr_com_lanlador_framework_pay = 2131230813;
  
  public static final int cardHolderLabelText_com_lanlador_framework_pay = 2131230748;
  
  /**
   * card_1 to card_3 take 2131230873 to 2131230875, directly after successpay at 2131230871 and
   * failpay at 2131230872.
   */
  public static final int card_1_com_lanlador_framework_pay = 2131230873;
  
  public static final int card_2_com_lanlador_framework_pay = 2131230874;
  
  public static final int card_3_com_lanlador_framework_pay = 2131230875;
  
  public static final int cardmanage_com_lanlador_framework_pay = 2131230834;
  
  public static final int changyperson_1_com_lanlador_framework_pay = 2131230806;
  
  public static final int changyperson_com_lanlador_framework_pay = 2131230805;
  
  public static final int chargercall_com_lanlador_framework_pay = 2131230793;
  
  public static final int chkname_com_lanlador_framework_pay = 2131230789;
  
  public static final int city_hint_com_lanlador_framework_pay = 2131230828;
  
  public static final int company_name = 2131230722;
  
  public static final int confirm_com_lanlador_framework_pay = 2131230730;
  
  public static final int cswpiergetnumber_com_lanlador_framework_pay = 2131230839;
  
  public static final int cswpierpay_com_lanlador_framework_pay = 2131230832;
  
  public static final int cyskf_com_lanlador_framework_pay = 2131230790;
  
  public static final int cyxyk_com_lanlador_framework_pay = 2131230791;
  
  public static final int ddxx_com_lanlador_framework_pay = 2131230854;
  
  /**
   * demand_1 to demand_8 run from 2131230861 to 2131230868. demand_tel1 and demand_tel2 continue
   * the same run at 2131230869 and 2131230870 even though they lack the suffix, so code matching
   * these names by suffix would split one numeric run.
   */
  public static final int demand_1_com_lanlador_framework_pay = 2131230861;
  
  public static final int demand_2_com_lanlador_framework_pay = 2131230862;
  
  public static final int demand_3_com_lanlador_framework_pay = 2131230863;
  
  public static final int demand_4_com_lanlador_framework_pay = 2131230864;
  
  public static final int demand_5_com_lanlador_framework_pay = 2131230865;
  
  public static final int demand_6_com_lanlador_framework_pay = 2131230866;
  
  public static final int demand_7_com_lanlador_framework_pay = 2131230867;
  
  public static final int demand_8_com_lanlador_framework_pay = 2131230868;
  
  public static final int demand_tel1 = 2131230869;
  
  public static final int demand_tel2 = 2131230870;
  
  /**
   * The devtype values cover 2131230898 to 2131230905, but each base name and its 1 variant are
   * spaced unevenly: dfb 2131230904 against dfb1 2131230901, a gap of 3; icswiper 2131230903
   * against icswiper1 2131230898, a gap of 5; skb 2131230905 against skb1 2131230902, a gap of 3.
   * No single offset maps one onto the other. swiper1 and swiper2 have no base field.
   */
  public static final int devtype_dfb = 2131230904;
  
  public static final int devtype_dfb1 = 2131230901;
  
  public static final int devtype_icswiper = 2131230903;
  
  public static final int devtype_icswiper1 = 2131230898;
  
  public static final int devtype_skb = 2131230905;
  
  public static final int devtype_skb1 = 2131230902;
  
  public static final int devtype_swiper1 = 2131230899;
  
  public static final int devtype_swiper2 = 2131230900;
  
  public static final int dobly_digital_plus_com_lanlador_framework_pay = 2131230907;
  
  public static final int double_ticket_com_lanlador_framework_pay = 2131230820;
  
  public static final int downloadapk = 2131230721;
  
  /**
   * The edit and new fields for dengjiren and lianxiren interleave in value: editdengjiren
   * 2131230845, newdengjiren 2131230846, editlianxiren 2131230847, newlianxiren 2131230848.
   */
  public static final int editdengjiren_com_lanlador_framework_pay = 2131230845;
  
  public static final int editlianxiren_com_lanlador_framework_pay = 2131230847;
  
  public static final int edtelnumb_com_lanlador_framework_pay = 2131230782;
  
  /**
   * The two button-text fields, at 2131230876 and 2131230877 with getKsnButtonText, sit between
   * card_3 and amount_1 rather than beside the label-text run.
   */
  public static final int enableSwipeButtonText_com_lanlador_framework_pay = 2131230876;
  
  /**
   * The label-text fields fill 2131230742 to 2131230754 without a gap: labelText first, then
   * formatID, mac, masekdPAN, expiryDate, ksn and cardHolder, then the three track lengths,
   * randomNumber, encTracks and tracks.
   */
  public static final int encTracksLabelText_com_lanlador_framework_pay = 2131230753;
  
  /**
   * item_title through cancel take 2131230723 to 2131230731 in this order: item_title,
   * update_prompt, prompt, logout_prompt, exit_prompt, exit, goon, confirm, cancel.
   */
  public static final int exit_com_lanlador_framework_pay = 2131230728;
  
  public static final int exit_prompt_com_lanlador_framework_pay = 2131230727;
  
  public static final int expiryDateLabelText_com_lanlador_framework_pay = 2131230746;
  
  public static final int failpay_com_lanlador_framework_pay = 2131230872;
  
  public static final int fancheng_com_lanlador_framework_pay = 2131230830;
  
  public static final int forget_password_com_lanlador_framework_pay = 2131230737;
  
  public static final int formatIDLabelText_com_lanlador_framework_pay = 2131230743;
  
  public static final int getKsnButtonText_com_lanlador_framework_pay = 2131230877;
  
  /**
   * go_date is 2131230821 and arrive_date 2131230822; the city fields follow the same pattern at
   * gocity 2131230826, arrivecity 2131230827 and city_hint 2131230828.
   */
  public static final int go_date_com_lanlador_framework_pay = 2131230821;
  
  public static final int go_setup_com_lanlador_framework_pay = 2131230732;
  
  public static final int gocity_com_lanlador_framework_pay = 2131230826;
  
  public static final int goon_com_lanlador_framework_pay = 2131230729;
  
  public static final int grjr_com_lanlador_framework_pay = 2131230857;
  
  public static final int grzx_com_lanlador_framework_pay = 2131230859;
  
  public static final int hkxq_com_lanlador_framework_pay = 2131230809;
  
  public static final int identity_com_lanlador_framework_pay = 2131230787;
  
  public static final int ignore_com_lanlador_framework_pay = 2131230733;
  
  public static final int inworking_com_lanlador_framework_pay = 2131230896;
  
  public static final int item_title_com_lanlador_framework_pay = 2131230723;
  
  public static final int jiaofeixiangqing_com_lanlador_framework_pay = 2131230796;
  
  public static final int jijian_com_lanlador_framework_pay = 2131230815;
  
  public static final int jyje_com_lanlador_framework_pay = 2131230852;
  
  public static final int jysj_com_lanlador_framework_pay = 2131230853;
  
  public static final int kexuan_com_lanlador_framework_pay = 2131230850;
  
  public static final int ksnLabelText_com_lanlador_framework_pay = 2131230747;
  
  public static final int labelText_com_lanlador_framework_pay = 2131230742;
  
  public static final int load_fail_com_lanlador_framework_pay = 2131230735;
  
  public static final int loading_com_lanlador_framework_pay = 2131230734;
  
  public static final int logout_prompt_com_lanlador_framework_pay = 2131230726;
  
  public static final int lookingfor_password_com_lanlador_framework_pay = 2131230780;
  
  public static final int macLabelText_com_lanlador_framework_pay = 2131230744;
  
  public static final int masekdPANLabelText_com_lanlador_framework_pay = 2131230745;
  
  public static final int mi_sound_com_lanlador_framework_pay = 2131230906;
  
  public static final int more_com_lanlador_framework_pay = 2131230795;
  
  public static final int nbcxf_com_lanlador_framework_pay = 2131230855;
  
  public static final int network_anomalies_com_lanlador_framework_pay = 2131230736;
  
  public static final int newdengjiren_com_lanlador_framework_pay = 2131230846;
  
  public static final int newlianxiren_com_lanlador_framework_pay = 2131230848;
  
  public static final int next_com_lanlador_framework_pay = 2131230842;
  
  public static final int oilcost_com_lanlador_framework_pay = 2131230816;
  
  public static final int orderdetail_1_com_lanlador_framework_pay = 2131230798;
  
  public static final int orderdetail_com_lanlador_framework_pay = 2131230797;
  
  public static final int password_com_lanlador_framework_pay = 2131230783;
  
  /**
   * please_disable at 2131230908 and please_enable at 2131230909 are neighbours in value. They sit
   * inside a run of five, 2131230906 to 2131230910, that this class declares under unrelated
   * names.
   */
  public static final int please_disable_com_lanlador_framework_pay = 2131230908;
  
  public static final int please_enable_com_lanlador_framework_pay = 2131230909;
  
  public static final int prompt_com_lanlador_framework_pay = 2131230725;
  
  public static final int qgd_com_lanlador_framework_pay = 2131230856;
  
  public static final int qucheng_com_lanlador_framework_pay = 2131230829;
  
  public static final int queding_com_lanlador_framework_pay = 2131230844;
  
  public static final int queren_com_lanlador_framework_pay = 2131230843;
  
  public static final int querenbangding_com_lanlador_framework_pay = 2131230838;
  
  /**
   * The quick_getfund entries run in the reverse of declaration order: tip 2131230917, go_valid
   * 2131230918, and this field 2131230919, the highest value in the class.
   */
  public static final int quick_getfund_go_trade = 2131230919;
  
  public static final int quick_getfund_go_valid = 2131230918;
  
  public static final int quick_getfund_tip = 2131230917;
  
  public static final int qxlm_com_lanlador_framework_pay = 2131230860;
  
  public static final int randomNumberLabelText_com_lanlador_framework_pay = 2131230752;
  
  public static final int registuser_com_lanlador_framework_pay = 2131230779;
  
  public static final int reguestofpassword_com_lanlador_framework_pay = 2131230785;
  
  public static final int repair_system_com_lanlador_framework_pay = 2131230895;
  
  public static final int repaymentofcard_com_lanlador_framework_pay = 2131230807;
  
  public static final int repeatpassword_com_lanlador_framework_pay = 2131230784;
  
  public static final int selectbank_com_lanlador_framework_pay = 2131230835;
  
  public static final int selectcity_com_lanlador_framework_pay = 2131230837;
  
  public static final int selectpro_com_lanlador_framework_pay = 2131230836;
  
  public static final int shousuo_com_lanlador_framework_pay = 2131230823;
  
  public static final int shuaka_com_lanlador_framework_pay = 2131230765;
  
  public static final int shuakaqi_com_lanlador_framework_pay = 2131230766;
  
  /**
   * single_ticket takes 2131230819 and double_ticket 2131230820, one apart despite the names
   * sorting far from each other.
   */
  public static final int single_ticket_com_lanlador_framework_pay = 2131230819;
  
  public static final int smrz_upload_com_lanlador_framework_pay = 2131230741;
  
  public static final int submit_order_com_lanlador_framework_pay = 2131230818;
  
  public static final int submitpay_com_lanlador_framework_pay = 2131230841;
  
  public static final int successpay_com_lanlador_framework_pay = 2131230871;
  
  public static final int telnum_com_lanlador_framework_pay = 2131230781;
  
  public static final int termsofservice_com_lanlador_framework_pay = 2131230792;
  
  public static final int ticketprice_com_lanlador_framework_pay = 2131230814;
  
  public static final int tijiao_com_lanlador_framework_pay = 2131230825;
  
  /**
   * track1, track2 and track3 take 2131230749, 2131230750 and 2131230751, so the track number and
   * the value rise together.
   */
  public static final int track1LengthLabelText_com_lanlador_framework_pay = 2131230749;
  
  public static final int track2LengthLabelText_com_lanlador_framework_pay = 2131230750;
  
  public static final int track3LengthLabelText_com_lanlador_framework_pay = 2131230751;
  
  public static final int tracksLabelText_com_lanlador_framework_pay = 2131230754;
  
  /**
   * trian_order, at 2131230810, and trianorder, at 2131230799, are two distinct fields whose names
   * differ only by the underscore, so choosing the wrong one silently yields another string.
   */
  public static final int trian_order_com_lanlador_framework_pay = 2131230810;
  
  public static final int trianorder_com_lanlador_framework_pay = 2131230799;
  
  public static final int txxz1_com_lanlador_framework_pay = 2131230882;
  
  public static final int txxz2_com_lanlador_framework_pay = 2131230883;
  
  public static final int update_prompt_com_lanlador_framework_pay = 2131230724;
  
  /**
   * The upload-image fields are declared chooser, file_error, large, but numbered chooser
   * 2131230738, large 2131230739, file_error 2131230740. smrz_upload follows at 2131230741.
   */
  public static final int upload_image_chooser_com_lanlador_framework_pay = 2131230738;
  
  public static final int upload_image_file_error_com_lanlador_framework_pay = 2131230740;
  
  public static final int upload_image_large_com_lanlador_framework_pay = 2131230739;
  
  public static final int username_com_lanlador_framework_pay = 2131230786;
  
  public static final int verify_com_lanlador_framework_pay = 2131230788;
  
  public static final int wancheng_com_lanlador_framework_pay = 2131230824;
  
  /**
   * xinzendjr_1 at 2131230804 is a separate entry from xinzenlxr at 2131230812, despite the
   * similar names.
   */
  public static final int xinzendjr_1_com_lanlador_framework_pay = 2131230804;
  
  public static final int xinzendjr_com_lanlador_framework_pay = 2131230803;
  
  public static final int xinzenlxr_com_lanlador_framework_pay = 2131230812;
  
  public static final int xuanqulianxir_com_lanlador_framework_pay = 2131230811;
  
  public static final int yuechax_com_lanlador_framework_pay = 2131230833;
  
  /**
   * Declared last but not the highest value: 2131230808 places it between repaymentofcard at
   * 2131230807 and hkxq at 2131230809.
   */
  public static final int zzhk_com_lanlador_framework_pay = 2131230808;
}

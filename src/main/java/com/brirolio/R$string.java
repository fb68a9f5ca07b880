/*
 * Maps string resource names to the int IDs taken by Android resource calls such as
 * Context.getString, Resources.getString and TextView.setText. Calling code passes one of these
 * fields, and the framework returns the text for the current locale and configuration. The class
 * holds only compile-time constants and no methods or state, so a field's name is the only link
 * between code and a string entry. Each value must equal that entry's ID in the compiled resource
 * table packaged with the app, or lookups return another string or fail.
 */
package com.brirolio;

/**
 * The class is final and holds only static fields, so its fields are read as R$string.name with no
 * instance. javac checks only that a referenced field exists. An ID that matches no entry in the
 * resource table makes the lookup throw Resources.NotFoundException at run time, at the first call
 * that uses it.
 */
public final class R$string {
    /**
     * Every value has 0x7f08 as its upper 16 bits, so all fields share one package byte and one
     * type byte and differ only in the low 16-bit entry index. For example, AutoConfigFail,
     * 0x7f0800c2, has entry 0xc2, which is 194. Values run from 0x7f080000 (app_name) up to
     * 0x7f0800cc (devtype_swiper).
     */
    public static final int AutoConfigFail_com_lanlador_framework_pay = 0x7f0800c2;
    public static final int AutoConfigSettings_com_lanlador_framework_pay = 0x7f0800c3;
    /**
     * Lines are ordered by field name, not by value. AutoConfigSucc is 0x7f0800c1, lower than
     * AutoConfigFail (0xc2) and AutoConfigSettings (0xc3) above it, so a field's position in the
     * list says nothing about ID order.
     */
    public static final int AutoConfigSucc_com_lanlador_framework_pay = 0x7f0800c1;
    /**
     * Each field is a static final int with a constant initializer, so javac copies the number
     * into every class that reads it instead of loading it at run time. A value changed here takes
     * effect in those classes only after they are recompiled as well.
     */
    public static final int BadSwipe_com_lanlador_framework_pay = 0x7f080027;
    public static final int CRCError_com_lanlador_framework_pay = 0x7f080028;
    public static final int CSwiperIsDetected_com_lanlador_framework_pay = 0x7f080035;
    public static final int CSwiperIsNotDetected_com_lanlador_framework_pay = 0x7f080036;
    public static final int CSwiperPlugged_com_lanlador_framework_pay = 0x7f080032;
    public static final int CSwiperUnplugged_com_lanlador_framework_pay = 0x7f080033;
    public static final int CommunicationError_com_lanlador_framework_pay = 0x7f080029;
    public static final int DecodeCompleted_com_lanlador_framework_pay = 0x7f080025;
    public static final int DecodingCardData_com_lanlador_framework_pay = 0x7f080031;
    public static final int GetKsnCompleted_com_lanlador_framework_pay = 0x7f080023;
    public static final int IncomingCallDetected_com_lanlador_framework_pay = 0x7f080038;
    public static final int Interrupted_com_lanlador_framework_pay = 0x7f08002b;
    public static final int PhoneNotSupported_com_lanlador_framework_pay = 0x7f0800c4;
    public static final int ReadingCardData_com_lanlador_framework_pay = 0x7f080026;
    public static final int ReadingKsnData_com_lanlador_framework_pay = 0x7f080024;
    public static final int RunningAutoConfig_com_lanlador_framework_pay = 0x7f0800bf;
    public static final int STOP_com_lanlador_framework_pay = 0x7f080034;
    public static final int Timeout_com_lanlador_framework_pay = 0x7f08002c;
    public static final int UnknownDecodeError_com_lanlador_framework_pay = 0x7f08002a;
    public static final int UploadCompleted_com_lanlador_framework_pay = 0x7f080039;
    public static final int UploadFailed_com_lanlador_framework_pay = 0x7f08003a;
    public static final int Uploading_com_lanlador_framework_pay = 0x7f080037;
    public static final int UseDefaultSettings_com_lanlador_framework_pay = 0x7f0800c0;
    public static final int WaitingCardSwipe_com_lanlador_framework_pay = 0x7f08002f;
    public static final int WaitingForDevice_com_lanlador_framework_pay = 0x7f080030;
    /**
     * Lowercase names begin here, after all the uppercase ones, because the sort compares
     * character codes. Every uppercase letter code (0x41 to 0x5a) is below every lowercase one
     * (0x61 to 0x7a), so WaitingForDevice comes before about.
     */
    public static final int about_com_lanlador_framework_pay = 0x7f08004a;
    public static final int accountpay_com_lanlador_framework_pay = 0x7f08006f;
    public static final int add_fav_com_lanlador_framework_pay = 0x7f080083;
    /**
     * addperson_1 (0x52) sorts before addperson_com (0x51) because '1' (0x31) is lower than 'c'
     * (0x63) at the first character where the names differ. The same rule puts changyperson_1,
     * orderdetail_1 and xinzendjr_1 ahead of their unnumbered partners, while each of their IDs is
     * one above the partner's.
     */
    public static final int addperson_1_com_lanlador_framework_pay = 0x7f080052;
    public static final int addperson_com_lanlador_framework_pay = 0x7f080051;
    /**
     * Some fields lack the _com_lanlador_framework_pay suffix that most others carry. Source code
     * refers to each field by its exact name, so adding or dropping the suffix breaks every
     * reference that uses the current form.
     */
    public static final int advice_getfundcard = 0x7f0800b1;
    /**
     * The five agreeair fields hold consecutive IDs, 0x7f0800a4 to 0x7f0800a8, and the six
     * agreetran fields continue from 0x7f0800a9 to 0x7f0800ae, so agreeair5 equals agreeair1 plus
     * 4 in this table. The numeric suffixes in the names line up with the gaps between IDs here,
     * but nothing in the class enforces that.
     */
    public static final int agreeair1_com_lanlador_framework_pay = 0x7f0800a4;
    public static final int agreeair2_com_lanlador_framework_pay = 0x7f0800a5;
    public static final int agreeair3_com_lanlador_framework_pay = 0x7f0800a6;
    public static final int agreeair4_com_lanlador_framework_pay = 0x7f0800a7;
    public static final int agreeair5_com_lanlador_framework_pay = 0x7f0800a8;
    public static final int agreetran1_com_lanlador_framework_pay = 0x7f0800a9;
    public static final int agreetran2_com_lanlador_framework_pay = 0x7f0800aa;
    public static final int agreetran3_com_lanlador_framework_pay = 0x7f0800ab;
    public static final int agreetran4_com_lanlador_framework_pay = 0x7f0800ac;
    public static final int agreetran5_com_lanlador_framework_pay = 0x7f0800ad;
    public static final int agreetran6_com_lanlador_framework_pay = 0x7f0800ae;
    public static final int airticket_order_com_lanlador_framework_pay = 0x7f080050;
    public static final int allprice_com_lanlador_framework_pay = 0x7f080061;
    /**
     * amount_1 to amount_4 also sit at consecutive IDs, 0x9e to 0xa1 in the low half, just as
     * card_1 to card_3 sit at 0x99 to 0x9b.
     */
    public static final int amount_1_com_lanlador_framework_pay = 0x7f08009e;
    public static final int amount_2_com_lanlador_framework_pay = 0x7f08009f;
    public static final int amount_3_com_lanlador_framework_pay = 0x7f0800a0;
    public static final int amount_4_com_lanlador_framework_pay = 0x7f0800a1;
    /**
     * app_name holds 0x7f080000, the lowest value in the class, with entry index 0.
     */
    public static final int app_name = 0x7f080000;
    public static final int arrive_date_com_lanlador_framework_pay = 0x7f080066;
    public static final int arrivecity_com_lanlador_framework_pay = 0x7f08006b;
    public static final int beats_audio_com_lanlador_framework_pay = 0x7f0800be;
    public static final int bitian_com_lanlador_framework_pay = 0x7f080081;
    public static final int blanceresult_com_lanlador_framework_pay = 0x7f080078;
    public static final int bmfw_com_lanlador_framework_pay = 0x7f08008a;
    public static final int cancel_com_lanlador_framework_pay = 0x7f08000b;
    public static final int cangyonglxr_com_lanlador_framework_pay = 0x7f08005d;
    public static final int cardHolderLabelText_com_lanlador_framework_pay = 0x7f08001c;
    public static final int card_1_com_lanlador_framework_pay = 0x7f080099;
    public static final int card_2_com_lanlador_framework_pay = 0x7f08009a;
    public static final int card_3_com_lanlador_framework_pay = 0x7f08009b;
    public static final int cardmanage_com_lanlador_framework_pay = 0x7f080072;
    public static final int changyperson_1_com_lanlador_framework_pay = 0x7f080056;
    public static final int changyperson_com_lanlador_framework_pay = 0x7f080055;
    public static final int chargercall_com_lanlador_framework_pay = 0x7f080049;
    public static final int chkname_com_lanlador_framework_pay = 0x7f080045;
    public static final int city_hint_com_lanlador_framework_pay = 0x7f08006c;
    public static final int company_name = 0x7f080002;
    public static final int confirm_com_lanlador_framework_pay = 0x7f08000a;
    public static final int cswpiergetnumber_com_lanlador_framework_pay = 0x7f080077;
    public static final int cswpierpay_com_lanlador_framework_pay = 0x7f080070;
    public static final int cyskf_com_lanlador_framework_pay = 0x7f080046;
    public static final int cyxyk_com_lanlador_framework_pay = 0x7f080047;
    public static final int ddxx_com_lanlador_framework_pay = 0x7f080086;
    public static final int demand_1_com_lanlador_framework_pay = 0x7f08008d;
    public static final int demand_2_com_lanlador_framework_pay = 0x7f08008e;
    public static final int demand_3_com_lanlador_framework_pay = 0x7f08008f;
    public static final int demand_4_com_lanlador_framework_pay = 0x7f080090;
    public static final int demand_5_com_lanlador_framework_pay = 0x7f080091;
    public static final int demand_6_com_lanlador_framework_pay = 0x7f080092;
    public static final int demand_7_com_lanlador_framework_pay = 0x7f080093;
    public static final int demand_8_com_lanlador_framework_pay = 0x7f080094;
    public static final int demand_tel1 = 0x7f080095;
    public static final int demand_tel2 = 0x7f080096;
    public static final int devtype_bticswiper1 = 0x7f0800c8;
    /**
     * Within the devtype_ fields, suffix order and ID order differ: devtype_dfb is 0xb8,
     * devtype_dfb1 is 0xb5 and devtype_dfb2 is 0xcb. devtype_dfb sorts first only because a name
     * that is a prefix of another sorts ahead of it.
     */
    public static final int devtype_dfb = 0x7f0800b8;
    public static final int devtype_dfb1 = 0x7f0800b5;
    public static final int devtype_dfb2 = 0x7f0800cb;
    public static final int devtype_icswiper = 0x7f0800b7;
    public static final int devtype_icswiper1 = 0x7f0800b2;
    public static final int devtype_icswiper2 = 0x7f0800c9;
    public static final int devtype_icswiper3 = 0x7f0800ca;
    public static final int devtype_skb = 0x7f0800b9;
    public static final int devtype_skb1 = 0x7f0800b6;
    public static final int devtype_swiper = 0x7f0800cc;
    public static final int devtype_swiper1 = 0x7f0800b3;
    public static final int devtype_swiper2 = 0x7f0800b4;
    public static final int dobly_digital_plus_com_lanlador_framework_pay = 0x7f0800bb;
    public static final int double_ticket_com_lanlador_framework_pay = 0x7f080064;
    public static final int downloadapk = 0x7f080001;
    public static final int editdengjiren_com_lanlador_framework_pay = 0x7f08007d;
    public static final int editlianxiren_com_lanlador_framework_pay = 0x7f08007f;
    public static final int edtelnumb_com_lanlador_framework_pay = 0x7f08003e;
    /**
     * enableSwipeButtonText (0x9c) and getKsnButtonText (0x9d) have adjacent IDs although name
     * order puts them far apart. They sit just above card_3 at 0x9b and just below amount_1 at
     * 0x9e.
     */
    public static final int enableSwipeButtonText_com_lanlador_framework_pay = 0x7f08009c;
    public static final int encTracksLabelText_com_lanlador_framework_pay = 0x7f080021;
    public static final int exit_com_lanlador_framework_pay = 0x7f080008;
    public static final int exit_prompt_com_lanlador_framework_pay = 0x7f080007;
    public static final int expiryDateLabelText_com_lanlador_framework_pay = 0x7f08001a;
    public static final int failpay_com_lanlador_framework_pay = 0x7f080098;
    public static final int fancheng_com_lanlador_framework_pay = 0x7f08006e;
    public static final int forget_password_com_lanlador_framework_pay = 0x7f080011;
    public static final int formatIDLabelText_com_lanlador_framework_pay = 0x7f080017;
    public static final int getKsnButtonText_com_lanlador_framework_pay = 0x7f08009d;
    public static final int go_date_com_lanlador_framework_pay = 0x7f080065;
    public static final int go_setup_com_lanlador_framework_pay = 0x7f08000c;
    public static final int gocity_com_lanlador_framework_pay = 0x7f08006a;
    public static final int goon_com_lanlador_framework_pay = 0x7f080009;
    public static final int grjr_com_lanlador_framework_pay = 0x7f080089;
    public static final int grzx_com_lanlador_framework_pay = 0x7f08008b;
    public static final int hkxq_com_lanlador_framework_pay = 0x7f080059;
    public static final int identity_com_lanlador_framework_pay = 0x7f080043;
    public static final int ignore_com_lanlador_framework_pay = 0x7f08000d;
    public static final int inworking_com_lanlador_framework_pay = 0x7f0800b0;
    public static final int item_title_com_lanlador_framework_pay = 0x7f080003;
    public static final int jiaofeixiangqing_com_lanlador_framework_pay = 0x7f08004c;
    public static final int jijian_com_lanlador_framework_pay = 0x7f08005f;
    public static final int jyje_com_lanlador_framework_pay = 0x7f080084;
    public static final int jysj_com_lanlador_framework_pay = 0x7f080085;
    public static final int kexuan_com_lanlador_framework_pay = 0x7f080082;
    public static final int ksnLabelText_com_lanlador_framework_pay = 0x7f08001b;
    public static final int labelText_com_lanlador_framework_pay = 0x7f080016;
    public static final int load_fail_com_lanlador_framework_pay = 0x7f08000f;
    public static final int loading_com_lanlador_framework_pay = 0x7f08000e;
    public static final int logout_prompt_com_lanlador_framework_pay = 0x7f080006;
    public static final int lookingfor_password_com_lanlador_framework_pay = 0x7f08003c;
    public static final int macLabelText_com_lanlador_framework_pay = 0x7f080018;
    public static final int masekdPANLabelText_com_lanlador_framework_pay = 0x7f080019;
    public static final int mi_sound_com_lanlador_framework_pay = 0x7f0800ba;
    public static final int more_com_lanlador_framework_pay = 0x7f08004b;
    public static final int nbcxf_com_lanlador_framework_pay = 0x7f080087;
    public static final int network_anomalies_com_lanlador_framework_pay = 0x7f080010;
    public static final int newdengjiren_com_lanlador_framework_pay = 0x7f08007e;
    public static final int newlianxiren_com_lanlador_framework_pay = 0x7f080080;
    public static final int next_com_lanlador_framework_pay = 0x7f08007a;
    public static final int oilcost_com_lanlador_framework_pay = 0x7f080060;
    public static final int orderdetail_1_com_lanlador_framework_pay = 0x7f08004e;
    public static final int orderdetail_com_lanlador_framework_pay = 0x7f08004d;
    public static final int password_com_lanlador_framework_pay = 0x7f08003f;
    public static final int please_disable_com_lanlador_framework_pay = 0x7f0800bc;
    public static final int please_enable_com_lanlador_framework_pay = 0x7f0800bd;
    public static final int prompt_com_lanlador_framework_pay = 0x7f080005;
    public static final int qgd_com_lanlador_framework_pay = 0x7f080088;
    public static final int qucheng_com_lanlador_framework_pay = 0x7f08006d;
    public static final int queding_com_lanlador_framework_pay = 0x7f08007c;
    public static final int queren_com_lanlador_framework_pay = 0x7f08007b;
    public static final int querenbangding_com_lanlador_framework_pay = 0x7f080076;
    /**
     * quick_getfund_go_trade (0xc7), quick_getfund_go_valid (0xc6) and quick_getfund_tip (0xc5)
     * appear in name order, which is the reverse of their ID order.
     */
    public static final int quick_getfund_go_trade = 0x7f0800c7;
    public static final int quick_getfund_go_valid = 0x7f0800c6;
    public static final int quick_getfund_tip = 0x7f0800c5;
    public static final int qxlm_com_lanlador_framework_pay = 0x7f08008c;
    public static final int randomNumberLabelText_com_lanlador_framework_pay = 0x7f080020;
    public static final int registuser_com_lanlador_framework_pay = 0x7f08003b;
    public static final int reguestofpassword_com_lanlador_framework_pay = 0x7f080041;
    public static final int repair_system_com_lanlador_framework_pay = 0x7f0800af;
    public static final int repaymentofcard_com_lanlador_framework_pay = 0x7f080057;
    public static final int repeatpassword_com_lanlador_framework_pay = 0x7f080040;
    public static final int selectbank_com_lanlador_framework_pay = 0x7f080073;
    public static final int selectcity_com_lanlador_framework_pay = 0x7f080075;
    public static final int selectpro_com_lanlador_framework_pay = 0x7f080074;
    public static final int shousuo_com_lanlador_framework_pay = 0x7f080067;
    public static final int shuaka_com_lanlador_framework_pay = 0x7f08002d;
    public static final int shuakaqi_com_lanlador_framework_pay = 0x7f08002e;
    public static final int single_ticket_com_lanlador_framework_pay = 0x7f080063;
    public static final int smrz_upload_com_lanlador_framework_pay = 0x7f080015;
    public static final int submit_order_com_lanlador_framework_pay = 0x7f080062;
    public static final int submitpay_com_lanlador_framework_pay = 0x7f080079;
    public static final int successpay_com_lanlador_framework_pay = 0x7f080097;
    public static final int telnum_com_lanlador_framework_pay = 0x7f08003d;
    public static final int termsofservice_com_lanlador_framework_pay = 0x7f080048;
    public static final int ticketprice_com_lanlador_framework_pay = 0x7f08005e;
    public static final int tijiao_com_lanlador_framework_pay = 0x7f080069;
    /**
     * The label-text fields take one contiguous block of IDs, from labelText at 0x16 through
     * tracksLabelText at 0x22, and only name order scatters them across the list. Within that
     * block, track1 to track3 take 0x1d to 0x1f, between cardHolderLabelText at 0x1c and
     * randomNumberLabelText at 0x20.
     */
    public static final int track1LengthLabelText_com_lanlador_framework_pay = 0x7f08001d;
    public static final int track2LengthLabelText_com_lanlador_framework_pay = 0x7f08001e;
    public static final int track3LengthLabelText_com_lanlador_framework_pay = 0x7f08001f;
    public static final int tracksLabelText_com_lanlador_framework_pay = 0x7f080022;
    public static final int trian_order_com_lanlador_framework_pay = 0x7f08005a;
    public static final int trianorder_com_lanlador_framework_pay = 0x7f08004f;
    public static final int txxz1_com_lanlador_framework_pay = 0x7f0800a2;
    public static final int txxz2_com_lanlador_framework_pay = 0x7f0800a3;
    public static final int update_prompt_com_lanlador_framework_pay = 0x7f080004;
    public static final int upload_image_chooser_com_lanlador_framework_pay = 0x7f080012;
    public static final int upload_image_file_error_com_lanlador_framework_pay = 0x7f080014;
    public static final int upload_image_large_com_lanlador_framework_pay = 0x7f080013;
    public static final int username_com_lanlador_framework_pay = 0x7f080042;
    public static final int verify_com_lanlador_framework_pay = 0x7f080044;
    public static final int wancheng_com_lanlador_framework_pay = 0x7f080068;
    public static final int xinzendjr_1_com_lanlador_framework_pay = 0x7f080054;
    public static final int xinzendjr_com_lanlador_framework_pay = 0x7f080053;
    public static final int xinzenlxr_com_lanlador_framework_pay = 0x7f08005c;
    public static final int xuanqulianxir_com_lanlador_framework_pay = 0x7f08005b;
    public static final int yuechax_com_lanlador_framework_pay = 0x7f080071;
    /**
     * Changing a number here alone does not change what a lookup returns, because the ID must
     * still name the same entry in the compiled resource table. A field and its table entry
     * therefore change together. A new string needs both a new field and a new table entry with a
     * distinct ID.
     */
    public static final int zzhk_com_lanlador_framework_pay = 0x7f080058;
}

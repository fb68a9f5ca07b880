/*
 * Holds int constants naming colour resources, which callers pass to Android lookups such as
 * Resources.getColor. The class has no state and no methods. Each field is a compile-time
 * constant, so Java copies its value into every class that reads it, and a changed value reaches
 * those callers only once they are rebuilt. An id with no matching resource makes the platform
 * lookup throw Resources.NotFoundException.
 */
package com.lanlador.framework.pay.commui;

/**
 * Final and holding only static fields, so callers read ids straight off the class, as in
 * R$color.white, without making an instance.
 */
public final class R$color {
    /**
     * Ids do not follow name order: back is 2131099672 while black, listed after it, is
     * 2131099665. No id can be worked out from a field's place in the list, so read each one by
     * name.
     */
    public static final int back = 2131099672;
    public static final int black = 2131099665;
    public static final int blue = 2131099669;
    public static final int c_000000 = 2131099808;
    public static final int c_14b98c = 2131099694;
    public static final int c_2695d3 = 2131099690;
    public static final int c_2c99d2 = 2131099693;
    public static final int c_333333 = 2131099689;
    public static final int c_46555c = 2131099695;
    /**
     * c_50000000 sits at 2131099664, just below black at 2131099665, which shows that neighbouring
     * ids can belong to unrelated names.
     */
    public static final int c_50000000 = 2131099664;
    /**
     * From c_a at 2131099754 the single-letter suffixes climb by one per letter, so c_a through
     * c_z take 2131099754 to 2131099779, and c_aa picks up at 2131099780.
     */
    public static final int c_a = 2131099754;
    public static final int c_aa = 2131099780;
    public static final int c_ab = 2131099781;
    public static final int c_ac = 2131099782;
    public static final int c_ad = 2131099783;
    /**
     * c_ad2 and c_ae2 are resources of their own, at 2131099796 and 2131099797, against 2131099783
     * and 2131099784 for c_ad and c_ae. Mixing them up picks a different colour.
     */
    public static final int c_ad2 = 2131099796;
    public static final int c_ae = 2131099784;
    public static final int c_ae2 = 2131099797;
    public static final int c_af = 2131099785;
    public static final int c_ag = 2131099786;
    public static final int c_ah = 2131099787;
    public static final int c_ai = 2131099788;
    public static final int c_aj = 2131099789;
    /**
     * c_ak to c_am run backwards: c_am is 2131099793, c_al is 2131099794 and c_ak is 2131099795.
     */
    public static final int c_ak = 2131099795;
    public static final int c_al = 2131099794;
    public static final int c_am = 2131099793;
    public static final int c_b = 2131099755;
    public static final int c_b14077 = 2131099684;
    public static final int c_ba = 2131099798;
    public static final int c_bb = 2131099799;
    public static final int c_bc = 2131099802;
    public static final int c_bd = 2131099801;
    public static final int c_be = 2131099803;
    public static final int c_bf = 2131099804;
    public static final int c_bg = 2131099805;
    public static final int c_bh = 2131099806;
    public static final int c_c = 2131099756;
    public static final int c_c57499 = 2131099687;
    public static final int c_c8c6c0 = 2131099686;
    public static final int c_c8c8c8 = 2131099658;
    public static final int c_d = 2131099757;
    public static final int c_d8d8d8 = 2131099692;
    public static final int c_e = 2131099758;
    /**
     * c_yf, c_yt and c_e1 fill 2131099790 to 2131099792, between c_aj at 2131099789 and c_am at
     * 2131099793.
     */
    public static final int c_e1 = 2131099792;
    public static final int c_e2 = 2131099800;
    public static final int c_e8e8e8 = 2131099807;
    public static final int c_efefef = 2131099691;
    public static final int c_f = 2131099759;
    public static final int c_f8dad8 = 2131099685;
    public static final int c_fdf9ed = 2131099682;
    public static final int c_feedcf = 2131099681;
    public static final int c_ffb2c2 = 2131099683;
    public static final int c_ffffff = 2131099688;
    public static final int c_g = 2131099760;
    public static final int c_h = 2131099761;
    public static final int c_i = 2131099762;
    public static final int c_j = 2131099763;
    public static final int c_k = 2131099764;
    public static final int c_l = 2131099765;
    public static final int c_m = 2131099766;
    public static final int c_n = 2131099767;
    public static final int c_o = 2131099768;
    public static final int c_p = 2131099769;
    public static final int c_q = 2131099770;
    public static final int c_r = 2131099771;
    public static final int c_s = 2131099772;
    public static final int c_t = 2131099773;
    public static final int c_u = 2131099774;
    public static final int c_v = 2131099775;
    public static final int c_w = 2131099776;
    public static final int c_x = 2131099777;
    public static final int c_y = 2131099778;
    public static final int c_yf = 2131099790;
    public static final int c_yt = 2131099791;
    public static final int c_z = 2131099779;
    /**
     * The calendar_ fields are not grouped by id. The first three take 2131099659 to 2131099661,
     * while calendar_text_selector holds the highest id in the class, 2131099810.
     */
    public static final int calendar_active_month_bg = 2131099659;
    public static final int calendar_inactive_month_bg = 2131099660;
    public static final int calendar_text_inactive = 2131099661;
    public static final int calendar_text_selector = 2131099810;
    public static final int div = 2131099671;
    /**
     * home_1 to home_7 take consecutive ids, so home_n is 2131099673 + n; for home_4 that gives
     * 2131099677.
     */
    public static final int home_1 = 2131099674;
    public static final int home_2 = 2131099675;
    public static final int home_3 = 2131099676;
    public static final int home_4 = 2131099677;
    public static final int home_5 = 2131099678;
    public static final int home_6 = 2131099679;
    public static final int home_7 = 2131099680;
    public static final int lightgray = 2131099666;
    public static final int red = 2131099668;
    /**
     * The se_ fields reach both ends of the range: se_ffffff holds the lowest id, 2131099648, and
     * se_e66f66 reaches 2131099753, just before c_a.
     */
    public static final int se_0031d2 = 2131099703;
    public static final int se_0068d2 = 2131099701;
    public static final int se_008ad2 = 2131099696;
    /**
     * se_008ad2 and se_008ad3 differ by one character in name yet map to ids far apart, 2131099696
     * and 2131099719.
     */
    public static final int se_008ad3 = 2131099719;
    public static final int se_00a3d2 = 2131099697;
    public static final int se_00a3e7 = 2131099706;
    public static final int se_00c6d2 = 2131099698;
    public static final int se_00d2a3 = 2131099702;
    public static final int se_01a3d2 = 2131099721;
    public static final int se_05d200 = 2131099700;
    public static final int se_088dee = 2131099741;
    public static final int se_14b98c = 2131099752;
    public static final int se_1c1c1c = 2131099716;
    public static final int se_212121 = 2131099740;
    public static final int se_222222 = 2131099743;
    public static final int se_2e2e2e = 2131099739;
    public static final int se_333333 = 2131099657;
    public static final int se_38e1f5 = 2131099746;
    public static final int se_3c3c3c = 2131099717;
    public static final int se_3faeee = 2131099747;
    public static final int se_444444 = 2131099750;
    public static final int se_489fdc = 2131099723;
    public static final int se_555555 = 2131099725;
    public static final int se_666666 = 2131099650;
    public static final int se_7dbbe6 = 2131099730;
    public static final int se_7fbe26 = 2131099751;
    public static final int se_808080 = 2131099732;
    public static final int se_888888 = 2131099653;
    public static final int se_88be32 = 2131099744;
    public static final int se_8bbf00 = 2131099705;
    public static final int se_8cbf02 = 2131099720;
    public static final int se_999999 = 2131099726;
    public static final int se_aaaaaa = 2131099727;
    public static final int se_abd9f9 = 2131099651;
    public static final int se_badef8 = 2131099735;
    public static final int se_bbbbbb = 2131099742;
    /**
     * se_bgconfirm_cancel and se_bgconfirm_confirm are adjacent, at 2131099663 and 2131099662,
     * with cancel the higher one even though it is listed first.
     */
    public static final int se_bgconfirm_cancel = 2131099663;
    public static final int se_bgconfirm_confirm = 2131099662;
    public static final int se_c1e1f8 = 2131099708;
    public static final int se_cccccc = 2131099655;
    public static final int se_ce3500 = 2131099738;
    public static final int se_ceebff = 2131099731;
    public static final int se_cfe6f7 = 2131099728;
    public static final int se_d4d4d4 = 2131099733;
    public static final int se_d8d8d8 = 2131099707;
    public static final int se_dddddd = 2131099649;
    public static final int se_e2e2e2 = 2131099737;
    public static final int se_e3e3e3 = 2131099734;
    public static final int se_e57200 = 2131099712;
    public static final int se_e66f66 = 2131099753;
    public static final int se_eb7500 = 2131099711;
    public static final int se_ebebeb = 2131099724;
    public static final int se_ececec = 2131099713;
    public static final int se_f44820 = 2131099704;
    public static final int se_f48120 = 2131099699;
    public static final int se_f4a926 = 2131099652;
    public static final int se_f4ce8d = 2131099715;
    public static final int se_f4d091 = 2131099710;
    public static final int se_f4e3c4 = 2131099709;
    public static final int se_f4f4f4 = 2131099656;
    public static final int se_f4f9fd = 2131099654;
    public static final int se_f57f00 = 2131099729;
    public static final int se_f68121 = 2131099722;
    public static final int se_f8f8f8 = 2131099714;
    public static final int se_facd0a = 2131099748;
    public static final int se_fafafa = 2131099736;
    public static final int se_fd6c58 = 2131099745;
    public static final int se_fefefe = 2131099718;
    public static final int se_ff8d3a = 2131099749;
    public static final int se_ffffff = 2131099648;
    /**
     * white, red, blue, top_title, div, back and textclor hold the run 2131099667 to 2131099673,
     * one id each and in that order, so textclor sits one below home_1.
     */
    public static final int textclor = 2131099673;
    public static final int top_title = 2131099670;
    public static final int white = 2131099667;
}

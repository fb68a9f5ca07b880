/*
 * Holds int constants naming five dimension resources for calendar layout, read through Android
 * lookups such as getDimensionPixelSize. The month top margin, 2131165185, has a lower id than the
 * month-title bottom margin, 2131165186.
 */
package com.lanlador.framework.pay.commui;

public final class R$dimen {
    public static final int calendar_day_headers_paddingbottom_com_lanlador_framework = 2131165184;
    public static final int calendar_month_title_bottommargin_com_lanlador_framework = 2131165186;
    public static final int calendar_month_topmargin_com_lanlador_framework = 2131165185;
    public static final int calendar_text_medium_com_lanlador_framework = 2131165187;
    public static final int calendar_text_small_com_lanlador_framework = 2131165188;
}

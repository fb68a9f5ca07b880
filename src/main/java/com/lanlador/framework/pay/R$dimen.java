/*
 * Holds integer identifiers for dimension resources. Each constant names one calendar spacing or
 * text size entry.
 */
package com.lanlador.framework.pay;

public final class R$dimen {
    public static final int calendar_day_headers_paddingbottom_com_lanlador_framework = 0x7f070000;
    public static final int calendar_month_title_bottommargin_com_lanlador_framework = 0x7f070002;
    public static final int calendar_month_topmargin_com_lanlador_framework = 0x7f070001;
    public static final int calendar_text_medium_com_lanlador_framework = 0x7f070003;
    public static final int calendar_text_small_com_lanlador_framework = 0x7f070004;
}

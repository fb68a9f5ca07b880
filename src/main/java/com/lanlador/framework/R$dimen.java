/*
 * Integer ids of dimension resources for a calendar widget: header padding, month margins and two
 * text sizes. Each one is an id to resolve through Resources, not a size in pixels.
 */
package com.lanlador.framework;

public final class R$dimen {
    /** 日历组件 */
    public static final int calendar_day_headers_paddingbottom_com_lanlador_framework = 0x7f070000;
    // 日历组件-年月底端间距
    public static final int calendar_month_title_bottommargin_com_lanlador_framework = 0x7f070002;
    // 日历组件-年月顶端间距
    public static final int calendar_month_topmargin_com_lanlador_framework          = 0x7f070001;
    // 日历组件-字体尺寸-中
    public static final int calendar_text_medium_com_lanlador_framework              = 0x7f070003;
    // 日历组件-字体尺寸-小
    public static final int calendar_text_small_com_lanlador_framework               = 0x7f070004;
}

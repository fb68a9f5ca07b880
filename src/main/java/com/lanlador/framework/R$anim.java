/*
 * Integer ids of animation resources, such as fades, slides and a rotation, kept as constants so
 * code names an animation instead of writing its raw number.
 */
package com.lanlador.framework;

public final class R$anim {
    public static final int hide_fade_out_com_lanlador_framework = 0x7f040000;
    /**  主页   **/
    public static final int home_fade_in_com_lanlador_framework = 0x7f040001;
    public static final int in_slide_bottom_to_top_com_lanlador_framework = 0x7f040002;
    /**  加载进度条   **/
    public static final int load_fade_in_com_lanlador_framework = 0x7f040003;
    public static final int out_slide_top_to_bottom_com_lanlador_framework = 0x7f040004;
    public static final int rotate_com_lanlador_framework = 0x7f040005;
    public static final int slide_in_right_com_lanlador_framework = 0x7f040006;
    public static final int slide_out_left_com_lanlador_framework = 0x7f040007;
}

/*
 * Holds int constants naming animation resources, which callers pass to Android lookups such as
 * AnimationUtils.loadAnimation. The ids run from 2130968576 to 2130968583, one per field, in
 * alphabetical order of name.
 */
package com.lanlador.framework.pay.commui;

public final class R$anim {
    public static final int hide_fade_out_com_lanlador_framework = 2130968576;
    public static final int home_fade_in_com_lanlador_framework = 2130968577;
    public static final int in_slide_bottom_to_top_com_lanlador_framework = 2130968578;
    public static final int load_fade_in_com_lanlador_framework = 2130968579;
    public static final int out_slide_top_to_bottom_com_lanlador_framework = 2130968580;
    public static final int rotate_com_lanlador_framework = 2130968581;
    public static final int slide_in_right_com_lanlador_framework = 2130968582;
    public static final int slide_out_left_com_lanlador_framework = 2130968583;
}

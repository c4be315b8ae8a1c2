/*
 * Maps sixty color names to fixed int values whose high 16 bits are all 0x7F06 and whose low 16
 * bits climb by one from 0x0256 to 0x0291 in sorted name order.
 */
package com.google.ads.mediation.mintegral;

/**
 * Each field is a compile-time constant, so Java copies its value into any class compiled against
 * it; changing a number here leaves those classes holding the old value until they are recompiled.
 */
public final class R$color {
    /**
     * mbridge_black is a prefix of the next two names, so it sorts first; _66 comes before
     * _alpha_50 because digits have lower character codes than letters.
     */
    public static final int mbridge_black = 0x7F060256;
    public static final int mbridge_black_66 = 0x7F060257;
    public static final int mbridge_black_alpha_50 = 0x7F060258;
    public static final int mbridge_cm_feedback_dialog_chice_bg_pressed = 0x7F060259;
    public static final int mbridge_cm_feedback_rb_text_color_color_list = 0x7F06025A;
    public static final int mbridge_color_999999 = 0x7F06025B;
    public static final int mbridge_color_cc000000 = 0x7F06025C;
    /**
     * Shares its whole name with mbridge_color_cc000000 plus one trailing digit, and a longer name
     * with the same prefix sorts later, so it takes the next value, 0x7F06025D.
     */
    public static final int mbridge_color_cc0000001 = 0x7F06025D;
    public static final int mbridge_common_white = 0x7F06025E;
    public static final int mbridge_cpb_blue = 0x7F06025F;
    /**
     * Sorted order puts each _dark variant straight after its base color, so mbridge_cpb_blue is
     * 0x7F06025F and mbridge_cpb_blue_dark is 0x7F060260.
     */
    public static final int mbridge_cpb_blue_dark = 0x7F060260;
    public static final int mbridge_cpb_green = 0x7F060261;
    public static final int mbridge_cpb_green_dark = 0x7F060262;
    public static final int mbridge_cpb_grey = 0x7F060263;
    public static final int mbridge_cpb_red = 0x7F060264;
    public static final int mbridge_cpb_red_dark = 0x7F060265;
    public static final int mbridge_cpb_white = 0x7F060266;
    public static final int mbridge_dd_grey = 0x7F060267;
    public static final int mbridge_ee_grey = 0x7F060268;
    public static final int mbridge_interstitial_black = 0x7F060269;
    public static final int mbridge_interstitial_white = 0x7F06026A;
    public static final int mbridge_more_offer_list_bg = 0x7F06026B;
    public static final int mbridge_nativex_cta_txt_nor = 0x7F06026C;
    public static final int mbridge_nativex_cta_txt_pre = 0x7F06026D;
    public static final int mbridge_nativex_land_cta_bg_nor = 0x7F06026E;
    public static final int mbridge_nativex_por_cta_bg_nor = 0x7F06026F;
    public static final int mbridge_nativex_por_cta_bg_pre = 0x7F060270;
    public static final int mbridge_nativex_sound_bg = 0x7F060271;
    public static final int mbridge_purple_200 = 0x7F060272;
    public static final int mbridge_purple_500 = 0x7F060273;
    public static final int mbridge_purple_700 = 0x7F060274;
    public static final int mbridge_reward_black = 0x7F060275;
    public static final int mbridge_reward_cta_bg = 0x7F060276;
    public static final int mbridge_reward_desc_textcolor = 0x7F060277;
    public static final int mbridge_reward_endcard_hor_bg = 0x7F060278;
    public static final int mbridge_reward_endcard_land_bg = 0x7F060279;
    public static final int mbridge_reward_endcard_line_bg = 0x7F06027A;
    public static final int mbridge_reward_endcard_vast_bg = 0x7F06027B;
    public static final int mbridge_reward_kiloo_background = 0x7F06027C;
    public static final int mbridge_reward_layer_text_bg = 0x7F06027D;
    public static final int mbridge_reward_minicard_bg = 0x7F06027E;
    /**
     * The unsuffixed name sorts before its 1 and 2 variants, giving 0x7F06027F, 0x7F060280 and
     * 0x7F060281 in that order.
     */
    public static final int mbridge_reward_six_black_transparent = 0x7F06027F;
    public static final int mbridge_reward_six_black_transparent1 = 0x7F060280;
    public static final int mbridge_reward_six_black_transparent2 = 0x7F060281;
    public static final int mbridge_reward_title_textcolor = 0x7F060282;
    public static final int mbridge_reward_white = 0x7F060283;
    public static final int mbridge_splash_count_time_skip_text_color = 0x7F060284;
    public static final int mbridge_teal_200 = 0x7F060285;
    public static final int mbridge_teal_700 = 0x7F060286;
    public static final int mbridge_video_common_alertview_bg = 0x7F060287;
    /**
     * The _default and _pressed names for the same button sit on adjacent values, 0x7F060288 and
     * 0x7F060289 for the cancel button.
     */
    public static final int mbridge_video_common_alertview_cancel_button_bg_default = 0x7F060288;
    public static final int mbridge_video_common_alertview_cancel_button_bg_pressed = 0x7F060289;
    public static final int mbridge_video_common_alertview_cancel_button_textcolor = 0x7F06028A;
    public static final int mbridge_video_common_alertview_confirm_button_bg_default = 0x7F06028B;
    public static final int mbridge_video_common_alertview_confirm_button_bg_pressed = 0x7F06028C;
    public static final int mbridge_video_common_alertview_confirm_button_textcolor = 0x7F06028D;
    public static final int mbridge_video_common_alertview_content_textcolor = 0x7F06028E;
    public static final int mbridge_video_common_alertview_feedback_rb_bg = 0x7F06028F;
    public static final int mbridge_video_common_alertview_title_textcolor = 0x7F060290;
    /**
     * Closes the run at 0x7F060291; 0x0291 minus the first low value 0x0256 is 0x3B (59), which
     * matches sixty fields with no gaps or repeats.
     */
    public static final int mbridge_white = 0x7F060291;
}

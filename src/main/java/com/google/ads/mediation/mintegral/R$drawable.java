/*
 * Gives 154 drawable names fixed int values that all begin with 0x7F08 and whose low 16 bits climb
 * by one from 0x0352 to 0x03EB in sorted name order. The names fall into runs by their word after
 * mbridge_, such as cm_, nativex_, reward_, shape_ and splash_. Because the names are sorted, each
 * run occupies one contiguous block of values. Nothing here is computed at run time; every value
 * is a literal.
 */
package com.google.ads.mediation.mintegral;

/**
 * Holds only public static final int fields initialized with literals, so each is a compile-time
 * constant copied into classes compiled against it; changing a value here has no effect on those
 * classes until they are rebuilt.
 */
public final class R$drawable {
    /**
     * Lowest value in the class, 0x7F080352; the next name only adds the suffix _blackbg, so it
     * sorts right after this one and takes 0x7F080353.
     */
    public static final int mbridge_arrow_down_white = 0x7F080352;
    public static final int mbridge_arrow_down_white_blackbg = 0x7F080353;
    public static final int mbridge_arrow_up_black = 0x7F080354;
    public static final int mbridge_arrow_up_white = 0x7F080355;
    public static final int mbridge_banner_close = 0x7F080356;
    public static final int mbridge_bottom_media_control = 0x7F080357;
    public static final int mbridge_cm_alertview_bg = 0x7F080358;
    public static final int mbridge_cm_alertview_cancel_bg = 0x7F080359;
    /**
     * The _nor and _pressed variants follow their base name mbridge_cm_alertview_cancel_bg
     * (0x7F080359) because a longer name with the same prefix sorts later, giving 0x7F08035A and
     * then 0x7F08035B.
     */
    public static final int mbridge_cm_alertview_cancel_bg_nor = 0x7F08035A;
    public static final int mbridge_cm_alertview_cancel_bg_pressed = 0x7F08035B;
    public static final int mbridge_cm_alertview_confirm_bg = 0x7F08035C;
    public static final int mbridge_cm_alertview_confirm_bg_nor = 0x7F08035D;
    public static final int mbridge_cm_alertview_confirm_bg_pressed = 0x7F08035E;
    /**
     * Sits at 0x7F08035F; the next name, its _disabled variant, takes 0x7F080360, so the values
     * carry from ...5F to ...60 with nothing skipped.
     */
    public static final int mbridge_cm_backward = 0x7F08035F;
    public static final int mbridge_cm_backward_disabled = 0x7F080360;
    public static final int mbridge_cm_backward_nor = 0x7F080361;
    public static final int mbridge_cm_backward_selected = 0x7F080362;
    public static final int mbridge_cm_browser = 0x7F080363;
    public static final int mbridge_cm_btn_shake = 0x7F080364;
    public static final int mbridge_cm_circle_50black = 0x7F080365;
    public static final int mbridge_cm_end_animation = 0x7F080366;
    public static final int mbridge_cm_exits = 0x7F080367;
    public static final int mbridge_cm_exits_nor = 0x7F080368;
    public static final int mbridge_cm_exits_selected = 0x7F080369;
    public static final int mbridge_cm_feedback_btn_bg = 0x7F08036A;
    public static final int mbridge_cm_feedback_choice_btn_bg = 0x7F08036B;
    public static final int mbridge_cm_feedback_choice_btn_bg_nor = 0x7F08036C;
    public static final int mbridge_cm_feedback_choice_btn_bg_pressed = 0x7F08036D;
    public static final int mbridge_cm_feedback_dialog_view_bg = 0x7F08036E;
    public static final int mbridge_cm_feedback_dialog_view_btn_bg = 0x7F08036F;
    public static final int mbridge_cm_forward = 0x7F080370;
    public static final int mbridge_cm_forward_disabled = 0x7F080371;
    public static final int mbridge_cm_forward_nor = 0x7F080372;
    public static final int mbridge_cm_forward_selected = 0x7F080373;
    public static final int mbridge_cm_head = 0x7F080374;
    public static final int mbridge_cm_highlight = 0x7F080375;
    public static final int mbridge_cm_progress = 0x7F080376;
    /**
     * _drawable sorts before _icon ('d' before 'i'), so the three progress names take 0x7F080376,
     * 0x7F080377 and 0x7F080378.
     */
    public static final int mbridge_cm_progress_drawable = 0x7F080377;
    public static final int mbridge_cm_progress_icon = 0x7F080378;
    public static final int mbridge_cm_refresh = 0x7F080379;
    public static final int mbridge_cm_refresh_nor = 0x7F08037A;
    public static final int mbridge_cm_refresh_selected = 0x7F08037B;
    public static final int mbridge_cm_tail = 0x7F08037C;
    public static final int mbridge_demo_star_nor = 0x7F08037D;
    public static final int mbridge_demo_star_sel = 0x7F08037E;
    public static final int mbridge_finger_media_control = 0x7F08037F;
    public static final int mbridge_icon_click_circle = 0x7F080380;
    public static final int mbridge_icon_click_hand = 0x7F080381;
    public static final int mbridge_icon_play_bg = 0x7F080382;
    public static final int mbridge_interstitial_close = 0x7F080383;
    public static final int mbridge_interstitial_over = 0x7F080384;
    /**
     * mbridge_native_ names sort before mbridge_nativex_ because '_' (0x5F) has a lower code than
     * 'x' (0x78), so the two native_ entries sit at 0x7F080385 and 0x7F080386, ahead of
     * nativex_close at 0x7F080387.
     */
    public static final int mbridge_native_advanced_close_icon = 0x7F080385;
    public static final int mbridge_native_bg_loading_camera = 0x7F080386;
    public static final int mbridge_nativex_close = 0x7F080387;
    public static final int mbridge_nativex_cta_land_nor = 0x7F080388;
    public static final int mbridge_nativex_cta_land_pre = 0x7F080389;
    public static final int mbridge_nativex_cta_por_nor = 0x7F08038A;
    public static final int mbridge_nativex_cta_por_pre = 0x7F08038B;
    public static final int mbridge_nativex_full_land_close = 0x7F08038C;
    public static final int mbridge_nativex_full_protial_close = 0x7F08038D;
    /**
     * full_ names sort before fullview_ since '_' precedes 'v', which places this name at
     * 0x7F08038E, after both full_ close icons.
     */
    public static final int mbridge_nativex_fullview_background = 0x7F08038E;
    public static final int mbridge_nativex_pause = 0x7F08038F;
    public static final int mbridge_nativex_play = 0x7F080390;
    public static final int mbridge_nativex_play_bg = 0x7F080391;
    public static final int mbridge_nativex_play_progress = 0x7F080392;
    /**
     * The numbered sound names take 0x7F080393 through 0x7F08039A in digit order; digits sort
     * before '_', so sound_animation and the other sound_ names follow from 0x7F08039B.
     */
    public static final int mbridge_nativex_sound1 = 0x7F080393;
    public static final int mbridge_nativex_sound2 = 0x7F080394;
    public static final int mbridge_nativex_sound3 = 0x7F080395;
    public static final int mbridge_nativex_sound4 = 0x7F080396;
    public static final int mbridge_nativex_sound5 = 0x7F080397;
    public static final int mbridge_nativex_sound6 = 0x7F080398;
    public static final int mbridge_nativex_sound7 = 0x7F080399;
    public static final int mbridge_nativex_sound8 = 0x7F08039A;
    public static final int mbridge_nativex_sound_animation = 0x7F08039B;
    public static final int mbridge_nativex_sound_bg = 0x7F08039C;
    public static final int mbridge_nativex_sound_close = 0x7F08039D;
    public static final int mbridge_nativex_sound_open = 0x7F08039E;
    public static final int mbridge_order_layout_list_bg = 0x7F08039F;
    /**
     * Start of the mbridge_reward_ run at 0x7F0803A0, which extends to
     * mbridge_reward_video_time_count_num_bg at 0x7F0803CF, 48 values in all.
     */
    public static final int mbridge_reward_activity_ad_end_land_des_rl_hot = 0x7F0803A0;
    public static final int mbridge_reward_close = 0x7F0803A1;
    public static final int mbridge_reward_close_ec = 0x7F0803A2;
    public static final int mbridge_reward_end_card_shape_bg = 0x7F0803A3;
    public static final int mbridge_reward_end_close_shape_oval = 0x7F0803A4;
    public static final int mbridge_reward_end_land_shape = 0x7F0803A5;
    public static final int mbridge_reward_end_pager_logo = 0x7F0803A6;
    public static final int mbridge_reward_end_shape_oval = 0x7F0803A7;
    public static final int mbridge_reward_flag_cn = 0x7F0803A8;
    public static final int mbridge_reward_flag_en = 0x7F0803A9;
    public static final int mbridge_reward_more_offer_default_bg = 0x7F0803AA;
    public static final int mbridge_reward_notice = 0x7F0803AB;
    public static final int mbridge_reward_popview_close = 0x7F0803AC;
    public static final int mbridge_reward_shape_choice = 0x7F0803AD;
    public static final int mbridge_reward_shape_choice_rl = 0x7F0803AE;
    public static final int mbridge_reward_shape_end_pager = 0x7F0803AF;
    /**
     * mf_selector (0x7F0803B0) comes before the mof_ names because 'f' sorts before 'o', so
     * mof_like_normal and mof_like_pressed follow at 0x7F0803B1 and 0x7F0803B2.
     */
    public static final int mbridge_reward_shape_mf_selector = 0x7F0803B0;
    public static final int mbridge_reward_shape_mof_like_normal = 0x7F0803B1;
    public static final int mbridge_reward_shape_mof_like_pressed = 0x7F0803B2;
    public static final int mbridge_reward_shape_order = 0x7F0803B3;
    public static final int mbridge_reward_shape_order_history = 0x7F0803B4;
    public static final int mbridge_reward_shape_progress = 0x7F0803B5;
    public static final int mbridge_reward_shape_videoend_buttonbg = 0x7F0803B6;
    public static final int mbridge_reward_sound_close = 0x7F0803B7;
    public static final int mbridge_reward_sound_open = 0x7F0803B8;
    /**
     * For each word from arabia to russian there is a _land entry followed by a _por entry, land
     * first since 'l' precedes 'p'; arabia_land is 0x7F0803B9 and arabia_por is 0x7F0803BA.
     */
    public static final int mbridge_reward_two_title_arabia_land = 0x7F0803B9;
    public static final int mbridge_reward_two_title_arabia_por = 0x7F0803BA;
    public static final int mbridge_reward_two_title_en_land = 0x7F0803BB;
    public static final int mbridge_reward_two_title_en_por = 0x7F0803BC;
    public static final int mbridge_reward_two_title_france_land = 0x7F0803BD;
    public static final int mbridge_reward_two_title_france_por = 0x7F0803BE;
    public static final int mbridge_reward_two_title_germany_land = 0x7F0803BF;
    public static final int mbridge_reward_two_title_germany_por = 0x7F0803C0;
    public static final int mbridge_reward_two_title_japan_land = 0x7F0803C1;
    public static final int mbridge_reward_two_title_japan_por = 0x7F0803C2;
    public static final int mbridge_reward_two_title_korea_land = 0x7F0803C3;
    public static final int mbridge_reward_two_title_korea_por = 0x7F0803C4;
    public static final int mbridge_reward_two_title_russian_land = 0x7F0803C5;
    public static final int mbridge_reward_two_title_russian_por = 0x7F0803C6;
    /**
     * The two zh names have no _land or _por suffix; zh is a prefix of zh_trad, so it sorts first
     * and takes 0x7F0803C7.
     */
    public static final int mbridge_reward_two_title_zh = 0x7F0803C7;
    public static final int mbridge_reward_two_title_zh_trad = 0x7F0803C8;
    public static final int mbridge_reward_user = 0x7F0803C9;
    public static final int mbridge_reward_vast_end_close = 0x7F0803CA;
    public static final int mbridge_reward_vast_end_ok = 0x7F0803CB;
    public static final int mbridge_reward_video_icon = 0x7F0803CC;
    public static final int mbridge_reward_video_progress_bg = 0x7F0803CD;
    /**
     * progress_bg comes before progressbar_bg because '_' (0x5F) sorts before 'b' (0x62), giving
     * 0x7F0803CD and then 0x7F0803CE.
     */
    public static final int mbridge_reward_video_progressbar_bg = 0x7F0803CE;
    public static final int mbridge_reward_video_time_count_num_bg = 0x7F0803CF;
    /**
     * The shape_ run begins at 0x7F0803D0, directly after the last reward_ value 0x7F0803CF, since
     * 'r' sorts before 's'; slide_ names then fall between shape_ and splash_ because 'h' < 'l' <
     * 'p'.
     */
    public static final int mbridge_shape_btn = 0x7F0803D0;
    public static final int mbridge_shape_corners_bg = 0x7F0803D1;
    public static final int mbridge_shape_line = 0x7F0803D2;
    public static final int mbridge_shape_splash_circle_14 = 0x7F0803D3;
    public static final int mbridge_shape_splash_corners_14 = 0x7F0803D4;
    public static final int mbridge_shape_splash_rightbottom_corners_10 = 0x7F0803D5;
    public static final int mbridge_slide_hand = 0x7F0803D6;
    public static final int mbridge_slide_rightarrow = 0x7F0803D7;
    public static final int mbridge_splash_ad_right_bottom_corner_en = 0x7F0803D8;
    public static final int mbridge_splash_ad_right_bottom_corner_zh = 0x7F0803D9;
    public static final int mbridge_splash_btn_arrow_right = 0x7F0803DA;
    public static final int mbridge_splash_btn_circle = 0x7F0803DB;
    public static final int mbridge_splash_btn_finger = 0x7F0803DC;
    public static final int mbridge_splash_btn_go = 0x7F0803DD;
    public static final int mbridge_splash_btn_light = 0x7F0803DE;
    /**
     * The splash_btn_ names end at 0x7F0803DE and the splash_button_ names begin here at
     * 0x7F0803DF, because the 't' in btn sorts before the 'u' in button.
     */
    public static final int mbridge_splash_button_bg_gray = 0x7F0803DF;
    public static final int mbridge_splash_button_bg_gray_55 = 0x7F0803E0;
    public static final int mbridge_splash_button_bg_green = 0x7F0803E1;
    public static final int mbridge_splash_close_bg = 0x7F0803E2;
    public static final int mbridge_splash_m_circle = 0x7F0803E3;
    public static final int mbridge_splash_notice = 0x7F0803E4;
    public static final int mbridge_splash_pop_ad = 0x7F0803E5;
    /**
     * _en follows the shorter mbridge_splash_pop_ad, and both come before the popview_ names since
     * '_' sorts before 'v', so the values run 0x7F0803E5, 0x7F0803E6, then 0x7F0803E7.
     */
    public static final int mbridge_splash_pop_ad_en = 0x7F0803E6;
    public static final int mbridge_splash_popview_close = 0x7F0803E7;
    public static final int mbridge_splash_popview_default = 0x7F0803E8;
    public static final int mbridge_video_common_full_star = 0x7F0803E9;
    public static final int mbridge_video_common_full_while_star = 0x7F0803EA;
    /**
     * Highest value, 0x7F0803EB; its low bits minus those of the first entry, 0x03EB - 0x0352,
     * equal 0x99 (153), so the class holds 154 names with no gaps.
     */
    public static final int mbridge_video_common_half_star = 0x7F0803EB;
}

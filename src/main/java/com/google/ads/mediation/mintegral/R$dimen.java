/*
 * Assigns eleven int constants, all sharing the mbridge_video_common_alertview_ prefix, valued
 * 0x7F0701AE to 0x7F0701B8 one apart in sorted name order.
 */
package com.google.ads.mediation.mintegral;

public final class R$dimen {
    public static final int mbridge_video_common_alertview_bg_padding = 0x7F0701AE;
    public static final int mbridge_video_common_alertview_button_height = 0x7F0701AF;
    public static final int mbridge_video_common_alertview_button_margintop = 0x7F0701B0;
    public static final int mbridge_video_common_alertview_button_radius = 0x7F0701B1;
    public static final int mbridge_video_common_alertview_button_textsize = 0x7F0701B2;
    public static final int mbridge_video_common_alertview_button_width = 0x7F0701B3;
    public static final int mbridge_video_common_alertview_content_margintop = 0x7F0701B4;
    public static final int mbridge_video_common_alertview_content_size = 0x7F0701B5;
    /**
     * contentview_ sorts after content_ because '_' has a lower character code than 'v', so
     * content_size gets 0x7F0701B5 and contentview_maxwidth 0x7F0701B6.
     */
    public static final int mbridge_video_common_alertview_contentview_maxwidth = 0x7F0701B6;
    public static final int mbridge_video_common_alertview_contentview_minwidth = 0x7F0701B7;
    public static final int mbridge_video_common_alertview_title_size = 0x7F0701B8;
}

/*
 * Fixed reason constants; @Keep stops code shrinking from renaming or removing them, so name()
 * returns the declared text.
 */
package com.raldanor.musicplayer.ad;

import androidx.annotation.Keep;

@Keep
public enum AdFailReason {
    pass,
    master_ad_swicth,
    ad_swicth,
    new_user,
    no_net,
    vip,
    click_limit,
    loader_null,
    has_ad,
    loading,
    no_ad,
    format_error,
    activity_exception
}

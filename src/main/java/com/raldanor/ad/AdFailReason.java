package com.raldanor.ad;

import androidx.annotation.Keep;

/**
 * Why an ad placement may not load or show now; {@link #pass} means it may. The names are the
 * values that the ad code reports and checks.
 */
@Keep
public enum AdFailReason {
    pass,
    master_ad_swicth,
    ad_swicth,
    ins_ad_swicth,
    new_user,
    low_ram,
    no_net,
    vip,
    back_ad_free,
    click_limit,
    loader_null,
    has_ad,
    loading,
    waiting,
    no_ad,
    load_error,
    time_out,
    format_error,
    activity_null,
    activity_exception,
    showed,
    not_this_time,
    pull_up,
    cou,
    cd,
    master_cd,
    max,
    master_max,
    cold_max,
    cold_wait_internal
}

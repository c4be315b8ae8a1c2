/*
 * Reads the app open placement's tuning values from its ad config, each parsed once on first
 * access. Durations stored in seconds or minutes become milliseconds, with negative results
 * clamped to zero, and the two block lists come from comma-separated strings.
 */
package app.ads.control


class AppOpenAdConfig : PlacementConfig("app_open_ad") {
    val coldBootWaitMillis by lazy {
        val value = adConfig().getInt("cold_boot_wait", 3) * 1000L
        if (value < 0) 0L else value
    }
    val coldWaitIntervalMillis by lazy {
        // Minutes to milliseconds: a stored 5 gives 300000.
        val value = adConfig().getInt("cold_wait_interval", 5) * 60000L
        if (value < 0) 0L else value
    }
    val coldMax by lazy { adConfig().getInt("cold_max", 3) }
    val backAdFreeMillis by lazy {
        val value = adConfig().getInt("back_ad_free", 2) * 1000L
        if (value < 0) 0L else value
    }
    val insSwitch by lazy { adConfig().getBoolean("ins_switch", true) }
    val insFirst by lazy { adConfig().getBoolean("ins_first", true) }
    val insBlockCountries by lazy {
        adConfig().getString("ins_block_cou", "").split(",")
    }
    val insBlockChannels by lazy {
        adConfig().getString("ins_block_channel", "").split(",")
    }
    val imagePlacementSwitch by lazy { adConfig().getBoolean("image_placement_switch", true) }
}

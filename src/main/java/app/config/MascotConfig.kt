/*
 * Reads the mascot settings and decides visibility by combining the switch state with
 * RamBlockConfig's video style check.
 */
package app.config

import app.config3.BaseConfig
import app.config3.RamBlockConfig

class MascotConfig : BaseConfig("mascot") {
    // 开关：0关闭，1开启
    val switchState by lazy { getPrefs().getInt("switch_state", 2) }
    //固定高度，默认100
    val fixHeightValue by lazy { getPrefs().getInt("fix_height_value", 100) }
    //0-100 b类落地页的概率
    val bLandingPercent by lazy { getPrefs().getInt("b_landing_percent", 7) }

    /**
     * Reads the same key as bLandingPercent, so the two differ only in their default when the key
     * is absent: 7 versus 10.
     */
    val bLandingPercentFallback by lazy { getPrefs().getInt("b_landing_percent", 10) }

    /**
     * True unless the switch is 0 or the video style is blocked, so the default 2 counts as
     * showing. A new RamBlockConfig is built on every call.
     */
    fun shouldShow() = switchState != 0 && !RamBlockConfig().isVideoStyleBlocked()
}

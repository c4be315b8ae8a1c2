package app.ads.control

import app.config5.AppInfo

/**
 * ad_block 低内存设备广告屏蔽配置
 */
class AdBlockConfig : AdFunctionConfig("ad_block") {

    /** 屏蔽非全屏广告的内存阈值(RAM ≤ 该数值时屏蔽) */
    val blockNoneFullscreenRam by lazy { config.getDouble("block_none_fullscreen_ad_ram", 2.5) }

    /** 屏蔽广告内存阈值(RAM ≤ 该数值时屏蔽) */
    val blockAdRam by lazy { config.getDouble("block_ad_ram", 1.5) }

    /**
     * 仅 AdMob 的内存阈值
     */
    val onlyAdmobRam by lazy { config.getDouble("only_admob_ram", 2.0) }

    /**
     * 设备 RAM 是否 ≤ blockNoneFullscreenRam
     */
    fun isRamBelowBlockLimit(): Boolean {
        // With the defaults 2.5 and 1.5, a 2.0 device is under this limit but above blockAdRam.
        val ram = AppInfo.getDensity()
        return ram <= blockNoneFullscreenRam
    }

    /**
     * This uses a fixed 3.0 cut-off that ignores all the remote thresholds above.
     */
    companion object {
        // 设备 RAM ≤ 3.0 时视为低内存设备
        fun isLowRamDevice() = AppInfo.getDensity() <= 3.0
    }
}

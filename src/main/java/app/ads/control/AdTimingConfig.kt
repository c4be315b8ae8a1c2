/*
 * Reads the ad_timing section: a URL, a close delay converted to milliseconds, and a close-button
 * flag.
 */
package app.ads.control

/**
 * ad_timing：广告计时配置
 */
class AdTimingConfig : AdFunctionConfig("ad_timing") {

    val url  by lazy { config.getString("url", "") }

    /**
     * 关闭延迟，远程配置单位为秒，转换为毫秒
     */
    val closeDelay by lazy { config.getInt("close_delay",5) * 1000L }

    /**
     * 显示关闭按钮
     */
    val showClose by lazy { config.getBoolean("show_close", true) }
}

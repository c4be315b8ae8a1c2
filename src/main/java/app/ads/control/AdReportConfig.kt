/*
 * Decides whether ad logs are reported, based on the random switch and how long ago the app was
 * first installed.
 */
package app.ads.control

import app.config5.AppInfo

/**
 * ad_report 广告上报
 */
class AdReportConfig : AdFunctionConfig("ad_report") {
    /**
     * 随机上报开关
     */
    val randomSwitch by lazy { config.getBoolean("random_switch", true) }

    /**
     * 上报日志安装天数限制
     */
    val installDay by lazy { config.getInt("install_day", -1) }

    /**
     * 随机开关关闭时，安装未满 install_day 天不上报；否则直接允许上报
     */
    fun shouldReport(): Boolean {
        if (!randomSwitch) {
            // The multiplication is done in Long; for example, 3 days gives 259,200,000 ms. The
            // default of -1 gives a negative limit, so any elapsed time passes.
            val limitMillis = installDay * 86400000L
            val currentTime = System.currentTimeMillis()
            val installTime = AppInfo.getFirstInstallTime()
            // Elapsed milliseconds since install, despite the name.
            val daysSince = currentTime - installTime
            return daysSince >= limitMillis
        }
        return true
    }
}

/*
 * Reads the app_exit_ad banner config and its native_first flag.
 */
package app.ads.control

/**
 * app_exit_ad：应用退出广告配置
 */
class AppExitAdConfig : BannerAdConfig("app_exit_ad") {
    val nativeFirst by lazy { config.getBoolean("native_first", true) }

}

package app.ads.control

/**
 * home_bottom_banner 广告配置
 */
class HomeBottomBannerConfig : BannerAdConfig("home_bottom_banner") {

    /**
     * 广告刷新开关
     */
    val refreshSwitch by lazy { config.getBoolean("refresh_switch", true) }

}

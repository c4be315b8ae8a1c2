package app.ads.control

/**
 * ad_timeout_control 广告超时控制配置
 */
class AdTimeoutConfig : AdFunctionConfig("ad_timeout_control") {
    // 广告超时时间
    val adTimeoutTime by lazy { config.getInt("ad_timeout_time", 60) }

    // 广告加载超时时间
    val loadTimeoutTime  by lazy { config.getLong("load_timeout_time", 30) }

    /** 检查广告有效的时间（分钟） */
    val checkValidTimeMin by lazy { config.getInt("check_valid_time_min", 50) }

    /**
     * 是否检查广告已就绪
     */
    val checkIsReady by lazy { config.getBoolean("check_is_ready", true) }
}

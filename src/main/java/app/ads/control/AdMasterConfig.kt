package app.ads.control

/**
 * ad_master_control 配置类 —— 广告总控开关
 */
class AdMasterConfig : AdFunctionConfig("ad_master_control") {

    /** 新用户时间限制 */
    val newUserTime by lazy { config.getInt("new_user_time", 0) }
}

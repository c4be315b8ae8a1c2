/*
 * Gives every ad placement its display caps, frequency limits and cooldowns, each with separate
 * values for new and old users. Placements are keyed by placementId under app_ad_control. The
 * derived maxCount, cooldownMillis and frequencyLimit pick the new-user or old-user value through
 * isNewUser. All values are lazy, so each instance fixes them at first access.
 */
package app.ads.control

import app.compose.daysSince
import app.config5.AppInfo
import app.json.ConfigReaders

/**
 * 通用广告位配置模板类
 * ——给各个广告位复用的：
 * ✔ 最大展示次数
 * ✔ 频控规则
 * ✔ 老用户 / 新用户分级展示
 * ✔ 后台配置覆盖
 */
open class PlacementConfig(placementId: String) : AdFunctionConfig(placementId) {

    /** 新用户 Max 展示次数 */
    val maxNew by lazy { config.getInt("max_new", 5) }

    /** 老用户 Max 展示次数 */
    val maxOld by lazy { config.getInt("max_old", 10) }

    /** 新用户频控 */
    val frequencyNew by lazy { config.getInt("fre_new", 999) }

    /** 老用户频控 */
    val frequencyOld by lazy { config.getInt("fre_old", 999) }

    /** 新用户展示冷却时间(秒) */
    val cooldownNew by lazy { config.getInt("cd_new", 90) }

    /** 老用户展示冷却时间(秒) */
    val cooldownOld by lazy { config.getInt("cd_old", 60) }

    /** 总开关：跳过最大展示次数 */
    val skipMasterMax by lazy { config.getBoolean("skip_master_max", false) }

    /** 总开关：跳过展示冷却 */
    val skipMasterCd by lazy { config.getBoolean("skip_master_cd", false) }

    /** show_cou 展示次数配置 */
    val showCount by lazy { ConfigReaders.readShowCount(config, "show_cou") }

    /** 新用户天数标记，如安装小于 x 天 */
    val newUserDay by lazy { config.getInt("new_user_day", 1) }

    /** 与开屏广告相关的冷却时间(秒) */
    val cooldownWithOpen by lazy { config.getInt("cd_with_open", 45) }

    /** 激励广告是否使用插屏 */
    val rewardUseIns by lazy { config.getBoolean("reward_use_ins", false) }

    /** 当前是否属于新用户阶段（按天判断，以 app_interstitial 的 new_user_day 为准） */
    val isNewUser by lazy {
        // Install time feeds daysSince; the new-user check depends on both.
        val install = AppInfo.getFirstInstallTime()
        val passedDays = daysSince(install)
        // The threshold always comes from a fresh app_interstitial config rather than this
        // placement's own new_user_day, so all placements share one cutoff. With the default of 1,
        // a user counts as new only while fewer than 1 day has passed.
        passedDays < PlacementConfig("app_interstitial").newUserDay
    }

    /** 当前展示次数上限（动态） */
    val maxCount by lazy { if (isNewUser) maxNew else maxOld }

    /** 当前展示冷却时间(ms) */
    val cooldownMillis by lazy { (if (isNewUser) cooldownNew else cooldownOld) * 1000L }

    /** 当前使用的频控配置 */
    val frequencyLimit by lazy { if (isNewUser) frequencyNew else frequencyOld }
}

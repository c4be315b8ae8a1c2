package app.ads.control

import app.config5.AppInfo

/**
 * 广告功能配置基类
 * 处理 is_show 开关判断，以及低内存屏蔽广告逻辑判断
 * 远程配置位于 "app_ad_control" 下，functionKey 为其中的子 key
 */
open class AdFunctionConfig(functionKey: String) : AdControlBaseConfig(functionKey) {

    /**
     * is_show 开关，默认 true
     */
    val isShow by lazy { config.getBoolean("is_show", true) }

    /**
     * 获取当前广告是否被屏蔽
     * 判断顺序：
     * 1. is_show 关闭时直接返回 true
     * 2. is_show 开启时，设备 RAM ≤ AdBlockConfig.blockAdRam 返回 true
     */
    open fun isAdDisabled(): Boolean {
        if (isShow) {
            // 获取广告屏蔽配置，判断当前设备是否低内存
            val blockConfig = AdBlockConfig()
            // A new AdBlockConfig is built on every call, so its lazy threshold is read again each
            // time. RAM equal to the threshold counts as blocked.
            val blockByRam = AppInfo.getDensity() <= blockConfig.blockAdRam

            return blockByRam
        }
        return true
    }
}

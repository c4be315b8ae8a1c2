/*
 * Reads the home_operation_ad settings, which are off by default with empty url strings. When
 * printed, they are combined with locally stored state from AppPrefs.
 */
package app.config

import app.config3.BaseConfig
import app.dallezo.AppPrefs

class HomeOperateAdConfig : BaseConfig("home_operation_ad") {
    val show by lazy { getPrefs().getBoolean("show", false) }
    val canClose by lazy { getPrefs().getBoolean("can_close", true) }
    val url by lazy { getPrefs().getString("url", "") }
    val jumpUrl by lazy { getPrefs().getString("jump_url", "") }
    val jumpExternalWeb by lazy { getPrefs().getBoolean("jump_external_web", false) }

    /**
     * Joins the remote values with AppPrefs' closed flag and stored url, so one log line shows
     * remote and local state side by side.
     */
    override fun toString(): String {
        return "HomeOperateAdConfig(show=$show, canClose=$canClose, url='$url', jumpUrl='$jumpUrl', jumpExternalWeb=$jumpExternalWeb)" +
                "local_closed=${AppPrefs.homeOperateAdClosed},local_url=${AppPrefs.homeOperateAdUrl}"
    }
}

/*
 * Holds device thresholds from the ram_block remote section, each defaulting to ramThreshold (2.5)
 * and read once on first use. Each is*Blocked check returns true when AppInfo.getDensity() is at
 * or below its threshold, so with the default a value of 2.0 is blocked and 3.0 is not.
 */
package app.config3

import android.os.Build
import app.config4.RemoteConfigSection
import app.config5.AppInfo

class RamBlockConfig : RemoteConfigSection("ram_block", "ram_block") {
    private val ramThreshold = 2.5

    val extraFeatureRam by lazy {
        config.getDouble("block_extra_feature_ram", ramThreshold)
    }

    private val videoStyleRam by lazy {
        config.getDouble("block_video_style_ram", ramThreshold)
    }

    fun isVideoStyleBlocked(): Boolean {
        return AppInfo.getDensity() <= extraFeatureRam
    }

    val immersiveRam by lazy {
        config.getDouble("block_immersive_ram", ramThreshold)
    }

    private val animRam by lazy {
        config.getDouble("block_anim_ram", ramThreshold)
    }

    private val animModel by lazy {
        config.getString("block_anim_model", "MT6765")
    }

    fun isImmersiveBlocked(): Boolean {
        return AppInfo.getDensity() <= immersiveRam
    }

    fun isAnimBlocked(): Boolean {
        return AppInfo.getDensity() <= videoStyleRam
    }

    fun isExtraFeatureBlocked(): Boolean {
        // Also blocked when block_anim_model, MT6765 by default, equals Build.HARDWARE or
        // Build.MODEL, ignoring case.
        return AppInfo.getDensity() <= animRam
                || animModel.equals(Build.HARDWARE, true)
                || animModel.equals(Build.MODEL, true)
    }
}

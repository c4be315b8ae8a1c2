/*
 * Gathers one source's display data as a (installed, label, icon) triple for the app-picker page.
 */
package app.playlist.transfer

import android.graphics.drawable.Drawable
import app.config.PlaylistTransferConfig
import playlist.transfer.PlaylistTransferHelper
import playlist.transfer.TransferSource

internal class TransferAppInfoLoader(
    private val source: TransferSource
) {
    fun load(): Triple<Boolean, String, Drawable?> {
        // PLAYIT counts as installed only when the config allows transfer to it and its fixed
        // package name is present. Every other source checks its own packageName.
        val hasInstalled = when (source) {
            TransferSource.PLAYIT -> {
                PlaylistTransferConfig.TransferHelper.canTransferTo(TransferSource.PLAYIT) &&
                        PlaylistTransferHelper.isPackageInstalled("com.playit.videoplayer")
            }

            else -> PlaylistTransferHelper.isPackageInstalled(source.packageName)
        }
        val label = PlaylistTransferHelper.getPackageLabel(source.appName, source.packageName)
        val icon = PlaylistTransferHelper.getPackageIcon(source.packageName)
        return Triple(hasInstalled, label, icon)
    }
}

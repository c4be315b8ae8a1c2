/*
 * Hides the transfer banner: saves the preference, clears the flag PlaylistScreen reads, then logs
 * the close.
 */
package app.playlist

import app.dallezo.AppPrefs
import playlist.transfer.PlaylistTransferHelper
import app.util.AnalyticsEvents

object BannerCloseAction : () -> Unit {
    override fun invoke() {
        AppPrefs.showPlaylistTransferTopEntrance = false
        PlaylistTransferHelper.entranceFlag.value = false
        AnalyticsEvents.logEvent("banner_close")
    }
}

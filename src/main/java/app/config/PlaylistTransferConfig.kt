/*
 * Decides which apps a playlist may be transferred to by combining remote show flags with the
 * device's Android version. TransferHelper always reads one shared PlaylistTransferConfig from the
 * companion, so each flag is read once and kept. PLAYIT depends only on its flag. DD_MUSIC and
 * INSHOT also need a device below API level 30 (R).
 */
package app.config

import android.os.Build
import app.config3.BaseError
import playlist.transfer.TransferSource

class PlaylistTransferConfig : BaseError("playlist_transfer") {

    val showPlayit by lazy {
        getPrefs().getBoolean("show_playit", true)
    }

    val showDd by lazy {
        getPrefs().getBoolean("show_dd", true)
    }

    val showInshot by lazy {
        getPrefs().getBoolean("show_inshot", true)
    }

    companion object {

        /**
         * True only when the device runs an API level below 30.
         */
        val legacyStorage by lazy { (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R).not() }

        val instance by lazy { PlaylistTransferConfig() }
    }

    object TransferHelper {

        fun getInstance() = PlaylistTransferConfig.instance

        fun isLegacyDevice() = legacyStorage

        fun canTransferTo(transferApp: TransferSource): Boolean {
            return when (transferApp) {
                TransferSource.PLAYIT -> getInstance().showPlayit
                TransferSource.DD_MUSIC -> getInstance().showDd && isLegacyDevice()
                TransferSource.INSHOT -> getInstance().showInshot && isLegacyDevice()
            }
        }
    }
}

/*
 * Decides whether the playlist transfer entrance should show and, when a target app is installed,
 * copies the stored top-entrance preference into entranceFlag. Checks run in order: audio
 * permission, config flags, installed target, then expiry three days after version install, then
 * the database fallback. The flag is written on the Main dispatcher, so callers need a coroutine.
 */
package playlist.transfer

import app.config.PlaylistTransferConfig
import app.dallezo.AppPrefs
import app.permission.PermissionScreensKt as PermissionScreens
import app.util.SettingsStore
import com.raldanor.musicplayer.db.BaseDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun isInstalledAndSetEntranceFlagSuspend(): Boolean {
    // 没有权限时不展示入口
    if (!PermissionScreens.hasAudioPermission())
        return false

    // At least one target must be enabled; two of them count only on a legacy device.
    val config = PlaylistTransferConfig.TransferHelper.getInstance()
    // 查看逻辑实际影响了歌单转移入口的展示
    if (!config.showPlayit &&
        !(config.showDd && PlaylistTransferConfig.TransferHelper.isLegacyDevice()) &&
        !(config.showInshot && PlaylistTransferConfig.TransferHelper.isLegacyDevice())
    ) {
        return false
    }

    var isInstalled = PlaylistTransferHelper.hasTransferTargetApp()
    if (isInstalled) {
        // 1000*60*60*24*3L = 259,200,000 ms; this only ever switches the preference off, never on.
        if (AppPrefs.showPlaylistTransferTopEntrance &&
            System.currentTimeMillis() - SettingsStore.versionInstallTime > 1000 * 60 * 60 * 24 * 3L // 3天后不展示入口
        ) {
            // 过期关闭入口
            AppPrefs.showPlaylistTransferTopEntrance = false
        }

        // Compose state is written on the main thread.
        withContext(Dispatchers.Main) {
            PlaylistTransferHelper.entranceFlag.value = AppPrefs.showPlaylistTransferTopEntrance
        }
    }

    // Without a target app, the entrance is still shown once playlists were transferred before.
    return isInstalled || !BaseDatabase.instance.newsDataDao().getAll()
        .isEmpty()
}

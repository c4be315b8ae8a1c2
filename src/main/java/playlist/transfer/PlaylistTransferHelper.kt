/*
 * Gathers helpers for the playlist transfer feature: decoding Base64 text, reading another app's
 * icon, label or presence through the PackageManager, and building a transfer item from a name and
 * a list of file paths. isPackageInstalled feeds hasTransferTargetApp, which pairs each target's
 * config permission with its package being present. toTransferPlaylistItem matches paths against
 * the cached audio list, derives a cover on the IO dispatcher and returns deduplicated audio ids.
 * entranceFlag is Compose state that other code writes and the UI reads.
 */
package playlist.transfer

import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.util.Base64
import app.playlist.updateCoverFromSongs
import androidx.compose.runtime.mutableStateOf
import app.config.PlaylistTransferConfig
import app.context.AppContext
import datamanager.AudioDataManager
import app.media2.MediaLibraryUtils
import com.raldanor.ta.database.entity.Playlist
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import media.SortField
import java.nio.charset.Charset
import playlist.PlaylistTransferItem

object PlaylistTransferHelper {
    // 入口Flag
    val entranceFlag = mutableStateOf(false)

    /**
     * Uses Base64.DEFAULT and reads the bytes as UTF-8; input that is not valid Base64 makes
     * Base64.decode throw IllegalArgumentException, which is not caught here.
     */
    fun decodeBase64(base64: String): String {
        return String(
            Base64.decode(base64, Base64.DEFAULT),
            charset = Charset.forName("UTF-8")
        )
    }

    /**
     * Returns null instead of throwing when the package is not installed or the lookup fails,
     * because runCatching swallows the exception.
     */
    fun getPackageIcon(packName: String): Drawable? {
        return runCatching {
            val packageManager = AppContext.getAppContext().packageManager
            val applicationInfo = packageManager.getApplicationInfo(packName, 0)
            applicationInfo.loadIcon(packageManager)
        }.getOrNull()
    }

    /**
     * Any failure, such as the package being absent, yields defaultName.
     */
    fun getPackageLabel(defaultName: String, packName: String): String {
        return runCatching {
            val packageManager = AppContext.getAppContext().packageManager
            val applicationInfo = packageManager.getApplicationInfo(packName, 0)
            packageManager.getApplicationLabel(applicationInfo).toString()
        }.getOrNull() ?: defaultName
    }

    fun isPackageInstalled(packageName: String): Boolean {
        // For this package, being present is not enough: it counts only if it declares a provider
        // whose authority equals "<package>.playlist.provider", compared case-sensitively.
        if (packageName == "com.playit.videoplayer") {
            // Playit特殊处理一下判断
            return runCatching {
                AppContext.getAppContext().packageManager
                    .getPackageInfo(packageName, PackageManager.GET_PROVIDERS)
                    ?.providers
                    ?.find { it.authority.equals("${packageName}.playlist.provider", false) }
                    ?.let { true } ?: false
            }.getOrDefault(false)
        }

        // Every other package counts as installed when getPackageInfo does not throw; the returned
        // info is ignored.
        return runCatching {
            val packageManager = AppContext.getAppContext().packageManager
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            true
        }.getOrDefault(false)
    }

    /**
     * 获取是否安装了歌单转移的目标源（播放器）
     */
    fun hasTransferTargetApp(): Boolean {
        // True when at least one target is both allowed by config and installed; the ||
        // short-circuits, so later package lookups are skipped once a target matches.
        return (PlaylistTransferConfig.TransferHelper.canTransferTo(TransferSource.DD_MUSIC)
                && isPackageInstalled("musicplayer.playmusic.audioplayer")) ||
                (PlaylistTransferConfig.TransferHelper.canTransferTo(TransferSource.INSHOT)
                        && isPackageInstalled("musicplayer.musicapps.music.mp3player")) ||
                (PlaylistTransferConfig.TransferHelper.canTransferTo(TransferSource.PLAYIT)
                        && isPackageInstalled("com.playit.videoplayer"))
    }

    suspend fun toTransferPlaylistItem(
        name: String,
        paths: List<String>,
    ): PlaylistTransferItem {
        // May be null before the data loads; then no path matches and the item gets an empty id
        // list.
        val audioInfoList = AudioDataManager.getPreviousAudioLiveData().value

        // Keeps the order of paths and drops paths with no match, while repeated paths stay
        // repeated, e.g. paths [a, b, a] give [A, B, A].
        val audioInfos = paths.map { path ->
            audioInfoList?.find { audioInfo -> audioInfo.path == path }
        }.filterNotNull()

        // The list is sorted by the custom playlist order on a throwaway Playlist before
        // updateCoverFromSongs runs, so the cover depends on that order.
        val base64Cover = withContext(Dispatchers.IO) {
            val audioList = audioInfos.toMutableList()
            val playlist = Playlist()
            MediaLibraryUtils.sortList(audioList, SortField.PLAYLIST_CUSTOMIZE, true)
            playlist.audioList = audioList
            playlist.updateCoverFromSongs()

            playlist.cover
        }

        // distinct keeps the first occurrence, so [A, B, A] becomes [idA, idB].
        val audioIds = audioInfos.map { audioInfo -> audioInfo.audioId }.distinct()

        return PlaylistTransferItem(
            playlistName = name,
            musicIds = audioIds,
            cover = base64Cover
        )
    }
}

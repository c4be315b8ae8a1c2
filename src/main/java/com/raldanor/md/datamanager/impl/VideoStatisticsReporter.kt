/*
 * Gathers library-wide numbers and posts four statistics events through
 * StorageFile.statisticsExecutor(). It loads every video, counts folders (dropping repeated scoped
 * folders by lowercased name) and playlists, then walks the videos once to sort durations into
 * buckets and to count how long ago each was last played. The install timestamp from shared
 * preferences serves both as the fallback play time and as a gate on which recency counts are
 * sent. Nothing is posted if loading the videos throws.
 */
package com.raldanor.md.datamanager.impl

import android.net.Uri
import app.context.AppContext as AppContextHolder
import common.PathUtils
import common.Statistics
import app.logging.Logger
import prefs.SharedPreferencesUtils
import repository.PlaylistRepository
import repository.VideoRepository
import scoped.ScopedStorageHelper
import storage.StorageFile
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object VideoStatisticsReporter {

    fun report() {
        val infoList = try {
            VideoRepository.loadAllVideoList(VideoRepository.videoInfoDao.getDatabase())
        } catch (e: Exception) {
            Logger.error("xmedia", "videoRepo statistics error, $e")
            return
        }
        // When isRawPathMode(1) holds, only 0 is passed as the raw-path filter; otherwise both 0
        // and 1 are passed.
        val allRawPaths = if (StorageFile.isRawPathMode(1)) {
            listOf(0)
        } else {
            listOf(0, 1)
        }
        val extensions = StorageFile.getExtensions(1)
        val allPath = VideoRepository.videoInfoDao.queryAllFolderList(allRawPaths, emptyList(), extensions, emptyList())

        // Remembers lowercased scoped folder names already kept, so "Movies" and later "movies"
        // count once. Non-scoped or null paths are always kept, and a null folder name is kept but
        // not recorded.
        val outList = mutableListOf<String>()
        val datas = allPath.filter { data ->
            val path = data.path
            if (path != null && PathUtils.isScopedPath(path)) {
                Logger.info("x_scoped", "XScopedStorageManager fileApi")
                val folderName = ScopedStorageHelper.getFolderName(Uri.parse(data.path))?.lowercase(Locale.ENGLISH)
                if (outList.contains(folderName)) {
                    false
                } else {
                    if (folderName != null) outList.add(folderName)
                    true
                }
            } else {
                true
            }
        }
        Logger.debug("xmedia", "queryAllFolderList    allFolder.size = ${datas.size}")
        val playlistSize = PlaylistRepository.playlistDao.fetchAllPlaylists(0).size
        val allSharedPreferences =
            SharedPreferencesUtils.getPreferences(
                AppContextHolder.context,
                "ghoul_media_data"
            )
        // Defaults to 0 when the key is absent.
        val mediaInstallData =
            allSharedPreferences.getLong("key_x_media_install_data", 0)
        var c1 = 0
        var c2 = 0
        var c3 = 0
        var c4 = 0
        var ext0 = 0
        var ext1 = 0
        var ext2 = 0
        var suffix = 0
        var unsave_num = 0
        var thr_num = 0
        var sev_num = 0
        var fif_num = 0
        var thi_num = 0
        // Branches are tested top to bottom, so each video lands in exactly one bucket; for
        // example, 45000 goes to c3, a non-positive value to unsave_num, and anything over 7200000
        // to suffix.
        infoList.forEach { mediaInfo ->
            when {
                mediaInfo.durationTime <= 0L -> unsave_num++
                mediaInfo.durationTime <= 10 * 1000 -> c1++
                mediaInfo.durationTime <= 30 * 1000 -> c2++
                mediaInfo.durationTime <= 60 * 1000 -> c3++
                mediaInfo.durationTime <= 60 * 10 * 1000 -> c4++
                mediaInfo.durationTime <= 60 * 30 * 1000 -> ext0++
                mediaInfo.durationTime <= 60 * 60 * 1000 -> ext1++
                mediaInfo.durationTime <= 60 * 60 * 2 * 1000 -> ext2++
                else -> suffix++
            }
            // Without a history entry the install time stands in; if that is also 0, beg equals
            // the current epoch time and the video counts in all four buckets.
            val playTime = mediaInfo.historyInfo?.playTime ?: mediaInstallData
            val beg = System.currentTimeMillis() - playTime  // 时间差
            val oneDay = 1000L * 60 * 60 * 24
            // Counts are cumulative: a video last played 10 days ago adds to thr_num and sev_num
            // but not to fif_num or thi_num.
            if (beg > oneDay * 3) thr_num++
            if (beg > oneDay * 7) sev_num++
            if (beg > oneDay * 15) fif_num++
            if (beg > oneDay * 30) thi_num++
        }
        Statistics.create("xmedia_statistics")
            .put("count", infoList.size.toString())
            .put(
                "c1", c1.toString()
            )
            .put("c2", c2.toString())
            .put("c3", c3.toString())
            .put("c4", c4.toString())
            .put("ext0", ext0.toString())
            .put("ext1", ext1.toString())
            .put("ext2", ext2.toString())
            .put("suffix", suffix.toString())
            .put("unsave_num", unsave_num.toString())
            .put("type", "video")
            .post(StorageFile.statisticsExecutor())

        // Each recency count is sent only if the install time is older than its threshold;
        // installed 10 days ago sends thr_num and sev_num only.
        Statistics.create("scan_video_files")
            .put("num", infoList.size.toString())
            .put("time", SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(Date()))
            .also {
                val nowTime = System.currentTimeMillis() - mediaInstallData
                if (nowTime > 1000L * 60 * 60 * 24 * 3) it.put("thr_num", thr_num.toString())
                if (nowTime > 1000L * 60 * 60 * 24 * 7) it.put("sev_num", sev_num.toString())
                if (nowTime > 1000L * 60 * 60 * 24 * 15) it.put("fif_num", fif_num.toString())
                if (nowTime > 1000L * 60 * 60 * 24 * 30) it.put("thi_num", thi_num.toString())
            }
            .post(StorageFile.statisticsExecutor())

        // Uses the deduplicated folder list, not the raw query result.
        Statistics.create("xmedia_statistics").put("count", datas.size.toString()).put("type", "video_folder")
            .post(StorageFile.statisticsExecutor())
        Statistics.create("xmedia_statistics").put("count", playlistSize.toString()).put("type", "video_playlist")
            .post(StorageFile.statisticsExecutor())
    }
}

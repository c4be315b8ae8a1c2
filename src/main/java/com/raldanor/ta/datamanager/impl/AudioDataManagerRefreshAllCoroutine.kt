/*
 * Runs a full audio refresh: it syncs media through the repository, clears the media cache, then
 * reloads only the folder, artist and album LiveData entries that currently have observers,
 * posting REFRESHING, MEDIA_DONE and ALL_DONE states along the way. It then reports timing and
 * count. While AudioDataManager.needsPermissionReport is set, it also reports library statistics
 * once, sending "no_per" in place of each number when the read permission is missing.
 */
package com.raldanor.ta.datamanager.impl

import analytics.StatisticsReporter
import android.Manifest
import android.os.Build
import androidx.core.content.ContextCompat
import app.context.AppContext
import com.raldanor.ta.database.AudioDatabase
import com.raldanor.ta.database.LibraryDatabase
import app.logging.Logger
import model.AudioQuery
import model.RefreshState
import media.SortField as SortType
import playlist.PlaylistConstants
import app.util.SettingsStore as AppSettings

/**
 * Refreshes all audio data, updates the observed LiveData caches and reports statistics.
 */
internal suspend fun refreshAllAudioCoroutine(startTime: Long, reportKey: String) {
    AudioDataManager.refreshStateLiveData().postValue(RefreshState.REFRESHING)
    // This value is read only to be sent as the "status" field of the report below.
    val delayTime = AppSettings.delaySeconds(2)
    AudioDataManager.audioRepository.syncMedia()
    val audioList = AudioDataManager.getAllAudio()
    Logger.log("xmedia", "asyncRefreshAllAudio media usetime = ${System.currentTimeMillis() - startTime}")
    // MEDIA_DONE is posted once syncMedia and getAllAudio have finished, before any per-view
    // LiveData is reloaded.
    AudioDataManager.refreshStateLiveData().postValue(RefreshState.MEDIA_DONE)
    AudioDataManager.clearMediaCache()
    // multi folder
    for (entry in AudioDataManager.multiFolderLiveDataMap()) {
        // Entries without observers are skipped, so their keys keep their old values until a later
        // refresh.
        if (entry.value.hasObservers()) {
            AudioDataManager.refreshMultiFolder(entry.key)
        }
    }
    // all audio
    if (AudioDataManager.allAudioLiveData().hasObservers()) {
        AudioDataManager.refreshAllAudio()
    }
    // folder
    for (entry in AudioDataManager.folderLiveDataMap()) {
        if (entry.value.hasObservers()) {
            AudioDataManager.refreshFolder(entry.key)
        }
    }
    // artist
    if (AudioDataManager.artistAllLiveData().hasObservers()) {
        AudioDataManager.refreshArtistAll()
    }
    for (entry in AudioDataManager.artistLiveDataMap()) {
        if (entry.value.hasObservers()) {
            AudioDataManager.refreshArtist(entry.key)
        }
    }
    // album
    AudioDataManager.refreshAlbumClear()
    // refreshAlbumClear runs unconditionally, even when no album LiveData is observed.
    if (AudioDataManager.albumAllLiveData().hasObservers()) {
        AudioDataManager.refreshAlbumAll()
    }
    for (entry in AudioDataManager.albumLiveDataMap()) {
        if (entry.value.hasObservers()) {
            AudioDataManager.refreshAlbum(entry.key)
        }
    }
    AudioDataManager.refreshRemaining()
    AudioDataManager.refreshStateLiveData().postValue(RefreshState.ALL_DONE)
    // This is reset only after every refresh step above has finished and ALL_DONE is posted.
    AudioDataManager.pendingRefresh = null
    Logger.log("xmedia", "asyncRefreshAllAudio all finish  usetime = ${System.currentTimeMillis() - startTime}")
    StatisticsReporter.create("xmedia_data_action")
        .put("act", reportKey)
        .put("used_time", (System.currentTimeMillis() - startTime).toString())
        .put("count", audioList.size.toString())
        .put("type", "audio")
        .put("status", delayTime.toString())
        .reportWith(AppSettings.getReportParams())
    if (!AudioDataManager.needsPermissionReport) return
    // The flag is cleared before any statistics are collected, so they are sent at most once per
    // setting of the flag, even if a later call fails.
    AudioDataManager.needsPermissionReport = false
    AudioDataManager.audioRepository.run {
        val context = AppContext.context
        // On TIRAMISU and newer, reading audio is checked against READ_MEDIA_AUDIO; older versions
        // check WRITE_EXTERNAL_STORAGE instead.
        val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.READ_MEDIA_AUDIO
        } else {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        }
        // Zero is PackageManager.PERMISSION_GRANTED, so any other result counts as missing
        // permission.
        val hasPermission = ContextCompat.checkSelfPermission(context, permission) == 0
        val queriedAudios = queryAudioList(
            AudioQuery(
                audioType = 6,
                sortType = SortType.CREATE_TIME,
                order = true
            )
        )
        val allAudioFolder = getAudioFolders(AppSettings.isDefault().not())
        val playlists = AudioDatabase.playlistDao.queryPlaylists(1, PlaylistConstants.playlistType)
        var c1 = 0
        var c2 = 0
        var c3 = 0
        var c4 = 0
        var ext0 = 0
        var ext1 = 0
        var ext2 = 0
        var suffix = 0
        queriedAudios.forEach { audioInfo ->
            val durationInSeconds = audioInfo.durationTime
            // Each item falls into the first bucket whose upper bound is at least its
            // durationTime; for example, 45000 is over 30000 and at most 60000, so it counts
            // toward c3, and anything over 7200000 goes to suffix.
            when {
                durationInSeconds <= 10000L -> c1++
                durationInSeconds <= 30000L -> c2++
                durationInSeconds <= 60000L -> c3++
                durationInSeconds <= 600000L -> c4++
                durationInSeconds <= 1800000L -> ext0++
                durationInSeconds <= 3600000L -> ext1++
                durationInSeconds <= 7200000L -> ext2++
                else -> suffix++
            }
        }
        val albumsSize = getAlbums().size
        val artistsSize = getArtists().size
        // When permission is missing, every count below is sent as "no_per" instead of its number,
        // although the queries above still run.
        val noPermission = if (hasPermission.not()) "no_per" else null
        // The album and artist counts go through reportWith with the shared report parameters; the
        // later three reports use report() without them.
        StatisticsReporter.create("xmedia_statistics")
            .put("count", noPermission ?: albumsSize.toString())
            .put("type", "album")
            .reportWith(AppSettings.getReportParams())
        StatisticsReporter.create("xmedia_statistics")
            .put("count", noPermission ?: artistsSize.toString())
            .put("type", "artist")
            .reportWith(AppSettings.getReportParams())
        val lyricsCounter = LibraryDatabase.lyricsDao
        // count(0) feeds static_lyrics_num and count(1) feeds scroll_lyrics_num.
        val staticLyricsCount = lyricsCounter.count(0)
        val dynamicLyricsCount = lyricsCounter.count(1)
        StatisticsReporter.create("xmedia_statistics")
            .put("count", noPermission ?: queriedAudios.size.toString())
            .put("static_lyrics_num", noPermission ?: staticLyricsCount.toString())
            .put("scroll_lyrics_num", noPermission ?: dynamicLyricsCount.toString())
            .put("c1", noPermission ?: c1.toString())
            .put("c2", noPermission ?: c2.toString())
            .put("c3", noPermission ?: c3.toString())
            .put("c4", noPermission ?: c4.toString())
            .put("ext0", noPermission ?: ext0.toString())
            .put("ext1", noPermission ?: ext1.toString())
            .put("ext2", noPermission ?: ext2.toString())
            .put("suffix", noPermission ?: suffix.toString())
            .put("type", "audio")
            .report()
        StatisticsReporter.create("xmedia_statistics")
            .put("count", noPermission ?: allAudioFolder.size.toString())
            .put("type", "audio_folder")
            .report()
        // This checks hasPermission directly but gives the same "no_per" result as the
        // noPermission fallback.
        StatisticsReporter.create("xmedia_statistics")
            .put("count", if (hasPermission) playlists.size.toString() else "no_per")
            .put("type", "audio_playlist")
            .report()
    }
}

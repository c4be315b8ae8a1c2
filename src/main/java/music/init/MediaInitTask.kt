/*
 * Builds the media scanning configuration from remote settings and preferences, then starts the
 * audio and video data managers. run gathers ignore paths, audio limits, block texts and callbacks
 * into one MediaConfig. It registers a receiver for mount and eject broadcasts, persists the
 * report percent and passes the config to AudioDataManager. The shared ExtFileHelper.initialized
 * flag makes any second run throw.
 */
package music.init

import android.content.IntentFilter
import app.cache.RoomMusicDbHelper
import app.cache.VideoConvertHelper
import app.codec.MediaConfig
import app.compose.logInfoIfEnabled
import app.compose.normalizePathSeparator
import app.config.XMediaRemoteConfig
import app.context.AppContext
import datamanager.AudioDataManager
import app.datamanager.VideoDataManager
import app.ignorepath.AppPreferences
import app.dallezo.AppPrefs
import com.raldanor.er.ExtFileHelper
import com.raldanor.er.MediaMountedReceiver
import dorrerix.PlayHistoryLogic
import dorrerix.UpdateAudioDetailLogic
import app.log.Logger2
import media.SortField
import remote.config.RemoteConfig
import xmedia.XMediaTask

class MediaInitTask(private val task: XMediaTask) {
    suspend fun run() {
        val appConfig = XMediaRemoteConfig()
        // Null and empty entries are dropped before the task expands them, so ["", null, "/a"]
        // passes on only ["/a"].
        val defaultAudioBlockPath = task.loadDefaultAudioIgnorePaths(
            appConfig.audioIgnoreFolder.mapNotNull { it.takeUnless { path -> path.isNullOrEmpty() } }
        )
        "defaultAudioIgnorePaths:${defaultAudioBlockPath}".logInfoIfEnabled("XMediaTask")
        val videoConfig = MediaConfig.VideoConfig()
        // Audio folder depth and filter count come from the "base"/"xmedia" remote section, with 6
        // and 100 passed as the defaults.
        val mediaConfig = MediaConfig(
            appConfig.reportPercent,
            videoConfig,
            MediaConfig.AudioConfig(
                SortField.CREATE_TIME,
                true,
                RemoteConfig.getSectionConfig("base", "xmedia").values.getInt("audio_max_folder_level", 6),
                RemoteConfig.getSectionConfig("base", "xmedia").values.getInt("audio_max_filter", 100),
                true,
                true,
                AppPrefs.filterDurationSecond,
                emptyList(),
                {
                    // This callback runs whenever the config reports missing audio, and this first
                    // line logs on every call.
                    Logger2.d("XMediaTask", "audio no exist-------->")
                    // A repeated call within 30 seconds only logs that it was blocked
                    if (System.currentTimeMillis() - XMediaTask.lastLogTime > 30000L) {
                        // Restamping starts a new 30-second window: a call 10 seconds later logs
                        // as blocked, while one 31 seconds later restamps again.
                        XMediaTask.lastLogTime = System.currentTimeMillis()
                    } else {
                        Logger2.d("XMediaTask", "video log block-------->")
                    }
                },
                RoomMusicDbHelper::queryRoomMusicInfoList,
                VideoConvertHelper::queryVideoConvertInfoList,
                defaultAudioBlockPath.toMutableList(),
                AppPrefs.showFilterDuration,
                (appConfig.blockTexts.toSet() + setOf(
                    "(Djjaani.com)",
                    "[FusionBD.Com]",
                    "(Pagalworld.TV)",
                    "- PagalNew",
                    "(Pagalworld.Link)",
                    "(Pagalworld.mobi)",
                    "(PagalWorld.PW)",
                    "(Pagalworld.online)",
                    "y2mate.com - "
                )).mapNotNull { it.takeUnless { text -> text.isNullOrEmpty() } },
                UpdateAudioDetailLogic::onAudioAdded,
                XMediaTask.migrateFixInfo,
                PlayHistoryLogic::onAudioDelete
            )
        )
        val context = AppContext.getAppContext()
        // The media mount receiver may only be registered once
        if (ExtFileHelper.initialized) {
            // The check comes after the config is built, so a repeated run still loads ignore
            // paths before it throws.
            throw RuntimeException("Please do not repeat call the init method")
        }
        // The flag is set before the receiver is registered, so it stays set even if registration
        // then fails.
        ExtFileHelper.initialized = true
        val filter = IntentFilter()
        filter.addAction("android.intent.action.MEDIA_EJECT")
        filter.addAction("android.intent.action.MEDIA_MOUNTED")
        // Because of the "file" data scheme, the filter matches only broadcasts whose data URI
        // uses that scheme.
        filter.addDataScheme("file")
        context.registerReceiver(MediaMountedReceiver(), filter)
        AppPreferences.reportPercent = mediaConfig.reportPercent
        // The percent is kept in memory and also persisted under "key_report_percent".
        AppPreferences.editor().putInt("key_report_percent", mediaConfig.reportPercent).apply()
        AudioDataManager.applySettings(AppContext.getAppContext(), mediaConfig)
        // Video gets a fresh config instead of the mediaConfig built above: 100 as the report
        // percent, a path-normalizing video config and a default audio config.
        VideoDataManager.init(AppContext.getAppContext(), MediaConfig(100, MediaConfig.VideoConfig { normalizePathSeparator(it) }, MediaConfig.AudioConfig()))
    }
}

/*
 * Applies the fix candidate the user picked to the stored audio record at a path, then reports the
 * choice. The candidate at index.value in searchList is merged into the record and passed to
 * MusicLyricsSave with its source key and name. The record is then written back to the repository
 * and reloaded in the player, and a fix counter is bumped and mirrored into HeaderStore.
 * Afterwards the record is looked up again to log a fix_action event that compares the original
 * fields with the chosen ones.
 */
package app.ui.widget

import app.util.AnalyticsEvents
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import datamanager.AudioDataManager as AudioRepository
import util.CollectionUtils
import app.music.MusicController
import lyrics.MusicLyricsSave
import app.util5.HashUtils
import app.dallezo.AppPrefs
import app.config5.HeaderStore
import app.audio.model.FixAudioInfo
import app.intent2.toReportText

suspend fun SelectFixInfoCoroutine(
    searchList: SnapshotStateList<FixAudioInfo>,
    index: MutableState<Int>,
    path: String
) {
    // Returns with nothing changed or logged when no candidate comes back for the current index.
    val findSong = kotlin.collections.CollectionsKt.I0(index.value, searchList) ?: return

    AudioRepository.apply {
        findAudioInfo(path)?.let {
            it.fixStatus = 2
            CollectionUtils.applyFixInfo(findSong, it)

            // A null candidate name or singer is passed as an empty string.
            MusicLyricsSave.saveFixInfo(
                findSong.sourceKey,
                findSong.sourceName,
                findSong.name ?: "",
                findSong.singer ?: "",
                it,
                "select_fix",
                false
            )

            // The merged record is stored first and the repository refreshed, and only then does
            // MusicController reload this single id.
            updateAudioInfo(it)
            refresh()
            MusicController.refreshAudios(arrayOf(it.id))

            // The counter is read, incremented and written back, and the same value goes to
            // HeaderStore as "fix_user", so 4 becomes 5 in both places.
            with(AppPrefs) {
                val newFixCount = fixCount + 1
                fixCount = newFixCount
                HeaderStore.put("fix_user", newFixCount.toString())
            }
        }
    }

    // This is a fresh lookup, so no event is logged when no record exists at the path. md5 falls
    // back to hashing the file when the candidate's md5 is empty, and a hashing failure logs null.
    AudioRepository.findAudioInfo(path)?.let { info ->
        AnalyticsEvents.logEventParams(
            "fix_action",
            "act" to "select_fix_info",
            "file_name" to toReportText(info.getTitle()),
            "name" to toReportText(info.songName),
            "singer" to toReportText(info.artist),
            "album" to toReportText(info.album),
            "fix_name" to findSong.name,
            "fix_singer" to findSong.singer,
            "fix_album" to findSong.album,
            "fix_id" to findSong.fixId.toString(),
            "match_type" to findSong.matchType?.toString(),
            "fix_cover" to findSong.cover?.let { kotlin.text.StringsKt.l0(it, "customcover") },
            "md5" to runCatching { findSong.md5.ifEmpty { HashUtils.getFileMd5(info.getPath()) } }.getOrNull()
        )
    }
}

/*
 * Builds a playlist from an artist search key and starts playing it, titled with the recent
 * string. On the IO dispatcher it reads the hidden song names and searches history with them as a
 * filter, which yields audio id strings. It then resolves those ids to AudioInfo records, keeping
 * the history order. Back on the caller's context it converts each record to an audio item and
 * hands the list to MusicController with autoplay on.
 */
package app.ui.mine

import app.compose.logInfoIfEnabled
import app.cache.CacheDataSource
import app.music.MusicController
import app.util4.AppUtils
import datamanager.AudioDataManager
import app.compose.getLocalizedString
import com.raldanor.musicplayer.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private val listenRecordLoadLambda: suspend (ListeningRecordsViewModel, String) -> Unit = { viewModel, searchKey ->
    val artistList = withContext(Dispatchers.IO) {
        val filterList = viewModel.getAllHiddenSongNames()
        @Suppress("UNCHECKED_CAST") // the query gives the artist's audio ids
        val fl = CacheDataSource.instance.searchHistory(searchKey, filterList) as List<String>?
        logInfoIfEnabled("artist size ${fl?.size}", "listening_record")
        val list = AudioDataManager.queryFiles(fl ?: listOf(), false)
        logInfoIfEnabled("artist to audioInfo size:${list.size}", "listening_record")
        // For a duplicate audioId, associateBy keeps the last record.
        val map = list.associateBy { it.audioId }
        // Ids without a matching record are dropped; a null search result yields null, so nothing
        // plays.
        fl?.mapNotNullTo(arrayListOf()) { audioIdStr -> map[audioIdStr] }
    }
    if (artistList != null) {
        val songList = artistList.map { audioInfo ->
            AppUtils.toAudioItem(audioInfo)
        }
        MusicController.playPlaylist(
            songList, autoPlay = true, title = getLocalizedString(R.string.recent)
        )
    }
}

/** Plays the listened songs of the artist [searchKey] (the records' top-artist card). */
suspend fun ListenRecordLoad(viewModel: ListeningRecordsViewModel, searchKey: String) =
    listenRecordLoadLambda(viewModel, searchKey)

package app.ui.mine

import app.compose.logInfoIfEnabled
import app.compose.getLocalizedString
import com.raldanor.musicplayer.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private val listenRecordLoadLambda: suspend (ListeningRecordsViewModel, String) -> Unit = { viewModel, searchKey ->
    val artistList = withContext(Dispatchers.IO) {
        val filterList = viewModel.getAllHiddenSongNames()
        val fl = CacheDataSource.instance.searchHistory(searchKey, filterList)
        logInfoIfEnabled("artist size ${fl?.size}", "listening_record")
        val list = AudioRepository.queryFiles(fl ?: listOf(), false)
        logInfoIfEnabled("artist to audioInfo size:${list.size}", "listening_record")
        // associateBy keeps the last item for a duplicate audioId.
        val map = list.associateBy { it.audioId }
        // Mapping through fl keeps the search-history order; ids with no queried file are dropped.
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

package app.ui.mine

import app.cache.CacheDataSource
import com.raldanor.ta.database.entity.audio.AudioInfo
import datamanager.AudioDataManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun ListeningRecordsViewModel.fetchListenRecords(
    recordTime: Long,
    playedIds: List<String>
): Pair<Pair<Long, Int>, Pair<List<*>, AmlLoaderModel>> {
    
    val dao = CacheDataSource
    val recordCount = dao.getPlayCountSince(recordTime)
    val cleanResult = dao.deleteBefore(recordTime)
    val historyPage = dao.getPlayHistoryPage(1, playedIds, recordTime)
    
    val hiddenSongList = getAllHiddenSongNames()
    val recentPage = dao.getRecentHistoryPage(10, hiddenSongList, recordTime)
    
    // Only building the loader moves to the IO dispatcher; the DAO calls above run on the caller's
    // context.
    val loaderModel = withContext(Dispatchers.IO) {
        MostPlayedAudioLoader(recentPage)
    }
    
    // The result nests as ((recordCount, cleanResult), (historyPage, loaderModel)).
    return (recordCount to cleanResult) to (historyPage.orEmpty() to loaderModel)
}

/** The most played songs, as the records' ranking shows them. */
typealias AmlLoaderModel = List<AudioInfo>

/** The songs of [audioIds] (most played first), in that order; ids with no song are dropped. */
fun MostPlayedAudioLoader(audioIds: List<String>): AmlLoaderModel {
    val byId = AudioDataManager.queryFiles(audioIds, false).associateBy { it.audioId }
    return audioIds.mapNotNull { byId[it] }
}

/**
 * One records tab's figures since [pointTime], leaving out [hiddenIds]: ((listening ms, songs
 * played), (top artist, most played songs)).
 */
@Suppress("UNCHECKED_CAST")
suspend fun ListenRecordDataItemLoader(
    pointTime: Long,
    hiddenIds: List<String>,
    viewModel: ListeningRecordsViewModel,
): Pair<Pair<Long, Int>, Pair<List<String>, List<AudioInfo>>> {
    val (figures, lists) = viewModel.fetchListenRecords(pointTime, hiddenIds)
    return figures to ((lists.first as List<String>?).orEmpty() to lists.second)
}

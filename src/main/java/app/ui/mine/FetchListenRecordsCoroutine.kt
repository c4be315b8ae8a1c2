package app.ui.mine

import app.cache.CacheDataSource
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
    return (recordCount to cleanResult) to (historyPage to loaderModel)
}

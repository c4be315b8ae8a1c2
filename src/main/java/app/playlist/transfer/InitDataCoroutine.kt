/*
 * Fills the transfer view model. It first caches the icon of each source that has one, keyed by
 * appName. It then checks stored transfer records against the current lyrics list before adding
 * them to items. A status-1 record whose id is still found gets a fresh name and song count;
 * otherwise its status becomes 2, and each checked record is written back.
 */
package app.playlist.transfer

import datamanager.AudioDataManager
import app.cache.CacheDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import playlist.transfer.PlaylistTransferHelper
import playlist.transfer.TransferSource

internal suspend fun TransferViewModel.initData() {
    TransferSource.entries
        .forEach {
            val icon = PlaylistTransferHelper.getPackageIcon(it.packageName)
            if (icon != null) {
                withContext(Dispatchers.Main) {
                    iconCache.value[it.appName] = icon
                }
            }
        }
    val allRecord = CacheDataSource
        .newsDataDao()
        .getAll()
    // If lyricsLiveData has no value, the function returns here and items stays unfilled.
    val lyricsList = AudioDataManager.lyricsLiveData.value ?: return
    allRecord.forEach { record ->
        if (record.status == 1) {
            //状态为有效
            val existList =
                lyricsList.find { it.id == record.id }
            if (existList != null) {
                record.name = existList.name
                record.songCount = existList.audioList?.size ?: 0
                record.status = 1
            } else {
                record.status = 2
            }
            CacheDataSource
                .newsDataDao()
                .update(record)
        }
    }
    items.addAll(allRecord)
}

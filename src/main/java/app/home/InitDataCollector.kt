/*
 * Builds VideoListItem rows for the video list view model from each list emitted by
 * VideoConvertHelper's scope flow, keeping only readable files and converting each to audio info.
 */
package app.home

import app.cache.VideoConvertHelper
import app.compose.getAlbumOrDefault
import app.compose.getDisplayPath
import app.compose.getDisplayTitle
import app.compose.isReadableFile
import app.util.collectFlow

class InitDataCollector(private val viewModel: VideoListViewModel) {

    suspend fun initData() {
        VideoConvertHelper.getScope().collectFlow {
            // Null emissions are skipped, while an empty list still reaches loadAdsIfNeeded.
            if (it != null) {
                val list = mutableListOf<VideoListItem>()

                // An unreadable path takes the else branch, which returns from this lambda and
                // skips the add.
                it.forEach { item ->
                    list.add(
                        if (isReadableFile(item.path)) {
                            // The converted info fills the title, album and artist fields, with
                            // the artist field taking the display path.
                            val indexedItem = VideoConvertHelper.toAudioInfo(item)
                            VideoListItem(
                                id = item.id,
                                title = indexedItem.getDisplayTitle(),
                                album = indexedItem.getAlbumOrDefault(),
                                artist = indexedItem.getDisplayPath(),
                                filePath = item.path,
                                modifyTime = item.modifyTime,
                                md5 = item.md5,
                                audioInfo = indexedItem
                            )
                        } else null ?: return@forEach
                    )
                }

                viewModel.loadAdsIfNeeded(list)
            }
        }
    }
}

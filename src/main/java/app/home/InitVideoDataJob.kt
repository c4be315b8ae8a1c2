/*
 * Turns each emission of the video list LiveData into VideoListItem rows and hands the list to the
 * view model through updateVideoItems. Each item's id is "video_" plus the video id. The title is
 * cut by stripAfterDot and the folder path is normalized. The cover path is the file path with
 * "customcover" appended, and the audio info is built from the entry.
 */
package app.home

import androidx.lifecycle.asFlow
import app.datamanager.VideoDataManager
import app.media2.toAudioInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import app.compose.normalizePathSeparator
import app.compose.stripAfterDot

internal class InitVideoDataJob(
    private val viewModel: VideoListViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        VideoDataManager.getVideoListLiveData().asFlow().collectLatest { videos ->
            if (videos != null) {
                // A null path gives empty strings for both the cover and file paths.
                val items = videos.map { info ->
                    VideoListItem(
                        "video_" + info.id,
                        stripAfterDot(info.title),
                        normalizePathSeparator(info.folderPath),
                        info.path?.plus("customcover") ?: "",
                        info.path ?: "",
                        info.duration,
                        info.format,
                        info.toAudioInfo()
                    )
                }
                viewModel.updateVideoItems(items)
            }
        }
    }
}

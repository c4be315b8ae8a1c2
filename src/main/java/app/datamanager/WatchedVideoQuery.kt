/*
 * Builds the watched-video list. Videos found for each history entry's video id get that history
 * attached. Excluded videos are removed, and the rest are sorted by creation time. Only videos
 * with a parent folder that were played to at least 90% are returned.
 */
package app.datamanager

import app.history.VideoHistory
import app.media2.MediaLibraryUtils
import app.media6.VideoRepository
import com.raldanor.ta.database.entity.video.VideoInfo
import media.SortField

// Find Watched Videos
class WatchedVideoQuery {

    suspend fun run(): List<VideoInfo> {
        val videoRepo = VideoDataManager.getVideoRepo()
        val allVideoHistory = VideoRepository.getAll()
        val maxResults = allVideoHistory.map { it.videoId }

        val foundVideos = videoRepo.findVideosByPaths(maxResults)

        // The filter does two jobs: it attaches the matching history to detailInfo and drops
        // videos that have none. The history is scanned in full for each video.
        val mapped = foundVideos.filter {
            val matchingHistory: VideoHistory? = allVideoHistory.firstOrNull { item -> it.realId == item.videoId }
            it.detailInfo = matchingHistory
            matchingHistory != null
        }

        var watchedVideos = videoRepo.filterExcludedVideos(mapped)

        watchedVideos = ArrayList(watchedVideos)

        MediaLibraryUtils.sortArrayList(
            watchedVideos,
            SortField.CREATE_TIME,
            true
        )

        // Keep videos that have a parent folder and were played to at least 90%
        val filteredVideos = watchedVideos.filterIndexed { index, video ->
            val videoParentFolder = video.parentFolder
            // A missing history counts as 0 played. For example, a playedTime of 54 with a
            // durationTime of 60 gives 0.9, so the video is kept.
            val isWatched = (video.detailInfo?.playedTime ?: 0f) / video.durationTime >= 0.9

            videoParentFolder.isNullOrEmpty().not() && isWatched
        }

        return filteredVideos
    }
}

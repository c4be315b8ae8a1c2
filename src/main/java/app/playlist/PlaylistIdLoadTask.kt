/*
 * Loads the item list for an add-to-playlist page and pushes every emission into the view model
 * through updateItems. The playlist id picks the source: four reserved ids select the all, recent,
 * lyrics and video sources, and any other id is loaded as a playlist by that id. The nested
 * collectors do the per-emission work and convert video records to audio info where needed. run
 * does not return while the chosen flow is being collected.
 */
package app.playlist

import androidx.lifecycle.asFlow
import app.cache.VideoConvertHelper
import app.database.entity.MusicFileInfo
import datamanager.AudioDataManager
import app.datamanager.VideoDataManager
import util.CollectionUtils
import app.media2.toAudioInfo
import com.raldanor.ta.database.entity.video.VideoInfo
import kotlinx.coroutines.flow.FlowCollector

class PlaylistIdLoadTask(
    private val playlistId: String,
    private val viewModel: AddToPlaylistItemViewModel
) {

    suspend fun run() {

        // Ids are compared as exact strings, so any id that is not one of the four reserved
        // values, whatever it looks like, falls to the else branch.
        when (playlistId) {

            "all_playlist_id" -> {
                AudioDataManager.getPreviousAudioLiveData()
                    .asFlow()
                    .collect(AllPlaylistCollector(viewModel))
            }

            "recently_playlist_id" -> {
                AudioDataManager.loadAllAudioLiveData()
                    .asFlow()
                    .collect(RecentPlaylistCollector(viewModel))
            }

            "lyrics_playlist_id" -> {
                AudioDataManager.loadLyricsLiveData()
                    .asFlow()
                    .collect(LyricsPlaylistCollector(viewModel))
            }

            "video_playlist_id" -> {

                val tiramisu = viewModel.isTiramisuOrLater

                // When the view model's isTiramisuOrLater flag is set, the list comes from
                // VideoConvertHelper's flow of MusicFileInfo. Otherwise it comes from the video
                // data manager's live data of VideoInfo.
                if (tiramisu) {

                    val scope = VideoConvertHelper.listFlow

                    // The collector's invoke is handed over as a function reference, so each
                    // emitted list goes through PlaylistMapCollector.
                    CollectionUtils.collectFlow(scope, PlaylistMapCollector(viewModel)::invoke)

                } else {

                    VideoDataManager.ignorePathLiveDataGetter()
                        .asFlow()
                        .collect(VideoPlaylistCollector(viewModel))
                }
            }

            else -> {

                // A non-reserved id is passed to the playlist loader unchanged.
                val liveData =
                    AudioDataManager.getPlaylistVideoLiveData(playlistId)

                liveData.asFlow()
                    .collect(FallbackPlaylistCollector(viewModel))
            }
        }
    }

    /**
     * Passes each emitted list, or null, straight to updateItems without conversion. The recent,
     * lyrics and fallback collectors behave the same way.
     */
    class AllPlaylistCollector(private val viewModel: AddToPlaylistItemViewModel) :
        FlowCollector<List<*>?> {
        override suspend fun emit(value: List<*>?) {
            viewModel.updateItems(value)
        }
    }

    class PlaylistMapCollector(private val viewModel: AddToPlaylistItemViewModel) :
        suspend (List<MusicFileInfo>?) -> Unit {
        override suspend operator fun invoke(value: List<MusicFileInfo>?) {

            // A null emission stays null rather than becoming an empty list. The mapping runs with
            // VideoConvertHelper as receiver so its toAudioInfo applies to each MusicFileInfo.
            val list =
                value?.map {
                    with(VideoConvertHelper) { it.toAudioInfo() }
                }

            viewModel.updateItems(list)
        }
    }

    class VideoPlaylistCollector(private val viewModel: AddToPlaylistItemViewModel) :
        FlowCollector<List<VideoInfo>?> {
        override suspend fun emit(value: List<VideoInfo>?) {

            // Same null handling as above, using the toAudioInfo conversion for VideoInfo.
            val list =
                value?.map {
                    it.toAudioInfo()
                }

            viewModel.updateItems(list)
        }
    }

    class RecentPlaylistCollector(private val viewModel: AddToPlaylistItemViewModel) :
        FlowCollector<List<*>?> {
        override suspend fun emit(value: List<*>?) {
            viewModel.updateItems(value)
        }
    }

    class LyricsPlaylistCollector(private val viewModel: AddToPlaylistItemViewModel) :
        FlowCollector<List<*>?> {
        override suspend fun emit(value: List<*>?) {
            viewModel.updateItems(value)
        }
    }

    class FallbackPlaylistCollector(private val viewModel: AddToPlaylistItemViewModel) :
        FlowCollector<List<*>?> {
        override suspend fun emit(value: List<*>?) {
            viewModel.updateItems(value)
        }
    }

}

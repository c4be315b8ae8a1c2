/*
 * For one playlist id and its video LiveData, gives each video a cross-reference, pushes the list
 * to the matching playlist in VideoDataManager and returns the same list.
 */
package app.datamanager

import androidx.lifecycle.MutableLiveData
import app.media.audio.AudioRepoBase
import com.raldanor.ta.database.entity.video.VideoInfo

internal class PlaylistCrossRefMapper(private val entry: Map.Entry<String, MutableLiveData<List<VideoInfo>>>) :
    Function2<List<VideoInfo>, MutableLiveData<*>, List<VideoInfo>> {

    override fun invoke(
        videoList: List<VideoInfo>,
        liveData: MutableLiveData<*>,
    ): List<VideoInfo> {
        videoList.forEach {
            // Videos that already carry a cross-reference keep it unchanged.
            if (it.playlistCrossRef == null) {
                it.playlistCrossRef =
                    AudioRepoBase.buildCrossRef(entry.key, it.realId)
            }
        }

        VideoDataManager.getPlaylistLiveDataMap().value?.firstOrNull { it.id == entry.key }
            ?.also {
                VideoDataManager.updatePlaylistVideos(
                    it,
                    videoList.toMutableList(),
                )
            }

        return videoList

    }

}

/*
 * Pairs each stored video-delegate entry whose audio id resolves with its video record, then posts
 * the whole list to the pairs LiveData, even when it is empty.
 */
package app.datamanager

import app.media6.MediaDelegate
import app.media6.VideoRepository
import com.raldanor.ta.database.entity.audio.AudioInfo
import com.raldanor.ta.database.entity.video.VideoInfo

fun asyncMp3ConvertAudioInfoTask() {
    val pairs = mutableListOf<Pair<AudioInfo?, VideoInfo?>>()
    val findAll = MediaDelegate.getVideoDelegate().findAll()
    if (!findAll.isNullOrEmpty()) {
        findAll.forEach {
            val audioInfo = AudioDataManager.findAudioInfoById(it.audioId)
            if (audioInfo != null) {
                // Only the audio record is checked; the video half is typed nullable and is added
                // unchecked.
                pairs.add(
                    Pair(
                        audioInfo, VideoRepository.getVideoInfoDelegate().findById(it.videoId)
                    )
                )
            }
        }
    }
    AudioDataManager.getPairsLiveData().postValue(pairs)
}

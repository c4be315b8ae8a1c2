/*
 * Fills in a locally opened audio's info: the opener prepares it on IO, then the media library
 * supplies its audioId and the retriever its duration.
 */
package deeplink

import android.media.MediaMetadataRetriever
import datamanager.AudioDataManager
import app.music.ui.UIAudioInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 获取相关信息
 */
suspend fun updateLocalAudioInfo(
    opener: AudioOpener,
    fixData: UIAudioInfo,
) {
    withContext(Dispatchers.IO) {
        opener.prepareAudioInfo(fixData)
    }
    // 尝试获取媒体库audioId
    val audioInfo = AudioDataManager.queryAudioByPath(fixData.audioInfo.path ?: "", listOf(0, 1, 2))
    if (audioInfo != null) {
        fixData.audioInfo.audioId = audioInfo.audioId
    }
    runCatching {
        // 更新时长
        val rev = MediaMetadataRetriever()
        try {
            rev.setDataSource(fixData.audioInfo.path)
            val duration = rev.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            // Missing duration metadata stores 0, while a retriever failure is swallowed by
            // runCatching and leaves the old duration.
            fixData.audioInfo.durationTime = duration?.toLongOrNull() ?: 0L
        } finally {
            rev.release()
        }
    }
    // When the path has no media library entry but the info carries a mediaId, the info is passed
    // to deleteAudio.
    if (audioInfo == null) {
        // 不在媒体库中
        if (!fixData.audioInfo.mediaId.isNullOrEmpty()) {
            AudioDataManager.deleteAudio(null, null, fixData.audioInfo)
        }
    }
}

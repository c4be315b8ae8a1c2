package app.audio.model

import com.raldanor.ta.database.entity.audio.AudioInfo

data class SyncAudioInfo(
    val id: String,
    val name: String,
    val singer: String,
    val md5: String,
) {

    /**
     * Only id, name, singer and md5 are carried over; other AudioInfo fields keep their defaults.
     */
    fun toAudioInfo(): AudioInfo {
        return AudioInfo(
            id = id,
            songName = name,
            artist = singer,
            md5 = md5
        )
    }

}

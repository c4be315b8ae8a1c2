/*
 * Carries an audio's id, name, singer and md5, and can build an AudioInfo from them.
 */
package app.audio.model

import com.raldanor.ta.database.entity.audio.AudioInfo

data class SyncAudioInfo(
    @JvmField val id: String,
    @JvmField val name: String,
    @JvmField val singer: String,
    @JvmField val md5: String,
) {

    /**
     * Maps name to songName and singer to artist; every other AudioInfo field keeps its default.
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

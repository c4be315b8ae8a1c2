/*
 * Records one completed play of an audio, stamped at construction with a random key and the
 * current time. Equality and hashing use audioId only, so a set keeps just one of several plays of
 * the same audio.
 */
package app.audio.model

import java.util.UUID

class AudioWeekCompleteHistoryInfo(
    @JvmField val audioId: String,
) {

    /**
     * A fresh UUID for each instance, so two plays of one audio still carry different keys.
     */
    @JvmField val key: String = UUID.randomUUID().toString()
    @JvmField val playTime: Long = System.currentTimeMillis()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != AudioWeekCompleteHistoryInfo::class.java) return false
        other as AudioWeekCompleteHistoryInfo
        if (audioId != other.audioId) return false

        return true
    }

    override fun hashCode(): Int {
        return audioId.hashCode()
    }

    override fun toString(): String {
        return "AudioWeekCompleteHistoryInfo(key=$key, audioId=$audioId, playTime=$playTime)"
    }

}

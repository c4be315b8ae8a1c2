/*
 * Identity mapping for AudioInfo that returns the given instance unchanged.
 */
package app.playlist

import com.raldanor.ta.database.entity.audio.AudioInfo

object AudioInfoIdentity : Function1<AudioInfo, AudioInfo> {
    override fun invoke(
        audioInfo: AudioInfo
    ): AudioInfo {
        return audioInfo
    }
}

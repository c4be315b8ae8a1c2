/*
 * Pairs a display audio item with its fix info; two instances are equal whenever their uiAudioInfo
 * ids match, and fixAudioInfo is never compared.
 */
package app.music.ui

import app.audio.model.FixAudioInfo

class AudioFixData(val uiAudioInfo: UIAudioInfo, val fixAudioInfo: FixAudioInfo) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AudioFixData) return false
        if (uiAudioInfo.id != other.uiAudioInfo.id) return false

        return true
    }

    override fun hashCode(): Int {
        return uiAudioInfo.hashCode()
    }

    override fun toString(): String {
        return "AudioFixData(uiAudioInfo=$uiAudioInfo, fixAudioInfo=$fixAudioInfo)"
    }
}

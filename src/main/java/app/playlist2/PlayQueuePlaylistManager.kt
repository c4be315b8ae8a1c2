/*
 * Holds an editable copy of the items in MusicController.roomFlow at construction, adds and
 * removes items on it and notifies the registered listeners with the items passed in. baseItems
 * stays the snapshot while playlist changes, so audios and selectedAudios expose the original and
 * the edited list.
 */
package app.playlist2

import app.compose.getDisplayTitle
import app.compose.logInfoIfEnabled
import app.intent2.toAudioInfo
import app.music.MusicController
import app.playlist.NewAudioAppender
import app.playlist.RemoveSelectedLambda
import com.raldanor.ta.database.entity.audio.AudioInfo

class PlayQueuePlaylistManager : PlaylistManager {

    private val addedCallbacks = ArrayList<NewAudioAppender>()
    private val removedCallbacks = ArrayList<RemoveSelectedLambda>()
    /**
     * Read once from the flow's current value; later flow changes do not reach this instance.
     */
    val baseItems = MusicController.roomFlow.value.map { it.toAudioInfo() }
    val playlist = ArrayList<AudioInfo>().apply { addAll(baseItems) }
    /** The list as it stands now, and as it was when built (the add-songs page reports the difference). */
    val selectedAudios: List<AudioInfo> get() = playlist
    val audios: List<AudioInfo> get() = baseItems

    /**
     * Listeners accumulate with each call and none are removed.
     */
    override fun setListener(listener: NewAudioAppender) {
        addedCallbacks.add(listener)
    }

    override fun removeAudios(vararg audioInfo: AudioInfo) {
        logInfoIfEnabled("removeFromPlaylist:${audioInfo.firstOrNull()?.audioId} ${audioInfo.firstOrNull()?.getDisplayTitle()}", "lt")
        // removeAll drops every equal entry; each remove listener gets the same items, and only
        // the first one is logged.
        playlist.removeAll(audioInfo.toList())
        removedCallbacks.forEach {
            it.invoke(audioInfo.toList())
        }
    }

    override fun setCallback(listener: RemoveSelectedLambda) {
        removedCallbacks.add(listener)
    }

    override fun addAudios(vararg audioInfo: AudioInfo) {
        logInfoIfEnabled("addToPlaylist:${audioInfo.firstOrNull()?.audioId} ${audioInfo.firstOrNull()?.getDisplayTitle()}", "lt")
        playlist.addAll(audioInfo.toList())
        addedCallbacks.forEach {
            it.invoke(audioInfo.toList())
        }
    }

    override fun clear() {
    }

}

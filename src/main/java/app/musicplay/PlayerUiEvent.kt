package app.musicplay

import com.raldanor.musicplayer.entity.ChatInfoMsg
import com.raldanor.ta.database.entity.audio.AudioInfo

/**
 * Sealed, so an exhaustive when over these events must cover every subclass, and adding one breaks
 * such expressions until it is handled.
 */
sealed class PlayerUiEvent {
    data class SeekAction(val percent: Float) : PlayerUiEvent() {
    }

    data class ShowMusicEditDialog(val audioInfo: AudioInfo) : PlayerUiEvent()
    data class Search(val songName: String, val artist: String) : PlayerUiEvent() {
    }

    /**
     * Both skip events move ten seconds when no amount is given.
     */
    data class FallBackProgress(val seconds: Int = 10) : PlayerUiEvent()
    data class FastForwardProgress(val seconds: Int = 10) : PlayerUiEvent()

    data class ShowSelectFixInfoDialog(val show: Boolean, val hideIcon: Boolean) : PlayerUiEvent()
    /**
     * Every field has a default, so ShowSharePage() alone means hidden, type 0, empty source.
     */
    data class ShowSharePage(
        val show: Boolean = false,
        val shareType: Int = 0,
        val from: String = "",
    ) : PlayerUiEvent()

    data class ShowPlayStylePage(val show: Boolean, val fromGuide: Boolean = false, val from: String = "") :
        PlayerUiEvent()

    data class ShowArtistPage(val show: Boolean, val name: String) : PlayerUiEvent()
    data class ShowAlbumPage(val show: Boolean, val name: String) : PlayerUiEvent()
    data class ShowDalleZoDisplayMsgView(
        val show: Boolean = false,
        val chatInfoMsg: ChatInfoMsg? = null
    ) : PlayerUiEvent() {
        val msgInfo: ChatInfoMsg? get() = chatInfoMsg
    }

    data class HasLyric(val hasLyric: Int) : PlayerUiEvent() {
        val has: Int get() = hasLyric
    }
    data class UpdateSleepState(val isSleep: Boolean) : PlayerUiEvent()
    data class HideLyricsGuide(val second: Boolean) : PlayerUiEvent() {
        /** true: the second guide was closed; false: the first. */
        val show: Boolean get() = second
    }

    /** The player page switched between its full-screen and normal form. */
    data class FullPlayerChanged(val isFull: Boolean) : PlayerUiEvent()

    /** Opens or closes the song's more menu on the player. */
    data class ShowMoreDialog(val show: Boolean, val position: Int = 0, val from: String = "") : PlayerUiEvent()

    /** Shows or hides the player page itself (the personalise hub hides it while it is on top). */
    data class ShowPlayer(val show: Boolean) : PlayerUiEvent()

    /**
     * Argument-free events are singletons; data-class events compare by their fields, so equal
     * payloads are equal events.
     */
    object Repeat : PlayerUiEvent()
    object SleepTimerEvent : PlayerUiEvent()

    object Share : PlayerUiEvent()
    object Dismiss : PlayerUiEvent()

    object Pause : PlayerUiEvent()
    object Play : PlayerUiEvent()
    object Stop : PlayerUiEvent()
    object Previous : PlayerUiEvent()
    object Next : PlayerUiEvent()
    object Tap : PlayerUiEvent()
}

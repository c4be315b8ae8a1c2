/*
 * Holds the room play page's display state as an immutable data class whose defaults give a hidden
 * page with animation, dragging and play on. Through FlagSource, isEnabled reports visible,
 * isVisible reports dragEnable, and isLoading reports anim.
 */
package app.intent2

import com.raldanor.musicplayer.entity.MusicPlayInfo
import com.raldanor.musicplayer.ui.room.RoomInfo

data class RoomPlayPageState(
    val visible: Boolean = false,
    val anim: Boolean = true,
    val dragEnable: Boolean = true,
    val roomInfo: RoomInfo? = null,
    val play: Boolean = true,
    val playInfo: MusicPlayInfo? = null,
    val from: String? = null,
    val fixedDownloadBtn: Boolean = false,
    /** Whether an ad is showing over the page (setMusicInAdShown). */
    val isAdShown: Boolean = false,
) : FlagSource {
    override fun isEnabled(): Boolean {
        return this.visible
    }

    override fun isVisible(): Boolean {
        return this.dragEnable
    }

    override fun isLoading(): Boolean {
        return this.anim
    }
}

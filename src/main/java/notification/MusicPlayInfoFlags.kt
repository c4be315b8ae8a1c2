package notification

import com.raldanor.musicplayer.entity.MusicPlayInfo
import kotlinx.coroutines.flow.MutableStateFlow

// The kind checks of MusicPlayInfo in the property form the player's status code reads them in.
val MusicPlayInfo.isWidgetMusic: Boolean get() = isWidgetMusic()
val MusicPlayInfo.isRoomMusic: Boolean get() = isRoomMusic()
val MusicPlayInfo.isDalleZoMusic: Boolean get() = isDalleZoMusic()
val MusicPlayInfo.isOnlineMusic: Boolean get() = isOnlineMusic()

/** Publishes [value] on the flow (PlayerStatusTask's form). */
internal fun <T> MutableStateFlow<T>.update(value: T) {
    this.value = value
}

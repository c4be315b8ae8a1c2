/*
 * Closed set of room screen events, each holding either the tapped RoomSearchData or a dialog
 * flag.
 */
package app.room

sealed class RoomEvent {

    data class ClickItem(
        val data: RoomSearchData
    ) : RoomEvent()

    data class ShowCreatePlaylistDialog(
        val show: Boolean
    ) : RoomEvent()

    data class ShowAddPlaylistDialog(
        val show: Boolean, val data: RoomSearchData?
    ) : RoomEvent()

    data class HideRewardDialog(
        val reward: Boolean
    ) : RoomEvent()

}

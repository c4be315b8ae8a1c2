/*
 * Events for the artists screen: toggling the sort dialog, sorting by a field and direction, and
 * playing all.
 */
package app.album

import media.SortField

sealed class ArtistsEvent {
    data class ShowSortDialog(val show: Boolean) : ArtistsEvent()
    data class SortMusic(val sortType: SortField, val isDesc: Boolean) : ArtistsEvent()
    data class PlayAll(val random: Boolean) : ArtistsEvent()
}

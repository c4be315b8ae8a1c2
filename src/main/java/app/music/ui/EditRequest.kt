/*
 * Invoking sends onEdit a show-edit-dialog event, then logs "edit" under track's category.
 */
package app.music.ui

import app.util.AnalyticsEvents

class EditRequest(
    val onEdit: (MusicBatchEvent) -> Unit,
    val track: PlaylistType
) : Function0<Unit> {
    override fun invoke() {
        onEdit(MusicBatchEvent.ShowMusicEditDialog())
        AnalyticsEvents.trackEvent("edit", track.category)
    }

}

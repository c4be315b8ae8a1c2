/*
 * Click callback: requests the set-as-ringtone dialog through onSelect, then logs a
 * "ringtone"/"list" analytics event.
 */
package app.music.ui

import app.util.AnalyticsEvents

class OpenRingtoneListAction(
    val onSelect: (MusicListAction) -> Unit
) : () -> Unit {

    override fun invoke() {
        onSelect(MusicListAction.ShowSetAsRingtoneDialog(show = true))
        AnalyticsEvents.trackEvent("ringtone", action = "list")
    }
}

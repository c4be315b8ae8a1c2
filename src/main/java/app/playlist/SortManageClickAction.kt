/*
 * Click handler that sets sortVisible to true and reports a sort_manage event tagged with the
 * playlistLogSource of sortKey.
 */
package app.playlist

import androidx.compose.runtime.MutableState
import app.util.AnalyticsEvents

class SortManageClickAction(
    private val sortVisible: MutableState<Boolean>,
    private val sortKey: String,
) : () -> Unit {
    override fun invoke() {
        sortVisible.value = true
        AnalyticsEvents.reportEvent(
            "sort_manage",
            event = playlistLogSource(sortKey),
        )
    }
}

/*
 * Resets one property of the edit state to its default, chosen by the edit mode on the current
 * pager page. The new value is then passed to the update callback and a reset event is logged.
 */
package app.music.ui

import androidx.compose.runtime.MutableState
import app.albeza.DravoVoPropertyData
import app.dravovo.DravoVoProperty
import app.dravovo.EditMode
import app.util.AnalyticsEvents
import androidx.compose.foundation.pager.PagerState

class EditModeReset(
    private val items: List<EditMode>,
    private val pagerState: PagerState,
    private val config: DravoVoProperty,
    private val onUpdate: (DravoVoPropertyData) -> Unit,
    private val uiState: MutableState<DravoVoPropertyData>,
    private val pageIndex: MutableState<Int>
) : Function0<Unit> {
    override fun invoke() {
        val idx = pagerState.j()
        // Only the property for this mode is replaced, and the rest of the state is kept. The
        // value of pagerState.j() must be a valid index into items.
        when (items[idx]) {
            EditMode.DISCOLOR -> {
                uiState.value = uiState.value.copy(colors = config.defaultProperty().colors)
                // A colour reset also sends the page selection back to the first page.
                pageIndex.value = 0
            }

            EditMode.HEIGHT -> {
                uiState.value = uiState.value.copy(height = config.defaultProperty().height)
            }

            EditMode.TRANS -> {
                uiState.value = uiState.value.copy(alpha = config.defaultProperty().alpha)
            }

            EditMode.SPEED -> {
                uiState.value = uiState.value.copy(speed = config.defaultProperty().speed)
            }
        }
        // This runs after the switch, so the callback gets the state that was just reset.
        onUpdate(uiState.value)
        AnalyticsEvents.logEvent2("cool_mode", Pair("act", "edit_reset"))
    }
}

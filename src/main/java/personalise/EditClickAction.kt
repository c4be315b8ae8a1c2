/*
 * Handles the cool mode edit click: it sets the view model's loading flag, then logs an analytics
 * event that carries the selected id.
 */
package personalise

import app.music.ui.CoolModeViewModel
import app.util.AnalyticsEvents

class EditClickAction(
    val viewModel: CoolModeViewModel
) : Function0<Unit> {
    override fun invoke() {
        viewModel.loading.value = true
        val selectedId = viewModel.getSelectedId()
        AnalyticsEvents.logEvent2("cool_mode", Pair("act", "edit_click"), Pair("is", selectedId))
    }
}

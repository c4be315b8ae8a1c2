/*
 * Callback for a tapped related suggestion. It submits a search for that keyword with source
 * "input" and then logs a "click_relate" search event. The event is logged after the submit call
 * returns.
 */
package app.home

import androidx.compose.ui.focus.FocusRequester
import app.util.AnalyticsEvents
import kotlinx.coroutines.CoroutineScope

private class RelateSearchClick(
	private val state: SearchViewModel,
	private val callbacks: SearchLocalViewModel,
	private val scope: CoroutineScope,
	private val focusRequester: FocusRequester,
	private val colorProvider: ColorProvider
) : (String) -> Unit {
	override fun invoke(keyword: String) {
		submitSearch(state, callbacks, scope, focusRequester, colorProvider, keyword, "input")
		AnalyticsEvents.instance.search("click_relate")
	}
}

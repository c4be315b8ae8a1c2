/*
 * Animated-visibility content that shows the suggestion list for the current suggest text and the
 * search history. Each tap goes through a RelateSearchClick sharing this section's state.
 */
package app.home

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

private class RelateSection(
	private val focusRequester: FocusRequester,
	private val colorProvider: ColorProvider,
	private val callbacks: SearchLocalViewModel,
	private val state: SearchViewModel,
	private val animationState: SearchViewState,
	private val scope: CoroutineScope
) : @Composable (AnimatedVisibilityScope, Composer?, Int) -> Unit {
	override fun invoke(animatedVisibilityScope: AnimatedVisibilityScope, composer: Composer?, changed: Int) {
		// A new click handler is built on every composition, and 0 is passed as the changed flags.
		SuggestionList(
			animationState.suggestText,
			state.history,
			RelateSearchClick(state, this.callbacks, scope, focusRequester, colorProvider),
			composer,
			0
		)
	}
}

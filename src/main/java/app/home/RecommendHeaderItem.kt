/*
 * List item that shows an empty-state block titled with the recent videos string. Its subtitle
 * depends on scrollIndex, and its action is OpenVideosAction.
 */
package app.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.ads.stringResource
import app.ads.stringResourceWithArgs
import app.ui.widget.EmptyStateContent

private class RecommendHeaderItem(private val viewModel: VideoListViewModel) : @Composable (LazyItemScope, Composer, Int) -> Unit {
	override fun invoke(itemScope: LazyItemScope, composer: Composer, changed: Int) {
		// The block is skipped only when the changed bits show no change and the composer is
		// skipping.
		if ((changed and 0x51) != 0x10 || !composer.skipping) {
			val title: String = stringResource(R.string.recent_videos, composer)
			// A scrollIndex of 3 gives the video count text with 3. Zero or less gives the
			// empty-playlist text, filled with the video title string.
			val subtitle = if (viewModel.scrollIndex.value > 0) {
				// Each branch gets its own replaceable group key, so switching branches replaces
				// the composed strings rather than mixing their slots.
				composer.startReplaceableGroup(-1671927669)
				val subtitle = stringResourceWithArgs(R.string.video_count, arrayOf(viewModel.scrollIndex.value), composer)
				composer.endReplaceableGroup()
				subtitle
			} else {
				composer.startReplaceableGroup(-1671923367)
				val stringResource: String = stringResource(R.string.video_title, composer)
				val subtitle =
					stringResourceWithArgs(R.string.playlist_empty_body, arrayOf(stringResource), composer)
				composer.endReplaceableGroup()
				subtitle
			}
			EmptyStateContent(title, subtitle, OpenVideosAction(viewModel), composer, 0)
		} else {
			composer.skipToGroupEnd()
		}
	}
}

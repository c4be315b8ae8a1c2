/*
 * Click handler that asks the view model to play the given list. It passes the index captured at
 * construction, the "lastadd" key and the localized last-added title.
 */
package app.home

import app.compose.getLocalizedString
import app.music.ui.UIAudioInfo as DorreRixData

private class LastAddedOpener(
	private val viewModel: RecommendViewModel,
	private val itemId: Int,
	private val list: MutableItemList<DorreRixData>
) : (Int) -> Unit {
	override fun invoke(playIndex: Int) {
		viewModel.handleAction(
			HomeAction.PlayAction(
				itemId,
				"lastadd",
				getLocalizedString(R.string.last_added),
				list
			)
		)
	}
}

/*
 * Opens the videos route with "/video/Videos" appended. The hide-song page is used when
 * scrollIndex is above zero, otherwise the in-folder page.
 */
package app.home

import app.intent2.HideSongInFolderPage
import app.intent2.HideSongPage
import app.intent2.HomePagerRouter

private class OpenVideosAction(private val viewModel: VideoListViewModel) : () -> Unit {
	override fun invoke() {
		if (viewModel.scrollIndex.value > 0) {
			HomePagerRouter.navigate(HideSongPage.route + "/video/Videos")
		} else {
			HomePagerRouter.navigate(HideSongInFolderPage.route + "/video/Videos")
		}
	}
}

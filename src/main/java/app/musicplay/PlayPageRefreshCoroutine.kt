package app.musicplay

import androidx.compose.foundation.pager.PagerState
import ad.playdetail.PlayDetailAdLogic
import app.intent2.HomePagerRouter
import com.raldanor.base.utils.ScreenUtils

/**
 * - Reads playback state from HomePagerRouter.
 * - When it is set: read the pager's current page.
 * - Otherwise: clear the state in PlayDetailAdLogic, destroy and refresh the ad manager and use page 0.
 * - Updates viewModel.pageIndexHolder with the resulting page.
 * - Keeps the screen on only if the pager is on page 1 and the router state is set.
 */
internal class PlayPageRefreshCoroutine(
    private val pagerState: PagerState,
    private val viewModel: MusicPlayViewModel
) {
    fun run() {
        // The router is queried again for keep-screen-on below, and the two reads can differ if
        // its state changes in between.
        val isAdOrRoomPlaying = HomePagerRouter.isAdOrRoomPlaying()
        // pageIndex is 0 whenever the router reports nothing playing.
        val pageIndex = if (isAdOrRoomPlaying) {
            // read current pager page
            pagerState.j()
        } else {
            PlayDetailAdLogic.activeState.value = false

            // destroy/refresh ad manager in view model
            val adManager = viewModel.adManager
            // destroy runs before setRefreshAd(true) on the same manager instance.
            adManager.destroy()
            adManager.setRefreshAd(true)

            // default page index
            0
        }

        // store page index in view model holder
        viewModel.pageIndexHolder.value = pageIndex

        // update keep screen on based on current page and router state
        ScreenUtils.setKeepScreenOn(pagerState.j() == 1 && HomePagerRouter.isAdOrRoomPlaying())
    }
}

/*
 * Click action that routes the home pager to the video path under the hide page's base path.
 */
package app.hide

import app.intent2.HideSongPage
import app.intent2.HomePagerRouter

internal object VideoMenuItemClick : Function0<Unit> {
    override fun invoke() {
        val route = HideSongPage.getBasePath() + "/video/Me"
        HomePagerRouter.navigate(route)
    }
}

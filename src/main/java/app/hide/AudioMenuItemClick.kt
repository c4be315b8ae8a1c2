/*
 * Click action that routes the home pager to the audio path under the hide page's base path.
 */
package app.hide

import app.intent2.HideSongPage
import app.intent2.HomePagerRouter

internal object AudioMenuItemClick : Function0<Unit> {
    override fun invoke() {
        val route = HideSongPage.getBasePath() + "/audio/Me"
        HomePagerRouter.navigate(route)
    }
}

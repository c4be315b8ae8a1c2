/*
 * Action that resets the room play state held by HomePagerRouter.
 */
package app.home

import app.intent2.HomePagerRouter

object ReloadDataAction : () -> Unit {
    override fun invoke() { HomePagerRouter.resetRoomPlayState() }
}

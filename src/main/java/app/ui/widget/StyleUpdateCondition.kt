/*
 * Function object for snapshotFlow that reads the router's current state through
 * HomePagerRouter.getMusicInAdState().
 */
package app.ui.widget

import app.intent2.HomePagerRouter
import app.intent2.MusicPlayPageState

internal data object StyleUpdateCondition: ()-> MusicPlayPageState{
    override fun invoke(): MusicPlayPageState {
        return HomePagerRouter.getMusicInAdState()
    }

}

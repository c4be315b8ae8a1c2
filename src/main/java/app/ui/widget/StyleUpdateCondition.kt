package app.ui.widget

import app.intent2.HomePagerRouter
import app.intent2.MusicPlayPageState as MusicInAdState

/**
 * snapshotFlow reads this, so the flow emits whenever the returned state changes.
 */
internal data object StyleUpdateCondition: ()-> MusicInAdState{
    override fun invoke(): MusicInAdState {
        return HomePagerRouter.getMusicInAdState()
    }

}

/*
 * Function object that appends a NewsPushHistory built from the given id to a history list.
 */
package dorrerix

import com.raldanor.musicplayer.utils.logic.NewsPushHistory

class AddPushHistoryAction(private val historyId: String) : (MutableList<NewsPushHistory>) -> Unit {
    override fun invoke(history: MutableList<NewsPushHistory>) {
        history.add(NewsPushHistory(historyId))
    }
}

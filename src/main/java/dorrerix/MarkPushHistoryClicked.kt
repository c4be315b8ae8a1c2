/*
 * Marks the first history entry whose id matches as clicked; with no match the list is left
 * unchanged.
 */
package dorrerix

import com.raldanor.musicplayer.utils.logic.NewsPushHistory

class MarkPushHistoryClicked(private val historyId: String) : (MutableList<NewsPushHistory>) -> Unit {
    override fun invoke(history: MutableList<NewsPushHistory>) {
        history.find { it.id == historyId }?.isClick = true
    }
}

/*
 * Waits 300 ms, then runs the item's action; being cancelled during the delay means the action
 * never runs.
 */
package app.music.ui

import kotlinx.coroutines.delay

internal class MusicMoreDialogTask(
    private val item: MoreItem,
) {
    suspend fun run() {
        delay(300L)
        item.action()
    }
}

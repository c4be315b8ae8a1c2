/*
 * Derives the open and full flags from the screen code; code 3 also hides the full-screen page
 * dialog.
 */
package app.musicplay

import app.intent2.isFirstGroupId
import app.intent2.isSecondGroupId

internal suspend fun MusicPlayViewModel.updateScreenState(data: Int) {
    statusHolder.value =
        playerStatus.copy(
            open = !data.isFirstGroupId,
            full = data.isSecondGroupId
        )

    if (data == 3 && dialogState.showPlayFullScreenPage) {
        dialogState = dialogState.copy(showPlayFullScreenPage = false)
    }
}

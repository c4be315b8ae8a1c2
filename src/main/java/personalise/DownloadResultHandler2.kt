/*
 * Wraps a download-result callback. It logs the outcome and, on success, records the item as
 * recently selected in a separate IO coroutine in the app-wide scope. It then always forwards the
 * result to the wrapped callback, without waiting for the recording to finish.
 */
package personalise

import app.compose.logInfoIfEnabled
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.ui.widget.SingleChoiceItem
import app.util.AppScopes

private class RecordRecentSelection(
    private val item: SingleChoiceItem,
    private val key: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        // The "all" key records only the item key. Any other key is passed along as a second
        // argument.
        if (key == PERSONALISE_PLAYING_GAMES_ALL_KEY) {
            Personalise3dGamesRepo.addRecentSelected(item.key)
        } else {
            Personalise3dGamesRepo.addRecentSelected(item.key, key)
        }
    }
}

internal class DownloadResultHandler2(
    private val key: String,
    private val resultCallback: (Boolean, SingleChoiceItem) -> Unit
) : (Boolean, SingleChoiceItem) -> Unit {
    override fun invoke(success: Boolean, item: SingleChoiceItem) {
        logInfoIfEnabled("${item.key} download result: $success", "per_PlayStyle")

        if (success) {
            AppScopes.scope.launch(
                Dispatchers.IO,
                block = RecordRecentSelection(item, key)
            )
        }

        resultCallback.invoke(success, item)
    }
}

package personalise

import app.ui.widget.SingleChoiceItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/** The group of all recently picked styles. */
const val PERSONALISE_PLAYING_GAMES_ALL_KEY = "all"

/** The styles picked last, newest first, per group (the url or key they were picked under). */
object Personalise3dGamesRepo {
    private val recent = LinkedHashMap<String, MutableList<String>>()

    @Synchronized
    fun addRecentSelected(key: String, group: String = PERSONALISE_PLAYING_GAMES_ALL_KEY) {
        val list = recent.getOrPut(group) { mutableListOf() }
        list.remove(key)
        list.add(0, key)
    }

    @Synchronized
    fun recentSelected(group: String = PERSONALISE_PLAYING_GAMES_ALL_KEY): List<String> =
        recent[group].orEmpty().toList()
}

/** Downloads the pack of a player style; onComplete gets the outcome and the item. */
fun downloadPreviewFile(
    scope: CoroutineScope,
    item: SingleChoiceItem,
    onComplete: (Boolean, SingleChoiceItem) -> Unit,
): Job = PersonaliseDownloader.download(scope, item) { ok -> onComplete(ok, item) }

/**
 * The finish of activity.downloadFile's preview download: hands the outcome on with the item it
 * was for.
 */
class ItemCallbackAdapter(
    private val onComplete: (Boolean, SingleChoiceItem) -> Unit,
    private val item: SingleChoiceItem,
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) = onComplete(success, item)
}

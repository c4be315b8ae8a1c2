/*
 * Wraps a result callback so that a true result first launches downloadPlayStyleItem for p2 on the
 * IO dispatcher, without waiting for it to finish.
 */
package personalise

import app.ui.widget.SingleChoiceItem
import app.util.AppScopes
import kotlinx.coroutines.launch

class DownloadResultHandler3(
    val callback: Function2<Boolean, SingleChoiceItem, Unit>,
    val info: SingleChoiceItem,
    val url: String
) : Function2<Boolean, SingleChoiceItem, Unit> {
    override fun invoke(p1: Boolean, p2: SingleChoiceItem) {
        if (p1) {
            AppScopes.getScope().launch(kotlinx.coroutines.Dispatchers.IO) {
                downloadPlayStyleItem(p2, url)
            }
        }
        // Runs for both outcomes and passes the stored info rather than p2.
        callback.invoke(p1, info)
    }
}

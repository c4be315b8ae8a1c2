/*
 * Loads the share targets once, off the main thread, when the view model is created, and publishes
 * them through a snapshot list the share dialog observes.
 */
package app.room

import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.context.AppContext
import com.raldanor.musicplayer.R
import app.compose.getLocalizedString
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.share.ShareAppInfo
import app.share.ShareIntents

internal class ShareRoomViewModel : ViewModel() {
    val shareItems = SnapshotStateList<ShareAppInfo>()

    init {
        viewModelScope.launch(Dispatchers.IO) {
            loadShareItems()
        }
    }

    private suspend fun loadShareItems() {
        val shareTargets = ShareIntents.buildShareTargets(1, null)
        // The comparator sorts by descending index in getSharePackages: index 3 sorts before 1,
        // and a package missing from that list gets -1 and goes last.
        val list = shareTargets.sortedWith(ShareItemComparator()).toMutableList()
        // The copy-text entry is inserted after sorting, so it always comes first.
        list.add(0, ShareAppInfo("copy_text", "", getLocalizedString(R.string.resource_copy),
            ContextCompat.getDrawable(AppContext.getAppContext(), R.drawable.icon_share_copy), "copy"))
        // The list is filled on Main with a single addAll, so the dialog sees all targets at once.
        withContext(Dispatchers.Main) {
            shareItems.addAll(list)
        }
    }
}

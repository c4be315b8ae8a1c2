/*
 * Loads the share targets once, when the view model is created, and exposes them in shareApps for
 * Compose. The work runs on Dispatchers.IO, and the result is added on Main.
 */
package app.share

import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.core.content.ContextCompat
import app.context.AppContext
import app.compose.getLocalizedString
import com.raldanor.musicplayer.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ShareAppsViewModel() : ViewModel() {

    val shareApps = SnapshotStateList<ShareAppInfo>()

    init {
        viewModelScope.launch(Dispatchers.IO) {
            val shareTargets = ShareViewModel.buildShareTargets(1, null).sortedWith(object :
                Comparator<ShareAppInfo> {
                // Sorts in descending order of position in ShareViewModel.getSharePackages(). A
                // package at index 3 comes before one at index 1, and a package not in that list
                // (index -1) sorts last.
                override fun compare(o1: ShareAppInfo, o2: ShareAppInfo): Int {
                    return compareValues(
                        ShareViewModel.getSharePackages().indexOf(o2.pkgName),
                        ShareViewModel.getSharePackages().indexOf(o1.pkgName)
                    )
                }
            }).toMutableList()

            // This entry is inserted after sorting, so copy-text heads the list.
            // ShareAppInfo.share handles its "copy_text" key itself.
            shareTargets.add(
                0,
                ShareAppInfo(
                    "copy_text",
                    "",
                    getLocalizedString(R.string.Line_copy_text),
                    ContextCompat.getDrawable(
                        AppContext.getAppContext(),
                        R.drawable.icon_share_copy
                    ),
                    "copy"
                )
            )
            // The snapshot list is written once, on the main thread, with the whole list.
            withContext(Dispatchers.Main) {
                shareApps.addAll(shareTargets)
            }
        }
    }
}

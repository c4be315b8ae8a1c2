/*
 * Looks up the song and builds the share sheet for it. System apps get a save-image entry first
 * and a more entry last, and message apps are included too; both lists are ordered by configured
 * lists. The result is stored on the view model, then the page state is updated on the main
 * thread.
 */
package app.share

import app.compose.getDisplayPath
import app.compose.getDisplayTitle
import datamanager.AudioDataManager
import com.raldanor.ta.database.entity.audio.AudioInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ShareInitAction(
    private val viewModel: ShareViewModel,
    private val songPath: String,
) {
    suspend operator fun invoke() {
        // When no audio matches, the sheet and fileInfo keep their old values.
        val fileInfo: AudioInfo? = AudioDataManager.queryAudioById(songPath)
        if (fileInfo != null) {
            val displayTitle = fileInfo.getDisplayTitle()
            val displayPath = fileInfo.getDisplayPath()
            val subtitle = fileInfo.title.orEmpty()
            // Type-2 targets with a null or blank alias are dropped before ordering.
            val systemApps = ShareViewModel.shareIntents.buildShareTargets(2, null).filter { it.alias.orEmpty().isNotEmpty() }
            val sortedSystem = systemApps.sortedWith(ShareItemOrderComparator()).toMutableList()
            sortedSystem.add(0, ShareAppInfo.ShareAppInfoFactory.createSaveImageAction())
            sortedSystem.add(ShareAppInfo.ShareAppInfoFactory.createMoreAction())
            val messageApps = ShareViewModel.shareIntents.buildShareTargets(3, fileInfo.path).sortedWith(ShareItemTypeComparator())
            viewModel.sheetState = SharePageInfo(displayTitle, displayPath, subtitle, sortedSystem, messageApps)
            viewModel.fileInfo = fileInfo
        }
        withContext(Dispatchers.Main) {
            // pageLoading is true exactly when the lookup found nothing. pageError is reset in
            // both cases.
            viewModel.stateHolder.value = viewModel.currentState().copy(pageLoading = fileInfo == null, pageError = false)
        }
    }

    class ShareItemOrderComparator : Comparator<ShareAppInfo> {
        override fun compare(a: ShareAppInfo, b: ShareAppInfo): Int {
            val labels = ShareViewModel.shareIntents.getShareLabels()
            // Aliases missing from the label list get -1 and so sort ahead of listed ones.
            // sortedWith is stable, so ties keep their original order. For example, with labels
            // [A, B], the items B, X, A come out as X, A, B.
            return compareValues(labels.indexOf(a.alias), labels.indexOf(b.alias))
        }
    }

    class ShareItemTypeComparator : Comparator<ShareAppInfo> {
        override fun compare(a: ShareAppInfo, b: ShareAppInfo): Int {
            val packages = ShareViewModel.allowedPackages.value
            // The same rule applies, keyed on package name: unlisted packages, at index -1, come
            // first.
            return compareValues(packages.indexOf(a.pkgName), packages.indexOf(b.pkgName))
        }
    }
}

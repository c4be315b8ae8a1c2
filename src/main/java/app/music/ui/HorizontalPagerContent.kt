/*
 * Renders one pager page by mapping the page index to a tab id through tabIds and deciding whether
 * the permission prompt is hidden. It then hands PermissionGate two flags plus page content built
 * by StateContent.
 */
package app.music.ui

import android.os.Build
import androidx.compose.runtime.Composer
import app.home.HomeViewModel
import app.state2.StoragePermissionState
import kotlinx.coroutines.CoroutineScope

internal class HorizontalPagerContent(
    private val pagerState: androidx.compose.foundation.pager.PagerState,
    private val tabIds: androidx.compose.runtime.snapshots.SnapshotStateList<Int>,
    private val uiState: StoragePermissionState,
    private val homeViewModel: HomeViewModel,
    private val pageIds: List<Int>,
    private val isPermissionGranted: () -> Boolean,
    private val scope: CoroutineScope
) : Function4<androidx.compose.foundation.pager.PagerScope, Int, Composer, Int, Unit> {
    override fun invoke(
        pagerScope: androidx.compose.foundation.pager.PagerScope,
        page: Int,
        composer: Composer,
        changed: Int
    ) {
        val pageId = tabIds[page]
        // && binds tighter than ||, so the rate-message tab hides the prompt on any SDK, while the
        // privacy tab hides it only from SDK 33 up.
        val isHidePermission = Build.VERSION.SDK_INT >= 33 && pageId == MusicHomeViewModel.privacyTitleRes || tabIds[page] == MusicHomeViewModel.rateMessageRes
        // The two flags never both hold: a page in pageIds or hidden gets the second, and any
        // other page gets the first only when permission is granted.
        PermissionGate(
            uiState, isPermissionGranted.invoke() && !pageIds.contains(tabIds[page]) && !isHidePermission,
            pageIds.contains(tabIds[page]) || isHidePermission, androidx.compose.runtime.internal.ComposableLambdaKt.b(774189185, true, StateContent(tabIds, page, uiState, homeViewModel, scope, pagerState), composer), composer, 3072, 0
        )
    }
}

/*
 * Chooses the home page composable by reading the tab id at tabIndex in tabState and matching it
 * against HomeViewModel's tab constants, each inside its own keyed group. Only the music list
 * branch uses navigator, scope and scaffoldState, passing them with tabState to
 * SwitchToRoomTabAction; an unmatched id draws nothing.
 */
package app.music.ui

import androidx.compose.runtime.snapshots.SnapshotStateList
import android.os.Build
import androidx.compose.runtime.Composer
import app.album.ArtistScreen
import app.album.ArtistsScreen
import app.home.HomeNavigator
import app.home.checkVideoPermission
import app.home.showVideoListScreen
import app.home.storagePermissionPage
import app.playlist.PlaylistScreen
import app.state2.StoragePermissionState
import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import app.home.HomeViewModel

/** Shows the page that belongs to the currently selected home tab. */
class StateContent(
    val tabState: SnapshotStateList<Int>,
    val tabIndex: Int,
    val uiState: StoragePermissionState,
    val navigator: HomeNavigator,
    val scope: CoroutineScope,
    val scaffoldState: PagerState
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        // Mask 11 checks bits 0, 1 and 3 of p2: p2 = 2 gives 2 and skips if the composer is
        // skipping, while p2 = 3 gives 3 and the body runs.
        if ((p2 and 11) == 2 && p1.skipping) p1.skipToGroupEnd()
        else {
            // Reading tabState here subscribes this scope to the list, so changing the entry
            // recomposes into another branch; tabIndex must lie within the list.
            when (tabState[tabIndex]) {
                HomeViewModel.TAB_STORAGE_PERMISSION -> {
                    // Each branch has its own group key, so switching tabs replaces the previous
                    // page's slots instead of reusing them.
                    p1.startReplaceableGroup(-1794730635)
                    storagePermissionPage(uiState, p1, 0)
                    p1.endReplaceableGroup()
                }

                HomeViewModel.TAB_PLAYLIST -> {
                    p1.startReplaceableGroup(-1794727426)
                    PlaylistScreen(null, p1, 0, 1)
                    p1.endReplaceableGroup()
                }

                HomeViewModel.TAB_FOLDER -> {
                    p1.startReplaceableGroup(-1794724992)
                    FolderScreen(p1, 0)
                    p1.endReplaceableGroup()
                }

                HomeViewModel.TAB_ALBUM -> {
                    p1.startReplaceableGroup(-1794722529)
                    ArtistScreen(null, p1, 0, 1)
                    p1.endReplaceableGroup()
                }

                HomeViewModel.TAB_ARTISTS -> {
                    p1.startReplaceableGroup(-1794720064)
                    ArtistsScreen(null, p1, 0, 1)
                    p1.endReplaceableGroup()
                }

                HomeViewModel.TAB_MUSIC_LIST -> {
                    p1.startReplaceableGroup(-1794717467)
                    // Only the callback slot is filled, with a SwitchToRoomTabAction built from
                    // navigator, tabState, scope and scaffoldState; the other parameters stay
                    // null.
                    MusicListPage(
                        null, null, null, null, null,
                        SwitchToRoomTabAction(navigator, tabState, scope, scaffoldState),
                        null, null, p1, 0, 223
                    )
                    p1.endReplaceableGroup()
                }

                HomeViewModel.TAB_VIDEO -> {
                    p1.startReplaceableGroup(-1794713771)
                    // Both arms open exactly one inner group, closed by the first end call below;
                    // the second end call closes the outer video group.
                    when {
                        Build.VERSION.SDK_INT >= 33 -> {
                            p1.startReplaceableGroup(-1794711963)
                            showVideoListScreen(p1, 0)
                        }

                        else -> {
                            p1.startReplaceableGroup(-1794711105)
                            checkVideoPermission(p1, 0)
                        }
                    }
                    p1.endReplaceableGroup()
                    p1.endReplaceableGroup()
                }

                else -> {
                    // An unmatched tab id still opens and closes a group, keeping the group
                    // structure balanced while drawing nothing.
                    p1.startReplaceableGroup(198570802)
                    p1.endReplaceableGroup()
                }
            }
        }
    }

}

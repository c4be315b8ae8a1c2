/*
 * Renders the lock-screen style picker as a single-choice grid with a lyrics switch as its footer,
 * and maps style keys to display names. The page reads its list, selected id and enabled flag from
 * LockScreenViewModel. When the lock-screen tab becomes visible, ad items are flagged for refresh
 * and the list is cleared and refilled. Item clicks are forwarded unchanged to the caller's
 * onItemClick.
 */
package app.ui.mine

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import app.dallezo.AppPrefs
import app.dallezo.rememberKeyedViewModel
import app.music.ui.CoolModeSwitchRow
import app.ui.widget.SingleChoiceGrid
import app.ui.widget.SingleChoiceItem
import personalise.PersonaliseSettingViewModel
import personalise.PersonaliseTab
import personalise.rememberPageVisible
import app.ui.widget.isAd
import app.ui.widget.setRefreshAd

@Composable
fun LockScreenStylePage(
    personaliseViewModel: PersonaliseSettingViewModel,
    onItemClick: (SingleChoiceItem) -> Unit
) {
    val lockScreenViewModel: LockScreenViewModel =
        viewModel(viewModelStoreOwner = rememberKeyedViewModel("LockScreenStyleViewModel", false))
    // Read from AppPrefs only on first composition; after that, LyricsToggleAction flips this
    // state and writes it back.
    val lockscreenLyricsEnabled = remember { mutableStateOf(AppPrefs.getShowLockscreenLyrics2()) }
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // Nothing is drawn while the list is empty, not even the lyrics switch.
        if (!lockScreenViewModel.adList.isEmpty()) {
            val curId = lockScreenViewModel.selectedId.value
            val listId = lockScreenViewModel.adList
            val currentSelect = lockScreenViewModel.selectEnabled.value
            // Marks ad entries for a fresh ad and re-adds all items to the list.
            val onRefresh: () -> Unit = {
                runCatching {
                    // Any exception thrown during the refresh is caught and dropped by
                    // runCatching.
                    if (lockScreenViewModel.adList.isNotEmpty()) {
                        // Copy first, because the list is cleared below and these items must
                        // survive to be re-added in the same order.
                        val snapshot = lockScreenViewModel.adList.toList()
                        snapshot.forEach {
                            if (it.isAd()) {
                                it.setRefreshAd(true)
                            }
                        }
                        // Clearing and re-adding the same items leaves the contents and order
                        // unchanged while still modifying the list itself.
                        lockScreenViewModel.adList.clear()
                        lockScreenViewModel.adList.addAll(snapshot)
                    }
                }
            }
            val visibleState = rememberPageVisible(
                host = personaliseViewModel,
                page = PersonaliseTab.TabLockScreen,
                onPageVisible = onRefresh
            )

            val extraContent: @Composable () -> Unit = {
                val title = stringResource(2131952836)
                val subtitle = stringResource(2131952837)
                val toggle = remember { LyricsToggleAction(lockscreenLyricsEnabled) }
                CoolModeSwitchRow(title, subtitle, lockscreenLyricsEnabled, toggle)
            }

            val onClick: (SingleChoiceItem) -> Unit = { item ->
                onItemClick.invoke(item)
            }

            SingleChoiceGrid(
                curId = curId,
                listId = listId,
                currentSelect = currentSelect,
                full = true,
                visibleState = visibleState,
                shouldEnable = SupportedStylePredicate,
                headerItem = {},
                footerItem = extraContent,
                onClick = onClick,
            )
        }
    }
}

/**
 * Fixed English names for keys "0" to "5"; any other key falls back to the item's own name, so key
 * "7" returns name.
 */
fun SingleChoiceItem.styleDisplayName(): String {
    return when (key) {
        "0" -> "Aurora Screen"
        "1" -> "Blue Flash"
        "2" -> "Line Flash"
        "3" -> "Sunset Run"
        "4" -> "Cosmic Rover"
        "5" -> "Time Tunnel"
        else -> name
    }
}

/** styleDisplayName of item, in the function form the lock-screen page calls. */
@JvmName("styleDisplayNameOf")
fun styleDisplayName(item: SingleChoiceItem): String = item.styleDisplayName()

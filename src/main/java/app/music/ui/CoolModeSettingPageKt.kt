/*
 * Shows the cool-mode page: a grid of selectable items mixed with ads, with an optional draw-over
 * switch at the top, and keeps the view model in step with outside state. Several effects feed
 * cmViewModel from the activity tracker, DravoVoController's show state, the music play flow,
 * lifecycle events and the pager page. Most of them end in onTabSelected with the tab at the
 * current page. The grid is built only after adList has items, which initCoolModeData fills on the
 * IO dispatcher the first time the page opens with an empty list.
 */
package app.music.ui

import android.os.Build
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import app.compose.observeLifecycleEvents
import app.compose.rippleClickable
import app.dravovo.DravoVoController
import app.music.MusicController
import app.player.PlayStates
import app.dallezo.AppPrefs
import app.theme.AppTypography
import app.ui.widget.GridSingleChoiceLayout
import app.util.ActivityTracker
import app.util.AnalyticsEvents
import app.util.DeviceSettings
import com.raldanor.musicplayer.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import personalise.PersonaliseSettingViewModel
import personalise.PersonaliseTab
import personalise.rememberAdRefreshState

@Composable
fun CoolModeSettingPage(
    viewModel: PersonaliseSettingViewModel,
    cmViewModel: CoolModeViewModel,
    pagerState: PagerState,
) {
    // The switch counts as on only when the stored state equals 2 and overlay permission is
    // granted, so a stored value of 2 without permission still reads as off.
    val dravoVoIsOn = remember {
        mutableStateOf(AppPrefs.openDravoVoDrawOverState2 == 2 && DeviceSettings.hasOverlayPermission())
    }

    LaunchedEffect(Unit) {
        if (cmViewModel.adList.isEmpty()) {
            // The load runs in the view model's scope, so it is not cancelled with this effect and
            // does not hold up the tracker collection below.
            cmViewModel.viewModelScope.launch(Dispatchers.IO) {
                initCoolModeData(cmViewModel)
            }
        }
        // Re-check the draw-over state whenever the tracker emits
        ActivityTracker.getTracker().collectLatest {
            val hasOn = AppPrefs.openDravoVoDrawOverState2 == 2 &&
                    DeviceSettings.hasOverlayPermission()
            // State is written only on a change, and below API R that change also resets
            // DravoVoController; an unchanged result does nothing.
            if (hasOn != dravoVoIsOn.value) {
                dravoVoIsOn.value = hasOn
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    DravoVoController.reset()
                }
            }
        }

    }
    // With autoLaunch false the permission request only starts from the switch row; a grant turns
    // the switch on.
    val launcher = rememberPermissionLauncher(
        from = "ontop",
        onGranted = remember {
            {
                dravoVoIsOn.value = true
            }
        },
        autoLaunch = false,
    )

    // Any change to selection, enabled flag, current item, loading state or page re-reports the
    // visible tab to cmViewModel.
    LaunchedEffect(
        cmViewModel.selectedId,
        cmViewModel.enabled.value,
        cmViewModel.currentItem,
        cmViewModel.isLoading,
        pagerState.currentPage,
    ) {
        cmViewModel.onTabSelected(viewModel.tabAt(pagerState.currentPage))
    }

    LaunchedEffect(Unit) {
        DravoVoController.showState.asFlow().collect {
            // A null emission makes the non-null assertion throw; false reports "not_selected",
            // true reports the stored selected id.
            cmViewModel.coolModeShowing.value = it!!
            cmViewModel.onCoolModeChanged(if (!it) "not_selected" else AppPrefs.dravoVoSelectedId)
        }
    }

    LaunchedEffect(Unit) {
        MusicController.getCurrentFlow().collect {
            // Comparing first means onTabSelected re-runs only when the play state flips, not on
            // every emission.
            if (cmViewModel.musicPlaying.value != PlayStates.isPlaying(it)) {
                cmViewModel.musicPlaying.value = PlayStates.isPlaying(it)
                cmViewModel.onTabSelected(viewModel.tabAt(pagerState.currentPage))
            }
        }
    }

    // On pause the play list is turned off; on resume ads reload and the play list is on only
    // while an item is current.
    observeLifecycleEvents(
        onPause = {
            DravoVoController.setPlayList(false)
        },
        onResume = {
            cmViewModel.adHelper.loader.reload()
            DravoVoController.setPlayList(cmViewModel.currentItem != null)
        },
        onStart = {
            cmViewModel.onTabSelected(viewModel.tabAt(pagerState.currentPage))
        },
    )

    Box(modifier = Modifier.fillMaxSize()) {
        if (cmViewModel.adList.isNotEmpty()) {
            GridSingleChoiceLayout(
                selectedId = cmViewModel.selectedId,
                items = cmViewModel.adList,
                loading = cmViewModel.refreshing.value,
                adRefreshState = rememberAdRefreshState(viewModel, PersonaliseTab.TabCoolMode) {
                    val list = cmViewModel.adList
                    // Mark ad items for reload and re-insert them so the list recomposes
                    runCatching {
                        if (list.isNotEmpty()) {
                            // A snapshot is taken before clear so the same objects, now flagged
                            // for reload, can be put back. runCatching discards any exception from
                            // this pass.
                            val items = list.toList()
                            for (item in items) {
                                if (item.isAd) {
                                    item.refreshAd = true
                                }
                            }
                            list.clear()
                            list.addAll(items)
                        }
                    }
                },
                isApplied = {
                    cmViewModel.appliedIds.contains(it.id)
                },
                header = {
                    val supported = remember { DravoVoController.isDrawOverSupported() }
                    if (supported) {
                        CoolModeSwitchRow(
                            drawOverSelect = dravoVoIsOn,
                            onSelectClick = {
                                if (dravoVoIsOn.value) {
                                    // Turning off just clears the state; turning on waits for the
                                    // permission grant instead of setting the value here.
                                    dravoVoIsOn.value = false
                                } else {
                                    launcher.launch()
                                }
                            }
                        )
                    }
                },
                onItemClick = {
                    AnalyticsEvents.log(
                        "personalization",
                        "act" to "apply_click",
                        "from" to "cool",
                        "is" to DravoVoTypes.typeOf(it.id),
                    )
                    cmViewModel.applyItem(
                        it,
                        cmViewModel.selectedId != it.id,
                        onApplied = {
                            viewModel.onItemApplied(it, cmViewModel.selectedId)
                        }
                    )
                },
            )
        }
    }
}

/*
 * Builds a personalisation settings screen: a title bar, a scrollable tab row and a horizontal
 * pager whose pages come from PersonaliseSettingViewModel's tabs, with dialogs drawn on top.
 * PersonaliseSettingPage owns the pager state and three view models. A LaunchedEffect keyed on the
 * current page records the selected tab, prepares CoolModeViewModel when its tab is entered, and
 * passes the tab to MusicPlayViewModel on an IO coroutine. CoolModeDialogs reads
 * CoolModeViewModel's loading and showReward flags to show the edit sheet or the reward dialog.
 * handleBackPress serves system back, the title bar and the apply dialog alike, so each first
 * closes an open edit sheet and otherwise leaves the page.
 */
package personalise

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.spring
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerDefaults
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.ScrollableTabRow
import androidx.compose.material.Tab
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.ui.visualizer.dravovo.view.DravoVoViewWrap

import app.dravovo.DravoVoController
import app.dravovo.DravoVoProperty
import app.util.AnalyticsEvents
import app.visualizer.dravovo.DravoVoFloatWindow
import app.music.MusicController
import app.ui.mine.CustomThemePage
import app.ui.mine.LockScreenStyleViewModel
import app.ui.widget.RewardAdDialog
import app.ui.widget.SingleChoiceItem
import ads2.AdManager
import app.music.ui.CoolModeViewModel
import app.musicplay.MusicPlayViewModel
import app.musicplay.PlayerUiEvent
import app.compose.CommonLayoutWithTitleBar
import app.compose.VerticalSpacer
import app.compose.rippleClickable
import app.dallezo.AppPrefs
import app.dallezo.ViewModelStores
import app.dallezo.rememberViewModelStoreOwner
import personalise.isRoomActive
import personalise.openPlayerPage

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun CoolModeDialogs(viewModel: CoolModeViewModel) {

    // The loading flag is the edit sheet's visibility. The title bar edit icon sets it true, and
    // both onDismiss and handleBackPress set it false.
    if (viewModel.loading.value) {
        // Each live edit callback is sent to both DravoVoController and the view model's viewWrap,
        // so the two receive the same colours, smoothness, sensitivity and intensity. Reset also
        // goes to both.
        CoolModeEditBottomSheet(
            uriStr = viewModel.getSelectedId(),
            onDismiss = {
                viewModel.loading.value = false
                // 取消时恢复原始属性
                val originProperty = DravoVoProperty(viewModel.getSelectedId()).loadProperty()
                viewModel.applyProperties(originProperty)
            },
            onColorChange = { colors ->
                DravoVoController.setColors(colors)
                viewModel.viewWrap.setColors(colors)
            },
            onSmoothChange = { v ->
                DravoVoController.setSmoothness(v)
                viewModel.viewWrap.setSmoothing(v)
            },
            onSensitiveChange = { v ->
                DravoVoController.setSensitivity(v)
                viewModel.viewWrap.setGain(v)
            },
            onIntensityChange = { v ->
                DravoVoController.setIntensity(v)
                viewModel.viewWrap.setLevel(v)
            },
            onSave = { property -> // 保存属性并应用
                viewModel.applyProperties(property)
            },
            onReset = {
                DravoVoController.resetProperties()
                viewModel.viewWrap.resetProperties()
            }
        )
    }
    if (viewModel.showReward.value) {
        // Keyed on Unit, this runs once each time the reward dialog enters composition. If the
        // selected info's key equals the selected id, or nothing is selected, the selection is
        // cleared to "not_selected" in the view model and in AppPrefs, and the visualizer is
        // closed.
        LaunchedEffect(Unit) {
            val dravoVo = viewModel.selectedInfo()
            if (dravoVo?.key == viewModel.getSelectedId()
                || viewModel.getSelectedId() == "not_selected"
            ) {
                viewModel.setSelectedId("not_selected")
                AppPrefs.setDravoVoRenderName("not_selected")
                DravoVoController.closeVisualizer()
            }
        }
        // The callback gets the reward amount. Before either branch it hides the dialog, and in
        // both branches it clears adLoading.
        RewardAdDialog(
            from = "cool_mode_pick",
            placement = "player_style_reward",
            showAd = false,
        ) { rewardAmount ->
            viewModel.showReward.value = false
            // With no reward (zero or negative), the pending item is dropped and the model
            // matching the current selected id is reapplied, but only if coolModels contains that
            // key.
            if (rewardAmount <= 0) {
                // 未获得奖励：恢复当前已选模型
                viewModel.pendingItem.value = null
                val selectedId = viewModel.getSelectedId()
                val dravoVo = viewModel.coolModels.firstOrNull { it.key == selectedId }
                if (dravoVo != null) {
                    viewModel.applyDravoVo(dravoVo, true, null)
                }
            } else {
                // With a reward, the key of selectedInfo() is added to unlockedKeys before that
                // model is applied, and the pending item is cleared afterwards.
                val dravoVo = viewModel.selectedInfo()
                if (dravoVo != null) {
                    viewModel.unlockedKeys.add(dravoVo.key)
                    viewModel.applyDravoVo(dravoVo, true)
                }
                viewModel.pendingItem.value = null
            }
            viewModel.adLoading.value = false
        }
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun PersonaliseSettingPage(
    page: Int,
    fromPlayer: Boolean,
    playStyleKey: String? = null,
    from: String? = null,
    onBack: () -> Unit
) {
    val settingViewModel: PersonaliseSettingViewModel =
        viewModel(viewModelStoreOwner = rememberViewModelStoreOwner("PersonaliseSettingViewModel", true))
    // The page argument is mapped through indexOfStyle to get the starting pager index. pageCount
    // reads tabs.size through a lambda, so the pager follows the view model's tab list.
    val pagerState = rememberPagerState(initialPage = settingViewModel.indexOfStyle(page), pageCount = { settingViewModel.tabs.size })
    val musicPlayViewModel: MusicPlayViewModel =
        viewModel(viewModelStoreOwner = rememberViewModelStoreOwner("music_play", false))
    val coolModeViewModel: CoolModeViewModel =
        viewModel(viewModelStoreOwner = rememberViewModelStoreOwner("CoolModeSettingViewModel", true))
    // This starts at -1, so the first run of the page effect always sees a change. lastTab is then
    // null, which skips the tab analytics event for the initial tab.
    val selectedIndex = remember { mutableStateOf(-1) }
    // This becomes true once the player tab has been shown. handleBackPress then dispatches
    // ShowPlayer(false) on exit, unless page is 0.
    val showPageBack = remember { mutableStateOf(false) }

    BackHandler {
        handleBackPress(settingViewModel, pagerState, coolModeViewModel, page, musicPlayViewModel, onBack, showPageBack)
    }
    LaunchedEffect(Unit) {
        AnalyticsEvents.pageView(
            "page_view",
            "act" to "personalization",
            "show" to page.toString(),
            "from" to from
        )
        // Preselecting a style needs a non-empty key and a page of 0 or 3. Page 0 waits on the
        // player style list; page 3 waits on the lock screen style list.
        if (playStyleKey.isNullOrEmpty()) {
            return@LaunchedEffect
        }
        if (!listOf(0, 3).contains(page)) {
            return@LaunchedEffect
        }
        settingViewModel.currentItem = SingleChoiceItem(key = playStyleKey)
        // Waits 800 ms before it starts watching for the style list.
        delay(800)
        val isPlayerTab = page == 0
        // 等待样式列表加载完成后弹出对应弹窗
        snapshotFlow {
            if (isPlayerTab) {
                settingViewModel.styleItems
            } else {
                val owner = ViewModelStores.getOrCreate("LockScreenStyleViewModel")
                val viewModelStore = owner.viewModelStore
                // The lock screen view model is taken from the first key in that store. If the
                // store is empty or the cast yields null, the flow emits null and keeps waiting.
                val key = owner.viewModelStore.keys().toList().getOrNull(0)
                val lockScreenViewModel = viewModelStore.get(key ?: "") as LockScreenStyleViewModel?
                lockScreenViewModel?.getStyleList()
            }
        }.collect { items ->
            if (!items.isNullOrEmpty()) {
                if (isPlayerTab) {
                    settingViewModel.isShowingAd.value = true
                } else {
                    settingViewModel.isApplying.value = true
                }
                cancel()
            }
        }
    }

    val tabJob = remember { mutableStateOf<Job?>(null) }
    // 页面滑动处理
    LaunchedEffect(pagerState.currentPage) {
        if (selectedIndex.value != pagerState.currentPage) {
            // The previous tab is looked up only when selectedIndex is inside the tab range. The
            // initial -1 gives null.
            val lastTab = if (selectedIndex.value < settingViewModel.tabs.size && selectedIndex.value >= 0) {
                settingViewModel.tabAt(selectedIndex.value)
            } else {
                null
            }
            val tab = settingViewModel.tabAt(pagerState.currentPage)
            settingViewModel.selectedTab = tab
            if (lastTab == PersonaliseTab.TabCoolMode) {
                coolModeViewModel.onTabLeft()
            }
            // Entering the cool mode tab while it is not active resets the dialog flags and reads
            // support and room state. The selected id becomes the stored render name only when
            // cool mode is enabled, otherwise "not_selected". A fresh viewWrap and a
            // DravoVoFloatWindow around it are built, the reward ad is preloaded, and pick mode is
            // turned on.
            if (tab == PersonaliseTab.TabCoolMode && !coolModeViewModel.getActive()) {
                coolModeViewModel.loading.value = false
                coolModeViewModel.showReward.value = false
                coolModeViewModel.enabled.value =
                    DravoVoController.supportedLiveData.value == true
                coolModeViewModel.styleState.value =
                    isRoomActive(MusicController.getRoomFlow().value)
                coolModeViewModel.selectedId = AppPrefs.getDravoVoRenderName()
                coolModeViewModel.setSelectedId(if (coolModeViewModel.isEnabled()) AppPrefs.getDravoVoRenderName() else "not_selected")
                coolModeViewModel.pendingItem.value = null
                coolModeViewModel.viewWrap = DravoVoViewWrap()
                coolModeViewModel.presenter = DravoVoFloatWindow(coolModeViewModel.viewWrap)
                AdManager.preloadAd("player_style_reward")
                coolModeViewModel.pickMode.value = true
            }
            if (tab == PersonaliseTab.TabPlayer) showPageBack.value = true
            selectedIndex.value = pagerState.currentPage
            if (lastTab != null) {
                AnalyticsEvents.pageView(
                    "page_view",
                    "act" to "personalization_tab",
                    "tab" to tab.id.toString(),
                    "from" to from
                )
            }
            // The earlier job is cancelled before a new one starts, so quick swipes leave only the
            // latest onPersonaliseTabChanged call running. Being launched in this effect's scope,
            // the job is also cancelled when the page changes again.
            tabJob.value?.cancel()
            tabJob.value = launch(Dispatchers.IO) {
                musicPlayViewModel.onPersonaliseTabChanged(tab)
            }
        }
    }
    CommonLayoutWithTitleBar(
        title = 2131952514,
        subTitle = null,
        titleColor = Color.Black,
        showDivider = false,
        onBack = {
            handleBackPress(settingViewModel, pagerState, coolModeViewModel, page, musicPlayViewModel, onBack, showPageBack)
        },
        titleContent = {},
        actions = {
            if (coolModeViewModel.isEnabled()) {
                // 冷门模型：编辑按钮
                if (pagerState.currentPage == settingViewModel.indexOfStyle(1)) {
                    // 编辑图标
                    Image(
                        painter = painterResource(R.drawable.icon_cool_mode_edit),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(end = 8.dp)
                            .size(44.dp)
                            .rippleClickable(22.dp) {
                                // Opens the edit sheet by raising the flag that CoolModeDialogs
                                // watches. The icon only shows when cool mode is enabled and the
                                // pager is on the index returned by indexOfStyle(1).
                                coolModeViewModel.loading.value = true
                            },
                        contentScale = ContentScale.Inside
                    )
                }
            }
        },
        content = {
            PersonaliseTabRow(Modifier, pagerState, settingViewModel.tabs.map { it.tab })
            VerticalSpacer(8)
            HorizontalPager(
                state = pagerState,
                flingBehavior = PagerDefaults.flingBehavior(
                    state = pagerState,
                    snapAnimationSpec = spring(stiffness = 1500f, visibilityThreshold = 1f)
                )
            ) { index ->
                PersonalisePagerContent(index, pagerState, coolModeViewModel, settingViewModel, fromPlayer)
            }
        })
    // The custom theme page can only open when the screen was reached from the player.
    if (fromPlayer && settingViewModel.showCustomTheme.value) {
        CustomThemePage {
            settingViewModel.showCustomTheme.value = false
        }
    }
    // The player style dialog takes precedence over the lock screen page when both flags are set.
    // On confirm, it leaves as back would; when not from the player, it also hides the player and
    // then opens the player page.
    if (settingViewModel.isShowingAd.value) {
        ApplyPlayerStyleDialog(settingViewModel) { confirmed ->
            settingViewModel.isShowingAd.value = false
            if (confirmed) {
                handleBackPress(settingViewModel, pagerState, coolModeViewModel, page, musicPlayViewModel, onBack, showPageBack)
                if (!fromPlayer) {
                    musicPlayViewModel.dispatch(PlayerUiEvent.ShowPlayer(false))
                    openPlayerPage()
                }
            }
        }
    } else if (settingViewModel.isApplying.value) {
        LockScreenPage(settingViewModel) {
            settingViewModel.isApplying.value = false
        }
    }
    // These are placed after the layout so they draw over it.
    ApplyStatusAnimation(settingViewModel.getScope())
    CoolModeDialogs(coolModeViewModel)
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun PersonaliseTabRow(
    modifier: Modifier = Modifier,
    pagerState: PagerState,
    tabs: List<PersonaliseTab>){
    // Scope for tab clicks, which animate the pager to the tapped index.
    val scope = rememberCoroutineScope()
    // The indicator slides between tab positions during a swipe. Example: page 1 with offset 0.25
    // gives 1.25, so position is 1 and fraction is 0.25. The start is then tab1.left plus a
    // quarter of the gap to tab2.left. Indices are clamped, so on the last tab the end tab is
    // itself.
    ScrollableTabRow(
        selectedTabIndex = pagerState.currentPage,
        modifier = modifier
            .padding(top = 12.dp)
            .height(32.dp)
            .wrapContentWidth(),
        backgroundColor = Color.Transparent,
        contentColor = Color.Transparent,
        edgePadding = 0.dp,
        indicator = { tabPositions ->
            val indicatorOffset = (pagerState.currentPage + pagerState.currentPageOffsetFraction)
            val position = indicatorOffset.toInt()
            val fraction = indicatorOffset - position
            val startTab = tabPositions[position.coerceIn(tabPositions.indices)]
            val endTab = tabPositions[(position + 1).coerceIn(tabPositions.indices)]
            val indicatorStart = startTab.left + (endTab.left - startTab.left) * fraction
            Box(
                modifier = Modifier
                    .wrapContentSize(Alignment.BottomStart)
                    .offset(x = indicatorStart)
                    .width(35.dp)
                    .height(2.dp)
                    .background(Color.Yellow)
            )
        },
        divider = {},
        tabs = {
            tabs.forEachIndexed { index, label ->
                Tab(
                    selected = pagerState.currentPage == index,
                    onClick = {
                        scope.launch { pagerState.animateScrollToPage(index) }
                    },
                    text = {
                        Text(
                            text = label.title(),
                            color = if (pagerState.currentPage == index) Color.White else Color.White.copy(alpha = 0.6f)
                        )
                    }
                )
            }
        }
    )
}

// 冷门模型编辑中先关闭编辑，否则退出页面
@OptIn(ExperimentalFoundationApi::class)
fun handleBackPress(
    viewModel: PersonaliseSettingViewModel,
    pagerState: PagerState,
    coolModeViewModel: CoolModeViewModel,
    page: Int,
    musicPlayViewModel: MusicPlayViewModel,
    onBack: () -> Unit,
    showPageBack: MutableState<Boolean>
) {
    // While the cool mode edit sheet is open, back only closes it. Like the sheet's onDismiss,
    // this reloads the saved properties.
    if (viewModel.tabAt(pagerState.currentPage) == PersonaliseTab.TabCoolMode && coolModeViewModel.loading.value) {
        coolModeViewModel.loading.value = false
        val originProperty = DravoVoProperty(coolModeViewModel.getSelectedId()).loadProperty()
        coolModeViewModel.applyProperties(originProperty)
    } else {
        // Otherwise the exit interstitial is shown first, and then onBack runs.
        AdManager.showFullScreenAd("personalise_exit_inter")
        // The player is hidden only if the player tab was visited on this screen and the screen
        // was not opened on page 0.
        if (showPageBack.value && page != 0) {
            musicPlayViewModel.dispatch(PlayerUiEvent.ShowPlayer(false))
        }
        onBack()
    }
}

@Composable
fun rememberTabSelectedState(
    viewModel: PersonaliseSettingViewModel,
    tab: PersonaliseTab,
    onSelected: (() -> Unit)? = null
): MutableState<Boolean> {
    // This starts as true, so until the effect first runs, every caller reads itself as selected.
    val state = remember { mutableStateOf(true) }
    // Keyed on selectedTab, so this runs again on every tab change. onSelected fires each time
    // this tab becomes the selected one, and never on deselection.
    LaunchedEffect(viewModel.selectedTab) {
        val selected = viewModel.selectedTab == tab
        state.value = selected
        if (selected) {
            onSelected?.invoke()
        }
    }
    return state
}

/*
 * Shows a full-screen play-style update dialog to new users once the current route is allowed, the
 * show flag is set and both dialog images have been preloaded. While isNewUser is true, each back
 * stack change and each router state change calls checkPlayStyleUpdate, which sets
 * PlayerUiState.needsStoragePermission as the show flag. Clearing isNewUser removes the dialog and
 * cancels its collectors; the close icon, back press, direct button path and a positive
 * rewarded-ad result all clear it. The button either opens RewardAdDialog or calls handleOpenUri,
 * which routes to the tab named in the config's deep link.
 */
package app.ui.widget

import android.graphics.Color
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import billing.BillingManager
import com.raldanor.musicplayer.R
import app.compose.CommonButton
import app.compose.NavigationHelper
import app.compose.VerticalSpacer
import app.compose.noIndicationClickable as clickableNoRipple
import app.config.PlayStyleUpdateConfig
import app.util.AnalyticsEvents
import app.util.appScope
import app.intent2.HomePagerRouter
import app.intent2.PlayerUiState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import personalise.TabTypes
import dorrerix.PlayStyleUpdateLogic
import app.dallezo.AppPrefs
import app.theme.AppTypography as AppFonts
import app.util4.AppUtils
import androidx.compose.ui.graphics.Color as ComposeColor

/**
 * 播放样式更新弹窗，图片预加载完成后才显示
 */
@Composable
fun PlayStyleUpdateDialog() {
    // Built once with its default arguments; the title, colors, button text, reward switch, win
    // value and link all come from it.
    val defaultConfig = remember { PlayStyleUpdateConfig() }
    // Read at the top level, outside the dialog branch, so the reward ad dialog does not depend on
    // checkResult or the image load.
    val showAdDialog = remember { mutableStateOf(false) }
    // Both effects are keyed on Unit inside this branch, so they start when isNewUser turns true
    // and are cancelled once it turns false.
    if (PlayerUiState.isNewUser.value){
        // A null controller leaves this effect with nothing to collect.
        LaunchedEffect(Unit) {
            // 返回栈变化时重新检查是否需要弹窗
            NavigationHelper.navController.get()?.currentBackStack?.collect(StyleListCollector)
        }
        // snapshotFlow emits the router state once at start and again each time it changes to a
        // different value, re-running the check each time.
        LaunchedEffect(Unit) {
            // 路由状态变化时重新检查是否需要弹窗
            snapshotFlow (StyleUpdateCondition).collect(StyleStateCollector)
        }
    }

    val checkResult = if (PlayerUiState.isNewUser.value) {
        // collectAsState recomposes this on every back stack change; a null controller or an empty
        // stack passes a null route to isRouteAllowed.
        val route = NavigationHelper.navController.get()?.currentBackStack?.collectAsState()?.value
            ?.lastOrNull()?.destination?.route
        HomePagerRouter.isRouteAllowed(route)
    } else {
        false
    }

    // needsStoragePermission serves as the dialog's show flag here, and checkPlayStyleUpdate is
    // what sets it.
    if(checkResult && PlayerUiState.needsStoragePermission.value){
        val context = LocalContext.current
        var imageLoaded = remember { mutableStateOf(false) }
        // Runs once each time this branch enters composition; the content image loads only if the
        // background load succeeded, so imageLoaded becomes true only when both preloads return
        // true, and the dialog stays hidden otherwise.
        LaunchedEffect(Unit) {
            var loadedResult = ImagePreloader.preload(context, AppUtils.getPlayStyleBgFile())
            if (loadedResult){
                loadedResult = ImagePreloader.preload(context, AppUtils.getPlayStyleContentFile())
            }
            imageLoaded.value = loadedResult
        }

        if(imageLoaded.value){
            // Logs the show event and starts the database insert once per entry of the visible
            // dialog, not on every recomposition.
            LaunchedEffect(Unit) {
                AnalyticsEvents.logEvent2("personalization",
                    Pair("act","new_win_show"),
                    Pair("win",defaultConfig.win)
                )
                PlayStyleUpdateLogic.launchInsertToDb()
            }
            // Back press clears isNewUser like the close icon, but logs no close event.
            BackHandler(onBack = DismissDialogAction)
            // The full-screen backdrop is clickable, so taps outside the card land on it; the
            // horizontal padding sets the card's side margins.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(ComposeColor(0xCC000000))
                    .clickableNoRipple(onClick = EmptyAction)
                    .padding(horizontal = 40.dp),
                contentAlignment = Alignment.Center
            ) {
                Box {
                    // matchParentSize does not take part in measuring, so the inner Box is sized
                    // by the Column and this background image is stretched to fit it.
                    FileImage(
                        file = AppUtils.getPlayStyleBgFile(),
                        contentScale = ContentScale.FillBounds,
                        modifier = Modifier.matchParentSize(),
                        placeholderRes = -1
                    )
                    // Clearing isNewUser in the click makes checkResult false, so the whole dialog
                    // leaves composition on the next recomposition.
                    Image(
                        painter = painterResource(R.drawable.icon_dialog_close),
                        contentDescription = null,
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .padding(8.dp)
                            .size(30.dp)
                            .throttleClickable(onClick = {
                                PlayerUiState.isNewUser.value = false
                                AnalyticsEvents.logEvent2("personalization",Pair("act","new_win_close"), Pair("win",defaultConfig.win))
                            }),
                        contentScale = ContentScale.Inside,
                        colorFilter = ColorFilter.tint(ComposeColor(0x66FFFFFF))
                    )
                    Column(
                        modifier = Modifier
                            .align(Alignment.Center)
                            .fillMaxWidth()
                            .padding(horizontal = 32.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        VerticalSpacer(28.dp)
                        // 标题渐变色：不足两个颜色时补齐，解析失败时使用默认渐变
                        val titleStops = runCatching {
                            var colors = defaultConfig.titleColor
                            if (colors.isEmpty()) {
                                colors = listOf("#ffffff", "#ffffff")
                            } else if (colors.size == 1) {
                                // Duplicating the only color keeps size - 1 above zero for the
                                // stop division below.
                                colors = colors.toMutableList().apply { add(get(0)) }
                            }
                            // Stop i is i / (size - 1): three colors give stops 0, 0.5 and 1, and
                            // a duplicated single color gives 0 and 1 with the same color.
                            colors.mapIndexed { idx, s ->
                                Pair(
                                    idx * 1.0f / (colors.size - 1),
                                    ComposeColor(Color.parseColor(s))
                                )
                            }
                        }.getOrNull() ?: listOf(
                            Pair(0f, ComposeColor(0xFF6E54FF)),
                            Pair(0.25f, ComposeColor(0xFF15ABBA)),
                            Pair(0.5f, ComposeColor(0xFFF5E9F5)),
                            Pair(0.75f, ComposeColor(0xFF2DF39F)),
                            Pair(1f, ComposeColor(0xFFF35FB7))
                        )
                        // The gradient brush paints the glyphs themselves; the stop/color pairs
                        // are spread into horizontalGradient as varargs.
                        Text(
                            text = defaultConfig.title,
                            style = TextStyle(
                                brush = Brush.horizontalGradient(*titleStops.toTypedArray()),
                                fontSize = 18.sp,
                                fontWeight = FontWeight.W900,
                                fontFamily = AppFonts.fontFamily,
                                textAlign = TextAlign.Center
                            )
                        )
                        VerticalSpacer(10.dp)
                        FileImage(
                            file = AppUtils.getPlayStyleContentFile(),
                            contentScale = ContentScale.FillWidth,
                            imageModifier = Modifier.fillMaxWidth(),
                            placeholderRes = -1
                        )
                        VerticalSpacer(24.dp)
                        // Each color parse is wrapped in runCatching, so a bad string, or a null
                        // adColor hitting its !!, falls back to a fixed color instead of throwing
                        // during composition.
                        CommonButton(
                            text = defaultConfig.btnText,
                            modifier = Modifier.height(40.dp).fillMaxWidth(),
                            backgroundColor = runCatching { ComposeColor(Color.parseColor(defaultConfig.btnColor)) }.getOrNull()
                                ?: ComposeColor.White,
                            textColor = runCatching { ComposeColor(Color.parseColor(defaultConfig.btnTextColor)) }.getOrNull()
                                ?: ComposeColor(0xFF17112B),
                            fontSize = 16.sp,
                            iconRes = if (defaultConfig.rewardSwitch == 1 && !BillingManager.isPremium()) {
                                // The ad icon appears under the same condition that sends onClick
                                // to the reward dialog.
                                R.drawable.icon_play_style_ad_apply
                            } else {
                                -1
                            },
                            iconColorFilter = ColorFilter.tint(
                                runCatching { ComposeColor(Color.parseColor(defaultConfig.adColor!!.asString())) }.getOrNull()
                                    ?: ComposeColor(0xFF004C81)
                            ),
                            contentPadding = PaddingValues(horizontal = 8.dp),
                            onClick = {
                                if (defaultConfig.rewardSwitch == 1&&!BillingManager.isPremium()) {
                                    // The ad path only opens RewardAdDialog; dismissing and
                                    // navigating wait for its onDismiss result.
                                    showAdDialog.value = true
                                }else {
                                    // Clearing isNewUser first removes the dialog; handleOpenUri
                                    // then navigates and records the update.
                                    PlayerUiState.isNewUser.value = false
                                    handleOpenUri(defaultConfig)
                                    AnalyticsEvents.logEvent2("personalization",
                                        Pair("act","new_win_check"),
                                        Pair("win",defaultConfig.win)
                                    )
                                }
                            }
                        )
                        VerticalSpacer(24.dp)
                    }
                }
            }
        }
    }

    // Composed outside the checkResult branch, so it shows on its own flag.
    if (showAdDialog.value) {
        RewardAdDialog(
            from = "player_style_update",
            placement = "player_style_reward",
            showAd = false,
            onDismiss = {
                showAdDialog.value = false
                if (it>0){
                    // Only a positive value from RewardAdDialog closes the update dialog and
                    // follows the deep link; otherwise the update dialog stays shown.
                    PlayerUiState.isNewUser.value = false
                    handleOpenUri(defaultConfig)
                }
            })
    }
}

/**
 * 当前路由未被拦截、没有其他弹窗且开关未打开时，打开弹窗开关
 */
fun checkPlayStyleUpdate(){
    // Called from both collectors on every emission; the flag is only ever set here, never
    // cleared, so calls after it is true change nothing.
    val isBlockRoute = HomePagerRouter.isCurrentRouteBlocked()
    // All three must hold: the current route is not blocked, showMascotUpNewDialog2() is false and
    // the flag is not yet set.
    if (!isBlockRoute && !AppPrefs.showMascotUpNewDialog2() && !PlayerUiState.needsStoragePermission.value) {
        PlayerUiState.setNeedsStoragePermission(true)
    }
}

/**
 * Turns the config's deep link into a pager tab and preview key, navigates there, then records the
 * update in the background.
 */
fun handleOpenUri(config: PlayStyleUpdateConfig){
    // Parsing and query reads both run inside runCatching, so any throw, such as getQueryParameter
    // on a non-hierarchical URI, yields a pair of empty strings, while a missing parameter yields
    // null.
    val parsedUri = runCatching { Uri.parse(normalizeLink(config.deepLink)) }.mapCatching {
        it.getQueryParameter("tab") to it.getQueryParameter("previewKey")
    }.getOrDefault("" to "")
    val (playerSubTab, previewKey) = parsedUri
    // Unknown, empty or null tab values fall to the player tab; for example tab=4&previewKey=k
    // opens the lock screen tab with active1Key k.
    val tab = when(playerSubTab){
        "2" -> TabTypes.TabCoolMode
        "3" -> TabTypes.TabPlayer
        "4" -> TabTypes.TabLockScreen
        "5" -> TabTypes.TabTheme
        else -> TabTypes.TabPlayer
    }
    HomePagerRouter.navigateToPage(
        targetPageType = tab.type,
        from = "playStyleUpdate",
        active1Key = previewKey
    )
    // Launched in appScope on the IO dispatcher, so the recording is not tied to the dialog's
    // composition.
    appScope().launch(Dispatchers.IO) {
        recordPlayStyleUpdate()
    }
}

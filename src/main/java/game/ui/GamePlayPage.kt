/*
 * Builds the game screen from a view model: a full-screen Box hosts a WebView, followed by a
 * loading page or the game page, a draggable close button, a portrait-only banner and dialogs.
 * State flows through GamePlayViewModel: viewState picks what is shown, showRetainDialog opens the
 * exit dialog, and lastReportTime and trackTimer drive the playtime report. After each requested
 * rotation, progressValue is incremented. gameWebContainer compares it with its remembered value
 * and re-attaches the WebView to its FrameLayout.
 */
package game.ui

import ads2.AdItem
import ads2.AdManager
import app.util.AnalyticsEvents
import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.Resources
import android.view.ViewGroup
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.viewModel
import ad.bottombanner.BottomBannerAd
import com.raldanor.base.utils.ScreenUtils
import com.raldanor.musicplayer.R
import app.compose.observeLifecycleEvents as LifecycleEffect
import app.compose.autoMirror
import app.compose.rippleClickable as clickableRipple
import app.compose.dpToPx
import app.compose.dpIntToPx as dpToPxInt
import app.compose.logInfoIfEnabled
import app.compose.pxToDp
import kotlin.math.roundToInt
import kotlinx.coroutines.delay

/**
 * Draws a 40 dp close button in the top-start corner of the given BoxScope. It can be dragged, and
 * it stays inside the usable screen area for the current orientation.
 */
@Composable
fun GameCloseView(boxScope: BoxScope, isHorizontal: Boolean, onClose: () -> Unit) {
    // x and y are pixel offsets from the top-start corner, starting at 12 dp each.
    val x = remember { mutableStateOf(12f.dpToPx().toFloat()) }
    val y = remember { mutableStateOf(12f.dpToPx().toFloat()) }
    // 可用区域的短边和长边（去掉导航栏和状态栏）
    val (realW, realH) = remember {
        // The result is a pair of usable screen sides in pixels, with the short side first
        // whatever the current orientation.
        val screenWidth = ScreenUtils.getScreenWidth()
        val screenHeight = ScreenUtils.getScreenHeight()
        // Reads the platform's navigation bar height resource, using 0 when the identifier is not
        // found.
        val navigationHeight = Resources.getSystem().let { res ->
            res.getIdentifier("navigation_bar_height", "dimen", "android").let { id ->
                if (id != 0) res.getDimensionPixelSize(id) else 0
            }
        }
        val statusBarHeight = ScreenUtils.getStatusBarHeight()
        // Usable height is the screen height minus the navigation bar and status bar heights.
        val hBottom = screenHeight - navigationHeight - statusBarHeight
        val w = screenWidth
        val h = hBottom
        // Sorting the sides makes the ranges independent of orientation at first composition:
        // w=2340, h=1000 gives (1000, 2340).
        if (w > h) h to w else w to h
    }

    // In landscape the vertical extent is the short side; in portrait it is the long side. The 40
    // dp button size is subtracted so the button stays fully visible. With sides 1000 and 2340 px
    // and 40 dp = 120 px, the portrait ranges are 0..2220 vertically and 0..880 horizontally.
    val verticalRange = remember {
        mutableStateOf(0f..((if (isHorizontal) realW else realH) - 40f.dpToPx()).toFloat())
    }
    val horizontalRange = remember {
        mutableStateOf(0f..((if (isHorizontal) realH else realW) - 40f.dpToPx()).toFloat())
    }
    // The remember blocks run only once, so a change of isHorizontal needs this effect. It resets
    // the button to 12 dp and recomputes both ranges for the new orientation.
    LaunchedEffect(isHorizontal) {
        x.value = 12f.dpToPx().toFloat()
        y.value = 12f.dpToPx().toFloat()
        verticalRange.value = 0f..((if (isHorizontal) realW else realH) - 40f.dpToPx()).toFloat()
        horizontalRange.value = 0f..((if (isHorizontal) realH else realW) - 40f.dpToPx()).toFloat()
    }
    Image(
        painter = painterResource(id = R.drawable.icon_back_mask),
        contentDescription = null,
        modifier = with(boxScope) { Modifier.align(Alignment.TopStart) }
            .offset {
                // x and y are kept within the ranges as they are dragged; the ranges change on rotation.
                IntOffset(
                    x.value.coerceIn(horizontalRange.value).roundToInt(),
                    y.value.coerceIn(verticalRange.value).roundToInt()
                )
            }
            .pointerInput(Unit) {
                // Each drag adds the delta and clamps the result, so the stored position never
                // leaves the range. Consuming the change keeps the gesture from reaching other
                // handlers.
                detectDragGestures(
                    onDrag = { change: PointerInputChange, dragAmount: Offset ->
                        change.consume()
                        x.value = (x.value + dragAmount.x).coerceIn(horizontalRange.value)
                        y.value = (y.value + dragAmount.y).coerceIn(verticalRange.value)
                    })
            }
            .size(40.dp, 40.dp)
            .autoMirror()
            .clickableRipple(20.dp) { onClose() }
    )

}

// 页面
@SuppressLint("SourceLockedOrientationActivity")
@Composable
fun GamePlayPage(vm: GamePlayViewModel = viewModel(), initialLevelId: Int, onBack: () -> Unit) {
    // Back opens the retain dialog instead of leaving the page directly.
    BackHandler {
        vm.showRetainDialog = true
    }
    // Loads the level once, on first composition. The trailing callback, when loadLevel invokes
    // it, shows the exit interstitial and then leaves.
    LaunchedEffect(Unit) {
        vm.loadLevel(initialLevelId, "list") {
            AdManager.showFullScreenAd("game_exit_interstitial")
            onBack()
        }
    }
    // 暂停时结束计时并上报，恢复后重新开始计时
    LifecycleEffect(
        onPause = {
            vm.trackTimer = false
            if (vm.lastReportTime > 0) {
                // Reports only after a resume has set lastReportTime. duration is whole seconds
                // since then, and a negative difference becomes 0; 10000 → 75500 ms reports "65".
                // hostPreLoad is "1" only when preloadUrl is non-empty.
                AnalyticsEvents.report(
                    "e_playtime",
                    levelName = vm.gameInfo?.name,
                    levelId = vm.levelId,
                    hostPreLoad = (if (vm.gameInfo?.preloadUrl.isNullOrEmpty()) "0" else "1"),
                    duration = "${((System.currentTimeMillis() - vm.lastReportTime) / 1000L).takeIf { it >= 0L } ?: 0}"
                )
            }
        },
        onResume = {
            vm.trackTimer = true
            if (!vm.viewState.showProgressPage) {
                // On the loading page the playtime clock is not restarted.
                vm.lastReportTime = System.currentTimeMillis()
            }
        }
    )
    val context = LocalContext.current
    Box(modifier = Modifier.fillMaxSize()) {
        gameWebContainer(this, vm) {
            vm.showRetainDialog = true
        }
        if (vm.viewState.showProgressPage) {
            // Runs each time the loading branch enters composition. If the activity is not already
            // portrait, it requests sensor portrait, waits 500 ms and bumps progressValue so the
            // container re-attaches the WebView. Failures and non-Activity contexts are swallowed.
            LaunchedEffect(Unit) {
                // 进度页：切换为竖屏
                runCatching {
                    (context as? Activity)?.let { activity ->
                        if (activity.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT &&
                            activity.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                        ) {
                            activity.requestedOrientation =
                                ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                            delay(500)
                            vm.progressValue.value += 1
                        }
                    }
                }
            }
            gameLoadingScreen(
                vm = vm,
                onBack = {
                    vm.showRetainDialog = true
                }
            )
        } else {
            // 游戏页：如果需要横屏，则切换到横屏模式
            if (vm.viewState.isHorizontalGame) {
                // Entering a landscape game closes any open retain dialog before requesting
                // landscape. After 500 ms it bumps progressValue to re-attach the WebView, but
                // only when the orientation actually changed.
                LaunchedEffect(Unit) {
                    vm.showRetainDialog = false
                    runCatching {
                        (context as? Activity)?.let { activity ->
                            if (activity.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                                activity.requestedOrientation =
                                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                                delay(500)
                                vm.progressValue.value += 1
                            }
                        }
                    }
                }
            }
        }
    }
    // 显示挽留弹窗
    if (vm.viewState.showRetainDialog) {
        // isHorizontal is true only on a landscape game page. name tells the dialog whether the
        // loading or the game page is showing. On exit=true it shows the interstitial and leaves;
        // on false it only closes. Replay reloads with "exit" and no callback.
        gameRetainDialog(
            levelId = vm.levelId,
            isHorizontal = vm.viewState.isHorizontalGame && !vm.viewState.showProgressPage,
            name = if (vm.viewState.showProgressPage) "load" else "game",
            pageName = vm.viewState.title,
            onExit = { exit ->
                if (exit) {
                    AdManager.showFullScreenAd("game_exit_interstitial")
                    onBack()
                } else {
                    vm.showRetainDialog = false
                }
            },
            onReplay = { addon ->
                vm.loadLevel(addon, "exit", null)
            }
        )
    } else if (vm.viewState.showNoNetDialog) {
        // The no-net dialog is shown only when the retain dialog is not. Dismissing it clears the
        // flag through a copy of viewState.
        orientationAwareDialog {
            vm.viewState = vm.viewState.copy(showNoNetDialog = false)
        }
    }
}

// 容器
@Composable
fun gameWebContainer(boxScope: BoxScope, vm: GamePlayViewModel, onClose: () -> Unit) {
    // 底部padding
    val bottomPadding = remember {
        (50f.dpToPx() * ScreenUtils.getScreenWidth() / 320.dpToPxInt()).pxToDp()
    }
    // Holds the progressValue seen at the last attach; a difference forces the WebView to be moved
    // again.
    val recomposeTrigger = remember {
        mutableStateOf(vm.progressValue.value)
    }
    // 占满父节点
    Box(
        modifier = Modifier
            .padding(bottom = if (vm.viewState.isHorizontalGame) 0.dp else bottomPadding.dp)
            .fillMaxSize()
            .background(Color.Black)
    ) {
        // update runs again when state it reads changes, such as the view model's webView or
        // progressValue.
        AndroidView(
            factory = GameFrameLayoutFactory,
            modifier = Modifier.fillMaxSize(),
            update = { frame ->
                val webView = vm.webView
                if (webView != null) {
                    // Re-attaches when the WebView is in another parent, is not this frame's first
                    // child, or a rotation has bumped progressValue since the last attach.
                    if (webView.parent != frame || frame.getChildAt(0) != webView || recomposeTrigger.value != vm.progressValue.value) {
                        logInfoIfEnabled(
                            "add View ${webView.width to webView.height}, ${frame.width to frame.height}",
                            "game"
                        )
                        // The frame is cleared first so the WebView ends up as its only child, at
                        // index 0, which the check above relies on.
                        frame.removeAllViews()

                        // 把 WebView 从原来的父布局中移除
                        (webView.parent as? ViewGroup)?.removeView(webView)

                        // 添加到当前容器
                        frame.addView(
                            webView,
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                        // Recording the value stops later updates from re-attaching until the next
                        // bump.
                        recomposeTrigger.value = vm.progressValue.value
                    }
                }
            })
    }

    // Shown only on a portrait game page. It is emitted into the caller's Box at its bottom, where
    // the container's bottom padding leaves room.
    if (!vm.viewState.isHorizontalGame && !vm.viewState.showProgressPage) {
        // 竖屏
        val bannerModifier = with(boxScope) { Modifier.align(Alignment.BottomCenter) }
        // The AdItem is created once and kept across recompositions.
        val adConfig = remember {
            AdItem.create("game_banner")
        }
        BottomBannerAd("game_list", modifier = bannerModifier, adItem = adConfig)
    }

    // 自定义关闭按钮
    GameCloseView(boxScope, vm.viewState.isHorizontalGame, onClose)
}

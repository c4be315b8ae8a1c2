/*
 * Shows a player over the keyguard. onCreate hides the navigation bar, adds window flags to show
 * when locked and to wake the screen, then sets Compose content whose layout follows a style
 * preference read at first composition. Style "0" shows a time string refreshed each second, the
 * play controls and, when cool mode is on, a visualizer overlay. Other styles show the controls
 * and, with lockscreen lyrics enabled, ask the lyrics view model to load lyrics for the playing
 * item. Dismissing either drag layout finishes the activity, and Back and Menu are consumed.
 */
package com.raldanor.musicplayer.ui.widget

import android.os.Bundle
import android.view.KeyEvent
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.compose.WeightSpacer
import app.compose.rippleClickable
import app.compose.findActivity
import app.compose.autoMirror
import app.dravovo.DravoVoController
import app.dallezo.AppPrefs
import com.raldanor.musicplayer.ui.music.PlayingLyricsViewModel
import app.music.ui.ScreenLockPlayViewModel
import app.theme.ThemedContent
import app.theme.currentTextStyle as themeColors
import com.raldanor.musicplayer.ui.widget.formatClockTime
import app.util.AnalyticsEvents
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.raldanor.base.BaseActivity
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.ui.visualizer.dravovo.view.DravoVoViewWrap
import kotlinx.coroutines.delay

class ScreenLockActivity : BaseActivity() {
    private val playerViewModel by viewModels<ScreenLockPlayViewModel>()
    private val lockViewModel by viewModels<PlayingLyricsViewModel>()
    /**
     * Built on first access and destroyed in onDestroy; each container produced by the AndroidView
     * below is bound to this one instance.
     */
    private val dravoVoView: DravoVoViewWrap by lazy {
        DravoVoViewWrap()
    }
    /**
     * Read once when the activity is constructed, so changing the preference affects only later
     * instances.
     */
    private val isLocked = AppPrefs.getShowLockscreenLyrics2()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A failure inside the bar library is swallowed, leaving the activity running with its
        // bars unchanged.
        kotlin.runCatching {
            ImmersionBar.with(this)
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                .init()
        }
        window.apply {
            // The three flags are or-ed into one mask, so a single call lets the window show over
            // the keyguard, ask to dismiss it and turn the screen on.
            addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED.or(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD).or(
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                )
            )
        }
        DravoVoController.updateVisibility(null)

        setContent {
            ThemedContent {
                // Nothing in this block writes the state, so later recompositions keep the style
                // read at first composition.
                val type = remember {
                    mutableStateOf(AppPrefs.getLockScreenStyleType2())
                }
                // Any value other than "0", including "1", goes to ShowTitle, which receives it as
                // its title.
                if (type.value == "0") {
                    LockScreenContent()
                } else {
                    if (isLocked) {
                        // Keyed on Unit, so it runs once when this branch enters composition
                        // rather than on each recomposition.
                        LaunchedEffect(key1 = Unit) {
                            lockViewModel.onPlayChanged(true)
                        }
                        // Keyed on the playing item, so the lyrics request is relaunched each time
                        // the track changes.
                        LaunchedEffect(key1 = playerViewModel.playState.playingItem) {
                            lockViewModel.getDoubleLyrics(playerViewModel.playState.playingItem)
                        }
                    }
                    ShowTitle(type.value, playerViewModel)
                }
            }
        }
        AnalyticsEvents.event("lock_screen_page_show")
    }

    @Composable
    private fun LockScreenContent() {
        // Formatted once and used as the first value, so the time appears before the loop's first
        // one-second wait ends.
        val curTime = remember {
            formatClockTime(System.currentTimeMillis())
        }
        val time = remember {
            mutableStateOf(curTime)
        }

        // The loop has no exit; it ends only when this composable leaves composition and the
        // effect's coroutine is cancelled.
        LaunchedEffect(Unit) {
            time.value = curTime
            while (true) {
                // Delays are counted from the previous update rather than aligned to clock
                // seconds, so a minute change can show up to about a second late.
                delay(1000L)
                time.value = formatClockTime(System.currentTimeMillis())
            }
        }

        // The same MutableState goes into ScreenLockContent and is read below, so a change made
        // there adds or removes the overlay.
        val isOpenColdModel = remember {
            mutableStateOf(AppPrefs.isOpenCoolMode2())
        }

        VerticalDragLayout(
            modifier = Modifier
                .fillMaxSize()
                .background(color = themeColors().background),
            contentAlignment = Alignment.CenterHorizontally,
            onDismissRequest = {
                finish()
            },
            content = {
                ScreenLockContent(time, isOpenColdModel)
                PlayControls(playerViewModel)
            }
        )
        if (isOpenColdModel.value) {
            AndroidView(
                factory = { context -> FrameLayout(context) },
                modifier = Modifier.fillMaxSize(),
                update = { container -> dravoVoView.bindTo(container) }
            )
        }
    }

    @Composable
    private fun PlayControls(viewModel: ScreenLockPlayViewModel) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = R.drawable.icon_detail_previous),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 42.dp)
                    .size(52.dp)
                    .align(Alignment.CenterVertically)
                    .autoMirror()
                    .rippleClickable(radius = 26.dp, enabled = viewModel.controlState.hasPrevious) {
                        viewModel.playPrevious()
                    },
                contentScale = ContentScale.Inside
            )
            WeightSpacer()
            // The ripple radius is half the icon size here, 34 dp for 68 dp, just as 26 dp is for
            // the 52 dp side buttons.
            Image(
                painter = painterResource(
                    id = if (viewModel.playState.isPlaying) R.drawable.icon_detail_pause
                    else R.drawable.icon_detail_play
                ),
                contentDescription = null,
                modifier = Modifier
                    .size(68.dp)
                    .align(Alignment.CenterVertically)
                    .rippleClickable(radius = 34.dp) {
                        viewModel.togglePlay()
                    }
            )
            WeightSpacer()
            Image(
                painter = painterResource(id = R.drawable.icon_detail_next),
                contentDescription = null,
                modifier = Modifier
                    .padding(end = 42.dp)
                    .size(52.dp)
                    .align(Alignment.CenterVertically)
                    .autoMirror()
                    .rippleClickable(radius = 26.dp, enabled = viewModel.controlState.hasNext) {
                        viewModel.playNext()
                    },
                contentScale = ContentScale.Inside
            )
        }
    }

    @Composable
    private fun ShowTitle(title: String, viewModel: ScreenLockPlayViewModel) {
        // Captured during composition because the click lambda below cannot read composition
        // locals.
        val context = LocalContext.current
        VerticalDragLayout(
            modifier = Modifier
                .fillMaxSize()
                .background(color = themeColors().background),
            contentAlignment = Alignment.CenterHorizontally,
            onDismissRequest = {
                finish()
            },
            content = {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    PlayControls(viewModel)
                    // Style "1" omits the arrow; any other value that reaches here adds it below a
                    // 20 dp gap.
                    if (title != "1") {
                        Spacer(modifier = Modifier.height(20.dp))
                        Image(
                            painter = painterResource(id = R.drawable.ic_arrow_lock),
                            modifier = Modifier
                                .size(24.dp)
                                .clickable {
                                    context.findActivity()?.finish()
                                },
                            contentDescription = ""
                        )
                    }
                }
            }
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Because the property is lazy, this access builds the wrapper first if the overlay was
        // never shown.
        dravoVoView.destroy()
        DravoVoController.updateVisibility(null)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The switch reads event.keyCode, not the keyCode parameter. Back and Menu are consumed,
        // so leaving the screen is left to the drag layouts or the arrow.
        when (event.keyCode) {
            KeyEvent.KEYCODE_MENU,
            KeyEvent.KEYCODE_BACK -> return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private val gradientColors = Brush.verticalGradient(
        0.0f to Color(0xFFDA25AA),
        1.0f to Color(0xFFF7C626)
    )

}

package com.raldanor.musicplayer.ui.widget

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.currentTextStyle
import com.raldanor.musicplayer.ui.visualizer.dravovo.view.DravoVoViewWrap
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.IntOffset
import app.music.MusicController
import app.music.ui.ScreenLockPlayViewModel
import app.musicplay.PlayerUiEvent
import com.raldanor.base.utils.ScreenUtils
import com.raldanor.musicplayer.entity.MusicPlayInfo
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.roundToInt

/*
 * What the lock-screen player (ScreenLockActivity) uses under its own names.
 */

/**
 * The lock screen's vertical drag layout: [content] follows the finger up, and a swipe of more than a
 * quarter of the screen height calls [onDismissRequest] (unlocking to the app); a shorter one springs back.
 */
@Composable
fun VerticalDragLayout(
    modifier: Modifier = Modifier,
    contentAlignment: Alignment.Horizontal = Alignment.CenterHorizontally,
    onDismissRequest: () -> Unit,
    content: @Composable ColumnScope.() -> Unit
) {
    val offsetY = remember { Animatable(0f) }
    val scope = rememberCoroutineScope()
    val threshold = ScreenUtils.getRealScreenHeight() / 4f
    Column(
        modifier
            .offset { IntOffset(0, offsetY.value.roundToInt()) }
            .draggable(
                orientation = Orientation.Vertical,
                state = rememberDraggableState { delta ->
                    scope.launch { offsetY.snapTo((offsetY.value + delta).coerceAtMost(0f)) }
                },
                onDragStopped = {
                    if (-offsetY.value > threshold) onDismissRequest() else offsetY.animateTo(0f)
                }
            ),
        horizontalAlignment = contentAlignment,
        content = content
    )
}

/** The clock of the lock screen, e.g. "09:41". */
fun formatClockTime(millis: Long): String = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(millis))

/** What the lock screen shows of the playback: whether it plays, and the song. */
class LockPlayState(val isPlaying: Boolean, val playingItem: MusicPlayInfo?)

/** Whether the previous / next buttons can act: the queue wraps around, so whenever it has songs. */
class LockControlState(val hasPrevious: Boolean, val hasNext: Boolean)

val ScreenLockPlayViewModel.playState: LockPlayState
    get() = LockPlayState(screenState.value.isPlaying, MusicController.currentSong())

val ScreenLockPlayViewModel.controlState: LockControlState
    get() = MusicController.getPlayList().isNotEmpty().let { LockControlState(it, it) }

fun ScreenLockPlayViewModel.playPrevious() = processAction(PlayerUiEvent.Previous)

/** Play or pause (the view model's Stop event toggles, as its comment says). */
fun ScreenLockPlayViewModel.togglePlay() = processAction(PlayerUiEvent.Stop)

fun ScreenLockPlayViewModel.playNext() = processAction(PlayerUiEvent.Next)

/** Puts the visualizer's view into [container] (once; update may call this again) and starts it. */
fun DravoVoViewWrap.bindTo(container: FrameLayout) {
    val v = view ?: return
    if (v.parent === container) return
    (v.parent as? ViewGroup)?.removeView(v)
    container.addView(v, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    start()
}

/**
 * The clock layout of the lock screen: the big [time], then the playing song's title and artist.
 * [coolModeOn] is whether the cool-mode visualizer is drawn behind (it keeps the text clear of it).
 */
@Composable
fun ColumnScope.ScreenLockContent(time: MutableState<String>, coolModeOn: MutableState<Boolean>) {
    val song = MusicController.getPlayInfoFlow().collectAsState().value
    Spacer(Modifier.height(if (coolModeOn.value) 120.dp else 96.dp))
    Text(time.value, color = currentTextStyle().textPrimary, fontSize = 64.sp)
    Spacer(Modifier.weight(1f))
    Text(
        song?.title ?: "",
        Modifier.padding(horizontal = 40.dp),
        color = currentTextStyle().textPrimary,
        fontSize = 20.sp,
        textAlign = TextAlign.Center,
        maxLines = 2,
        overflow = TextOverflow.Ellipsis
    )
    Text(
        song?.artist ?: "",
        Modifier.padding(horizontal = 40.dp, vertical = 6.dp),
        color = currentTextStyle().textSecondary,
        fontSize = 14.sp,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis
    )
    Spacer(Modifier.height(24.dp))
}

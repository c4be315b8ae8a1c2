/*
 * Builds the top player panel: a title row, a volume row with a slider and percentage, a seek bar
 * and a row of control buttons. The playback parts fetch the MusicPlayViewModel through
 * scopedStoreOwner("music_play", false) and send PlayerUiEvent values to handleAction. The volume
 * parts read and write PlayerUiState.adsInfo through VolumeAdjustHelper. MiriVoSlider serves both
 * bars: it reports taps and drags as 0..1 fractions, and places its thumb from the value the
 * caller passes back in. Every size goes through scaledDp.
 */
package mirivo

import android.annotation.SuppressLint
import android.graphics.BlurMaskFilter
import android.graphics.Paint
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.raldanor.musicplayer.R
import app.dallezo.VolumeAdjustHelper
import common.scopedStoreOwner
import ext.screenPadding
import app.musicplay.MusicPlayViewModel
import app.musicplay.PlayerUiEvent
import app.musicplay.UiRequest
import app.intent2.PlayerUiState
import androidx.compose.material.Text as StyledText
import theme.retroFontFamily
import app.music.ui.AdjustVolumeViewState
import widget.Gap
import app.compose.WeightSpacer
import widget.applyStyle
import app.compose.dpToPx

/**
 * Computed once, on first use, from the system display metrics, so scaledDp does not pick up a
 * density change made after that.
 */
private val dpScale by lazy {
    DensityScaleProvider()
}

// Dp value adjusted by the density bucket scale
fun Int.scaledDp(): Dp = (dpScale * this).dp

/**
 * Renders one control button that shrinks while pressed and sends its event to the view model
 * after release. A null event makes the press do nothing. When weight is non-zero, a weighted
 * spacer follows the button inside the calling Row.
 */
@Composable
fun RowScope.MiriVoBottomButton(
    @DrawableRes imageRes: Int,
    playerUiEvent: PlayerUiEvent? = null,
    weight: Float
) {
    val viewModel = viewModel<MusicPlayViewModel>(viewModelStoreOwner = scopedStoreOwner("music_play", false))
    MiriVoBtnPressAni(
        modifier = Modifier.padding(horizontal = 4.scaledDp()),
        onClick = {
            if (playerUiEvent != null) {
                if (playerUiEvent == PlayerUiEvent.Previous || playerUiEvent == PlayerUiEvent.Next
                    || playerUiEvent == PlayerUiEvent.Stop || playerUiEvent == PlayerUiEvent.SleepTimerEvent
                ) {
                    // For Previous, Next, Stop and SleepTimerEvent, the flag is cleared before the
                    // event is dispatched, so handleAction already sees it as false. Other events
                    // leave it untouched.
                    viewModel.sizeFlag = false
                }
                viewModel.handleAction(playerUiEvent)
            }
        }
    ) {
        Image(
            painter = painterResource(imageRes),
            contentDescription = null
        )
    }
    // Zero skips the spacer entirely, which is how the last button in MiriVoTopPart avoids
    // trailing space.
    if (weight != 0f) {
        WeightSpacer(weight)
    }
}

/**
 * Draws a bar image with a thumb image over it and turns taps and drags into fractions of the
 * box's maximum width. onProgressChange fires on every tap and drag step, and onDragFinished fires
 * once per tap or drag end. The thumb is positioned only from value, so it moves only when the
 * caller feeds the new fraction back.
 */
@SuppressLint("UnusedBoxWithConstraintsScope")
@Composable
fun MiriVoSlider(
    value: Float,
    height: Dp,
    width: Dp,
    padding: Dp,
    @DrawableRes trackRes: Int,
    @DrawableRes seekRes: Int,
    modifier: Modifier = Modifier,
    enable: Boolean = false,
    onProgressChange: (Float) -> Unit,
    onDragFinished: (Float) -> Unit
) {
    // Starts at 0 and changes only through taps and drags. A drag start resets it to `value`,
    // drag deltas add to it, and a tap replaces it.
    val sliderValue = remember {
        mutableStateOf(0f)
    }
    val isDragging = remember {
        mutableStateOf(false)
    }
    // Remembered so the stroke paint and its blur filter are built once per composition rather
    // than on every draw. Both the stroke width and the blur radius come from dpToPx(1).
    val paint = remember {
        Paint().apply {
            isDither = true
            flags = flags or Paint.ANTI_ALIAS_FLAG
            style = Paint.Style.STROKE
            strokeWidth = dpToPx(1)
            maskFilter = BlurMaskFilter(dpToPx(1), BlurMaskFilter.Blur.NORMAL)
        }
    }
    val path = remember {
        Path()
    }
    // constraints.maxWidth is the pixel width that every offset is divided by, and also the span
    // the thumb travels across.
    BoxWithConstraints(modifier = modifier, contentAlignment = Alignment.CenterStart) {
        Image(
            painter = painterResource(seekRes),
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize()
                .height(height)
                .pointerInput(Unit) {
                    // Tapping the track jumps straight to that position
                    detectTapGestures { offset ->
                        sliderValue.value = (offset.x / constraints.maxWidth).coerceIn(0f, 1f)
                        // Example: on a 300 px wide box, a tap at x = 75 gives 0.25. That value
                        // goes to onProgressChange and then to onDragFinished, so a tap acts as a
                        // complete drag.
                        isDragging.value = false
                        onProgressChange(sliderValue.value)
                        onDragFinished(sliderValue.value)
                    }
                }
                .draggable(
                    state = rememberDraggableState { delta ->
                        sliderValue.value = (sliderValue.value + delta / constraints.maxWidth).coerceIn(0f, 1f)
                        // Each drag step adds delta divided by the width to the running fraction,
                        // and the result is reported on every step. For instance, +30 px on 300 px
                        // moves 0.5 to 0.6.
                        onProgressChange(sliderValue.value)
                    },
                    orientation = Orientation.Horizontal,
                    onDragStarted = {
                        sliderValue.value = value.coerceIn(0f, 1f)
                        isDragging.value = true
                    },
                    onDragStopped = {
                        isDragging.value = false
                        onDragFinished(sliderValue.value)
                    }
                )
                .drawWithContent {
                    // The content is drawn first so that the highlight line lands on top of the
                    // bar image.
                    drawContent()
                    if (enable) {
                        drawIntoCanvas { canvas ->
                            // 绘制高光线条
                            // 创建裁剪路径
                            path.reset()
                            // The clip spans the full width and the slider height from the top,
                            // which keeps the blurred stroke inside that band.
                            path.addRect(Rect(0f, 0f, size.width, height.toPx()))
                            // save and the matching restore undo the clip, so nothing drawn
                            // afterwards is clipped.
                            canvas.save()
                            // 应用裁剪
                            canvas.clipPath(path)
                            val y = height.toPx() / 2
                            canvas.nativeCanvas.drawLine(0f, y, size.width, y, paint)
                            canvas.restore()
                        }
                    }
                }
                .applyStyle(false),
            contentScale = ContentScale.FillBounds,
        )
        // The thumb is width wide and padding tall. It is drawn at the box's start and shifted
        // right by the graphics layer.
        Image(
            painter = painterResource(trackRes),
            contentDescription = null,
            modifier = Modifier
                .size(width, padding)
                .graphicsLayer {
                    // Multiplying by the free width keeps the thumb inside the box at both 0 and
                    // 1. For example, with a 300 px box and a 40 px thumb, value 0.5 shifts it 130
                    // px.
                    translationX = value * (constraints.maxWidth - width.toPx())
                }
        )
    }
}

/**
 * Binds the shared slider to viewModel.progress.ratio. Every progress change sends SeekAction with
 * the fraction, and each tap or drag end also sends PlayerUiEvent.Share.
 */
@SuppressLint("UnusedBoxWithConstraintsScope")
@Composable
fun MiriVoProgressBar() {
    val viewModel = viewModel<MusicPlayViewModel>(viewModelStoreOwner = scopedStoreOwner("music_play", false))
    MiriVoSlider(
        value = viewModel.progress.ratio,
        height = 12.scaledDp(),
        width = 37.scaledDp(),
        padding = 12.scaledDp(),
        trackRes = R.drawable.icon_mirivo_progress_thumbbar,
        seekRes = R.drawable.icon_mirivo_progress_bg,
        modifier = Modifier.padding(horizontal = 12.scaledDp()),
        onProgressChange = {
            viewModel.handleAction(PlayerUiEvent.SeekAction(it))
        },
        onDragFinished = {
            viewModel.handleAction(PlayerUiEvent.Share)
        }
    )
}

/**
 * Wraps content in a box that shrinks and fades while pressed, and calls onClick only after a
 * release.
 */
@Composable
fun MiriVoBtnPressAni(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    block: @Composable BoxScope.() -> Unit
) {
    // True from press until release or cancel. PressRippleCoroutine sets and clears it, and both
    // animations follow it.
    val buttonPressed = remember { mutableStateOf(false) }
    val scaleX = animateFloatAsState(
        targetValue = if (buttonPressed.value) 0.85f else 1f, label = ""
    )
    val scaleY = animateFloatAsState(
        targetValue = if (buttonPressed.value) 0.4f else 1f, label = ""
    )
    // Both axes take scaleX's value, shrinking to 85% toward the bottom-right corner set by
    // TransformOrigin(1f, 1f). scaleY's value drives alpha down to 0.4.
    Box(
        modifier = modifier
            .graphicsLayer(
                scaleX = scaleX.value,
                scaleY = scaleX.value,
                alpha = scaleY.value,
                transformOrigin = TransformOrigin(1f, 1f)
            )
            .pointerInput(Unit) {
                // onPress hands each press to PressRippleCoroutine, which holds buttonPressed true
                // until the finger lifts.
                detectTapGestures(onPress = {
                    PressRippleCoroutine(onClick, buttonPressed)
                })
            }
    ) {
        block()
    }
}

/**
 * Lays out the whole top panel over a stretched background image. The back button is placed before
 * the Column, so the Column is drawn on top of it wherever the two overlap.
 */
@Composable
fun MiriVoTopPart(onBack: () -> Unit) {
    val viewModel = viewModel<MusicPlayViewModel>(viewModelStoreOwner = scopedStoreOwner("music_play", false))

    // Runs once when the panel enters composition. It seeds adsInfo with the current system volume
    // so that the slider and the percentage start from the real level.
    LaunchedEffect(Unit) {
        PlayerUiState.adsInfo = AdjustVolumeViewState(VolumeAdjustHelper.getCurrentVolume(), false)
    }

    Box(modifier = Modifier.fillMaxSize().screenPadding()) {
        // 背景图
        Image(
            painter = painterResource(R.drawable.icon_mirivo_top_bg),
            contentDescription = null,
            modifier = Modifier.matchParentSize(),
            contentScale = ContentScale.FillBounds,
        )

        MiriVoBtnPressAni(
            onClick = { onBack() },
        ) {
            Image(
                painter = painterResource(R.drawable.icon_mirivo_top_back),
                contentDescription = null,
            )
        }

        Column {
            Row(
                modifier = Modifier.padding(start = 15.scaledDp(), top = 32.scaledDp(), end = 21.scaledDp())
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The status sign switches between the play and pause drawables with
                    // isPlaying. The title beside it is clipped to one line within a fixed 94 dp
                    // width.
                    Image(
                        painter = painterResource(
                            if (viewModel.playerStatus.isPlaying) R.drawable.icon_mirivo_top_sign_play
                            else R.drawable.icon_mirivo_top_sign_pause
                        ),
                        contentDescription = null,
                        modifier = Modifier.size(22.scaledDp())
                    )
                    Gap(4.scaledDp())

                    // Title
                    Text(
                        text = viewModel.progress.title,
                        modifier = Modifier.width(94.scaledDp()),
                        color = Color(0xFF00FF00),
                        fontSize = 24.sp,
                        fontFamily = retroFontFamily,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Clip,
                        maxLines = 1
                    )
                }

                // The subtitle after this gap takes all remaining row width and shows the artist
                // and album joined by a dash.
                Gap(12.scaledDp())

                // subtitle
                StyledText(
                    text = "${viewModel.playerStatus.artist} - ${viewModel.playerStatus.album}",
                    modifier = Modifier
                        .weight(1f, true)
                        .padding(top = 2.scaledDp()),
                    color = Color(0xFF00FF00),
                    fontSize = 14.sp,
                    fontFamily = retroFontFamily
                )
            }

            Row(
                modifier = Modifier.padding(start = 18.scaledDp()),
                verticalAlignment = Alignment.Bottom
            ) {
                MiriVoLeftPanel()
                Gap(16.scaledDp())

                //Volume
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Image(
                        painter = painterResource(R.drawable.icon_mirivo_volume_sound),
                        contentDescription = null
                    )
                    Gap(8.scaledDp())
                    MiriVoVolumeSlider()
                    Gap(7.scaledDp())
                    val volume = PlayerUiState.adsInfo
                    // The level is scaled to 0..200 against the boosted maximum and then clamped.
                    // With a maximum of 30, a volume of 15 shows 100% and the maximum itself shows
                    // 200%.
                    val currentVolume =
                        (volume.currentVolume * 200 / VolumeAdjustHelper.getBoostedMaxVolume()).toInt().coerceIn(0, 200)
                    Text(
                        text = "$currentVolume%",
                        modifier = Modifier.width(41.scaledDp()),
                        color = Color.White,
                        fontSize = 14.sp
                    )
                }
                Gap(6.scaledDp())
            }

            Gap(14.scaledDp())
            MiriVoProgressBar()
            Gap(8.scaledDp())

            // Remembered so the list is built once. Each pair holds a default drawable and the
            // event its button sends; the last entry has no event, so its button only animates.
            val buttons = remember {
                listOf(
                    R.drawable.icon_mirivo_pre to PlayerUiEvent.Previous,
                    R.drawable.icon_mirivo_pause to PlayerUiEvent.Stop,
                    R.drawable.icon_mirivo_next to PlayerUiEvent.Next,
                    R.drawable.icon_mirivo_loop_all to PlayerUiEvent.SleepTimerEvent,
                    R.drawable.icon_mirivo_addto_playlist to UiRequest.ShowAddToPlaylistDialog(true),
                    R.drawable.icon_mirivo_fav to PlayerUiEvent.Tap,
                    R.drawable.icon_mirivo_more to UiRequest.ShowMoreDialog(true),
                    R.drawable.icon_mirivo_top_notation to null
                )
            }

            Row(
                modifier = Modifier.padding(horizontal = 6.scaledDp()),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Each weight goes to the spacer after its button: 0 for the last, 3 after the
                // third (Next) and 1 otherwise. With eight buttons, the gap after Next gets 3 of 9
                // shares of the free width.
                buttons.forEachIndexed { index, pair ->
                    val weight = when (index) {
                        buttons.size - 1 -> 0f
                        2 -> 3f
                        else -> 1f
                    }
                    val event = pair.second
                    // Three slots swap their drawable with player state. The Stop slot shows play
                    // while playing and pause otherwise, the SleepTimerEvent slot follows
                    // playMode, and the Tap slot follows isFavorite. The rest keep their listed
                    // drawable.
                    val res = when (event) {
                        PlayerUiEvent.Stop -> {
                            if (viewModel.playerStatus.isPlaying) {
                                R.drawable.icon_mirivo_play
                            } else {
                                R.drawable.icon_mirivo_pause
                            }
                        }

                        PlayerUiEvent.SleepTimerEvent -> {
                            // playMode 1, 2 and 3 pick loop-all, loop-one and random; any other
                            // value falls back to loop-all.
                            when (viewModel.playerState.playMode) {
                                1 -> R.drawable.icon_mirivo_loop_all
                                2 -> R.drawable.icon_mirivo_loop_one
                                3 -> R.drawable.icon_mirivo_loop_random
                                else -> R.drawable.icon_mirivo_loop_all
                            }
                        }

                        PlayerUiEvent.Tap -> {
                            if (viewModel.playerState.isFavorite) {
                                R.drawable.icon_mirivo_fav
                            } else {
                                R.drawable.icon_mirivo_unfav
                            }
                        }

                        else -> pair.first
                    }
                    // The event is passed straight from the pair, so the last entry's null yields
                    // a button with no action.
                    MiriVoBottomButton(
                        imageRes = res,
                        playerUiEvent = pair.second,
                        weight = weight
                    )
                }
            }

            Gap(14.scaledDp())
        }
    }
}

/**
 * Binds the shared slider to volume. value is currentVolume divided by the boosted maximum, and
 * the bar takes the row's remaining width. Drags set the volume through VolumeChangeHandler, a
 * drag end logs through VolumeEndHandler, and enable turns on the highlight line.
 */
@Composable
fun RowScope.MiriVoVolumeSlider() {
    MiriVoSlider(
        value = PlayerUiState.adsInfo.currentVolume * 1.0f / VolumeAdjustHelper.getBoostedMaxVolume(),
        height = 10.scaledDp(),
        width = 22.scaledDp(),
        padding = 20.scaledDp(),
        modifier = Modifier.weight(1f, true),
        trackRes = R.drawable.icon_mirivo_volume_thumbbar,
        seekRes = R.drawable.icon_mirivo_volume_bg,
        onProgressChange = VolumeChangeHandler,
        onDragFinished = VolumeEndHandler,
        enable = true
    )
}

/*
 * Draws a floating desktop-lyrics panel in Compose. LyricsDesktopView reads the enabled and locked
 * state from LyricsDesktopController, turns it into one display mode, and uses that mode to stack
 * ShareBar, LyricsView, LyricsControls and FontSizeSlider. Playback progress from the controller
 * goes into the shared lyrics view model, and LyricsView draws that model's current and next
 * lines. Font size and color are two MutableState indices created once in LyricsDesktopView and
 * passed down, so the slider's writes redraw the lyrics at once and are also saved to
 * LyricsPreferences. Drag deltas and panel size go out through the pointChange and sizeChange
 * callbacks, so the caller places the window.
 */
package app.britevia

import android.text.TextUtils
import android.view.View
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewmodel.compose.viewModel
import com.raldanor.base.utils.ScreenUtils
import com.raldanor.musicplayer.R
import app.compose.VerticalSpacer as VerticalSpace
import app.compose.WeightSpacer as WeightSpace
import app.compose.autoMirror as autoMirrored
import app.compose.noIndicationClickable as click
import app.compose.dpToPx
import app.compose.getLocalizedString as getString
import app.compose.pxToDp
import app.compose.rippleClickable as rippleClick
import app.config5.AppInfo
import app.dallezo.rememberViewModelStoreOwner as rememberStoreOwner
import app.music.MusicPreferences as LyricsPreferences
import app.music.MusicController
import androidx.compose.ui.draw.alpha
import kotlinx.coroutines.flow.combine
import com.raldanor.musicplayer.ui.music.PlayingLyricsViewModel as LyricsViewModel
import app.theme.currentTextStyle
import app.util.AnalyticsEvents as Statistics
import app.util.showToast
import java.util.Locale
import kotlin.math.roundToInt

/**
 * Top bar of the panel. When state is above 1 (controls or settings shown), it shows a logo that
 * opens the app and a close button that calls onClose. Otherwise it leaves a blank 30dp gap. A 5dp
 * gap follows in both cases.
 */
@Composable
fun ShareBar(state: Int, onClose: () -> Unit) {
    // The logo is fixed at 20dp high, and its width follows the image's aspect ratio. For "es"
    // that is 20 * 360 / 96 = 75dp; for any other language it is 20 * 219 / 75 ≈ 58.4dp. Because
    // remember has no key, a language change while the bar stays composed does not recompute the
    // width.
    val logoWidth = remember {
        if (AppInfo.getLanguage2() == "es") {
            pxToDp(dpToPx(20) * 360f / 96)
        } else {
            pxToDp(dpToPx(20) * 219f / 75)
        }
    }
    if (state > 1) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 12.dp, end = 2.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(R.drawable.pic_share_logo),
                contentDescription = null,
                modifier = Modifier
                    .padding(top = 8.dp)
                    .size(logoWidth.dp, 20.dp)
                    .alpha(0.4f)
                    .click { LyricsDesktopController.openApp() }
            )
            WeightSpace()
            Image(
                painter = painterResource(R.drawable.icon_dialog_close),
                contentDescription = null,
                modifier = Modifier
                    .size(30.dp)
                    .click { onClose() }
                    .padding(5.dp),
                contentScale = ContentScale.Inside,
                colorFilter = currentTextStyle().iconColorFilter
            )
        }
    } else {
        VerticalSpace(30.dp)
    }
    VerticalSpace(5.dp)
}

/**
 * Root of the panel. shareType is the single source of which parts are drawn, and every child
 * reads or changes it through the lambdas built here.
 */
@Composable
fun LyricsDesktopView(
    pointChange: (x: Int, y: Int) -> Unit,
    sizeChange: (w: Int, h: Int) -> Unit
) {
    // -1 hidden, 0 locked, 1 lyrics only, 2 with controls, 3 with settings
    var shareType by remember { mutableStateOf(-1) }
    // Both indices are read from preferences once, when this is first composed. They are handed
    // down as MutableState so that a write in FontSizeSlider redraws LyricsView without going
    // through any callback.
    val fontSize = remember { mutableStateOf(LyricsPreferences.lyricsDesktopFontSizeSelect) }
    val colorIndex = remember { mutableStateOf(LyricsPreferences.lyricsDesktopColorSelect) }
    // There are six color choices. colorIndex indexes this list, and FontSizeSlider draws one
    // swatch for each entry.
    val colors = remember {
        listOf(
            Color(0xFFFFFFFF),
            Color(0xFFFF24F1),
            Color(0xFFFFE624),
            Color(0xFF5FFF27),
            Color(0xFFFFA700),
            Color(0xFF00E4FF)
        )
    }

    // Disabled takes priority over locked: a disabled panel gives -1, a locked one gives 0, and an
    // unlocked one gives 1. Each emission from either source resets shareType to one of these
    // values, so an expanded mode 2 or 3 drops back to 1 whenever the controller emits again.
    LaunchedEffect(key1 = Unit) {
        combine(
            LyricsDesktopController.enabledFlow(),
            LyricsDesktopController.lockedLiveData.asFlow()
        ) { enabled, locked ->
            if (!enabled) -1 else if (locked) 0 else 1
        }.collect {
            shareType = it
        }
    }

    // The two view models use separate named store owners, so each one is looked up under its own
    // key instead of sharing a store.
    val viewModel = viewModel<LyricsDesktopViewModel>(
        viewModelStoreOwner = rememberStoreOwner("desk_lyrics_model", true)
    )
    val sharedLyricVM = viewModel<LyricsViewModel>(
        viewModelStoreOwner = rememberStoreOwner("d_lyrics_model", true)
    )

    // Runs once when the panel enters composition, before any progress arrives.
    LaunchedEffect(key1 = Unit) {
        sharedLyricVM.onPlayChanged(true)
    }

    LaunchedEffect(key1 = Unit) {
        // Each progress value moves the shared line index, which is how the current and next lines
        // in LyricsView follow playback.
        LyricsDesktopController.progressFlow.collect {
            sharedLyricVM.lineState.updateLyricIndex(it)
        }
    }

    // Keyed on musicId, so lyrics load on first composition and again each time the track id
    // changes.
    LaunchedEffect(key1 = viewModel.viewState.musicId) {
        sharedLyricVM.getLyrics()
    }

    // Reported once each time the panel enters composition, not on each recomposition.
    LaunchedEffect(key1 = Unit) {
        Statistics.report("britevia_show")
    }
    Box(
        modifier = Modifier.fillMaxWidth()
    ) {
        // Mode -1 draws only a 1dp spacer instead of the panel column.
        if (shareType > -1) {
            // Modifier order matters here. onSizeChanged comes first, so the reported size
            // includes the 16dp side padding. Padding comes before clip and background, so the
            // dark backdrop (modes 2 and 3 only) sits inset. The tap is disabled in locked mode 0.
            Column(
                modifier = Modifier
                    .onSizeChanged { sizeChange(it.width, it.height) }
                    .padding(horizontal = 16.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .fillMaxWidth()
                    .background(if (shareType > 1) Color(0x66000000) else Color.Transparent)
                    .click(enabled = shareType != 0) {
                        // Tapping switches 1 to 2 and 2 to 1. Because every value other than 1
                        // goes to 1, tapping in settings mode 3 closes the controls and the
                        // settings together.
                        shareType = if (shareType == 1) 2 else 1
                    }
                    .pointerInput(Unit) {
                        detectDragGestures { change, dragAmount ->
                            change.consume()
                            // Only the per-event delta is passed on, not an absolute position, and
                            // each delta is rounded to whole pixels separately.
                            pointChange(dragAmount.x.roundToInt(), dragAmount.y.roundToInt())
                        }
                    },
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Close delegates to the controller. This composable does not hide itself here; it
                // hides later, once the enabled flow emits false.
                ShareBar(shareType) { LyricsDesktopController.close() }
                // Lyrics sit between the bar and the controls in every visible mode, including
                // locked.
                LyricsView(fontSize, colorIndex, colors, sharedLyricVM)

                // Controls appear in mode 2 and stay in mode 3, under the settings toggle.
                if (shareType >= 2) {
                    // Locking sets mode 0 locally straight away and also tells the controller,
                    // then shows a toast built from a string resource.
                    val showAllButton = {
                        shareType = 0
                        LyricsDesktopController.setLocked(true)
                        showToast(getString(2131952158), true)
                    }

                    // Switches between mode 2 and mode 3 and reports the settings tap. Mode 3 adds
                    // the slider below the controls.
                    val settingsClick = {
                        Statistics.report("britevia_set")
                        shareType = if (shareType == 3) 2 else 3
                    }

                    LyricsControls(
                        viewModel = viewModel,
                        onLock = showAllButton,
                        onSettings = settingsClick,
                    )
                }

                // Only mode 3 shows the color and size settings.
                if (shareType == 3) {
                    FontSizeSlider(
                        fontSizeIndex = fontSize,
                        colorIndex = colorIndex,
                        colors = colors
                    )
                }
            }
        } else {
            VerticalSpace(1.dp)
        }
    }
}

/**
 * Draws either a placeholder or the current line and the next line. fontSizeIndex must stay in
 * 0..2 to index sizes, and colorIndex must be inside colors.
 */
@Composable
fun LyricsView(
    fontSizeIndex: MutableState<Int>,
    colorIndex: MutableState<Int>,
    colors: List<Color>,
    lyricsViewModel: LyricsViewModel,
) {
    // Index 0, 1 and 2 map to 16sp, 18sp and 20sp. FontSizeSlider and changeFontSize clamp to the
    // same range.
    val sizes = remember {
        listOf(
            16.sp,
            18.sp,
            20.sp
        )
    }

    // When the current line is empty, a single string-resource placeholder is shown instead. It
    // uses the same color, size and shadow but narrower 12dp padding.
    if (lyricsViewModel.lineState.currentLine.value.isEmpty()) {
        Text(
            text = stringResource(2131952459),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp),
            color = colors[colorIndex.value],
            fontSize = sizes[fontSizeIndex.value],
            fontWeight = FontWeight.W800,
            textAlign = TextAlign.Center,
            style = TextStyle(
                shadow = Shadow(
                    color = Color(0x80000000),
                    offset = Offset(0f, dpToPx(1).toFloat()),
                    blurRadius = dpToPx(2).toFloat()
                )
            )
        )
    } else {
        // This effect lives inside the non-empty branch, so it runs each time lyrics reappear
        // after an empty line, not just once. If no play info exists, the event is logged as
        // "local".
        LaunchedEffect(Unit) {
            val isRoom = MusicController.playInfoFlow.value?.isRoomMusic() == true
            Statistics.logEvent("lyrics_page_show", "2", type = if (isRoom) "room" else "local")
            Statistics.logEvent("lyrics_show")
        }
        val lineState = lyricsViewModel.lineState
        // The current line is drawn at full opacity with 24dp side padding. The next line below it
        // uses the same padding, so the two lines stay aligned.
        Text(
            text = lineState.currentLine.value,
            modifier = Modifier
                .padding(horizontal = 24.dp)
                .fillMaxWidth(),
            color = colors[colorIndex.value],
            fontSize = sizes[fontSizeIndex.value],
            fontWeight = FontWeight.W800,
            textAlign = TextAlign.Center,
            style = TextStyle(
                shadow = Shadow(
                    color = Color(0x80000000),
                    offset = Offset(0f, dpToPx(1).toFloat()),
                    blurRadius = dpToPx(2).toFloat()
                )
            )
        )
        // The next line is drawn twice in the same spot. First comes a 2dp black stroke with round
        // joins, then the fill in the chosen color on top, so the stroke shows as an outline. Both
        // layers use 0.6 alpha.
        Box {
            // black outline drawn below the colored next line
            Text(
                text = lineState.nextLine.value,
                modifier = Modifier
                    .padding(horizontal = 24.dp)
                    .fillMaxWidth()
                    .alpha(0.6f),
                color = Color.Black,
                fontSize = sizes[fontSizeIndex.value],
                fontWeight = FontWeight.W800,
                textAlign = TextAlign.Center,
                style = TextStyle(
                    shadow = Shadow(
                        color = Color(0x80000000),
                        offset = Offset(0f, dpToPx(1).toFloat()),
                        blurRadius = dpToPx(2).toFloat()
                    ),
                    drawStyle = Stroke(width = dpToPx(2).toFloat(), join = StrokeJoin.Round)
                )
            )
            Text(
                text = lineState.nextLine.value,
                modifier = Modifier
                    .padding(horizontal = 24.dp)
                    .fillMaxWidth()
                    .alpha(0.6f),
                color = colors[colorIndex.value],
                fontSize = sizes[fontSizeIndex.value],
                fontWeight = FontWeight.W800,
                textAlign = TextAlign.Center,
                style = TextStyle(
                    shadow = Shadow(
                        color = Color(0x80000000),
                        offset = Offset(0f, dpToPx(1).toFloat()),
                        blurRadius = dpToPx(2).toFloat()
                    )
                )
            )
        }
    }
}

/**
 * The controls row: lock on the left, settings on the right, and previous, play/pause and next
 * between them. The weight spacers on each side keep the three transport buttons centered. On each
 * button, rippleClick comes before the inner padding, so the whole box is touchable while the icon
 * is inset by 10dp.
 */
@Composable
fun LyricsControls(viewModel: LyricsDesktopViewModel, onLock: () -> Unit, onSettings: () -> Unit) {
    VerticalSpace(10.dp)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 2.dp)
    ) {
        Image(
            painter = painterResource(id = R.drawable.icon_lyrics_desktop_unlock),
            contentDescription = null,
            modifier = Modifier
                .size(44.dp)
                .align(Alignment.CenterVertically)
                .rippleClick(20.dp) { onLock() }
                .padding(10.dp)
        )
        WeightSpace()
        // Previous is disabled whenever controlState reports no previous track. Next, further
        // down, works the same way with hasNext.
        Image(
            painter = painterResource(R.drawable.icon_lyrics_desktop_pre),
            contentDescription = null,
            modifier = Modifier
                .padding(end = 20.dp)
                .size(46.dp)
                .align(Alignment.CenterVertically)
                .autoMirrored()
                .rippleClick(22.dp, enabled = viewModel.controlState.value.hasPrevious) {
                    viewModel.dispatch(DesktopLyricsAction.Previous)
                }
                .padding(10.dp),
            contentScale = ContentScale.Inside
        )
        // The icon shows the action a tap will perform: play while paused, pause while playing.
        // Either way the tap dispatches PlayPause.
        Image(
            painter = painterResource(
                if (viewModel.viewState.isPaused) R.drawable.icon_lyrics_desktop_play else R.drawable.icon_lyrics_desktop_pause
            ),
            contentDescription = null,
            modifier = Modifier
                .size(54.dp)
                .align(Alignment.CenterVertically)
                .rippleClick(26.dp) { viewModel.dispatch(DesktopLyricsAction.PlayPause) }
                .padding(10.dp),
            contentScale = ContentScale.Inside
        )
        Image(
            painter = painterResource(R.drawable.icon_lyrics_desktop_next),
            contentDescription = null,
            modifier = Modifier
                .padding(start = 20.dp)
                .size(46.dp)
                .align(Alignment.CenterVertically)
                .autoMirrored()
                .rippleClick(22.dp, enabled = viewModel.controlState.value.hasNext) {
                    viewModel.dispatch(DesktopLyricsAction.Next)
                }
                .padding(10.dp)
        )
        WeightSpace()
        Image(
            painter = painterResource(R.drawable.icon_lyrics_desktop_setttings),
            contentDescription = null,
            modifier = Modifier
                .size(42.dp)
                .align(Alignment.CenterVertically)
                .rippleClick(20.dp) { onSettings() }
                .padding(10.dp)
        )
    }
    VerticalSpace(6.dp)
}

/**
 * Settings area: a row of color swatches, then a three-step font-size slider with reduce and
 * increase buttons. A color choice is saved to preferences as soon as it is tapped. A size choice
 * is saved through the LaunchedEffect below, whichever way it was changed.
 */
@Composable
fun FontSizeSlider(
    fontSizeIndex: MutableState<Int>,
    colorIndex: MutableState<Int>,
    colors: List<Color>,
) {
    Divider(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 19.dp),
        color = Color(0x1AFFFFFF)
    )
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Each color gets an equal-width cell. The cell and its 38dp ring set the same index, so a
        // tap anywhere in the cell selects that color. A white ring marks the current choice.
        colors.forEachIndexed { index, color ->
            Box(
                modifier = Modifier
                    .weight(1f)
                    .click {
                        colorIndex.value = index
                        LyricsPreferences.lyricsDesktopColorSelect = index
                    }
            ) {
                Box(
                    modifier = Modifier
                        .size(38.dp)
                        .align(Alignment.Center)
                        .border(
                            2.dp,
                            if (colorIndex.value == index) Color.White else Color.Transparent,
                            CircleShape
                        )
                        .click {
                            colorIndex.value = index
                            LyricsPreferences.lyricsDesktopColorSelect = index
                        }
                ) {
                    Box(
                        modifier = Modifier
                            .size(28.dp)
                            .align(Alignment.Center)
                            .background(color, CircleShape)
                    )
                }
            }
        }
    }
    Divider(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 19.dp, bottom = 16.dp),
        color = Color(0x1AFFFFFF)
    )
    Row(
        modifier = Modifier.padding(horizontal = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The track width in pixels is estimated from the screen width rather than measured. With
        // a 1080px screen and 3px per dp it is 1080 - 372 = 708. It is remembered without a key,
        // so it is not recomputed if the screen width changes.
        val longWidth = remember { mutableStateOf(ScreenUtils.getScreenWidth() - dpToPx(124)) }
        // The knob offset is kept between tinySize and maxProgress. With the example above they
        // are -12px and 708 - 24 = 684px.
        val maxProgress = remember { (longWidth.value - dpToPx(8)).toFloat() }
        val tinySize = remember { -dpToPx(4).toFloat() }

        var sliderPosition by remember {
            mutableStateOf(calcSliderOffset(fontSizeIndex, maxProgress, tinySize, longWidth))
        }

        // The reduce icon switches to its "_no" variant at index 0. The button stays clickable,
        // and changeFontSize's clamp turns the tap into a no-op.
        Image(
            painter = painterResource(
                if (fontSizeIndex.value > 0) R.drawable.icon_lyrics_font_size_reduce else R.drawable.icon_lyrics_font_size_reduce_no
            ),
            contentDescription = null,
            modifier = Modifier
                .size(40.dp)
                .rippleClick(20.dp) {
                    changeFontSize(fontSizeIndex, false)
                },
            contentScale = ContentScale.Inside
        )
        // The direction is read once from the default locale. It flips tap positions and drag
        // deltas so that larger sizes stay at the visual end of the track.
        Box(modifier = Modifier.weight(1f)) {
            val isRtl = remember {
                TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL
            }
            // track with a tick at each end
            Row(
                modifier = Modifier
                    .align(Alignment.Center)
                    .pointerInput(Unit) {
                        // onPress splits the track into thirds. For a 708px width, a press at
                        // x=300 gives 300/708*3 ≈ 1.27, which becomes index 1. A press at x=708
                        // gives 3, which is clamped to 2. The knob itself moves only when the
                        // LaunchedEffect below reacts.
                        detectTapGestures(onPress = { position ->
                            val x = if (isRtl) longWidth.value - position.x else position.x
                            fontSizeIndex.value = (x / longWidth.value * 3).toInt().coerceIn(0, 2)
                        })
                    },
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(2.dp))
                        .width(4.dp)
                        .height(10.dp)
                        .background(Color(0x33FFFFFF))
                )
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(4.dp)
                        .background(Color(0x33FFFFFF))
                )
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(2.dp))
                        .width(4.dp)
                        .height(10.dp)
                        .background(Color(0x33FFFFFF))
                )
            }
            // middle tick
            Box(
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .offset(x = ((pxToDp(longWidth.value.toFloat()) - 4) / 2).dp)
                    .clip(RoundedCornerShape(2.dp))
                    .width(4.dp)
                    .height(10.dp)
                    .background(Color(0x33FFFFFF))
            )
            // Runs whenever the index changes, from a tap, a button or the end of a drag. It saves
            // the index and snaps the knob to its step. It also runs on first composition, which
            // writes the loaded value back to preferences.
            LaunchedEffect(longWidth.value, fontSizeIndex.value) {
                LyricsPreferences.lyricsDesktopFontSizeSelect = fontSizeIndex.value
                sliderPosition = calcSliderOffset(fontSizeIndex, maxProgress, tinySize, longWidth)
            }
            // Raw deltas build up in sliderPosition with no clamp. Only the drawn offset is
            // clamped, and onDragStarted clamps the stored value so overshoot from a previous drag
            // does not carry over. reverseDirection flips the sign of the delta in RTL.
            val draggableState = rememberDraggableState { delta ->
                sliderPosition += delta
            }
            // When a drag stops, the position is normalized between tinySize and maxProgress, then
            // rounded to the nearest of three steps. With -12 and 684, a release at 400 gives
            // 412/696 ≈ 0.59, then 1.18, which rounds to index 1. The knob is then snapped
            // explicitly, because if the index is unchanged the LaunchedEffect does not fire and
            // the knob would stay where it was dropped.
            Box(
                modifier = Modifier
                    .size(16.dp)
                    .offset(x = pxToDp(sliderPosition.coerceIn(tinySize, maxProgress)).dp)
                    .background(Color.White, CircleShape)
                    .align(Alignment.CenterStart)
                    .draggable(
                        state = draggableState,
                        orientation = Orientation.Horizontal,
                        onDragStarted = {
                            sliderPosition = sliderPosition.coerceIn(tinySize, maxProgress)
                        },
                        onDragStopped = {
                            val progress = (sliderPosition - tinySize) / (maxProgress - tinySize)
                            fontSizeIndex.value = (progress * 2).roundToInt().coerceIn(0, 2)
                            sliderPosition = calcSliderOffset(fontSizeIndex, maxProgress, tinySize, longWidth)
                        },
                        reverseDirection = isRtl
                    )
            )
        }
        // Mirrors the reduce button: the "_no" icon appears at index 2, where a tap changes
        // nothing.
        Image(
            painter = painterResource(
                if (fontSizeIndex.value < 2) R.drawable.icon_lyrics_font_size_increase else R.drawable.icon_lyrics_font_size_increase_no
            ),
            contentDescription = null,
            modifier = Modifier
                .size(40.dp)
                .rippleClick(20.dp) {
                    changeFontSize(fontSizeIndex, true)
                },
            contentScale = ContentScale.Inside
        )
    }
    VerticalSpace(6.dp)
}

/**
 * Steps the index by one and clamps it to 0..2, so at either end the value does not change. Saving
 * to preferences happens in FontSizeSlider's LaunchedEffect, not here.
 */
fun changeFontSize(fontSizeIndex: MutableState<Int>, increase: Boolean) {
    fontSizeIndex.value =
        (if (increase) fontSizeIndex.value + 1 else fontSizeIndex.value - 1).coerceIn(0, 2)
}

/**
 * Maps a size index to the knob's x offset in pixels. Index 0 and any value outside 0..2 go to
 * minOffset, and 2 goes to maxOffset.
 */
fun calcSliderOffset(
    fontSizeIndex: MutableState<Int>,
    maxOffset: Float,
    minOffset: Float,
    trackWidth: MutableState<Int>
): Float {
    return when (fontSizeIndex.value) {
        // This centers the 16dp knob on the middle of the track. For a 708px track at 3px per dp,
        // (708 - 48) / 2 = 330, so the knob's center sits at 330 + 24 = 354, half of 708.
        1 -> (trackWidth.value.toFloat() - dpToPx(16)) / 2
        2 -> maxOffset
        else -> minOffset
    }
}

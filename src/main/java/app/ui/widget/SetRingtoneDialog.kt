/*
 * Shows a bottom dialog for setting a media file as a ringtone, with an optional crop editor.
 * SetRingtoneDialog checks the file once, fills RingtoneDialogViewModel and starts loading the
 * waveform. It then shows either the choose sheet alone, when cropping is switched off or the
 * format is excluded, or a two-page pager holding the crop editor and the choose sheet.
 * RingtoneEditor keeps both handle positions in pixels. updateRange clamps the handles against
 * each other and reports them as ratios of the track width through onChange as
 * DragEvent.DragProgress, and a DragEnd follows when a drag stops.
 */
package app.ui.widget

import android.text.TextUtils
import android.view.View
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import com.raldanor.base.utils.ScreenUtils
import app.compose.AnimBottomDialog
import app.compose.WidthSpacer
import app.compose.LoadingView
import common.ObserveLifecycle
import app.compose.noIndicationClickable
import app.compose.getLocalizedString
import app.config.RingtoneConfig
import app.log.FileUtils
import kotlinx.coroutines.launch
import app.util.toast
import app.music.MusicController
import app.theme.currentTextStyle as themeColors
import app.dallezo.rememberViewModelStoreOwner
import widget.BottomPanel
import widget.SelectIndicator
import java.io.File
import java.util.Locale

/**
 * These three helpers only read the state value; updateRange and the editor use them for every
 * read of the handle positions and the minimum spacing.
 */
fun startValue(x: MutableState<Float>) = x.value

fun endValue(x: MutableState<Float>) = x.value

fun thumbSpacing(x: State<Float>) = x.value

/**
 * Moves one handle by a drag delta in pixels and keeps the pair ordered and at least spacing
 * apart, with the moving handle shoving the other one. Example with minValue 60, maxValue 900,
 * spacing 100, start 60, end 200 and offset +80: s is 140, and 200 − 140 is below 100, so end
 * becomes 240; start stays at 140.
 */
fun updateRange(
    minValue: Float,
    maxValue: Float,
    callback: (DragEvent) -> Unit,
    threshold: Float,
    start: MutableState<Float>,
    end: MutableState<Float>,
    spacing: State<Float>,
    offset: Float = 0f,
    scale: Float = 0f
) {
    // A nonzero offset means the start handle moved and a nonzero scale means the end handle
    // moved. If both are zero, nothing moves but the progress callback still fires.
    if (offset != 0f) {
        val s = startValue(start) + offset
        // push the end handle along when the start handle gets too close
        if (endValue(end) - s < thumbSpacing(spacing)) {
            val e = thumbSpacing(spacing) + s
            end.value = if (e > maxValue) maxValue else e
        }
        // Clamps start so it never goes below minValue and always stays at least spacing before
        // the possibly pushed end.
        start.value = s.coerceIn(minValue, endValue(end) - thumbSpacing(spacing))
    } else if (scale != 0f) {
        val e = endValue(end) + scale
        // push the start handle along when the end handle gets too close
        if (e - startValue(start) < thumbSpacing(spacing)) {
            val s = e - thumbSpacing(spacing)
            start.value = if (s < minValue) minValue else s
        }
        // Mirror of the start case: end stays within maxValue and at least spacing after start.
        end.value = e.coerceIn(startValue(start) + thumbSpacing(spacing), maxValue)
    }
    // Converts pixels back to ratios with the inverse of the editor's setup. Continuing the
    // example with threshold 840, the event carries (140 − 60) / 840 ≈ 0.095 and (240 − 60) / 840
    // ≈ 0.214.
    callback(
        DragEvent.DragProgress(
            (startValue(start) - minValue) / threshold,
            (endValue(end) - minValue) / threshold
        )
    )
}

/**
 * Draws one 1-pixel vertical line per amplitude, left to right. Each amplitude is a fraction of
 * the canvas height and is centred vertically. Amplitudes beyond the canvas width are dropped.
 */
@Composable
fun drawWaveform(
    modifier: Modifier,
    amplitudes: List<Float>
) {
    val color = themeColors().waveform
    Canvas(modifier = modifier) {
        val canvasHeight = size.height
        // Starting at 0.5 puts each 1-pixel line on a pixel centre instead of straddling two
        // pixels.
        var xOffset = 0.5f
        for (amp in amplitudes) {
            if (xOffset >= size.width) break
            val height = amp * canvasHeight
            // For a canvas 100 high and an amplitude of 0.4, the line is 40 long and runs from 30
            // to 70.
            val top = (canvasHeight - height) * 0.5f
            drawLine(color, Offset(xOffset, top), Offset(xOffset, top + height), strokeWidth = 1f)
            xOffset += 1f
        }
    }
}

@Composable
fun SetRingtoneDialog(
    path: String,
    title: String,
    duration: Long,
    isVideo: Boolean,
    onDismiss: () -> Unit
) {
    // A video is converted to mp3 before its waveform is read and before it is cut.
    val isLocal = isVideo
    // formats that can't be cropped (or cropping switched off) skip the crop editor
    val invalidFlag = remember {
        val suffix = FileUtils.getSuffix(path)
        !RingtoneConfig().cropAudioEnable || suffix in arrayOf("ac3", "ac4", "mid", "wav", "flac")
    }
    // The view model is scoped to a store owner keyed by this hash and the view model's class
    // name, so it lives outside the composition and is shared by everything that reads it here.
    val viewModel: RingtoneDialogViewModel = viewModel(
        viewModelStoreOwner = rememberViewModelStoreOwner(
            "${LocalLifecycleOwner.hashCode()}_${RingtoneDialogViewModel::class.java.name}",
            true
        )
    )
    val scope = rememberCoroutineScope()

    // Runs once per entry into the composition. A missing or empty file shows a toast and
    // dismisses the dialog.
    LaunchedEffect(Unit) {
        val f = File(path)
        if (f.exists() && f.length() != 0L) {
            // A video whose duration is 600000 or more, in the same unit that is divided by 1000
            // for the tip below, is refused before anything is loaded.
            if (isLocal && duration >= 600000L) {
                toast(getLocalizedString(2131952758), true)
                onDismiss()
                return@LaunchedEffect
            }

            // path, title and onDismiss are set even when the editor is skipped, because the
            // choose sheet's actions go through the same view model.
            val showFlag = !invalidFlag
            viewModel.path = path
            viewModel.title = title
            viewModel.onDismiss = onDismiss

            if (showFlag) {
                // Only non-video files are handed to the timer directly, with the view model as
                // its listener.
                if (!isLocal) {
                    viewModel.getTimer().listener = viewModel
                    viewModel.getTimer().setDataSource(path)
                }

                val start = formatDuration(duration, false)
                val end = getLocalizedString(2131953184, duration / 1000)
                // loading is set to true so the editor shows a spinner instead of the waveform
                // until loadWaveform finishes.
                viewModel._uiState.value = viewModel.getTimerState().copy(
                    loading = true,
                    durationText = start,
                    durationTip = end,
                    duration = duration
                )

                // loadWaveform is launched in viewModelScope, so it follows the view model's
                // lifetime rather than this effect's.
                viewModel.viewModelScope.launch {
                    viewModel.loadWaveform(isLocal, path, onDismiss, duration)
                }
            }
            return@LaunchedEffect
        }
        toast(getLocalizedString(2131952759), true)
        onDismiss()
    }

    // MusicController.pendingFlag is set while the dialog is shown and cleared when it goes away.
    ObserveLifecycle(onShow = {
        MusicController.pendingFlag = true
    }, onDismiss = {
        MusicController.pendingFlag = false
    })

    // The dialog cannot be cancelled from outside; every close goes through requestAnimDismiss or
    // onDismiss.
    AnimBottomDialog(cancelable = false, onDismiss = onDismiss) { requestAnimDismiss ->
        if (invalidFlag) {
            LaunchedEffect(Unit) {
            }
            RingtoneSheet(
                viewModel.getRingtoneState(),
                true,
                { requestAnimDismiss() },
                { viewModel.onChooseAction(it, requestAnimDismiss) }
            )
        } else {
            // The pager has two pages: page 0 is the crop editor and page 1 is the choose sheet.
            // User swiping is off, so pages change only through animateScrollToPage calls.
            val pagerState = rememberPagerState(pageCount = { 2 })
            LaunchedEffect(pagerState.currentPage) {
            }
            HorizontalPager(
                state = pagerState,
                verticalAlignment = Alignment.Bottom,
                userScrollEnabled = false
            ) { page ->
                if (page == 0) {
                    ContentContainer(viewModel.waveform, viewModel.getTimerState(), ActionDispatchHandler(pagerState, viewModel, scope))
                } else {
                    // On this page, dismissing or finishing a choice scrolls back to the editor
                    // instead of closing the dialog.
                    RingtoneSheet(
                        viewModel.getRingtoneState(),
                        true,
                        { scope.launch { pagerState.animateScrollToPage(0) } },
                        { viewModel.onChooseAction(it) { scope.launch { pagerState.animateScrollToPage(0) } } }
                    )
                }
            }
        }
    }

    SceneHandler("ringtone", onDismiss = { onDismiss() })
}

/**
 * Stacks the header, the waveform editor and the controls, giving the same onChange to the editor
 * and the controls.
 */
@Composable
fun ContentContainer(
    waveform: SnapshotStateList<Float>,
    uiState: AudioCropViewState,
    onChange: (DragEvent) -> Unit
) {
    BottomPanel {
        RingtoneEditorHeader()
        RingtoneEditor(waveform, uiState, onChange)
        RingtoneEditorControls(uiState, onChange)
    }
}

/**
 * The label takes all the width the 40dp indicator and the 12dp trailing spacer leave free.
 */
@Composable
fun LabeledRow(
    textRes: Int,
    showMore: Boolean,
    onClick: () -> Unit
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = stringResource(textRes),
            modifier = Modifier.weight(1f).padding(start = 20.dp, end = 12.dp),
            color = themeColors().primaryText,
            fontSize = 16.sp,
            textAlign = TextAlign.Start
        )
        SelectIndicator(showMore, Modifier.size(40.dp).noIndicationClickable(onClick = onClick))
        WidthSpacer(12.dp)
    }
}

/**
 * Hosts the choose-ringtone content. It turns back presses into ChooseRingtoneAction.Back and
 * reports a pending permission result when the screen resumes.
 */
@Composable
fun RingtoneSheet(
    uiState: ChooseRingtoneViewState,
    visible: Boolean = false,
    onDismiss: () -> Unit,
    onSelect: (ChooseRingtoneAction) -> Unit
) {
    BackHandler { onSelect(ChooseRingtoneAction.Back) }
    // The launcher's result is ignored; the outcome is picked up through waitingPermission on
    // resume.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { }
    // set while the user is away granting a permission
    val waitingPermission = remember { mutableStateOf(false) }
    ObserveLifecycle(onResume = {
        if (waitingPermission.value) {
            // The flag is cleared before the result is sent, so a later resume does not report the
            // same result again.
            waitingPermission.value = false
            onSelect(ChooseRingtoneAction.PermissionResult)
            onDismiss()
        }
    })
    BottomPanel {
        ChooseRingtoneContent(uiState, onSelect, visible, launcher, waitingPermission, onDismiss)
    }
}

@Composable
fun RingtoneEditor(
    waveform: SnapshotStateList<Float>,
    uiState: AudioCropViewState,
    onChange: (DragEvent) -> Unit
) {
    // Layout, in pixels: the track starts at minOffset (20dp, matching the waveform's inner
    // padding) and spans maxWidth, which is the screen width minus both 20dp paddings on each
    // side. Example with a 1080 px screen at density 3: maxWidth is 840, thumbWidth is 30,
    // minOffset is 60 and thumbSep is 900.
    val screenWidth = remember { ScreenUtils.getScreenWidth() }
    val maxWidth = screenWidth - with(LocalDensity.current) { 80.dp.toPx() }
    val thumbWidth = with(LocalDensity.current) { 10.dp.toPx() }
    // smallest allowed distance between the two handles
    val spacing = remember { derivedStateOf { uiState.minRatio * maxWidth } }
    // The layout direction is read once from the default locale. In RTL, every translation and
    // drag delta is negated.
    val isRtl = remember {
        TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL
    }
    val minOffset = remember { 2 * thumbWidth }
    val thumbSep = remember { minOffset + maxWidth }
    // Handle positions are taken from uiState's ratios only on first composition and are then kept
    // here. With startRatio 0.25 in the example, start is 0.25 × 840 + 60 = 270.
    val start = remember { mutableStateOf(uiState.startRatio * maxWidth + minOffset) }
    val end = remember { mutableStateOf(uiState.endRatio * maxWidth + minOffset) }
    val selectedWidth = remember { derivedStateOf { (endValue(end) - startValue(start)).toInt() } }
    val dragging = remember { mutableStateOf(false) }

    Box(
        modifier = Modifier
            .padding(horizontal = 20.dp)
            .fillMaxWidth()
            .height(128.dp)
            .background(themeColors().panelBackground, RoundedCornerShape(8.dp))
    ) {
        if (uiState.loading) {
            LoadingView(Modifier.size(24.dp), 2)
        } else {
            drawWaveform(
                Modifier.fillMaxHeight().fillMaxWidth().padding(horizontal = 20.dp, vertical = 5.dp),
                waveform
            )
            // highlighted part between the handles
            Box(
                Modifier
                    .graphicsLayer { translationX = if (isRtl) -startValue(start) else startValue(start) }
                    .fillMaxHeight()
                    .width(with(LocalDensity.current) { selectedWidth.value.toDp() })
                    .background(themeColors().selectedRange)
            )
            // playback position
            Box(
                Modifier
                    .padding(horizontal = 19.5.dp)
                    .graphicsLayer {
                        // The 19.5dp padding centres the 1dp line on the track's 20dp start, and
                        // progress is a 0..1 fraction of the track width.
                        val x = uiState.progress * maxWidth
                        translationX = if (isRtl) -x else x
                    }
                    .fillMaxHeight()
                    .width(1.dp)
                    .background(themeColors().primaryText, CircleShape)
            )
            // start handle
            Box(
                Modifier
                    .graphicsLayer {
                        // The handle is 20dp wide, so shifting it by thumbWidth (10dp) centres its
                        // line on the stored position.
                        val x = startValue(start) - thumbWidth
                        translationX = if (isRtl) -x else x
                    }
                    .draggable(
                        state = rememberDraggableState { delta ->
                            updateRange(
                                minOffset, thumbSep, onChange, maxWidth, start, end, spacing,
                                offset = if (isRtl) -delta else delta
                            )
                        },
                        orientation = Orientation.Horizontal,
                        startDragImmediately = true,
                        onDragStarted = { dragging.value = true },
                        onDragStopped = {
                            dragging.value = false
                            onChange(DragEvent.DragEnd.INSTANCE)
                        }
                    )
                    .fillMaxHeight()
                    .width(20.dp)
            ) {
                Box(
                    Modifier
                        .fillMaxHeight()
                        .width(1.dp)
                        .background(themeColors().accent, CircleShape)
                        .align(Alignment.Center)
                )
                // The start knob sits above centre and the end knob below it, so the knobs stay
                // apart when the handles are at minimum spacing.
                Box(
                    Modifier
                        .align(Alignment.Center)
                        .graphicsLayer { translationY = -thumbWidth }
                        .size(12.dp)
                        .background(themeColors().thumb, CircleShape)
                )
            }
            // end handle
            Box(
                Modifier
                    .graphicsLayer {
                        val x = endValue(end) - thumbWidth
                        translationX = if (isRtl) -x else x
                    }
                    .draggable(
                        state = rememberDraggableState { delta ->
                            updateRange(
                                minOffset, thumbSep, onChange, maxWidth, start, end, spacing,
                                scale = if (isRtl) -delta else delta
                            )
                        },
                        orientation = Orientation.Horizontal,
                        startDragImmediately = true,
                        onDragStarted = { dragging.value = true },
                        onDragStopped = {
                            dragging.value = false
                            onChange(DragEvent.DragEnd.INSTANCE)
                        }
                    )
                    .fillMaxHeight()
                    .width(20.dp)
            ) {
                Box(
                    Modifier
                        .fillMaxHeight()
                        .width(1.dp)
                        .background(themeColors().accent, CircleShape)
                        .align(Alignment.Center)
                )
                Box(
                    Modifier
                        .align(Alignment.Center)
                        .graphicsLayer { translationY = thumbWidth }
                        .size(12.dp)
                        .background(themeColors().thumb, CircleShape)
                )
            }
        }
    }
}

/*
 * Builds a bottom-sheet editor for one mode's property values with Jetpack Compose.
 * BottomSheetLayout supplies a dimmed backdrop, a slide-in and slide-out animation and
 * drag-down-to-dismiss. DravoVoEditBottomSheet fills that layout with a reset/save header, a tab
 * row and a pager of four editors. The editor keeps the snapshot it loaded and a working copy:
 * every edit updates the working copy and is passed straight to the caller's callbacks, and reset
 * restores the snapshot. ItemList and TabRow keep only their own selection and scroll state, and
 * every change leaves them through lambdas.
 */
package app.music.ui

import android.annotation.SuppressLint
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.isIndiaLocale
import app.compose.logInfoIfEnabled
import app.compose.noIndicationClickable
import app.albeza.DravoVoPropertyData
import app.dravovo.DravoVoProperty
import app.dravovo.EditMode
import app.slider.BrushSlider
import app.slider.GradientSliderDefaults
import app.slider.SliderTrackColor
import app.util.AnalyticsEvents
import app.widget.CommonCard
import com.raldanor.base.utils.ScreenUtils
import com.raldanor.musicplayer.R
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * Places content at the bottom of a column. Tapping anywhere in that column calls
 * onDismissRequest, so content that must not dismiss has to consume its own taps, as the edit
 * sheet's card does.
 */
@Composable
fun BottomSheetLayout(
    modifier: Modifier = Modifier,
    visible: Boolean,
    animate: Boolean = true,
    onDismissRequest: () -> Unit,
    content: @Composable ColumnScope.() -> Unit
) {
    // Current downward drag in pixels. It is never negative, so the card cannot be pulled above
    // its resting position.
    val dragOffset = remember { mutableStateOf(0f) }
    // Dismiss threshold in pixels. It starts at the status bar height and is replaced by a tenth
    // of the card height once the card has been measured.
    val combinedValue = remember { mutableStateOf(ScreenUtils.getStatusBarHeight()) }

    // Animates every change of dragOffset rather than applying it at once, which most visibly
    // smooths the snap back to zero after a short drag.
    val cardOffsetValue by animateFloatAsState(
        targetValue = dragOffset.value,
        label = "")

    // The backdrop is drawn only when animate is true. It is not part of the card modifier, so the
    // drag offset does not move it.
    if (animate) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(0xCC000000))
        )
    }

    // onSizeChanged comes before offset in the chain, so it reports the card's laid-out size,
    // which dragging does not change.
    val cardModifier = modifier
        .fillMaxWidth()
        .onSizeChanged {
            logInfoIfEnabled("onSizeChanged $it", "BottomSheepLayout")
            if (it.height > 0) {
                // For example, a card 800 px tall gives a threshold of 80 px: releasing at 120 px
                // dismisses, and releasing at 50 px animates back to 0. A zero-height measurement
                // is ignored so the threshold never becomes 0.
                combinedValue.value = (it.height * 0.1f).toInt()
            }
        }
        .offset { IntOffset(0, cardOffsetValue.roundToInt()) }
        .draggable(
            state = rememberDraggableState { delta ->
                val newOffset = dragOffset.value + delta.toInt()
                // Each delta is truncated to whole pixels before it is added, and a total that
                // would go upward is clamped to 0.
                dragOffset.value = if (newOffset < 0f) 0f else newOffset
            },
            orientation = Orientation.Vertical,
            enabled = true,
            // Dismisses once the card was dragged past the threshold, otherwise snaps it back.
            onDragStopped = {
                if (dragOffset.value > combinedValue.value) {
                    onDismissRequest()
                } else {
                    dragOffset.value = 0f
                }
            }
        )

    // Slides the card in from, and out to, its own full height over 300 ms at constant speed.
    AnimatedVisibility(
        visible = visible,
        modifier = cardModifier,
        enter = slideInVertically(tween(300, easing = LinearEasing)) { it },
        exit = slideOutVertically(tween(300, easing = LinearEasing)) { it },
    ) {
        // When the shown content leaves composition the drag offset is cleared, so the next
        // appearance starts at rest rather than at the last dragged position.
        DisposableEffect(Unit) {
            onDispose {
                dragOffset.value = 0f
            }
        }
        Column(
            modifier = Modifier.noIndicationClickable(onClick = { onDismissRequest() })
        ) {
            // The weighted spacer takes the leftover height and pushes content to the bottom.
            // Because it sits inside the clickable column, a tap on the empty area above the sheet
            // dismisses it.
            Spacer(Modifier.weight(1f, true))
            content()
        }
    }
}

/**
 * Loads the stored values for selectedMode and lets the user change colors, height, transparency
 * and speed. It reports each change, reset and save to the caller and leaves applying them to that
 * caller.
 */
@SuppressLint("UnrememberedMutableState")
@Composable
fun DravoVoEditBottomSheet(
    selectedMode : String,
    onDismissRequest : () -> Unit,
    updateColors: (List<Int>) -> Unit,
    updateHeight: (Float) -> Unit,
    updateTransparency: (Float) -> Unit,
    updateSpeed: (Float) -> Unit,
    onResetProperty: (DravoVoPropertyData) -> Unit,
    onSaveProperty: () -> Unit,
) {

    // Both the tab row and the pager pages are built from this list, so tab order and page order
    // always match.
    val tabs = listOf(EditMode.Color,EditMode.Height,EditMode.Alpha,EditMode.Speed)
    val pagerState = rememberPagerState { tabs.size }
    val lastTabIndex = remember { mutableStateOf(-1) }

    // Created once for this composition. Because remember has no key, a different selectedMode in
    // a later recomposition keeps the first instance.
    val cmp = remember { DravoVoProperty(selectedMode) }
    // Snapshot of the values as loaded when the sheet opened. The reset button compares against
    // this value and restores it.
    val oldProperty = remember { mutableStateOf(cmp.loadProperty()) }
    // Working copy shown by the editors. Each edit replaces it with what the matching update
    // helper returns.
    var modelData by remember { mutableStateOf(oldProperty.value) }

    // Logs the edit-shown analytics event, tagged with the mode, once each time the sheet enters
    // composition.
    LaunchedEffect(Unit) {
        AnalyticsEvents.logEvent("cool_mode", "act" to "edit_show", "is" to selectedMode)
    }

    BottomSheetLayout(
        visible = true,
        onDismissRequest = onDismissRequest
    ) {
        // The empty click handler absorbs taps on the card so they do not reach
        // BottomSheetLayout's column, whose click dismisses the sheet.
        CommonCard(
            color = Color(0xFF1F1F20),
            modifier = Modifier
                .bottomSheetModifier()
                .fillMaxWidth()
                .noIndicationClickable(onClick = {}),
            shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp),
            enabled = false
        ) {
            // Each wrapper first updates the local working copy, so the editors and the reset
            // button reflect the change. It then forwards the same value to the caller.
            val updateHeight1: (Float) -> Unit = {
                modelData = modelData.updateHeight(it)
                updateHeight(it)
            }

            val updateColors1: (List<Int>) -> Unit = {
                modelData = modelData.updateColors(it)
                updateColors(it)
            }

            val updateTransparency1: (Float) -> Unit = {
                modelData = modelData.updateTransparency(it)
                updateTransparency(it)
            }

            val updateSpeed1: (Float) -> Unit = {
                modelData = modelData.updateSpeed(it)
                updateSpeed(it)
            }

            LaunchedEffect(pagerState.currentPage) {
                lastTabIndex.value = pagerState.currentPage
            }

            Column(modifier = Modifier.fillMaxWidth()) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 16.dp, end = 16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Enabled only while the working copy is not equal to the loaded snapshot.
                    // Reading both states here recomposes the header whenever either one changes.
                    val resetEnabled = modelData != oldProperty.value
                    ResetButton(
                        isEnable = resetEnabled,
                        modifier = Modifier.noIndicationClickable(onClick = {
                            if (resetEnabled) {
                                // Restores the working copy before notifying the caller, so the
                                // editors and the reset button update in the same pass.
                                modelData = oldProperty.value
                                onResetProperty(oldProperty.value)
                            }
                        })
                    )
                    Spacer(Modifier.weight(1f))
                    // Save is always clickable, whether or not anything changed.
                    Text(
                        text = "Save",
                        color = Color.White,
                        fontSize = 16.sp,
                        modifier = Modifier.noIndicationClickable(onClick = onSaveProperty)
                    )
                }

                TabRow(pagerState = pagerState, items = tabs)

                // The page count comes from pagerState, which was built from tabs.size, so every
                // page index is a valid index into tabs.
                HorizontalPager(
                    state = pagerState,
                    modifier = Modifier.fillMaxWidth()
                ) { page ->
                    val itemModifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 24.dp)
                    when (tabs[page]) {
                        EditMode.Color -> {
                            // The title argument coming back from ItemList is ignored; only the
                            // chosen preset's color list is applied.
                            ItemList(
                                title = selectedMode,
                                items = modelData.colorList,
                                modifier = itemModifier
                            ) { _, colors ->
                                updateColors1(colors)
                            }
                        }

                        EditMode.Height -> {
                            // Height, transparency and speed all use a 0 to 1 range and apply
                            // values continuously while dragging. Nothing extra runs when a drag
                            // ends.
                            GradientSlider(
                                value = modelData.height,
                                range = 0f..1f,
                                modifier = itemModifier,
                                onValueChange = updateHeight1,
                                onValueChangeFinished = {}
                            )
                        }

                        EditMode.Alpha -> {
                            // transparency and speed are converted with toFloat before being
                            // handed to the slider.
                            GradientSlider(
                                value = modelData.transparency.toFloat(),
                                range = 0f..1f,
                                modifier = itemModifier,
                                onValueChange = updateTransparency1,
                                onValueChangeFinished = {}
                            )
                        }

                        EditMode.Speed -> {
                            GradientSlider(
                                value = modelData.speed.toFloat(),
                                range = 0f..1f,
                                modifier = itemModifier,
                                onValueChange = updateSpeed1,
                                onValueChangeFinished = {}
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Shows a horizontal row of preset color swatches and highlights the preset equal to items. A
 * tapped preset is reported through onItem, with title passed through unchanged.
 */
@Composable
fun ItemList(
    title : String,
    items : List<Int>,
    modifier : Modifier,
    onItem : (String, List<Int>) -> Unit){
    val presets = remember { DravoVoProperty.presetColors }
    // Gates the single automatic scroll below. Either that scroll or any tap on a swatch clears
    // it.
    val borderState = remember {
        mutableStateOf(true)
    }
    val listState = rememberLazyListState()
    val (tabIndex, setTabIndex) = remember {
        mutableStateOf(-1)
    }
    // indexOf compares lists by content, so the highlight follows the current colors. The index is
    // -1 when the colors match no preset, which leaves every swatch without a ring, and it picks
    // the first match if presets repeat.
    LaunchedEffect(key1 = items) {
        setTabIndex(presets.indexOf(items))
    }
    LazyRow(
        modifier = modifier,
        state = listState
    ) {
        // Each swatch fills a circle with a linear gradient through that preset's colors, and the
        // selected swatch gets a 2 dp white ring. On a tap the index is set before onItem runs, so
        // the ring moves at once; the caller's update then changes items, and the effect above
        // computes the same index from content.
        itemsIndexed(presets) { index, colors ->
            val selected = index == tabIndex
            Box(
                modifier = Modifier
                    .padding(horizontal = 6.dp)
                    .size(40.dp)
                    .clip(CircleShape)
                    .background(Brush.linearGradient(colors.map { Color(it) }))
                    .border(if (selected) 2.dp else 0.dp, Color.White, CircleShape)
                    .noIndicationClickable(onClick = {
                        borderState.value = false
                        setTabIndex(index)
                        onItem(title, colors)
                    })
            )
        }
    }
    // Scrolls to the preselected entry only until the user picked one.
    LaunchedEffect(tabIndex) {
        // For example, if the loaded colors equal preset 7, the first composition scrolls so that
        // swatch 7 is the first visible item. After that scroll the flag is false, so a later
        // reset to another preset does not scroll.
        if (borderState.value && tabIndex >= 0) {
            listState.scrollToItem(tabIndex)
            borderState.value = false
        }
    }
}

/**
 * Tab strip bound to the pager. The selected tab and the indicator are read from
 * pagerState.currentPage, so swiping the pager and tapping a tab both drive the same state.
 */
@Composable
fun TabRow(
    modifier: Modifier = Modifier,
    pagerState: PagerState,
    items : List<EditMode>,
) {
    val scope = rememberCoroutineScope()

    // The indicator indexes tabPositions with currentPage. This needs items to have as many
    // entries as the pager has pages, which the editor sheet ensures by building both from tabs.
    ScrollableTabRow(
        selectedTabIndex = pagerState.currentPage,
        modifier = modifier
            .padding(top = 12.dp)
            .height(32.dp)
            .wrapContentWidth(),
        containerColor = Color.Transparent,
        contentColor = Color.Transparent,
        edgePadding = 0.dp,
        indicator = { tabPositions ->
            TabRowDefaults.SecondaryIndicator(
                modifier = Modifier.tabIndicatorOffset(tabPositions[pagerState.currentPage]),
                color = Color.White
            )
        },
        divider = {},
    ) {
        items.forEachIndexed { index, item ->
            val selected = index == pagerState.currentPage
            // A click only starts an animated scroll. The selected tab follows once the pager's
            // current page changes.
            Tab(
                selected = selected,
                onClick = {
                    scope.launch { pagerState.animateScrollToPage(index) }
                },
                text = {
                    Text(
                        text = item.name,
                        color = if (selected) Color.White else Color(0x99FFFFFF),
                        fontSize = 14.sp
                    )
                }
            )
        }
    }
}

/**
 * Purely visual: the icon and label are white when isEnable is true and a translucent white
 * otherwise. The caller's modifier carries the click, so the disabled look does not block taps;
 * the caller must check the condition itself, as the editor's reset handler does.
 */
@Composable
fun ResetButton(
    isEnable : Boolean,
    modifier: Modifier,
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically){

        Image(
            painter = painterResource(id = R.drawable.icon_pubilc_reset),
            contentDescription = "Reset",
            modifier = Modifier
                .padding(end = 6.dp)
                .size(24.dp),
            colorFilter = ColorFilter.tint(if (isEnable) Color.White else Color(0x99FFFFFF)),
        )
        Text(
            text = stringResource(R.string.lib_save),
            color = if (isEnable) Color.White else Color(0x99FFFFFF),
            fontSize = 16.sp
        )
    }
}

@Composable
fun GradientSlider(value : Float,
                   range: ClosedFloatingPointRange<Float>,
                   modifier: Modifier,
                   onValueChange: (Float) -> Unit,
                   onValueChangeFinished: () -> Unit) {
    // The same two colors are used in the opposite order when isIndiaLocale returns true, which
    // reverses the direction of the active track's gradient.
    val colors = if (!isIndiaLocale())
        listOf(Color(0xFFFF8E2F), Color(0xFFFF5C59))
    else
        listOf(Color(0xFFFF5C59), Color(0xFFFF8E2F))

    // Builds the slider colors from the gradient brush and from a solid dark grey.
    val colorsSheet = GradientSliderDefaults.sliderColors(
        SliderTrackColor(brush = Brush.linearGradient(colors)),
        SliderTrackColor(color = Color(0xFF373738))
    )
    BrushSlider(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        valueRange = range,
        onValueChangeFinished = { onValueChangeFinished() },
        trackHeight = 6.dp,
        thumbRadius = 10.dp,
        colors = colorsSheet
    )
}

/*
 * Shows a bottom sheet where the user picks one of two lyric option values and a text size of 14,
 * 16, 18 or 20, and reports each choice through callbacks as soon as it is made. LyricCustomDialog
 * builds the sheet, keeps the chosen option in local state seeded from AppPrefs, and embeds
 * textSizeControls, which draws a four-tick track with a draggable thumb. The thumb's position is
 * a single float offset in pixels. computeOffset turns a size into that offset, and both a tap on
 * a tick cell and the end of a drag write the offset and then call onTextSizeChange. The dismiss
 * callback receives whether Confirm was pressed, so the caller can tell a confirmed close from any
 * other.
 */
package app.music.ui

import com.raldanor.musicplayer.R
import android.text.TextUtils
import android.view.View
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.CommonButton
import app.compose.VerticalSpacer
import app.compose.getLocalizedString
import app.dallezo.AppPrefs
import app.permission.CheckIcon
import app.theme.currentTextStyle
import app.theme.isDarkTheme
import app.util.AnalyticsEvents
import com.raldanor.base.utils.ScreenUtils
import java.util.Locale

/**
 * Neither change callback waits for Confirm: onTextAlignChange and onTextSizeChange fire on every
 * tap or snap, so Confirm only changes the Boolean that is later handed to onDismiss.
 */
@Composable
fun LyricCustomDialog(
    onTextAlignChange: (Int) -> Unit,
    onTextSizeChange: (Int) -> Unit,
    onDismiss: (Boolean) -> Unit
) {
    // Keyed on Unit, so the show event is tracked once each time the dialog enters composition,
    // not on every recomposition.
    LaunchedEffect(Unit) {
        AnalyticsEvents.track("customize_win_show")
    }

    // Stays false unless the Confirm button runs, and it is read when the layout calls onDismiss,
    // so a close by any other route reports false.
    val clicked = remember { mutableStateOf(false) }
    // Seeded from the stored preference only on first composition. Later values come from taps
    // here, and this function never writes the preference itself.
    val alignState = remember { mutableStateOf(AppPrefs.lyricsTextAlign) }

    // The content lambda receives requestAnimDismiss from the layout. Confirm sets clicked before
    // calling it, so the flag is already true whenever onDismiss reads it afterwards.
    AnimBottomLayout(
        dividerHeight = 0.0f,
        onDismiss = { onDismiss(clicked.value) },
        content = { requestAnimDismiss ->
            Text(
                text = stringResource(R.string.lib_lyrics_style),
                modifier = Modifier.padding(horizontal = 20.dp),
                color = currentTextStyle().titleText,
                fontSize = 18.sp,
                fontWeight = FontWeight.h
            )
            VerticalSpacer(10.dp)
            optionRow(
                textRes = R.string.lib_font_size,
                selected = alignState.value == 1,
                onClick = {
                    alignState.value = 1
                    onTextAlignChange(1)
                }
            )
            optionRow(
                textRes = R.string.lib_lyrics_color,
                selected = alignState.value == 2,
                onClick = {
                    alignState.value = 2
                    onTextAlignChange(2)
                }
            )
            VerticalSpacer(20.dp)
            Text(
                text = stringResource(R.string.lib_background),
                modifier = Modifier.padding(horizontal = 20.dp),
                color = currentTextStyle().titleText,
                fontSize = 18.sp,
                fontWeight = FontWeight.h
            )
            VerticalSpacer(16.dp)
            textSizeControls(onTextSizeChange)
            VerticalSpacer(39.dp)
            CommonButton(
                modifier = Modifier
                    .padding(horizontal = 80.dp)
                    .padding(top = 12.dp)
                    .fillMaxWidth()
                    .height(44.dp),
                text = getLocalizedString(R.string.lib_confirm),
                onClick = {
                    clicked.value = true
                    requestAnimDismiss()
                }
            )
        }
    )
}

// Thumb offset for a text size: sizes go from 14 in steps of 2, one segment per step.
fun computeOffset(value: Float, step: Int): Float {
    // Example: with a segment width of 300 px, size 18 gives (300 × 4) / 2 = 600, which is two
    // segments. A size below 14 would give a negative offset.
    return (value * (step - 14)) / 2.0f
}

/**
 * One selectable line made of a check icon reflecting selected, then the label taking the
 * remaining width. onClick is attached through clickableRow ahead of the padding modifier.
 */
@Composable
fun optionRow(
    textRes: Int,
    selected: Boolean,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .clickableRow(onClick = onClick)
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        CheckIcon(Modifier.size(24.dp), selected)
        VerticalSpacer(8.dp)
        Text(
            text = stringResource(textRes),
            modifier = Modifier.weight(1f),
            color = currentTextStyle().bodyText,
            fontSize = 14.sp
        )
    }
}

/**
 * Keeps the thumb's position as one pixel offset counted from the start edge. Ticks sit at 0, 1, 2
 * and 3 segment widths, which computeOffset maps to sizes 14, 16, 18 and 20.
 */
@Composable
fun textSizeControls(onTextSizeChange: (Int) -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp)
    ) {
        val tickColor = if (isDarkTheme()) {
            currentTextStyle().primary.copy(alpha = 0.2f)
        } else {
            Color(0xFF464646)
        }
        // The track is the screen width minus 60 dp, split into three segments between four ticks.
        // The half width marks the midpoints used as snap boundaries. Example: a 1080 px screen at
        // density 3 leaves 900 px, giving 300 px segments and 150 px halves.
        val segmentWidth = (ScreenUtils.getScreenWidth() - with(LocalDensity.current) { 60.dp.toPx() }) / 3
        val halfSegmentWidth = (ScreenUtils.getScreenWidth() - with(LocalDensity.current) { 60.dp.toPx() }) / 6
        // remember has no key, so the starting offset is computed once from the stored size and
        // the segment width. A later change in either does not move the thumb until the next tap
        // or drag.
        val offset = remember { mutableStateOf(computeOffset(segmentWidth, AppPrefs.lyricsTextSize)) }
        // The thumb draws this animated value, so taps and snaps glide to the new tick. During a
        // drag the target changes with every event, and the thumb follows through the same
        // animation.
        val animatedOffset = animateFloatAsState(offset.value)

        // The box's height comes from the thumb (20 dp plus 4 dp padding above and below). The
        // tick row uses matchParentSize, so it takes that height without adding any of its own.
        Box(modifier = Modifier.fillMaxWidth()) {
            // Tick marks; each cell selects one text size when tapped.
            Row(
                modifier = Modifier
                    .matchParentSize()
                    .padding(horizontal = 2.dp)
            ) {
                // Cell weights 1, 2, 2, 1 out of 6 put the cell borders at one, three and five
                // sixths of the row, the same places as the drag snap boundaries. The ticks,
                // aligned start, centre, centre and end, fall at 0, 1/3, 2/3 and the full width.
                Box(
                    modifier = Modifier
                        .clickableCell(onClick = {
                            offset.value = computeOffset(segmentWidth, 14)
                            onTextSizeChange(14)
                        })
                        .fillMaxHeight()
                        .weight(1f)
                ) {
                    Box(
                        modifier = Modifier
                            .align(Alignment.CenterStart)
                            .size(3.dp, 10.dp)
                            .background(tickColor, RoundedCornerShape(1.dp))
                    )
                }
                Box(
                    modifier = Modifier
                        .clickableCell(onClick = {
                            offset.value = computeOffset(segmentWidth, 16)
                            onTextSizeChange(16)
                        })
                        .fillMaxHeight()
                        .weight(2f)
                ) {
                    Box(
                        modifier = Modifier
                            .align(Alignment.Center)
                            .size(3.dp, 10.dp)
                            .background(tickColor, RoundedCornerShape(1.dp))
                    )
                }
                Box(
                    modifier = Modifier
                        .clickableCell(onClick = {
                            offset.value = computeOffset(segmentWidth, 18)
                            onTextSizeChange(18)
                        })
                        .fillMaxHeight()
                        .weight(2f)
                ) {
                    Box(
                        modifier = Modifier
                            .align(Alignment.Center)
                            .size(3.dp, 10.dp)
                            .background(tickColor, RoundedCornerShape(1.dp))
                    )
                }
                Box(
                    modifier = Modifier
                        .clickableCell(onClick = {
                            offset.value = computeOffset(segmentWidth, 20)
                            onTextSizeChange(20)
                        })
                        .fillMaxHeight()
                        .weight(1f)
                ) {
                    Box(
                        modifier = Modifier
                            .align(Alignment.CenterEnd)
                            .size(3.dp, 10.dp)
                            .background(tickColor, RoundedCornerShape(1.dp))
                    )
                }
            }

            // -1 for right-to-left locales so the thumb moves the other way.
            val direction = remember {
                // Read once, because remember has no key, so a locale change while the dialog is
                // shown keeps the old direction. Both the drag delta and translationX are
                // multiplied by it, so the stored offset stays positive toward larger sizes.
                val locale = Locale.getDefault()
                if (TextUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL) -1 else 1
            }

            // The 4 dp bar behind the thumb, inset by the same 2 dp as the tick row so that both
            // span the same width.
            Box(
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .fillMaxWidth()
                    .padding(horizontal = 2.dp)
                    .height(4.dp)
                    .background(tickColor)
            )

            // Drag deltas are horizontal pixel changes. Multiplying by direction makes the offset
            // grow toward larger sizes in either layout direction. The offset is not clamped here,
            // so mid-drag it can go below 0 or past three segments.
            val dragState = rememberDraggableState { delta ->
                offset.value = offset.value + delta * direction
            }
            // CenterStart follows the layout direction, and translationX applies direction again,
            // so the thumb moves along the same side the stored offset is measured from.
            Box(
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .graphicsLayer { translationX = animatedOffset.value * direction }
                    .draggable(
                        state = dragState,
                        orientation = Orientation.Horizontal,
                        onDragStopped = {
                            // Snap to the nearest tick.
                            val size = when {
                                // Boundaries are the midpoints between ticks. Example with 150 px
                                // halves: an offset of 420 px is below 450, so it snaps to 16 and
                                // is reset to 300 px. Negative offsets fall to 14, and anything
                                // from 750 px up becomes 20.
                                offset.value < halfSegmentWidth -> 14
                                offset.value < halfSegmentWidth * 3 -> 16
                                offset.value < halfSegmentWidth * 5 -> 18
                                else -> 20
                            }
                            offset.value = computeOffset(segmentWidth, size)
                            onTextSizeChange(size)
                        }
                    )
                    .padding(vertical = 4.dp)
                    .size(20.dp)
                    .background(Color.c, CircleShape)
            )
        }

        // Label weights 1.5, 2, 2, 1 with 6 dp gaps place the four labels roughly under the four
        // ticks, with the outer two aligned to the edges.
        Row {
            Text(
                text = stringResource(R.string.lib_small),
                modifier = Modifier.weight(1.5f),
                color = currentTextStyle().hintText,
                fontSize = 12.sp,
                fontWeight = FontWeight.h,
                textAlign = TextAlign.Start
            )
            VerticalSpacer(6.dp)
            Text(
                text = stringResource(R.string.lib_standard),
                modifier = Modifier.weight(2f),
                color = currentTextStyle().hintText,
                fontSize = 12.sp,
                fontWeight = FontWeight.h,
                textAlign = TextAlign.Center
            )
            VerticalSpacer(6.dp)
            Text(
                text = stringResource(R.string.lib_large),
                modifier = Modifier.weight(2f),
                color = currentTextStyle().hintText,
                fontSize = 12.sp,
                fontWeight = FontWeight.h,
                textAlign = TextAlign.Center
            )
            VerticalSpacer(6.dp)
            Text(
                text = stringResource(R.string.lib_reset),
                modifier = Modifier.weight(1f),
                color = currentTextStyle().hintText,
                fontSize = 12.sp,
                fontWeight = FontWeight.h,
                textAlign = TextAlign.End
            )
        }
    }
}

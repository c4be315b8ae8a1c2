/*
 * Provides the lock-screen player pieces: transport buttons wired to ScreenLockPlayViewModel, a
 * stroke canvas, a date line, a live clock and a shared text shadow. The buttons only read the
 * view model's play and control state and forward clicks to its methods. The clock keeps its own
 * state and refreshes it from a coroutine. The date is read from Calendar once and then held by
 * remember.
 */
package app.ui.widget

import android.graphics.Paint
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.WeightSpacer
import app.compose.WidthSpacer
import app.compose.rippleClickable as rippleClick
import app.compose.rtlMirrored
import app.music.ui.ScreenLockPlayViewModel
import app.compose.formatDateTime
import app.theme.currentTextStyle as appColors
import app.theme.AppTypography.montserratFamily as appFontFamily
import com.raldanor.musicplayer.R
import java.util.Calendar
import kotlinx.coroutines.delay

/**
 * Lays out previous, play/pause and next in one row. The 26dp and 34dp ripple values are half of
 * the 52dp and 68dp icon sizes. Only previous and next pass a controlState flag to rippleClick.
 */
@Composable
fun playControls(viewModel: ScreenLockPlayViewModel) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        WidthSpacer(26.dp)
        Image(
            painter = painterResource(R.drawable.icon_detail_previous),
            contentDescription = null,
            modifier = Modifier.size(52.dp).align(Alignment.CenterVertically).rtlMirrored(false)
                .rippleClick(26.dp, viewModel.controlState.hasPrevious) { viewModel.playPrevious() },
            contentScale = ContentScale.FillBounds,
            colorFilter = ColorFilter.tint(Color(0xFF0E072F))
        )
        // The weighted spacers split the leftover width evenly between and after the buttons, with
        // a fixed 26dp gap before the first one.
        WeightSpacer()
        Image(
            painter = painterResource(
                if (viewModel.playState.isPlaying) R.drawable.icon_screen_lock_pause else R.drawable.icon_screen_lock_play
            ),
            contentDescription = null,
            modifier = Modifier.size(68.dp).align(Alignment.CenterVertically)
                .rippleClick(34.dp) { viewModel.togglePlayPause() },
            contentScale = ContentScale.FillBounds
        )
        WeightSpacer()
        Image(
            painter = painterResource(R.drawable.icon_detail_next),
            contentDescription = null,
            modifier = Modifier.size(52.dp).align(Alignment.CenterVertically).rtlMirrored(false)
                .rippleClick(26.dp, viewModel.controlState.hasNext) { viewModel.playNext() },
            contentScale = ContentScale.FillBounds,
            colorFilter = ColorFilter.tint(Color(0xFF0E072F))
        )
        WeightSpacer()
    }
}

@Composable
fun BoxScope.strokeCanvas(listOfInts: List<Int>) {
    // The Paint is remembered so it is built once and reused on every redraw instead of being
    // allocated per frame.
    val paint = remember {
        Paint().apply {
            isDither = true
            flags = flags or Paint.ANTI_ALIAS_FLAG
            style = Paint.Style.FILL
            strokeCap = Paint.Cap.ROUND
        }
    }
    // The canvas matches the parent Box's size and hands the list and paint to drawStrokes.
    Canvas(Modifier.matchParentSize()) {
        drawStrokes(listOfInts, paint)
    }
}

@Composable
fun dateHeader() {
    // Weekday names, indexed by Calendar.DAY_OF_WEEK - 1
    val daysOfWeek = remember { listOf(2131952904, 2131952334, 2131953088, 2131953160, 2131952941, 2131952047, 2131952781) }
    // Month names, indexed by Calendar.MONTH
    val months = remember { listOf(2131952162, 2131952023, 2131952260, 2131951707, 2131952283, 2131952166, 2131952165, 2131951715, 2131952813, 2131952484, 2131952483, 2131951884) }

    // The date is read once when this enters composition and stays fixed while it remains there.
    val today = remember {
        val cal = Calendar.getInstance()
        Triple(
            cal.get(Calendar.DAY_OF_WEEK),
            cal.get(Calendar.MONTH),
            cal.get(Calendar.DAY_OF_MONTH)
        )
    }
    val dayOfWeek = today.first
    val month = today.second
    val dayOfMonth = today.third

    // Calendar.DAY_OF_WEEK runs from 1 to 7, hence the minus one. The 11 to 13 check comes first,
    // so 11, 12 and 13 get "th", while 21, 22 and 23 get "st", "nd" and "rd".
    val dateText = stringResource(daysOfWeek[dayOfWeek - 1]) + " " + stringResource(months[month]) + " " + dayOfMonth + when { dayOfMonth in 11..13 -> "th"; dayOfMonth % 10 == 1 -> "st"; dayOfMonth % 10 == 2 -> "nd"; dayOfMonth % 10 == 3 -> "rd"; else -> "th" }

    Text(dateText, color = Color(0xCCFFFFFF), fontSize = 18.sp, fontFamily = appFontFamily)
}

@Composable
fun timeLabel(fontSize: TextUnit = 60.sp) {
    val initialTime = remember { System.currentTimeMillis().formatDateTime() }
    val timeState = remember { mutableStateOf(initialTime) }

    // With a Unit key the loop starts once and is cancelled when the label leaves composition. It
    // polls every second but writes the state only when the formatted text changes, so the text
    // recomposes only then.
    LaunchedEffect(Unit) {
        var last = initialTime
        while (true) {
            delay(1000)
            val now = System.currentTimeMillis().formatDateTime()
            if (now != last) {
                last = now
                timeState.value = now
            }
        }
    }

    Text(
        timeState.value,
        color = Color.White,
        fontSize = fontSize,
        style = TextStyle(shadow = textShadow(appColors().shadowColor.copy(alpha = 0.2f)))
    )
}

@Composable
fun textShadow(color: Color): Shadow {
    val offsetY = with(LocalDensity.current) { 1.dp.toPx() }
    val blurRadius = with(LocalDensity.current) { 3.dp.toPx() }
    return Shadow(color, Offset(0f, offsetY), blurRadius)
}

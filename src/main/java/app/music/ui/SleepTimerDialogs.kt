/*
 * Bottom-dialog screens for a music sleep timer: a list of preset durations, a wheel picker for a
 * custom duration, and a status view that shows the timer text from the play view model. Each
 * screen reports how it closed through its onDismiss flags, and a first flag of true always comes
 * right after startSleepTimer has been called. The preset and status screens share
 * MusicCommonClockDialog, which puts the title above their content. The wheel screen builds its
 * own header so it can add a back icon.
 */
package app.music.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.compose.AnimBottomDialog
import app.compose.CommonButton
import app.compose.VerticalSpacer
import app.compose.rippleClickable
import app.music.player.startSleepTimer
import app.musicplay.MusicPlayViewModel
import app.theme.currentTextStyle as appColors
import app.theme.AppTypography.montserratFamily
import app.ui.widget.WheelPicker
import app.dallezo.rememberViewModelStoreOwner
import com.raldanor.musicplayer.R

/**
 * Custom-duration picker. Tapping outside reports (false, false), the back icon reports (false,
 * true), and confirming starts the timer for the selected minutes with page before it reports
 * (true, false).
 */
@Composable
fun showPageDialog(page: String, onDismiss: (Boolean, Boolean) -> Unit) {
    AnimBottomDialog(onDismiss = { onDismiss(false, false) }) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The icon and title share one Box, and the title fills the width with centred text,
            // so the title stays centred no matter how wide the icon is.
            Box(modifier = Modifier.fillMaxWidth().padding(start = 6.dp)) {
                Image(
                    painter = painterResource(id = R.drawable.icon_back),
                    contentDescription = null,
                    modifier = Modifier.size(40.dp).rippleClickable(20.dp) { onDismiss(false, true) },
                    contentScale = ContentScale.Inside
                )
                Text(
                    text = stringResource(id = R.string.lib_sleep_timer),
                    modifier = Modifier.fillMaxWidth().align(Alignment.Center),
                    color = appColors().textPrimary,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = montserratFamily,
                    textAlign = TextAlign.Center
                )
            }
            Text(
                text = stringResource(id = R.string.lib_stop_playing_after),
                color = appColors().textSecondary,
                fontSize = 14.sp
            )
            VerticalSpacer(10.dp)
            // This value changes only through onSelected, so confirming before any selection fires
            // uses 5, which is also the first entry of minuteList.
            val selectedMinutes = remember { mutableIntStateOf(5) }
            // 5 to 180 minutes in steps of 5
            val minuteList = remember { (5..180 step 5).toList() }
            // minuteList holds 36 entries, and the picker works in indexes that onSelected maps
            // back to minutes, so index 3 gives minuteList[3] = 20.
            WheelPicker(
                count = minuteList.size,
                visibleItemCount = 5,
                size = DpSize(128.dp, 220.dp),
                itemContent = { index -> Text(text = minuteList[index].toString()) },
                selectorContent = {},
                onSelected = { index -> selectedMinutes.intValue = minuteList[index] }
            )
            VerticalSpacer(10.dp)
            CommonButton(
                text = stringResource(id = R.string.lib_confirm),
                modifier = Modifier.size(216.dp, 40.dp),
                onClick = {
                    startSleepTimer(selectedMinutes.intValue, page)
                    onDismiss(true, false)
                }
            )
        }
    }
}

/**
 * Preset-duration dialog. Each row starts the timer at once and reports (true, false), Custom
 * reports (false, true), and Turn off timer reports (false, false), the same flags that an outside
 * tap sends.
 */
@Composable
fun showMinutePickerDialog(onDismiss: (Boolean, Boolean) -> Unit) {
    val minuteList = remember { listOf(5, 10, 20, 30, 45, 60) }
    MusicCommonClockDialog(onDismiss = { onDismiss(false, false) }) {
        VerticalSpacer(20.dp)
        for (minute in minuteList) {
            Text(
                text = stringResource(id = R.string.lib_minutes, minute),
                modifier = Modifier.padding(vertical = 9.dp).clickable {
                    // Only the minute count is passed here, with no page argument.
                    startSleepTimer(minute)
                    onDismiss(true, false)
                },
                color = appColors().textSecondary,
                fontSize = 16.sp,
                fontFamily = montserratFamily
            )
        }
        VerticalSpacer(10.dp)
        Text(
            text = stringResource(id = R.string.sfx_custom),
            modifier = Modifier.clickable { onDismiss(false, true) },
            color = appColors().textSecondary,
            fontSize = 16.sp,
            fontFamily = montserratFamily
        )
        VerticalSpacer(20.dp)
        Text(
            text = stringResource(id = R.string.lib_turn_off_timer),
            modifier = Modifier.clickable { onDismiss(false, false) },
            color = appColors().textSecondary,
            fontSize = 16.sp,
            fontFamily = montserratFamily
        )
    }
}

/**
 * Timer status dialog. Its one button reports true, and any other dismissal reports false.
 */
@Composable
fun showClockSettingsDialog(onDismiss: (Boolean) -> Unit) {
    // The view model comes from the owner that rememberViewModelStoreOwner returns for the key
    // "music_play", not from the nearest default owner.
    val musicPlayViewModel: MusicPlayViewModel =
        viewModel(viewModelStoreOwner = rememberViewModelStoreOwner("music_play", false))
    MusicCommonClockDialog(onDismiss = { onDismiss(false) }) {
        VerticalSpacer(6.dp)
        Text(
            text = stringResource(id = R.string.lib_end_of_song),
            color = appColors().textSecondary,
            fontSize = 14.sp
        )
        // The large readout shows sleepTimerText as the view model holds it, with no formatting
        // here.
        Text(
            text = musicPlayViewModel.sleepTimerText,
            modifier = Modifier.padding(vertical = 40.dp),
            color = appColors().textPrimary,
            fontSize = 44.sp,
            fontFamily = montserratFamily
        )
        CommonButton(
            modifier = Modifier.sizeIn(minWidth = 280.dp, minHeight = 40.dp, maxWidth = 300.dp, maxHeight = 60.dp),
            text = stringResource(id = R.string.lib_sleep_custom),
            textColor = appColors().primary,
            borderColor = appColors().primary,
            onClick = { onDismiss(true) }
        )
    }
}

/**
 * Shared frame for the clock dialogs. It puts a bold title at the top of a full-width,
 * horizontally centred column and passes onDismiss unchanged to AnimBottomDialog.
 */
@Composable
fun MusicCommonClockDialog(onDismiss: () -> Unit, content: @Composable ColumnScope.() -> Unit) {
    AnimBottomDialog(onDismiss = onDismiss) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(id = R.string.lib_sleep_timer),
                color = appColors().textPrimary,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = montserratFamily
            )
            // content runs in this Column's scope, so whatever the caller adds stacks below the
            // title and is centred the same way.
            content()
        }
    }
}

/*
 * Shows a bottom-sheet warning about loud volume while PlayerUiState.isNightMode is true, with a
 * confirm button and a "don't remind" checkbox. Closing it from outside and pressing the button
 * both go through dismissDialog. That call saves the checkbox choice in two places, clears
 * isNightMode so the dialog leaves composition, and logs an ok or cancel event. The checkbox value
 * lives only in remembered local state, so it starts over each time the dialog reappears.
 */
package app.ui.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.stringResource
import app.util.AnalyticsEvents
import app.compose.AnimBottomDialog
import app.compose.CommonButton
import app.compose.VerticalSpacer
import app.compose.noIndicationClickable
import app.intent2.PlayerUiState
import app.dallezo.AppPrefs
import app.dallezo.VolumeAdjustHelper
import app.permission.CheckBox
import app.theme.currentTextStyle
import com.raldanor.musicplayer.R

@Composable
fun HearingDamageDialog() {
    // The dialog is composed only while this flag is true, and dismissDialog sets it false, which
    // also drops the remembered checkbox state below.
    if (PlayerUiState.isNightMode.value) {
        // Keyed on Unit, the show event is logged once each time the dialog enters composition,
        // not on every recomposition.
        LaunchedEffect(Unit) {
            AnalyticsEvents.volume("hurt_remind_show", null)
        }
        // Starts unchecked on each showing; the row below toggles it and dismissDialog reads it
        // once on close.
        val isCheck = remember {
            mutableStateOf(false)
        }

        AnimBottomDialog(
            cornerRadius = 32.dp,
            topPadding = 0.dp,
            horizontalAlignment = Alignment.CenterHorizontally,
            onDismiss = remember {
                {
                    // Closing from outside still saves the checkbox choice, but is logged as
                    // hurt_remind_cancel.
                    dismissDialog(isCheck, false)
                }
            },
            content = {
                Image(
                    painter = painterResource(id = R.drawable.pic_hearing_damage_dialog),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(horizontal = 80.dp)
                        .fillMaxWidth(),
                    contentScale = ContentScale.FillWidth
                )
                VerticalSpacer(height = 20.dp)
                Text(
                    text = stringResource(id = R.string.v4_already_loud),
                    color = currentTextStyle().textPrimary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .padding(horizontal = 20.dp)
                )
                VerticalSpacer(height = 4.dp)
                Text(
                    text = stringResource(id = R.string.v4_turn_down_to_protect),
                    color = currentTextStyle().textSecondary,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .padding(horizontal = 20.dp)
                )
                VerticalSpacer(height = 24.dp)
                CommonButton(
                    modifier = Modifier
                        .padding(horizontal = 60.dp)
                        .fillMaxWidth()
                        .height(40.dp),
                    text = stringResource(id = R.string.v4_got_it),
                    onClick = remember {
                        {
                            // Same path as dismiss, with the same saved choice, but logged as
                            // hurt_remind_ok.
                            dismissDialog(isCheck, true)
                        }
                    }
                )
                VerticalSpacer(height = 14.dp)
                Row(
                    modifier = Modifier
                        .padding(horizontal = 20.dp)
                        .noIndicationClickable(onClick = remember {
                            {
                                // CheckBox receives only the checked value here, so the row's
                                // click, covering the box and its label, is what flips it.
                                isCheck.value = !isCheck.value
                            }
                        }),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    CheckBox(
                        modifier = Modifier
                            .size(24.dp),
                        checked = isCheck.value
                    )
                    VerticalSpacer(height = 4.dp)
                    Text(
                        text = stringResource(id = R.string.v4_dont_remind),
                        color = currentTextStyle().textSecondary,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
            }
        )
    }
}

/**
 * Reads the checkbox once and applies it, so the box's state at close time is what gets saved.
 * isOK changes only the logged event name.
 */
fun dismissDialog(isCheck: MutableState<Boolean>, isOK: Boolean) {
    val checked = isCheck.value
    // Both fields get the same value and are overwritten even when false: a ticked box sets both
    // true, a clear box sets both false.
    VolumeAdjustHelper.boostToastShown = checked
    AppPrefs.notRemindHearingDamage = checked
    // Setting this false is what closes the dialog, since HearingDamageDialog composes nothing
    // unless it is true.
    PlayerUiState.isNightMode.value = false
    AnalyticsEvents.volume(if (isOK) "hurt_remind_ok" else "hurt_remind_cancel", null)
}

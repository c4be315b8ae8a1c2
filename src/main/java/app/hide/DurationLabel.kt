/*
 * Shows the stored duration threshold in whole seconds while the filter flag is on, and draws
 * nothing when it is off.
 */
package app.hide

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.sp
import app.theme.AppTypography
import app.theme.currentTextStyle

@Composable
fun DurationLabel(
    visible: MutableState<Boolean>,
    durationMillis: MutableState<Long>
) {
    if (visible.value)
        // Integer division truncates, so 2500 ms reads as "2S" and anything under 1000 ms reads as
        // "0S".
        Text(
            text = durationMillis.value.div(1000).toString() + "S",
            color = currentTextStyle().textColor,
            fontSize = 16.sp,
            fontFamily = app.theme.AppTypography.montserratFamily
        )
}

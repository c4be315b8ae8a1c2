/*
 * Draws a settings row with a white title and a dimmer subtitle on the left and an on/off switch
 * image on the right. The image follows drawOverSelect, but a tap on it only calls onSelectClick,
 * so the caller owns the state and must change it for the switch to flip.
 */
package app.music.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.rippleClickable
import app.theme.AppTypography
import com.raldanor.musicplayer.R

@Composable
fun CoolModeSwitchRow(
    title: String = stringResource(R.string.xml_cool_mode_setting),
    subtitle: String = stringResource(R.string.xml_cool_mode_setting_desc),
    drawOverSelect: MutableState<Boolean>,
    onSelectClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .padding(
                start = 16.dp,
                top = 6.dp,
                end = 10.dp,
            )
    ) {
        // weight(1f) gives the text column all the width the switch leaves, so long text wraps
        // instead of pushing the switch off the row.
        Column(
            modifier = Modifier
                .padding(end = 6.dp)
                .weight(1f),
        ) {
            Text(
                text = title,
                modifier = Modifier.padding(bottom = 3.dp),
                color = Color.White,
                fontSize = 14.sp,
                fontFamily = AppTypography.fontFamily,
            )
            Text(
                text = subtitle,
                color = Color(0x99FFFFFF),
                fontSize = 12.sp,
                fontFamily = AppTypography.fontFamily,
            )
        }
        // Reading drawOverSelect.value here makes the row recompose, and the icon swap, whenever
        // the caller writes the state.
        Image(
            painter = if (drawOverSelect.value)
                painterResource(R.drawable.icon_switch_on)
            else
                painterResource(R.drawable.icon_switch_off),
            contentDescription = null,
            modifier = Modifier
                .rippleClickable {
                    // rippleClickable comes before padding, so the tap target and the ripple cover
                    // the 6 dp margin too.
                    onSelectClick()
                }
                .padding(
                    all = 6.dp,
                )

        )
    }
}

/*
 * Label for a row-scoped button that reads checkedState during composition, so it recomposes
 * whenever that state flips. It shows the "selected" string or the "use" string in the current
 * text colour. When checked, it adds a smaller line below at 60% opacity.
 */
package personalise

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.raldanor.musicplayer.R
import app.compose.VerticalSpacer
import theme.currentTextStyle
import app.theme.AppTypography.montserratFamily

private class MainButtonContent(
    private val checkedState: MutableState<Boolean>
): @Composable RowScope.() -> Unit {
    @Composable
    override fun invoke(p1: RowScope) {
        Column(
            modifier = Modifier,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(
                    id = if (checkedState.value) R.string.personalise_selected
                    else R.string.personalise_use
                ),
                color = currentTextStyle().color,
                fontSize = 16.sp,
                fontFamily = montserratFamily,
                textAlign = TextAlign.Center
            )
            // The second line exists only while checked, so the column grows taller when the item
            // is selected.
            if (checkedState.value) {
                VerticalSpacer(2)
                Text(
                    text = stringResource(id = R.string.personalise_selected_background),
                    color = currentTextStyle().color.copy(alpha = 0.6f),
                    fontSize = 12.sp,
                    fontFamily = montserratFamily,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

/*
 * Holds one shared composable lambda that shows the feedback hint string at 16sp, in the current
 * text style's color with the theme-clamped alpha for 0.2.
 */
package feedback

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import app.theme.clampThemeAlpha
import app.theme.currentTextStyle
import app.theme.themeState
import com.raldanor.musicplayer.R

internal object ComposableSingletons {

    @JvmField
    val hintLambda: @Composable () -> Unit = {
        val stringResource = stringResource(R.string.feedback_hint)
        Text(
            stringResource,
            color = currentTextStyle().textColor.copy(alpha = themeState.value.clampThemeAlpha(0.2f)),
            fontSize = 16.sp
        )
    }
}

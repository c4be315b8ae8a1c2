/*
 * Holds the Compose row content for the log-out button, which is one centred white 16sp label
 * taken from string resources.
 */
package app.login.ui2

import com.raldanor.musicplayer.R
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.compose.ui.graphics.Color

object ButtonContents {

    /**
     * Typed as a RowScope extension, so it fits a Button content slot and draws only the label.
     */
    val buttonContent: @Composable RowScope.() -> Unit = {

        Text(
            text = stringResource(R.string.log_out),
            color = Color.White,
            fontSize = 16.sp,
            textAlign = TextAlign.Center
        )
    }

}

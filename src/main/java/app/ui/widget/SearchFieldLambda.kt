/*
 * Builds the decoration box for a text field. The inner field fills the remaining width of a row,
 * with a styled placeholder behind it.
 */
package app.ui.widget

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.TextUnit
import app.music.ui.CreatePlaylistViewModel
import app.theme.currentTextStyle as appColors
import app.theme.AppTypography.montserratFamily

fun SearchFieldLambda(
    modifier: Modifier,
    inputState: CreatePlaylistViewModel,
    placeholder: String,
    placeholderFontSize: TextUnit
): @Composable (innerTextField: @Composable () -> Unit) -> Unit = { innerTextField ->
    Row(modifier, verticalAlignment = Alignment.CenterVertically) {
        Box(Modifier.weight(1f)) {
            // The placeholder is shown only while inputText is empty. It is drawn before
            // innerTextField in the same Box, so the field sits on top of it.
            if (inputState.inputText.isEmpty()) {
                Text(
                    placeholder,
                    style = LocalTextStyle.current.copy(
                        color = appColors().textPrimary,
                        fontSize = placeholderFontSize,
                        fontFamily = montserratFamily
                    )
                )
            }
            innerTextField()
        }
    }
}

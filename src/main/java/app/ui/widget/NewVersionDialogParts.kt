package app.ui.widget

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.TextUnit
import app.compose.CommonButton

/** The dialog's full-width text button (NewVersionDialog's "got it"), in the form its caller writes it. */
@Composable
internal fun showTextDialog(text: String, fontSize: TextUnit, modifier: Modifier, onClick: () -> Unit) =
    CommonButton(modifier = modifier, text = text, fontSize = fontSize, onClick = onClick)

/*
 * Shows a single-line text field whose text is owned by the caller. Each edit goes to
 * onValueChange, and the new text is only shown once the caller passes it back as value. A hint
 * sits under the input while value is empty. The keyboard shows a Search action that calls
 * onSearch.
 */
package app.widget

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import app.theme.currentTextStyle

/**
 * A one-line text field in the theme's colours: [hint] shows while [value] is empty, every edit
 * goes to [onValueChange], and the keyboard's Search action calls [onSearch]. The caller draws the
 * background and keeps the text.
 */
@Composable
fun DefaultTextField(
    modifier: Modifier,
    hint: String,
    fontSize: TextUnit,
    onValueChange: (String) -> Unit,
    onSearch: () -> Unit,
    value: String,
) {
    // The text and the cursor both take textPrimary, and the hint takes hintText.
    val colors = currentTextStyle()
    // With singleLine set, Enter inserts no newline, and the IME shows the Search key.
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        singleLine = true,
        textStyle = TextStyle(color = colors.textPrimary, fontSize = fontSize),
        cursorBrush = SolidColor(colors.textPrimary),
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
        keyboardActions = KeyboardActions(onSearch = { onSearch() }),
        decorationBox = { innerTextField ->
            Box(contentAlignment = Alignment.CenterStart) {
                // The hint follows the caller's value, so it stays visible until the caller feeds
                // the typed text back.
                if (value.isEmpty()) {
                    Text(
                        text = hint,
                        color = colors.hintText,
                        fontSize = fontSize,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
                // This is called after the hint, so the editable text is drawn on top of it at the
                // same start alignment.
                innerTextField()
            }
        },
    )
}

package app.ui.widget

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.rippleClickable
import app.theme.currentTextStyle

/**
 * The text form of the centred dialog that the Listen Together dialogs call: an optional [title], the
 * [content] text (or [annotated] text), and a [confirm] button with an optional [cancel] one. [onClick]
 * gets true for confirm and false for cancel; back or a tap outside counts as cancel while
 * [cancelable], and calls [onDismiss] instead when one is given.
 */
@Composable
fun CenterDialog(
    title: String? = null,
    content: String? = null,
    confirm: String,
    cancel: String? = null,
    cancelable: Boolean = true,
    onClick: (Boolean) -> Unit,
    annotated: AnnotatedString? = null,
    onDismiss: (() -> Unit)? = null,
) {
    app.compose.CenterDialog(
        onDismiss = { onDismiss?.invoke() ?: onClick(false) },
        dismissOnBackPress = cancelable,
        dismissOnClickOutside = cancelable,
    ) {
        Column(Modifier.fillMaxWidth().padding(start = 20.dp, top = 24.dp, end = 20.dp, bottom = 16.dp)) {
            if (!title.isNullOrEmpty()) {
                Text(title, color = currentTextStyle().textPrimary, fontSize = 18.sp)
            }
            val body = annotated ?: AnnotatedString(content.orEmpty())
            if (body.isNotEmpty()) {
                Text(body, Modifier.padding(top = 12.dp), color = currentTextStyle().textSecondary, fontSize = 14.sp)
            }
            Row(Modifier.fillMaxWidth().padding(top = 20.dp), horizontalArrangement = Arrangement.End) {
                if (!cancel.isNullOrEmpty()) {
                    DialogTextButton(cancel, currentTextStyle().textSecondary) { onClick(false) }
                }
                DialogTextButton(confirm, currentTextStyle().primary) { onClick(true) }
            }
        }
    }
}

@Composable
private fun DialogTextButton(text: String, color: androidx.compose.ui.graphics.Color, onClick: () -> Unit) {
    Text(
        text,
        Modifier.rippleClickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 10.dp),
        color = color,
        fontSize = 16.sp
    )
}

package app.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.CenterDialog
import app.compose.rippleClickable
import app.theme.currentTextStyle
import coil.compose.AsyncImage
import coil.request.ImageRequest
import coil.transform.Transformation
import com.raldanor.musicplayer.R

/*
 * Shared widgets of the pages (rooms, playlists, clarify, search, hide) under the names they call.
 */

/**
 * A song or playlist cover from [data] (a URL, path, Uri or file), drawn in [boxModifier]; the [placeholder]
 * picture shows while it loads and when there is none (-1 for no placeholder).
 */
@Composable
fun CoverImage(
    data: Any?,
    contentScale: ContentScale = ContentScale.Crop,
    modifier: Modifier = Modifier,
    boxModifier: Modifier = Modifier,
    placeholder: Int = R.drawable.icon_album_cover,
    transformation: Transformation? = null
) {
    val context = LocalContext.current
    val model = data?.takeUnless { it is String && it.isEmpty() }
    val request = ImageRequest.Builder(context).data(model).apply { if (transformation != null) transformations(transformation) }.build()
    val painter = if (placeholder != -1) painterResource(placeholder) else null
    Box(boxModifier) {
        AsyncImage(
            model = request,
            contentDescription = null,
            modifier = modifier,
            placeholder = painter,
            error = painter,
            fallback = painter,
            contentScale = contentScale
        )
    }
}

/**
 * A confirm dialog: [title], then [content] (or [message]), and the cancel / OK buttons; [onButtonClick]
 * gets true for OK and false for cancel, and the dialog is then closed through [onDismiss].
 */
@Composable
fun CommonDialog(
    title: String,
    message: String,
    cancelText: String,
    okText: String,
    content: AnnotatedString? = null,
    onDismiss: () -> Unit,
    onButtonClick: (Boolean) -> Unit
) {
    CenterDialog(onDismiss = onDismiss) {
        Column(Modifier.fillMaxWidth().padding(start = 20.dp, top = 24.dp, end = 20.dp, bottom = 16.dp)) {
            if (title.isNotEmpty()) {
                Text(title, color = currentTextStyle().textPrimary, fontSize = 18.sp)
            }
            val body = content ?: AnnotatedString(message)
            if (body.isNotEmpty()) {
                Text(body, Modifier.padding(top = 12.dp), color = currentTextStyle().textSecondary, fontSize = 14.sp)
            }
            Row(Modifier.fillMaxWidth().padding(top = 20.dp), horizontalArrangement = Arrangement.End) {
                DialogButton(cancelText, currentTextStyle().textSecondary) { onButtonClick(false); onDismiss() }
                DialogButton(okText, currentTextStyle().primary) { onButtonClick(true); onDismiss() }
            }
        }
    }
}

/**
 * A dialog that asks whether to give up a running task: [tip] under [title]; [onAbandonAction] gets false
 * when the user abandons it and true when they carry on ([actionLabel]); closing it calls [onDismissAction].
 */
@Composable
fun CommonDialog(
    title: String,
    tip: String,
    actionLabel: String,
    abandonLabel: String,
    onDismissAction: () -> Unit,
    onAbandonAction: (Boolean) -> Unit
) = CommonDialog(
    title = title,
    message = tip,
    cancelText = abandonLabel,
    okText = actionLabel,
    onDismiss = onDismissAction,
    onButtonClick = onAbandonAction
)

@Composable
private fun DialogButton(text: String, color: Color, onClick: () -> Unit) {
    Text(
        text,
        Modifier.rippleClickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 10.dp),
        color = color,
        fontSize = 16.sp
    )
}

/**
 * A one-line text input over [text], at most [maxLength] characters, with the hint colour for the cursor;
 * [onFocusChanged] follows its focus.
 */
@Composable
fun CommonTextField(
    modifier: Modifier = Modifier,
    text: MutableState<String>,
    focusRequester: FocusRequester = FocusRequester(),
    textColor: Color = Color.Unspecified,
    fontSize: TextUnit = 16.sp,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    hintColor: Color = Color.Gray,
    maxLength: Int = Int.MAX_VALUE,
    onFocusChanged: (Boolean) -> Unit = {}
) {
    BasicTextField(
        value = text.value,
        onValueChange = { text.value = it.take(maxLength) },
        modifier = modifier.focusRequester(focusRequester).onFocusChanged { onFocusChanged(it.isFocused) },
        textStyle = TextStyle(color = textColor, fontSize = fontSize),
        keyboardOptions = keyboardOptions,
        singleLine = true,
        cursorBrush = SolidColor(hintColor)
    )
}

/**
 * A search-style text input over [textState]: [placeholder] while empty, a clear button when [showClear].
 */
@Composable
fun CommonTextField(
    modifier: Modifier = Modifier,
    textState: MutableState<TextFieldValue>,
    focusRequester: FocusRequester = FocusRequester(),
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    placeholder: String = "",
    showClear: Boolean = false,
    maxLines: Int = 1,
    overflow: TextOverflow = TextOverflow.Clip,
    onValueChange: (TextFieldValue) -> Unit = {}
) {
    Row(modifier.padding(contentPadding), verticalAlignment = Alignment.CenterVertically) {
        Box(Modifier.weight(1f), contentAlignment = Alignment.CenterStart) {
            if (textState.value.text.isEmpty()) {
                Text(placeholder, color = currentTextStyle().textHint, fontSize = 14.sp, maxLines = 1, overflow = overflow)
            }
            BasicTextField(
                value = textState.value,
                onValueChange = { textState.value = it; onValueChange(it) },
                modifier = Modifier.fillMaxWidth().focusRequester(focusRequester),
                textStyle = TextStyle(color = currentTextStyle().textPrimary, fontSize = 14.sp),
                keyboardOptions = keyboardOptions,
                keyboardActions = keyboardActions,
                maxLines = maxLines,
                singleLine = maxLines == 1,
                cursorBrush = SolidColor(currentTextStyle().primary)
            )
        }
        if (showClear) {
            Text(
                "✕",
                Modifier.rippleClickable { textState.value = TextFieldValue(""); onValueChange(textState.value) }
                    .padding(horizontal = 12.dp),
                color = currentTextStyle().textSecondary,
                textAlign = TextAlign.Center
            )
        }
    }
}

package mascot

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.getLocalizedString
import app.compose.noRippleClick

// The shared-widget forms the pet's feedback page (MascotUsedFeedBackPage.kt) calls and that the
// project had nowhere under these names and parameters.

/** A gap of [size] along both axes (the page puts it in columns and rows). */
@Composable
fun MiscSpacer(size: Dp) = Spacer(Modifier.size(size))

/** The text of string [id] in the app's language. */
fun defaultStringLazy(id: Int): String = getLocalizedString(id)

/** Tap handling without a press indication inside [radius] (the close icon's touch area). */
fun Modifier.noIndicationClickable(radius: Dp, onClick: () -> Unit): Modifier = noRippleClick(radius, onClick)

/** The page's dialog frame: app.compose.CenterDialog under the page's parameter names. */
@Composable
fun CenterDialog(
    dismissCallback: () -> Unit,
    backgroundColor: Color,
    canDismiss: Boolean,
    cancelable: Boolean,
    content: @Composable BoxScope.() -> Unit,
) = app.compose.CenterDialog(
    onDismiss = dismissCallback,
    backgroundColor = backgroundColor,
    dismissOnBackPress = cancelable,
    dismissOnClickOutside = canDismiss,
    content = content,
)

/** The page's rounded gradient button: [textString] on [horizontalGradient]; taps run [onButtonClick]. */
@Composable
fun showDialog(
    modifier: Modifier,
    textColor: Color,
    horizontalGradient: Brush,
    textString: String,
    fontWeight: FontWeight = FontWeight.Bold,
    onButtonClick: () -> Unit,
) {
    Box(
        modifier.clip(RoundedCornerShape(50)).background(horizontalGradient).noRippleClick(onClick = onButtonClick),
        contentAlignment = Alignment.Center,
    ) {
        Text(text = textString, color = textColor, fontSize = 16.sp, fontWeight = fontWeight)
    }
}

/** The page's note field: edits [value]; shows [placeHolder] while it is empty. */
@Composable
fun showTextDialog(
    modifier: Modifier,
    value: MutableState<String>,
    focusRequester: FocusRequester,
    textColor: Color,
    fontSize: TextUnit,
    contentPadding: PaddingValues,
    placeHolder: String,
    placeholderColor: Color,
) {
    Box(modifier.padding(contentPadding)) {
        if (value.value.isEmpty()) Text(text = placeHolder, color = placeholderColor, fontSize = fontSize)
        BasicTextField(
            value = value.value,
            onValueChange = { value.value = it },
            modifier = Modifier.focusRequester(focusRequester),
            textStyle = TextStyle(color = textColor, fontSize = fontSize),
        )
    }
}

/*
 * Shows a centred dialog where the user types a playlist name and then cancels or confirms, with
 * all input state kept on a CreatePlaylistViewModel. On entry, the audio ids and source are copied
 * onto the view model and an analytics event is sent. The name field reads the view model's text
 * and sends each edit back through its callbacks. The clear icon and the confirm colour both
 * follow that same text. After a short delay the field requests focus.
 */
package app.ui.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.R
import app.dallezo.rememberKeyedViewModel
import app.music.ui.CreatePlaylistViewModel
import app.theme.currentTextStyle as appColors
import app.theme.AppTypography.montserratFamily
import app.theme.isDarkTheme
import app.compose.CenterDialog
import app.ui.common.alphaClickable
import app.compose.noIndicationClickable
import androidx.compose.foundation.Image
import app.ui.modifier.withAlpha
import app.util.AnalyticsEvents
import kotlinx.coroutines.delay

@Composable
fun CreatePlaylistDialog(
    source: String? = null,
    vararg audioIds: String,
    onDismiss: (Boolean) -> Unit
) {
    // The view model comes from the store owner returned by rememberKeyedViewModel for this key,
    // so inputText, audioIds and source are read from and written to that instance.
    val viewModel: CreatePlaylistViewModel =
        viewModel(viewModelStoreOwner = rememberKeyedViewModel("create_playlist", false))
    // Keyed on the spread ids, so this reruns whenever the passed ids change. It rebuilds the list
    // from scratch and skips empty strings, so ("a", "", "b") leaves [a, b].
    LaunchedEffect(*audioIds) {
        viewModel.audioIds.clear()
        audioIds.forEach {
            if (it.isNotEmpty()) {
                viewModel.audioIds.add(it)
            }
        }
        viewModel.source = source
    }
    val focusRequester = remember { FocusRequester() }
    // Keyed on Unit, so the analytics event fires once per entry into composition, not each time
    // the ids change.
    LaunchedEffect(Unit) {
        viewModel.source = source
        AnalyticsEvents.sendEvent("playlist_create", source = source)
    }
    // Dismissing from outside the content reports false, the same flag the cancel text sends.
    CenterDialog(onDismiss = { onDismiss(false) }) {
        Column(Modifier.fillMaxWidth()) {
            Text(
                text = stringResource(2131952444),
                modifier = Modifier
                    .padding(start = 16.dp, top = 24.dp, end = 16.dp)
                    .fillMaxWidth(),
                color = appColors().textPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = montserratFamily
            )
            // The padding on an empty Spacer becomes its size, giving an 18dp vertical gap.
            Spacer(Modifier.padding(top = 18.dp))
            Row(
                Modifier
                    .height(36.dp)
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
            ) {
                // As the Row's only weighted child, the Box takes the full row width inside the
                // 16dp padding. The Row also pins its height to 36dp.
                Box(
                    Modifier
                        .fillMaxHeight()
                        .weight(1f)
                        .background(appColors().inputBackground, RoundedCornerShape(4.dp))
                ) {
                    // The 20dp end padding keeps typed text from running fully under the clear
                    // icon, which is drawn at the end of the same Box.
                    PlaylistNameField(
                        modifier = Modifier
                            .height(36.dp)
                            .padding(start = 8.dp, end = 20.dp)
                            .focusRequester(focusRequester),
                        hint = stringResource(2131952571),
                        fontSize = 14.sp,
                        onTextChanged = { viewModel.updateInputText(it) },
                        onAction = { viewModel.onImeDone() },
                        viewModel = viewModel
                    )
                    // Clear button, shown only while a name is typed
                    if (viewModel.inputText.isNotEmpty()) {
                        // Drawn after the field in the Box, so it sits on top of the text at the
                        // centre-end.
                        Image(
                            painter = painterResource(R.drawable.icon_text_clear),
                            contentDescription = null,
                            modifier = Modifier
                                .align(Alignment.CenterEnd)
                                .size(32.dp)
                                .withAlpha(if (isDarkTheme()) 0.2f else 0.4f)
                                .noIndicationClickable { viewModel.clearInputText() },
                            contentScale = ContentScale.Inside
                        )
                    }
                }
            }
            // The weighted Spacer pushes cancel and confirm to the end of the row.
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp, bottom = 14.dp)
            ) {
                Spacer(Modifier.weight(1f))
                Text(
                    text = stringResource(2131951756),
                    modifier = Modifier
                        .alphaClickable { onDismiss(false) }
                        .padding(horizontal = 16.dp, vertical = 10.dp),
                    color = appColors().textSecondary,
                    fontSize = 16.sp,
                    fontFamily = montserratFamily
                )
                // The confirm action is dimmed while the name is empty
                val confirmColor = if (viewModel.inputText.isEmpty()) {
                    // The empty-name colour is the mask colour at 40% alpha composited over
                    // primary, so it follows the theme's mask rather than a fixed grey.
                    colorWithAlpha(maskColor(), 0.4f).compositeOver(appColors().primary)
                } else {
                    // With a non-empty name, the confirm text uses the plain primary colour.
                    appColors().primary
                }
                // The onDismiss callback is handed to the view model, so the flag reported on
                // confirm is decided there rather than here.
                Text(
                    text = stringResource(2131951857),
                    modifier = Modifier
                        .alphaClickable { viewModel.confirmCreate(onDismiss) }
                        .padding(horizontal = 16.dp, vertical = 10.dp),
                    color = confirmColor,
                    fontSize = 16.sp,
                    fontFamily = montserratFamily
                )
            }
        }
    }
    // Focus the name field shortly after the dialog appears
    LaunchedEffect(Unit) {
        // The wait gives the dialog content time to compose, so focusRequester is attached to the
        // field before requestFocus is called.
        delay(200)
        focusRequester.requestFocus()
    }
}

/**
 * The field is controlled by viewModel.inputText. Each keystroke only calls onTextChanged, so the
 * shown text changes only once the view model's text does. The view model is also read directly to
 * decide when the hint is shown.
 */
@Composable
fun PlaylistNameField(
    modifier: Modifier = Modifier,
    hint: String,
    fontSize: TextUnit,
    onTextChanged: (String) -> Unit,
    onAction: () -> Unit,
    viewModel: CreatePlaylistViewModel
) {
    // With singleLine set and the IME action set to Done, pressing the keyboard's Done key calls
    // onAction instead of adding a new line.
    BasicTextField(
        value = viewModel.inputText,
        onValueChange = {
            onTextChanged(it)
        },
        modifier = modifier.fillMaxWidth(),
        keyboardOptions = KeyboardOptions(
            imeAction = ImeAction.Done
        ),
        textStyle = LocalTextStyle.current.copy(
            color = appColors().textPrimary,
            fontSize = fontSize,
            fontFamily = montserratFamily
        ),
        keyboardActions = KeyboardActions(onDone = { onAction() }),
        singleLine = true,
        cursorBrush = SolidColor(appColors().primary),
        decorationBox = { innerTextField ->
            Box(
                modifier = Modifier.fillMaxHeight(),
                contentAlignment = Alignment.CenterStart
            ) {
                // The hint is drawn first and the inner field after it in the same Box. The caret
                // therefore sits over the hint, and the hint vanishes as soon as the text is
                // non-empty.
                if (viewModel.inputText.isEmpty()) {
                    Text(
                        text = hint,
                        color = appColors().textSecondary,
                        fontSize = fontSize,
                        fontFamily = montserratFamily
                    )
                }
                innerTextField()
            }
        }
    )
}

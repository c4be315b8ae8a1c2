/*
 * Shows a centered dialog where the user edits a song title and a singer before submitting a
 * lyrics match, with a progress dialog while the match runs. LyricsMatchDialog keeps both fields,
 * a checkbox flag, a matching flag and a job holder in remembered state. It hands all of these to
 * the submit click handler, together with the callbacks and a coroutine scope. The matching flag
 * decides whether the progress dialog is shown, and dismissing that dialog cancels the job in the
 * holder and clears the flag. LyricsTextField draws each input, and titleValueOf and singerValueOf
 * read the current field values out of their state holders.
 */
package app.music.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.CenterDialog
import app.compose.MessageDialog
import app.compose.VerticalSpacer
import app.compose.noIndicationClickable
import app.compose.rippleClickable
import app.permission.CheckBox
import app.permission.CloseButton
import app.theme.AppTypography
import app.theme.currentAdStyle
import app.theme.currentTextStyle
import com.raldanor.musicplayer.R
import kotlinx.coroutines.Job

@Composable
fun LyricsMatchDialog(
    audioId: String,
    title: String,
    singer: String,
    onDismiss: () -> Unit,
    onLyricsMatch: (String, String) -> Unit,
    onMatchFail: (String, String) -> Unit
) {
    // remember keeps the first audioId for as long as the dialog stays in composition, so a
    // different audioId passed on a later recomposition never reaches the submit handler.
    val rememberedAudioId = remember { audioId }
    // The starting selection is a collapsed range at the end of the text, which puts the cursor
    // after the last character; for a title of "Hello" that is TextRange(5, 5). The state is
    // created only once, so a new title parameter does not reset the field.
    val titleState = remember { mutableStateOf(TextFieldValue(title, TextRange(title.length, title.length))) }
    // Works the same as the title field: the cursor starts after the last character of singer, and
    // user edits survive recomposition.
    val singerState = remember { mutableStateOf(TextFieldValue(singer, TextRange(singer.length, singer.length))) }
    val titleFocus = remember { FocusRequester() }
    val singerFocus = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current
    // While this is true, the progress dialog at the end of this function is shown.
    val matching = remember { mutableStateOf(false) }
    // Backs the checkbox row and starts ticked; each tap on the row flips it, and the submit
    // handler receives the state holder itself rather than a copy of its value.
    val checked = remember { mutableStateOf(true) }
    val scope = rememberCoroutineScope()
    // Holds the job for the running match so that dismissing the progress dialog can cancel it; it
    // is null until a job is stored.
    val jobRef = remember { mutableStateOf<Job?>(null) }

    // Inside this content the image and the close button are both aligned to the top end; the
    // image comes first, so the children after it draw over it.
    CenterDialog(onDismiss = onDismiss) {
        Image(
            painter = painterResource(R.drawable.icon_search_bg),
            contentDescription = null,
            modifier = Modifier.size(143.dp, 181.dp).align(Alignment.TopEnd),
            colorFilter = currentAdStyle().imageColorFilter
        )
        Box(modifier = Modifier.align(Alignment.TopEnd)) {
            CloseButton(onDismiss = { onDismiss() })
        }
        Column(modifier = Modifier.fillMaxWidth()) {
            VerticalSpacer(32.dp)
            Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
                Text(
                    text = stringResource(R.string.match_search_lyrics),
                    color = currentTextStyle().textPrimary,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold
                )
                VerticalSpacer(8.dp)
                Text(
                    text = stringResource(R.string.ensure_names_artists_are_accurate_for_matching_lyrics),
                    color = currentTextStyle().textSecondary,
                    fontSize = 14.sp
                )
                VerticalSpacer(24.dp)
                // Field label followed by a required-field marker
                val titleLabel = buildAnnotatedString {
                    // The label text comes from a raw resource id rather than an R.string name.
                    // Only the " * " marker gets the color set here, and the rest of the label
                    // takes the color of the Text below.
                    append(stringResource(2131952861))
                    withStyle(SpanStyle(color = Color(0xFFFF2A74))) {
                        append(" * ")
                    }
                }
                Text(
                    text = titleLabel,
                    color = currentTextStyle().textTertiary,
                    fontSize = 14.sp
                )
                VerticalSpacer(4.dp)
                // The title field shows Next on the keyboard action key. The lambda replaces the
                // whole TextFieldValue, so the text and the selection update together.
                LyricsTextField(titleValueOf(titleState), titleFocus, ImeAction.Next, { titleState.value = it })
                VerticalSpacer(24.dp)
                val singerLabel = buildAnnotatedString {
                    append(stringResource(2131951709))
                    withStyle(SpanStyle(color = Color(0xFFFF2A74))) {
                        append(" * ")
                    }
                }
                Text(
                    text = singerLabel,
                    color = currentTextStyle().textTertiary,
                    fontSize = 14.sp
                )
                VerticalSpacer(4.dp)
                // Singer is the last field, so its keyboard action key is Done.
                LyricsTextField(singerValueOf(singerState), singerFocus, ImeAction.Done, { singerState.value = it })
                VerticalSpacer(15.dp)
                // The whole row is the tap target and shows no press indication, so tapping the
                // label also toggles the box.
                Row(modifier = Modifier.noIndicationClickable(onClick = { checked.value = !checked.value })) {
                    CheckBox(Modifier.size(24.dp), checked.value)
                    VerticalSpacer(8.dp)
                    Text(
                        text = stringResource(2131952917),
                        color = currentTextStyle().textSecondary,
                        fontSize = 14.sp
                    )
                }
            }
            Row(modifier = Modifier.fillMaxWidth().padding(top = 14.dp, bottom = 22.dp)) {
                Spacer(modifier = Modifier.weight(1f))
                Text(
                    text = stringResource(R.string.cancel),
                    modifier = Modifier.rippleClickable(onClick = { onDismiss() })
                        .padding(horizontal = 16.dp, vertical = 10.dp),
                    color = currentTextStyle().cancelText,
                    fontSize = 16.sp
                )
                // Submitting needs both a title and a singer
                val enabled = titleState.value.text.length > 0 && singerState.value.text.length > 0
                // The enabled test checks length only: a title of " " has length 1, so whitespace
                // alone still enables submit. When disabled, the label keeps the primary color at
                // 40 percent opacity.
                val text = stringResource(R.string.cg_submit)
                val color = if (enabled) {
                    currentTextStyle().primary
                } else {
                    currentTextStyle().primary.copy(alpha = 0.4f)
                }
                // The click handler is built on every recomposition from the same remembered state
                // holders, so it always reads the current field values. enabled is passed along so
                // that clicks follow the same rule as the color.
                Text(
                    text = text,
                    modifier = Modifier.rippleClickable(
                        enabled = enabled,
                        onClick = SubmitLyricsMatchClick(
                            keyboardController,
                            jobRef,
                            scope,
                            onDismiss,
                            onLyricsMatch,
                            rememberedAudioId,
                            onMatchFail,
                            matching,
                            titleState,
                            singerState,
                            checked
                        )
                    ).padding(horizontal = 16.dp, vertical = 10.dp),
                    color = color,
                    fontSize = 16.sp
                )
            }
        }
    }
    // The progress dialog sits outside CenterDialog and depends only on the matching flag; it is
    // cancelable, but tapping outside it does not dismiss it.
    if (matching.value) {
        // Dismissing the progress dialog cancels the running match
        MessageDialog(
            cancelable = true,
            dismissOnClickOutside = false,
            onDismiss = {
                jobRef.value?.cancel()
                matching.value = false
            }
        )
    }
}

/**
 * Reads state.value while composing, so the calling composable recomposes whenever the title
 * changes.
 */
fun titleValueOf(state: MutableState<TextFieldValue>): TextFieldValue {
    return state.value
}

/**
 * Draws a single-line input 36 dp high on a rounded input background. The decoration box centers
 * the text vertically, with 12 dp of padding on each side.
 */
@Composable
fun LyricsTextField(
    text: TextFieldValue,
    modifier: FocusRequester,
    imeAction: ImeAction,
    onValueChange: (TextFieldValue) -> Unit
) {
    // The FocusRequester passed as modifier is attached through focusRequester, which lets the
    // caller move focus to this field.
    BasicTextField(
        value = text,
        onValueChange = onValueChange,
        modifier = Modifier.fillMaxWidth()
            .height(36.dp)
            .background(currentTextStyle().inputBackground, RoundedCornerShape(4.dp))
            .focusRequester(modifier),
        textStyle = TextStyle(
            color = currentTextStyle().textPrimary,
            fontSize = 12.sp,
            fontFamily = app.theme.AppTypography.montserratFamily
        ),
        keyboardOptions = KeyboardOptions(imeAction = imeAction),
        singleLine = true,
        cursorBrush = SolidColor(currentTextStyle().primary),
        decorationBox = { innerTextField ->
            Box(
                modifier = Modifier.fillMaxSize().padding(horizontal = 12.dp),
                contentAlignment = Alignment.CenterStart
            ) {
                innerTextField()
            }
        }
    )
}

/**
 * Works like titleValueOf: it returns the current value, so reading it subscribes the caller to
 * edits of the singer field.
 */
fun singerValueOf(state: MutableState<TextFieldValue>): TextFieldValue {
    return state.value
}

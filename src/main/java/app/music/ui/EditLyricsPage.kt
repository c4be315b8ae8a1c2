/*
 * Shows a bottom-sheet lyrics editor that starts with the lyrics' original text, then focuses the
 * field and raises the keyboard shortly after it opens. The edited text lives in a remembered
 * state that the text field writes and SaveLyricsClick reads. SaveLyricsClick also receives the
 * audio id, the lyrics info, onSave, onDismiss and the discard-dialog flag. A message dialog shows
 * whenever that flag is true, and dismissing it clears the flag.
 */
package app.music.ui

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import com.raldanor.base.utils.ScreenUtils
import com.raldanor.musicplayer.R
import common.AnimBottomLayout
import common.BasicTextFieldWithFocus
import app.compose.MessageDialog
import app.compose.CommonButton as TextButton
import kotlinx.coroutines.delay
import lyrics.LyricsInfo
import app.theme.currentTextStyle as appColors
import uikit.keyboardAwarePadding

@Composable
fun EditLyricsPage(
    audioId: String,
    lyricsInfo: LyricsInfo,
    onSave: (String, String) -> Unit,
    onDismiss: () -> Unit,
) {
    // The audio id and lyrics info are remembered without keys on first composition, so later
    // parameter changes never reach the save click or the text alignment.
    val currentAudioId = remember {
        audioId
    }
    val lrcInfo = remember {
        lyricsInfo
    }
    // The selection at 0 puts the cursor at the start of the text, and because there are no
    // remember keys a new lyricsInfo does not reset text already being edited.
    val textFieldValue = remember {
        mutableStateOf(
            TextFieldValue(
                text = lyricsInfo.originalContent,
                selection = TextRange(0, 0),
            )
        )
    }
    val focusRequester = remember {
        FocusRequester()
    }

    val density = LocalDensity.current
    // The field height is capped at the screen height in dp minus 104 dp; for example, a 2400 px
    // screen at density 3 gives 800 dp, so the cap is 696 dp.
    val screenHeight = with(density) { ScreenUtils.getScreenHeight().toDp() } - 104.dp

    val showDiscardDialog = remember { mutableStateOf(false) }

    val scope = rememberCoroutineScope()
    val softKeyboardController = LocalSoftwareKeyboardController.current
    // Keyed on Unit, this runs once per entry into composition and waits 500 ms before requesting
    // focus; the keyboard is shown only if a controller is present.
    LaunchedEffect(Unit) {
        delay(500)
        focusRequester.requestFocus()
        softKeyboardController?.show()
    }
    AnimBottomLayout(
        fadeInDuration = 0,
        onDismissRequest = onDismiss,
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .animateContentSize(),
        ) {
            // The 64 dp bottom padding leaves room for the Done button laid over the bottom of the
            // same Box; synced lyrics are start-aligned and others centered.
            BasicTextFieldWithFocus(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(0.dp, screenHeight)
                    .padding(horizontal = 24.dp)
                    .padding(bottom = 64.dp)
                    .keyboardAwarePadding(),
                state = textFieldValue,
                focusRequester = focusRequester,
                fontSize = 16.sp,
                textColor = appColors().textPrimary,
                bold = false,
                textAlign = if (lrcInfo.isSynced) TextAlign.Start else TextAlign.Center,
                lineHeight = 1.8.em,
                cursorColor = appColors().accent,
                singleLine = false,
                maxLines = Int.MAX_VALUE,
            )
            Column(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .keyboardAwarePadding(),
            ) {
                // The click handler is rebuilt on each recomposition but is given the same
                // remembered state holders every time.
                TextButton(
                    text = stringResource(R.string.done),
                    modifier = Modifier
                        .padding(bottom = 20.dp)
                        .size(200.dp, 44.dp),
                    onClick = SaveLyricsClick(
                        scope,
                        textFieldValue,
                        lrcInfo,
                        currentAudioId,
                        onSave,
                        onDismiss,
                        showDiscardDialog,
                    ),
                )
            }
        }
    }
    // Back press and outside clicks are disabled, so only the dialog's onDismiss callback can
    // close it.
    if (showDiscardDialog.value) {
        MessageDialog(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            onDismiss = {
                showDiscardDialog.value = false
            },
        )
    }
}

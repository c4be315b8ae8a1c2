/*
 * Builds the playlist edit screen, where the user changes a playlist's name and cover before
 * saving. The name and cover are held in remembered state, seeded from the arguments. Tapping the
 * cover opens the system content picker, and a picked Uri is handed with coverState to
 * CopyCoverJob in the page's coroutine scope. The Save text in the title bar passes both states,
 * the playlist id and the original name to SavePlaylistAction. A tap anywhere on the layout clears
 * focus and hides the soft keyboard.
 */
package app.playlist

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.common.CoverImage
import app.compose.VerticalSpacer
import app.compose.noIndicationClickable as noRippleClickable
import app.compose.rippleClickable
import app.theme.currentTextStyle as appColors
import app.theme.AppTypography.montserratFamily as appFontFamily
import app.theme.currentAdStyle as appImages
import app.compose.CommonLayoutWithTitleBar
import com.raldanor.musicplayer.R
import kotlinx.coroutines.launch

@Composable
fun PlaylistEditPage(
    playlistId: String,
    name: String,
    cover: String
) {
    // remember has no keys here, so a later change to the name argument does not reset the field,
    // and the user's edits survive recomposition.
    val nameState = remember { mutableStateOf(name) }
    // A cover that arrives as the literal text "null" is stored as an empty string.
    val coverState = remember { mutableStateOf(if (cover == "null") "" else cover) }
    // Attached to the name TextField through its modifier below.
    val focusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    val scope = rememberCoroutineScope()
    // GetContent hands back null when the user cancels the picker, and in that case nothing
    // happens.
    val pickerLauncher = rememberLauncherForActivityResult(androidx.activity.result.contract.ActivityResultContracts.GetContent()) { uri: Uri? ->
        if (uri != null) {
            // The job runs in the composition's coroutine scope, so it is cancelled if the page
            // leaves composition.
            scope.launch(block = CopyCoverJob(uri, coverState))
        }
    }

    // Used as the click handler of the whole layout; if no keyboard controller is available, only
    // the focus is cleared.
    val onBack: () -> Unit = {
        focusManager.clearFocus(false)
        keyboardController?.hide()
    }

    // Title bar action: the Save text also gets the original name, so the save step can tell
    // whether the name was edited.
    val titleContent: @Composable RowScope.() -> Unit = {
        val title = stringResource(R.string.save)
        val titleSize = 18.sp
        val titleColor = appColors().primary
        Text(
            text = title,
            modifier = Modifier
                .rippleClickable(onClick = SavePlaylistAction(scope, nameState, playlistId, name, coverState))
                .padding(horizontal = 16.dp, vertical = 8.dp),
            color = titleColor,
            fontSize = titleSize,
            fontWeight = androidx.compose.ui.text.font.FontWeight.Medium,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }

    // Body: a 148.dp cover with a dimmed picker button, then the name field. The field is centred
    // and transparent, has no indicator line, shows up to three lines and offers a Done IME
    // action. NameChangeLambda is remembered, so the same handler instance is passed on every
    // recomposition.
    val bodyContent: @Composable ColumnScope.() -> Unit = {
        VerticalSpacer(50.dp)
        Box(modifier = Modifier.size(148.dp).align(Alignment.CenterHorizontally)) {
            // Reading coverState here makes this Box recompose whenever a new cover value is set.
            val coverSource = coverState.value
            CoverImage(
                data = coverSource,
                modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(4.dp)),
                placeholder = appImages().defaultCover
            )
            // Dimmed round button over the cover that opens the image picker
            val iconModifier = Modifier
                .align(Alignment.Center)
                .size(68.dp)
                .background(Color.Black.copy(alpha = 0.4f), CircleShape)
                .rippleClickable(radius = 34.dp, onClick = CoverPickClickLambda(focusManager, pickerLauncher))
            // The 34.dp ripple radius is half of the 68.dp circle, so the press effect fills the
            // dimmed disc.
            Box(modifier = iconModifier) {
                val iconSource = painterResource(R.drawable.icon_cover_edit)
                // The icon is decorative, so contentDescription is null and accessibility services
                // skip it.
                Image(
                    painter = iconSource,
                    contentDescription = null,
                    modifier = Modifier.align(Alignment.Center).size(32.dp)
                )
            }
        }
        VerticalSpacer(32.dp)
        val value = nameState.value
        val modifier = Modifier
            .focusRequester(focusRequester)
            .fillMaxWidth()
            .padding(horizontal = 42.dp)
            .background(Color.Transparent)
        val colors = TextFieldDefaults.textFieldColors(
            backgroundColor = Color.Transparent,
            cursorColor = appColors().primary,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent
        )
        val textStyle = TextStyle(
            color = appColors().textPrimary,
            fontSize = 20.sp,
            fontFamily = appFontFamily,
            textAlign = TextAlign.Center
        )
        val keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done)
        val valueChange = remember { NameChangeLambda(nameState) }
        TextField(
            value = value,
            onValueChange = valueChange,
            modifier = modifier,
            textStyle = textStyle,
            keyboardOptions = keyboardOptions,
            maxLines = 3,
            colors = colors
        )
    }

    // The no-ripple click on the outer modifier lets the user dismiss the keyboard without a
    // visible press effect.
    CommonLayoutWithTitleBar(
        modifier = Modifier.noRippleClickable(onClick = onBack),
        title = R.string.playlist,
        actions = titleContent,
        content = bodyContent
    )
}

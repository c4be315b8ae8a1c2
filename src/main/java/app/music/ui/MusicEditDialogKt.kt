/*
 * Builds a bottom-sheet dialog for editing an audio's cover, artist, album and title.
 * MusicEditDialog gets an EditViewModel from the "music_edit" store owner and seeds its state once
 * from the given audio. It then hands that view model, plus two remembered boolean flags, to
 * BottomLayoutContent inside an animated bottom layout. CoverEditIcon shows the user's chosen
 * cover, or else the clarified cover, and opens the system photo picker, whose result is written
 * back into the view model. SectionTitle draws a label beside a single-line, right-aligned text
 * field that reports only real changes.
 */
package app.music.ui

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import ads2.AdManager
import app.dallezo.AppPrefs
import app.compose.WeightSpacer
import app.compose.noIndicationClickable
import app.compose.getLocalizedString
import com.raldanor.musicplayer.R

@Composable
fun MusicEditDialog(audioInfo: UIAudioInfo, onDismiss: (Boolean) -> Unit) {
    // The view model comes from the owner that rememberStoreOwner returns for "music_edit", not
    // from the default owner of the composition.
    val editViewModel: EditViewModel =
        viewModel(viewModelStoreOwner = rememberStoreOwner("music_edit", false))
    // Keyed on Unit, this effect runs once each time the dialog enters composition, not on
    // recomposition or when audioInfo changes.
    LaunchedEffect(Unit) {
        // The edit state is filled only the first time this view model sees an audio
        if (editViewModel.audioInfo == null) {
            // Setting audioInfo first marks the view model as seeded, so a later run of the effect
            // skips this block and keeps any edits already made.
            editViewModel.audioInfo = audioInfo
            val info = audioInfo.audioInfo
            // The edit state starts from the current id, artist, album, title and userCover, with
            // the cover URL taken from getCoverUrl(info, 1).
            editViewModel.state = UserEditAudioData(
                audioInfo.id,
                getCoverUrl(info, 1),
                audioInfo.artist,
                audioInfo.album,
                audioInfo.title,
                info.userCover
            )
            // The edit record is looked up by the same audio id and stored exactly as returned.
            editViewModel.editRecord = findEditRecord(audioInfo.id)
            AdManager.preloadAd("player_style_reward")
        }
    }
    val focusManager = LocalFocusManager.current
    // Passed on as isDirty; like submit, it starts false, survives recomposition, and is changed
    // only inside BottomLayoutContent.
    val save = remember {
        mutableStateOf(false)
    }
    val submit = remember {
        mutableStateOf(false)
    }

    // AppPrefs is read only on first composition; later changes to the preference reach the UI
    // only if this state is written.
    val showClarifyRewardTips = remember {
        mutableStateOf(AppPrefs.shouldShowRewardDialog("cover_clarify"))
    }
    // When the layout dismisses itself, the outer callback always receives false. The content gets
    // both the animated dismiss and the raw callback as onDismissUnit, which can pass either
    // value.
    AnimBottomLayout(false, 0.dp, onDismiss = { onDismiss(false) }) { animDismiss ->
        DialogContainer {
            BottomLayoutContent(
                audioInfo = audioInfo,
                editViewModel = editViewModel,
                showClarifyRewardTips = showClarifyRewardTips,
                onDismiss = animDismiss,
                focusManager = focusManager,
                onDismissUnit = onDismiss,
                isDirty = save,
                submit = submit
            )
        }
    }

}


@Composable
fun CoverEditIcon(modifier: Modifier, viewModel: EditViewModel) {
    // The picker gives null when the user cancels, so only an actually chosen Uri reaches
    // updateUserCover.
    val launcher = rememberLauncherForActivityResult(contract = ActivityResultContracts.PickVisualMedia(), onResult = {
        it?.let {
            viewModel.updateUserCover(it)
        }
    })
    Box(modifier.size(120.dp)) {
        val state = viewModel.state
        // A null or empty user cover falls back to clarifyCover. For example, userSongCover ""
        // shows the clarified cover, while any picked image takes precedence.
        val cover = if (state.userSongCover.isNullOrEmpty()) {
            state.clarifyCover
        } else {
            state.userSongCover
        }
        NetworkImage(
            data = cover,
            modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(8.dp)),
            placeholder = EditTheme.drawables.defaultCover
        )
        // Draws a 50% black layer with the same 8dp corners as the clipped image, so the dimming
        // matches the cover's shape.
        Box(modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.5f), RoundedCornerShape(8.dp)))
        // Only this centred 56dp circle is tappable, and it opens the picker restricted to images.
        Box(
            Modifier
                .align(Alignment.Center)
                .size(56.dp)
                .background(Color.Black.copy(alpha = 0.4f), CircleShape)
                .noIndicationClickable {
                    launcher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
                }
        ) {
            Image(
                painter = painterResource(id = R.drawable.icon_cover_edit),
                contentDescription = null,
                modifier = Modifier.size(32.dp).align(Alignment.Center))
        }
    }
}


@Composable
fun SectionTitle(text: String, titleRes: Int, onValueChange: (String) -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 16.dp, bottom = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = getLocalizedString(titleRes),
            color = EditTheme.colors.titleText,
            fontSize = 16.sp,
        )
        WeightSpacer(1f)
        // The field is controlled by text, so typed input appears only once the caller updates it.
        // Calls where the value equals the current text are dropped.
        BasicTextField(
            value = text,
            onValueChange = { if (it != text) onValueChange(it) },
            modifier = Modifier.height(20.dp),
            textStyle = TextStyle(
                color = EditTheme.colors.inputText,
                fontSize = 16.sp,
                textAlign = TextAlign.End
            ),
            singleLine = true,
            maxLines = 1,
            cursorBrush = SolidColor(EditTheme.colors.primary),
            decorationBox = { innerTextField -> innerTextField() }
        )
    }
}

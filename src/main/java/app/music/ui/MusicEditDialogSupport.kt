package app.music.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.res.stringResource
import billing.BillingManager
import convert.isConvertVideoKey
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModelStoreOwner
import app.compose.AnimBottomDialog
import app.compose.VerticalSpacer
import app.compose.WeightSpacer
import app.compose.getDisplayPath
import app.compose.getLocalizedString
import app.compose.isUnknownValue
import app.compose.noIndicationClickable
import app.compose.showImage
import app.dallezo.ViewModelStores
import app.theme.AssertData
import app.theme.ColorData
import app.theme.currentAdStyle
import app.theme.currentTextStyle
import com.raldanor.musicplayer.R
import com.raldanor.ta.database.entity.audio.AudioInfo
import datamanager.AudioDataManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// The names the tag editor (MusicEditDialogKt) is written against, over the app's own pieces.

/** The theme as the edit dialog reads it: AppTheme.colors / AppTheme.drawables. */
object EditTheme {
    val colors: ColorData
        @Composable get() = currentTextStyle()
    val drawables: AssertData
        @Composable get() = currentAdStyle()
}

val ColorData.inputText get() = inputTextColor

/** The view-model owner kept under [key] until it is removed (RootPageState drops "music_edit"). */
@Composable
fun rememberStoreOwner(key: String, @Suppress("UNUSED_PARAMETER") shared: Boolean): ViewModelStoreOwner =
    remember(key) { ViewModelStores.getOrCreate(key) }

/** The song's stored row, read when the editor opens. */
suspend fun findEditRecord(id: String): AudioInfo? =
    withContext(Dispatchers.IO) { runCatching { AudioDataManager.queryAudioById(id) }.getOrNull() }

/** The cover shown for a song (its clarified, user or fixed cover, else the file's picture). */
fun getCoverUrl(info: AudioInfo, @Suppress("UNUSED_PARAMETER") type: Int): String = info.getDisplayPath()

val UIAudioInfo.artist: String get() = getArtist().orEmpty()
val UIAudioInfo.title: String get() = getName()
val UIAudioInfo.album: String get() = getAlbum().orEmpty()
val AudioInfo.userCover: String? get() = userSongCover

@Composable
fun NetworkImage(data: Any?, modifier: Modifier = Modifier, placeholder: Int = -1) =
    showImage(model = data, modifier = modifier, placeholder = placeholder)

/** The app's sliding bottom sheet; [content] gets the animated dismiss. */
@Composable
fun AnimBottomLayout(
    dismissOnClickOutside: Boolean = true,
    bottomPadding: Dp = 0.dp,
    onDismiss: () -> Unit,
    content: @Composable (dismiss: () -> Unit) -> Unit
) = AnimBottomDialog(dismissOnClickOutside = dismissOnClickOutside, bottomPadding = bottomPadding, onDismiss = onDismiss) {
    content(it)
}

/** The sheet's surface. */
@Composable
fun DialogContainer(content: @Composable ColumnScope.() -> Unit) = Column(
    Modifier.fillMaxWidth()
        .background(currentTextStyle().dialogBackgroundColor, RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
        .padding(bottom = 16.dp),
    content = content
)

/**
 * The editor's body: cancel / save, the cover, and the name, artist and album fields. Save checks
 * the names and stores them; the sheet then closes reporting the result.
 */
@Composable
fun ColumnScope.BottomLayoutContent(
    audioInfo: UIAudioInfo,
    editViewModel: EditViewModel,
    showClarifyRewardTips: MutableState<Boolean>,
    onDismiss: () -> Unit,
    focusManager: FocusManager,
    onDismissUnit: (Boolean) -> Unit,
    isDirty: MutableState<Boolean>,
    submit: MutableState<Boolean>
) {
    val colors = currentTextStyle()
    val state = editViewModel.state
    Row(Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(getLocalizedString(R.string.cancel), color = colors.titleText, fontSize = 16.sp,
            modifier = Modifier.noIndicationClickable { focusManager.clearFocus(); onDismiss() })
        WeightSpacer(1f)
        Text(getLocalizedString(R.string.edit), color = colors.titleText, fontSize = 18.sp)
        WeightSpacer(1f)
        Text(getLocalizedString(R.string.save), color = colors.primary, fontSize = 16.sp,
            modifier = Modifier.noIndicationClickable {
                focusManager.clearFocus()
                submit.value = true
                editViewModel.handleEvent(EditAction.MusicEditSave { saved ->
                    submit.value = false
                    onDismissUnit(saved)
                })
            })
    }
    CoverEditIcon(Modifier.align(Alignment.CenterHorizontally), editViewModel)
    ClarifyCoverEntry(audioInfo, editViewModel, showClarifyRewardTips)
    VerticalSpacer(8.dp)
    SectionTitle(state.userSongName, R.string.music_edit_song_name) {
        isDirty.value = true
        editViewModel.handleEvent(EditAction.UpdateSongNameAction(it))
    }
    SectionTitle(state.userArtist, R.string.artist) {
        isDirty.value = true
        editViewModel.handleEvent(EditAction.UpdateSingerNameAction(it))
    }
    SectionTitle(state.userAlbum, R.string.album) {
        isDirty.value = true
        editViewModel.handleEvent(EditAction.UpdateAlbumNameAction(it))
    }
}

/**
 * The cover's clarify button, offered for converted videos, songs with a cover and custom covers. Premium
 * users open the clarify page at once; others first watch the "cover_clarify" reward (its offer shown while
 * [showClarifyRewardTips] says so). The clarified cover comes back as the editor's clarify cover.
 */
@Composable
fun ColumnScope.ClarifyCoverEntry(audioInfo: UIAudioInfo, editViewModel: EditViewModel, showClarifyRewardTips: MutableState<Boolean>) {
    val cover = editViewModel.state.userSongCover ?: editViewModel.state.clarifyCover
    val showClarify = audioInfo.id.isConvertVideoKey() || audioInfo.audioInfo.hasEmbeddedCover || cover?.contains("customcover") == true
    val rewardOpen = remember { mutableStateOf(false) }
    val clarifyOpen = remember { mutableStateOf(false) }
    if (showClarify) {
        Text(stringResource(R.string.lib_enhance_cover), color = currentTextStyle().primary, fontSize = 14.sp,
            modifier = Modifier.align(Alignment.CenterHorizontally).padding(8.dp).noIndicationClickable {
                if (BillingManager.isPremium()) clarifyOpen.value = true else rewardOpen.value = true
            })
    }
    if (rewardOpen.value) {
        app.ui.widget.RewardAdDialog("cover_clarify", showAd = showClarifyRewardTips.value) { rewardCount ->
            rewardOpen.value = false
            if (rewardCount > 0) {
                showClarifyRewardTips.value = false
                clarifyOpen.value = true
            }
        }
    }
    if (clarifyOpen.value) {
        clarify.CoverClarifyDialog(audioInfo.id, cover ?: "", audioInfo.audioInfo.path ?: "") { clarified ->
            if (clarified != null) TextSubmitAction(editViewModel, clarifyOpen)(clarified) else clarifyOpen.value = false
        }
    }
}

// MusicEditSaveJob.kt's calls in its own forms.

fun isUnknownValue(value: String?): Boolean = value.isUnknownValue()

fun getDisplayPath(info: AudioInfo, @Suppress("UNUSED_PARAMETER") type: Int): String = info.getDisplayPath()

val UIAudioInfo.cover: String? get() = getCover()

fun app.util.AnalyticsEvents.logEvent2(eventName: String, vararg pairs: Pair<String, *>) =
    logEvent2(eventName, *pairs.map { it.first to it.second?.toString() }.toTypedArray())

package app.ui.widget

import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.CommonButton
import app.compose.NavigationHelper
import app.compose.VerticalSpacer
import app.intent2.formatDuration as formatTime
import app.music.MusicController
import app.player.PlayerEngine
import app.theme.currentTextStyle
import app.ui.common.clickWithRipple
import com.raldanor.musicplayer.R
import app.context.AppContext
import app.meltenia.AudioDetacher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

// The names the ringtone dialog (SetRingtoneDialog.kt), its view model (RingtoneDialogViewModel.kt),
// its waveform loader (RingtoneInitCoroutine.kt) and its choose sheet (BgDialogContent.kt) use.

/** The events of the ringtone editor and its choose sheet. */
typealias ActionEvent = DragEvent

/**
 * What the preview player reports to its owner: the position while it plays (onProgress), and the
 * play-state changes.
 */
interface PlayerStateListener : PlayerEngine.ProgressListener {
    fun onPlayingChanged(isPlaying: Boolean)

    fun onPrepared()

    fun release()

    fun onPlayStateChanged(isPlaying: Boolean)
}

internal object Res {
    object string {
        /** "%d s": the selected length under the waveform. */
        val confirm_ringtone_duration = R.string.ringtone_seconds
    }
}

/** The length of the player's file, which it knows once it is ready. */
fun PlayerEngine.getPosition(): Long = getDuration()

/** Who gets the player's reports. */
var PlayerEngine.owner: PlayerEngine.ProgressListener?
    get() = listener
    set(value) {
        listener = value
    }

/** The width the waveform is drawn over: one level per pixel column of the screen. */
fun com.raldanor.base.utils.ScreenUtils.getScreenReceiver(): Int = getScreenWidth()

/** Loads [path] into the player, which starts it. */
fun PlayerEngine.setSource(path: String) = setDataSource(path)

/** Set while the ringtone dialog shows (its preview player plays then). */
@Volatile
private var ringtoneDialogShown = false

var MusicController.pendingFlag: Boolean
    get() = ringtoneDialogShown
    set(value) {
        ringtoneDialogShown = value
    }

/** A duration in ms as the player shows it, e.g. 3:05. */
fun formatDuration(ms: Long, padSeconds: Boolean): String = ms.formatTime(padSeconds)

// The view model's state under the dialog's names.

/** The file that is played, cut and set: the picked file, or its mp3 once a video was converted. */
var RingtoneDialogViewModel.path: String
    get() = label
    set(value) {
        label = value
    }

/** The title the ringtone gets in the media store. */
var RingtoneDialogViewModel.title: String
    get() = subtitle
    set(value) {
        subtitle = value
    }

/** Closes the dialog; run once a save finished. */
var RingtoneDialogViewModel.onDismiss: () -> Unit
    get() = onComplete
    set(value) {
        onComplete = value
    }

val RingtoneDialogViewModel._uiState: MutableState<AudioCropViewState> get() = timerState

fun RingtoneDialogViewModel.getTimerState(): AudioCropViewState = timerState.value

fun RingtoneDialogViewModel.getRingtoneState(): ChooseRingtoneViewState = panelState.value

/** One level (0..1) per pixel column of the waveform. */
val RingtoneDialogViewModel.waveform get() = progressHistory

suspend fun RingtoneDialogViewModel.loadWaveform(isVideo: Boolean, path: String, onDismiss: () -> Unit, duration: Long) =
    ringtoneInitCoroutine(isVideo, this, path, onDismiss, duration)

/**
 * The choose sheet's actions: back ([onBack]), the phone/alarm/notification toggles, and confirm,
 * which saves at once when the app may write the system settings, else asks for that permission
 * first (the save then follows on PermissionResult, when the user comes back).
 */
fun RingtoneDialogViewModel.onChooseAction(action: ChooseRingtoneAction, onBack: () -> Unit) {
    when (action) {
        ChooseRingtoneAction.Back -> onBack()
        is ChooseRingtoneAction.Toggle -> handleAction(
            when (action.index) {
                0 -> DragEvent.DragCancelled.INSTANCE
                1 -> DragEvent.DragIdle.INSTANCE
                else -> DragEvent.DragRelease.INSTANCE
            }
        )
        is ChooseRingtoneAction.Confirm ->
            WriteSettingsRequest(::handleAction, action.launcher, action.waitingPermission, action.onConfirm)()
        ChooseRingtoneAction.PermissionResult -> RingtoneSetAction(::handleAction, mutableStateOf(true), onBack)()
    }
}

/** What the choose sheet sends. Toggle 0, 1 and 2 are phone, alarm and notification. */
sealed class ChooseRingtoneAction {
    object Back : ChooseRingtoneAction()

    object PermissionResult : ChooseRingtoneAction()

    data class Toggle(val index: Int) : ChooseRingtoneAction()

    class Confirm(
        val launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
        val waitingPermission: MutableState<Boolean>,
        val onConfirm: () -> Unit,
    ) : ChooseRingtoneAction()
}

val ChooseRingtoneViewState.firstChecked get() = choosePhone
val ChooseRingtoneViewState.secondChecked get() = chooseAlarm
val ChooseRingtoneViewState.thirdChecked get() = chooseNotification

fun ChooseRingtoneViewState.copy(
    choosePhone: Boolean = this.choosePhone,
    chooseAlarm: Boolean = this.chooseAlarm,
    chooseNotification: Boolean = this.chooseNotification,
    isLoading: Boolean = this.isLoading,
) = ChooseRingtoneViewState(choosePhone, chooseAlarm, chooseNotification, isLoading)

// The editor's state under the dialog's names.

val AudioCropViewState.loading get() = isLoading
val AudioCropViewState.startRatio get() = seekPositionStart
val AudioCropViewState.endRatio get() = seekPositionEnd

/** The shortest part that can be picked, 5 s (the length under the waveform never reads less), as a share of the whole. */
val AudioCropViewState.minRatio: Float get() = if (duration > 0) (5000f / duration).coerceAtMost(1f) else 0f

fun AudioCropViewState.copy(loading: Boolean, durationText: String, durationTip: String, duration: Long) =
    copy(isLoading = loading, endTime = durationText, seekTime = durationTip, duration = duration)

/** The choose sheet's body (BgDialogContent) in the sheet's column. */
@Composable
fun ColumnScope.ChooseRingtoneContent(
    state: ChooseRingtoneViewState,
    onSelect: (ChooseRingtoneAction) -> Unit,
    hideBack: Boolean,
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    waitingPermission: MutableState<Boolean>,
    onConfirm: () -> Unit,
) = BgDialogContent(state, onSelect, hideBack, launcher, waitingPermission, onConfirm)(this)

/** An option row of the choose sheet: its text and check mark. */
@Composable
fun SelectableItem(textRes: Int, checked: Boolean, onClick: () -> Unit) = LabeledRow(textRes, checked, onClick)

/** The small bar at the top of a bottom sheet. */
@Composable
fun DialogHandle() {
    Box(Modifier.fillMaxWidth().padding(vertical = 8.dp), contentAlignment = Alignment.Center) {
        Box(Modifier.width(36.dp).height(4.dp).background(currentTextStyle().textTertiary, RoundedCornerShape(2.dp)))
    }
}

/** An icon in the theme's icon colour. */
@Composable
fun ThemeIcon(painter: Painter, contentDescription: String?, modifier: Modifier = Modifier, contentScale: ContentScale = ContentScale.Fit) =
    Image(painter, contentDescription, modifier, contentScale = contentScale, colorFilter = currentTextStyle().iconColorFilter)

@Composable
fun ThemeButton(text: String, modifier: Modifier = Modifier, enabled: Boolean = true, onClick: () -> Unit) =
    CommonButton(modifier = modifier, text = text, enabled = enabled, onClick = onClick)

/** The app's bottom dialog; when not [cancelable], neither back nor a tap outside closes it. */
@Composable
fun AnimBottomDialog(
    cancelable: Boolean,
    onDismiss: () -> Unit,
    content: @Composable ColumnScope.(dismiss: () -> Unit) -> Unit,
) = app.compose.AnimBottomDialog(
    dismissOnBackPress = cancelable,
    dismissOnClickOutside = cancelable,
    onDismiss = onDismiss,
    content = content,
)

/** Closes the dialog of [name] when the app moves to another page under it. */
@Composable
fun SceneHandler(name: String, onDismiss: () -> Unit) {
    val navController = NavigationHelper.navController.get() ?: return
    DisposableEffect(name, navController) {
        val shownOn = navController.currentBackStackEntry?.id
        val listener = androidx.navigation.NavController.OnDestinationChangedListener { controller, _, _ ->
            if (controller.currentBackStackEntry?.id != shownOn) onDismiss()
        }
        navController.addOnDestinationChangedListener(listener)
        onDispose { navController.removeOnDestinationChangedListener(listener) }
    }
}

/** The editor page's title and hint, above the waveform. */
@Composable
fun RingtoneEditorHeader() {
    DialogHandle()
    Text(
        stringResource(R.string.set_as_ringtone),
        Modifier.padding(horizontal = 20.dp).fillMaxWidth(),
        color = currentTextStyle().textPrimary,
        fontSize = 18.sp,
        textAlign = TextAlign.Center,
    )
    VerticalSpacer(8.dp)
    Text(
        stringResource(R.string.set_ringtone_tips),
        Modifier.padding(horizontal = 20.dp).fillMaxWidth(),
        color = currentTextStyle().textSecondary,
        fontSize = 14.sp,
        textAlign = TextAlign.Center,
    )
    VerticalSpacer(20.dp)
}

/**
 * Under the waveform: the picked part's start, length and end, play/pause (DragHidden), and the
 * button to the choose sheet (DragReset: pauses and turns to the sheet).
 */
@Composable
fun RingtoneEditorControls(uiState: AudioCropViewState, onChange: (DragEvent) -> Unit) {
    VerticalSpacer(8.dp)
    Box(Modifier.padding(horizontal = 20.dp).fillMaxWidth()) {
        Text(uiState.startTime, Modifier.align(Alignment.CenterStart), color = currentTextStyle().textTertiary, fontSize = 14.sp)
        Text(uiState.seekTime, Modifier.align(Alignment.Center), color = currentTextStyle().textPrimary, fontSize = 14.sp)
        Text(uiState.endTime, Modifier.align(Alignment.CenterEnd), color = currentTextStyle().textTertiary, fontSize = 14.sp)
    }
    VerticalSpacer(24.dp)
    Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        ThemeIcon(
            painterResource(if (uiState.isPlaying) R.drawable.icon_dialog_pause else R.drawable.icon_dialog_play),
            if (uiState.isPlaying) "pause" else "play",
            Modifier.size(40.dp).clickWithRipple(radius = 20.dp) { onChange(DragEvent.DragHidden.INSTANCE) },
            ContentScale.Inside,
        )
    }
    VerticalSpacer(12.dp)
    ThemeButton(
        stringResource(R.string.set_as_ringtone),
        Modifier.padding(horizontal = 72.dp).fillMaxWidth().height(40.dp),
        onClick = { onChange(DragEvent.DragReset.INSTANCE) },
    )
    VerticalSpacer(32.dp)
}

/** The spinner with its stroke width in dp. */
@Composable
fun LoadingView(modifier: Modifier, strokeWidth: Int) = app.compose.LoadingView(modifier, strokeWidth.dp)

/**
 * The audio of the video at [path] as an mp3 in the cache ("ringtone_download"), named by the path's
 * hash so that it is converted once; "" when the conversion failed.
 */
suspend fun convertMp3(path: String): String = withContext(Dispatchers.IO) {
    val dir = File(AppContext.getAppContext().cacheDir, "ringtone_download").apply { mkdirs() }
    val out = File(dir, "convert_" + path.hashCode() + ".mp3")
    if (out.exists()) return@withContext out.absolutePath
    val detacher = AudioDetacher(path, out.absolutePath) { _, _ -> }
    if (detacher.detachAudio(AppContext.getAppContext(), false).code == 1 && out.exists()) out.absolutePath else "".also { out.delete() }
}

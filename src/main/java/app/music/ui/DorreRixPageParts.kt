/*
 * Maps the fix-song page's names onto DorreRixViewModel, its state and the audio entities through
 * one-line forwarding members, and supplies the page's themed building blocks. The widgets take
 * their colours from currentTextStyle() and currentAdStyle() when composed, so they follow the
 * active theme. SmallButton and DialogTextButton are private and are reached only through
 * CommonSmallButton, CommonSmallBorderButton and CommonCenterDialog. The forwarding members hold
 * no state of their own: each read goes to the view model or entity at call time.
 */
package app.music.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.SecureFlagPolicy
import app.audio.model.FixAudioInfo
import app.compose.getLocalizedString
import app.compose.rippleClickable
import app.compose.showImage
import app.theme.AppTypography
import app.theme.ColorData
import app.theme.LocalThemeData
import app.theme.currentAdStyle
import app.theme.currentTextStyle
import com.raldanor.musicplayer.R
import com.raldanor.ta.database.entity.audio.AudioInfo
import datamanager.AudioDataManager

/*
 * The names the fix-song page (DorreRixPage.kt) reads and the small widgets it draws with, which
 * stand nowhere else: the page's names for DorreRixViewModel's list, selection and flags, and its
 * spacer, text, buttons, centred dialog and image.
 */

internal fun DorreRixViewModel.dispatch(action: FixAction) = onAction(action)

internal val DorreRixViewModel.songList: List<AudioFixData> get() = fixList

/** The entry the last tag tap, ignore or undo chose (FixAction.UpdateFixAudioInfo). */
internal val DorreRixViewModel.currentSong: AudioFixData? get() = currentFix
internal val DorreRixViewModel.loading: State<Boolean> get() = isLoading

/** "Fix all" shows while matched songs wait to be applied (the list load sets isDone). */
internal val DorreRixViewModel.showBottomButton: State<Boolean> get() = isDone
internal val DorreRixViewModel.pageState: DorreRixViewState get() = viewState

/** -1: no reason dialog; 1: opened from ignore; 0: opened from undo. */
internal val DorreRixViewState.unsupportedType: Int get() = showUnFixReasonDialog

internal val AudioFixData.audio: UIAudioInfo get() = uiAudioInfo
internal val AudioFixData.fixInfo: FixAudioInfo get() = fixAudioInfo
internal val FixAudioInfo.title: String? get() = songName
internal val FixAudioInfo.artist: String? get() = singerName
internal val FixAudioInfo.album: String? get() = albumName

/** The cover the user set for the song (user_song_cover). */
internal var AudioInfo.customCover: String?
    get() = userSongCover
    set(value) {
        userSongCover = value
    }

/** 1: matched, waiting to be applied; 2: applied (see the list load and dorreRixCoroutine). */
internal val AudioInfo.matchStatus: Int get() = dorreRixStatus
internal fun UIAudioInfo.displayTitle(): String = getName()

internal fun updateCustomCover(id: String, cover: String) {
    // Goes to AudioDataManager by the song's id string, so it needs no AudioInfo instance in hand.
    AudioDataManager.updateCoverById(id, cover)
}

/** The second button of a row waiting to be applied: ignore the match (ItemSelectAction undoes). */
class SelectIndexAction(private val owner: DorreRixViewModel, private val index: Int) : () -> Unit {
    override fun invoke() {
        // The index is looked up in fixList only when the button is pressed, so it must still
        // point at the same row then. Passing true picks the ignore side of ignoreOrUndo.
        owner.ignoreOrUndo(owner.fixList[index], true)
    }
}

internal fun appString(id: Int): String = getLocalizedString(id)

/**
 * Reads the theme from a composition local, so callers recompose when the theme switches between
 * light and dark.
 */
@Composable
internal fun isDarkMode(): Boolean = !LocalThemeData.current.isLight

/**
 * Holds drawable resource ids for the two check states plus an optional tint; a null filter draws
 * the icons untinted.
 */
internal class FixPageIcons(val checkSelectedIcon: Int, val checkUnselectedIcon: Int, val iconColorFilter: ColorFilter?)

/** The theme's check icons (the plain ones when the theme gives none) and its icon tint. */
@Composable
internal fun themeResources(): FixPageIcons {
    val assets = currentAdStyle()
    /**
     * -1 is the theme's marker for no icon; any other id, zero included, is used as given.
     */
    return FixPageIcons(
        if (assets.checkButton != -1) assets.checkButton else R.drawable.icon_check,
        if (assets.unCheckButton != -1) assets.unCheckButton else R.drawable.icon_uncheck,
        currentTextStyle().iconColorFilter
    )
}

/** The dark palette, which skin themes draw their dialogs with. */
internal object ThemeManager {
    /**
     * Built once, on the object's first access, from ColorData's defaults, and shared by every
     * caller.
     */
    val darkThemeColors: ColorData = ColorData()
}

/**
 * composed defers the direction check to the place the modifier is used, so one modifier chain
 * mirrors only in right-to-left layouts.
 */
internal fun Modifier.rtlMirror(): Modifier = composed {
    // scale(-1f, 1f) flips the element horizontally around its centre. In left-to-right layouts
    // the lambda's receiver is returned, which adds nothing to the chain.
    if (LocalLayoutDirection.current == LayoutDirection.Rtl) scale(-1f, 1f) else this
}

internal fun Modifier.imageAlpha(alpha: Float): Modifier = alpha(alpha)

@Composable
internal fun CommonSpacer(size: Dp) = Spacer(Modifier.size(size))

/**
 * Fixed at 14 sp in the Montserrat family. By default it shows every line and clips, with no
 * ellipsis.
 */
@Composable
internal fun CommonText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = currentTextStyle().textPrimary,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
) = Text(text, modifier, color = color, fontSize = 14.sp, fontFamily = AppTypography.montserratFamily, maxLines = maxLines, overflow = overflow)

@Composable
internal fun CommonImage(url: String, modifier: Modifier = Modifier) = showImage(url, modifier = modifier, placeholder = R.drawable.icon_album_cover)

/**
 * Filled variant: the theme's main colour behind white text. RoundedCornerShape(50) means 50
 * percent corners, which makes a pill whatever the height.
 */
@Composable
internal fun CommonSmallButton(
    modifier: Modifier = Modifier,
    text: String,
    fontSize: TextUnit = 12.sp,
    contentPadding: PaddingValues = PaddingValues(horizontal = 12.dp),
    onClick: () -> Unit,
) = SmallButton(modifier.background(currentTextStyle().mainColor, RoundedCornerShape(50)), text, Color.White, fontSize, contentPadding, onClick)

/**
 * Outlined variant: a 1 dp main-colour border and main-colour text on whatever lies behind.
 */
@Composable
internal fun CommonSmallBorderButton(
    modifier: Modifier = Modifier,
    text: String,
    fontSize: TextUnit = 12.sp,
    contentPadding: PaddingValues = PaddingValues(horizontal = 12.dp),
    onClick: () -> Unit,
) = SmallButton(
    modifier.border(BorderStroke(1.dp, currentTextStyle().mainColor), RoundedCornerShape(50)),
    text, currentTextStyle().mainColor, fontSize, contentPadding, onClick
)

@Composable
private fun SmallButton(modifier: Modifier, text: String, color: Color, fontSize: TextUnit, contentPadding: PaddingValues, onClick: () -> Unit) {
    // clip comes before rippleClickable so the ripple stays inside the pill, and padding comes
    // last so the padded area is still tappable.
    Box(modifier.clip(RoundedCornerShape(50)).rippleClickable(onClick = onClick).padding(contentPadding), contentAlignment = Alignment.Center) {
        Text(text, color = color, fontSize = fontSize, maxLines = 1)
    }
}

/**
 * A centred dialog: [titleRes] over [content] (on [topContent], drawn behind them), then the cancel
 * button (when [cancelRes] is given; [onCancel], else [onDismiss]) and the confirm button.
 */
@Composable
internal fun CommonCenterDialog(
    modifier: Modifier = Modifier,
    titleRes: Int,
    cancelRes: Int = -1,
    confirmRes: Int,
    securePolicy: SecureFlagPolicy = SecureFlagPolicy.Inherit,
    backgroundColor: Color = currentTextStyle().dialogBackground,
    buttonColor: Color = currentTextStyle().mainColor,
    buttonTextColor: Color = Color.White,
    onDismiss: () -> Unit,
    onCancel: (() -> Unit)? = null,
    onConfirm: () -> Unit,
    topContent: (@Composable BoxScope.() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    // usePlatformDefaultWidth = false drops the platform's dialog width, so the card spans the
    // screen less 38 dp on each side. onDismiss runs on back presses or outside taps.
    Dialog(onDismiss, DialogProperties(securePolicy = securePolicy, usePlatformDefaultWidth = false)) {
        Column(
            modifier.fillMaxWidth().padding(horizontal = 38.dp).clip(RoundedCornerShape(12.dp)).background(backgroundColor),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // weight(1f, fill = false) lets a tall title and content shrink to the room left over,
            // which keeps the button row on screen, while short content keeps its own height.
            Box(Modifier.fillMaxWidth().weight(1f, fill = false)) {
                // Drawn first inside the Box, so topContent sits behind the title and content
                // column.
                topContent?.invoke(this)
                Column(Modifier.fillMaxWidth().padding(start = 20.dp, top = 24.dp, end = 20.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                    // The title is centred and set at 18 sp in the theme's primary text colour.
                    // The content follows directly under it, with no spacing of its own.
                    Text(stringResource(titleRes), color = currentTextStyle().textPrimary, fontSize = 18.sp, textAlign = TextAlign.Center)
                    content()
                }
            }
            Row(Modifier.fillMaxWidth().padding(start = 20.dp, end = 20.dp, bottom = 20.dp)) {
                if (cancelRes != -1) {
                    // cancelRes -1 means no cancel button. When the button is shown, it calls
                    // onCancel or, if none is given, onDismiss, so cancel and dismissal share one
                    // handler by default.
                    DialogTextButton(Modifier.weight(1f), cancelRes, currentTextStyle().dialogInputBackground, currentTextStyle().textPrimary, onCancel ?: onDismiss)
                    Spacer(Modifier.size(12.dp))
                }
                // The confirm button is always present. weight(1f) makes it fill the row alone, or
                // share the row equally with cancel.
                DialogTextButton(Modifier.weight(1f), confirmRes, buttonColor, buttonTextColor, onConfirm)
            }
        }
    }
}

@Composable
private fun DialogTextButton(modifier: Modifier, textRes: Int, color: Color, textColor: Color, onClick: () -> Unit) {
    // Only vertical padding is set; the width comes from the weight the caller's modifier carries.
    Box(modifier.clip(RoundedCornerShape(50)).background(color).rippleClickable(onClick = onClick).padding(vertical = 10.dp), contentAlignment = Alignment.Center) {
        Text(stringResource(textRes), color = textColor, fontSize = 14.sp)
    }
}

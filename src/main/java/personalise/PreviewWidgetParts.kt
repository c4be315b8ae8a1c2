package personalise

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.compose.rippleClickable
import app.media.VideoController
import app.theme.currentTextStyle
import app.ui.widget.SingleChoiceItem
import billing.BillingManager
import com.raldanor.base.widget.video.CommonVideoView
import com.raldanor.musicplayer.R
import kotlinx.coroutines.flow.StateFlow

/** Whether the user is a VIP member. */
fun BillingManager.isVip(): Boolean = isPremium()

/**
 * The preview's main button: a pill in the primary colour with the [icon] (none for -1) before the
 * [content] label.
 */
@Composable
fun CommonIconButton(
    modifier: Modifier = Modifier,
    icon: Int,
    iconModifier: Modifier = Modifier,
    iconColorFilter: ColorFilter? = null,
    iconSpacing: Dp = 0.dp,
    contentPadding: PaddingValues = PaddingValues(horizontal = 16.dp),
    text: String = "",
    onClick: () -> Unit,
    content: @Composable RowScope.() -> Unit,
) {
    Row(
        modifier.clip(RoundedCornerShape(50)).background(currentTextStyle().primary)
            .rippleClickable(onClick = onClick).padding(contentPadding),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = androidx.compose.foundation.layout.Arrangement.Center,
    ) {
        if (icon != -1) {
            Image(painterResource(icon), null, iconModifier, colorFilter = iconColorFilter)
            Spacer(Modifier.width(iconSpacing))
        }
        content()
    }
}

/** The style is locked (VIP or a reward) until unlocked. */
val SingleChoiceItem.needUnlock: Boolean get() = needVip

/** Its preview video is downloaded. */
val SingleChoiceItem.previewReady: MutableState<Boolean>? get() = previewDownloaded

/** Its cover: the drawable the item names, else the default cover. */
val SingleChoiceItem.coverRes: Int get() = modelUrl as? Int ?: R.drawable.icon_music_default

/** Its resource still has to be downloaded. */
val SingleChoiceItem.showDownload: MutableState<Boolean>? get() = needDownload

/** Its resource is being downloaded. */
val SingleChoiceItem.downloading: MutableState<Boolean>? get() = isDownloading

/**
 * A preview video of [url], prepared and looping once its surface is there (the preview pager then
 * pauses all but its current page).
 */
fun CommonVideoView(url: String, context: Context, loop: Boolean, cornerRadius: Int): CommonVideoView =
    CommonVideoView(url, context, fitVideo = true, flag = 0)

/** Whether the preview is playing. */
fun CommonVideoView.isActive(): Boolean = playerClient.isPlaying

/** Plays the preview on; [loop] keeps it repeating. */
fun CommonVideoView.start(loop: Boolean) {
    if (loop) playerClient.setLooping()
    playerClient.resume()
}

fun CommonVideoView.pause() = playerClient.pause()

/** The player's state, which changes when it starts, pauses or ends. */
fun VideoController.playStateFlow(): StateFlow<*> = stateFlow

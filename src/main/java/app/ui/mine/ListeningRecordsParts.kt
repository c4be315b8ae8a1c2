package app.ui.mine

import android.graphics.Bitmap
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import app.compose.NavigationHelper
import app.compose.getLocalizedString
import app.context.AppContext
import app.intent2.HomePagerRouter
import app.share.ShareAppInfo
import app.share.ShareViewModel
import app.theme.currentAdStyle
import app.theme.currentTextStyle
import app.ui.common.CoverImage
import app.util.ActivityTracker
import app.util.toast
import com.raldanor.musicplayer.R
import com.raldanor.ta.database.entity.audio.AudioInfo
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext

/*
 * What the listening records page (ListeningRecordsPage.kt) reads besides its view model.
 */

/**
 * Whether a full-screen player (an ad's music or a listening room) covers the pages; the records
 * reload when it closes (as the page's lifted load step, ListenRecordItemLambda, reads it).
 */
fun NavigationHelper.isEmptyWithLog(): Boolean = HomePagerRouter.isAdOrRoomPlaying()

/** The app's activity counter, which changes as activities start and stop. */
fun ActivityTracker.getTracker(): Int = tracker.value

/** The activity counter as a flow: the records page reloads on each change (back from another activity). */
fun ActivityTracker.trackerFlow(): StateFlow<Int> = tracker

/** The theme's page colours, as the records page names them. */
object ListenRecordColors {
    val backgroundColor: Color
        @Composable get() = currentTextStyle().backgroundColor
    val dividerColor: Color
        @Composable get() = currentTextStyle().dividerColor
}

/** A song's cover (its own picture, else the theme's default), round when [isRound]. */
@Composable
fun AudioCover(modifier: Modifier, audioInfo: AudioInfo, isRound: Boolean) =
    CoverImage(
        data = audioInfo.userSongCover,
        modifier = if (isRound) modifier.clip(CircleShape) else modifier,
        placeholder = currentAdStyle().musicListDefault
    )

/** The apps that take a shared item of [shareType] (2: an image, 3: audio, else text). */
fun ShareAppList(shareType: Int): List<ShareAppInfo> = ShareViewModel.buildShareTargets(shareType, null)

/**
 * Shares the records picture in [bitmapState] with [appInfo]: written as a JPEG under the cache's
 * share folder and sent to that app. A failure shows a toast; the share mask ([shareActive]) drops
 * either way.
 */
suspend fun shareRecordImage(
    appInfo: ShareAppInfo,
    bitmapState: MutableState<Bitmap?>,
    shareActive: MutableState<Boolean>,
) {
    val bitmap = bitmapState.value
    runCatching {
        requireNotNull(bitmap)
        val file = withContext(Dispatchers.IO) {
            val dir = File(AppContext.getAppContext().cacheDir, "share").apply { mkdirs() }
            File(dir, "listen_record_${System.currentTimeMillis()}.jpeg").also { file ->
                FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 80, it) }
            }
        }
        ShareViewModel.ShareIntents.shareFileTo(file.absolutePath, appInfo.pkgName, appInfo.launchClassName)
    }.onFailure {
        toast(getLocalizedString(R.string.failed), true)
    }
    shareActive.value = false
}

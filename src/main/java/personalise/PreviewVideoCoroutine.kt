/*
 * Keeps a style's video preview in step with playback and paging. After a playback error, it drops
 * the item's cached preview and its preview file, then reports the item through onItemChange. It
 * then plays or pauses an active video view depending on whether its page is current, and finally
 * marks previewReady.
 */
package personalise

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.raldanor.base.widget.video.CommonVideoView
import common.logWarning
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.ui.mine.LockScreenStyleViewModel
import app.ui.widget.SingleChoiceItem
import player.PlayState
import app.dallezo.AppPrefs
import app.dallezo.PlayerThemes

internal suspend fun previewVideoCoroutine(
    scope: CoroutineScope,
    playState: State<PlayState>,
    item: SingleChoiceItem,
    tabType: PersonaliseTab,
    onItemChange: (SingleChoiceItem) -> Unit,
    videoView: CommonVideoView,
    page: Int,
    pagerState: PagerState,
    previewReady: MutableState<Boolean>
) {
    // Recovery does not return early, so the play/pause and readiness steps below still run after
    // an error.
    if (playState.value == PlayState.ERROR) {
        logWarning("${item.name} video play error.", "per_Preview")

        item.previewDownloaded?.value = false

        // The lock-screen tab keeps its previews in a different cache from every other tab, so the
        // removal must target the cache that matches tabType.
        when (tabType) {
            PersonaliseTab.TabLockScreen -> LockScreenStyleViewModel.cachedPreviews.remove(item.key)
            else -> PlayerThemes.previewCache.remove(item.key)
        }

        runCatching { File(item.previewFilePath ?: "").delete() }

        onItemChange(item)
    }
    // Only the view on the current page plays, so swiping away pauses the previous page's video.
    if (videoView.isActive()) {
        if (page == pagerState.currentPage) {
            videoView.playerClient.play()
        } else {
            videoView.playerClient.pause()
        }
    }

    val previewType = PlayerThemes.getPreviewType(AppPrefs.INSTANCE.getPageStyleType2())
    // In video mode, readiness is set after a 100 ms delay launched in the given scope. In every
    // other mode, it is set immediately.
    if (previewType == "video") {
        scope.launch(Dispatchers.IO) {
            delay(100)
            previewReady.value = true
        }
    } else {
        previewReady.value = true
    }
}

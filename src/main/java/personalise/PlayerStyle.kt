/*
 * Shows the player-style picker through a preview widget and applies the chosen style, first
 * downloading its files or showing a reward ad when the item calls for it. A pick goes from
 * onStyleChange to handleStyleSelection, which starts any needed download, and then to the view
 * model's applyHandler; gated picks go instead through pendingId and showAd to RewardAdDialog,
 * whose dismiss callback calls applyStyleItem. selectedIdState is shared with the download
 * callbacks: a finished download acts only if this state still holds its item's id, and
 * applyStyleItem resets it to -1. Preview videos use their own scope and keep a single job,
 * cancelling the one before.
 */
package personalise

import personalise.playerform.PersonaliseStylePreviewWidget
import activity.downloadFile
import activity.previewFilePath
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import com.google.gson.Gson
import com.raldanor.musicplayer.R
import app.compose.getLocalizedString
import app.compose.i
import app.compose.parseIntOrDefault
import app.context.appContext
import app.ui.widget.styleName
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import app.dallezo.AppPrefs
import app.dallezo.PlayerThemes
import dallezo.pageViewModel
import app.music.MusicController
import app.musicplay.MusicPlayViewModel
import playstyle.TaskSet
import app.util.AnalyticsEvents
import app.util.NetworkMonitor
import app.util.toast
import app.ui.widget.RewardAdDialog
import app.ui.widget.SingleChoiceItem
import app.ui.widget.dynamicStyle
import app.ui.widget.id
import app.ui.widget.isDownloaded
import app.ui.widget.isPreviewDownloaded
import app.ui.widget.metadata
import app.ui.widget.needsDownload
import app.ui.widget.needsRewardAd
import app.ui.widget.videoUrl

@Composable
fun PlayerStyleScreen(
    viewModel: PersonaliseSettingViewModel,
    onBack: (playerStyle: Boolean) -> Unit
) {
    val scope = rememberCoroutineScope()
    // Preview-video downloads run in this separate scope; style-file downloads use the scope
    // above.
    val downloadScope = rememberCoroutineScope()
    val playerViewModel: MusicPlayViewModel = pageViewModel()
    var showAd by remember { mutableStateOf(false) }
    // Id of the style waiting on the reward ad; -1 means none.
    var pendingId by remember { mutableStateOf(-1) }
    // Id of the style whose download, once finished, may apply it; -1 means none.
    val selectedIdState = remember { mutableStateOf(-1) }
    // Current preview-video download, kept so that starting the next one cancels it.
    val downloadJob = remember { mutableStateOf<Job?>(null) }

    PersonaliseStylePreviewWidget(
        originBtnType = PersonaliseTab.TabPlayer,
        title = stringResource(R.string.page_player_style),
        previewInfo = viewModel.previewItem,
        playerStyleVersion = viewModel.playerVersion,
        showDefaultStyle = viewModel.playerStyle,
        items = viewModel.styleItems,
        onStyleChange = { item ->
            //同一个value就不setplayStyle了
            if (item.id != viewModel.playerVersion || item.needsDownload?.value == true) {
                // A non-numeric id drops the pick entirely: no analytics and no apply.
                item.id.toIntOrNull()?.let { styleId ->
                    AnalyticsEvents.trackEvent(
                        eventName = "player_style_page_apply",
                        pageTag = playerViewModel.pageTag,
                        isMetadata = item.metadata
                    )
                    AnalyticsEvents.logEvent2(
                        "personalization",
                        "act" to "apply_click",
                        "from" to "player",
                        "is" to item.styleName()
                    )
                    // A reward ad has to be watched before this style can be applied
                    if (!billing.BillingManager.isPremium && item.needsRewardAd && !TaskSet.pendingSet.contains(styleId)) {
                        // Kept for the dialog's onDismiss, which looks the item up again by this
                        // id.
                        pendingId = styleId
                        showAd = true
                        // Starts the download while the ad shows; its callback applies the style
                        // only when selectedIdState equals this id, which onDismiss sets if the
                        // reward is earned while the download is still running.
                        handleStyleSelection(
                            scope,
                            viewModel,
                            selectedIdState,
                            playerViewModel,
                            item,
                            fromAd = true
                        )
                    } else {
                        // Set before handleStyleSelection so that the download callback's id check
                        // matches this pick.
                        selectedIdState.value = styleId
                        // True when the item needs a download (started now or already done), false
                        // when it can be applied at once.
                        val suc = handleStyleSelection(
                            scope,
                            viewModel,
                            selectedIdState,
                            playerViewModel,
                            item,
                            fromAd = false
                        )
                        viewModel.applyHandler()
                            .onApply(
                                item,
                                suc,
                                StyleToggleAction(playerViewModel, viewModel, selectedIdState)
                            )
                    }
                }
            } else {
                // Re-picking the current, already-ready style opens the player detail page, but
                // only while something is playing.
                if (MusicController.playInfoFlow.value != null) {
                    onBack(true)
                    AnalyticsEvents.logEvent2(
                        "personalization",
                        "act" to "detail_jump",
                        "is" to item.styleName()
                    )
                } else {
                    getLocalizedString(R.string.toast_select_detail_page_no_music).toast(true)
                }
            }
            Unit
        },
        onEnsure = {
            downloadPreviewVideo(downloadScope, downloadJob, it)
        },
        onEnsureIsUsingStyle = {
            downloadPreviewVideo(downloadScope, downloadJob, it)
        },
        onBack = {
            onBack(false)
        },
    )
    if (showAd) {
        // showAd = false is passed even though the dialog is shown only while this screen's showAd
        // is true; the two flags are separate.
        RewardAdDialog(
            from = "player_style",
            placement = "player_style_reward",
            showAd = false,
            onDismiss = { reward ->
                showAd = false
                if (reward > 0) {
                    if (pendingId != -1) {
                        viewModel.styleItems.find { it.id == pendingId.toString() }?.let { item ->
                            if (item.needsDownload?.value != true) {
                                viewModel.styleItems.find { it.id == pendingId.toString() }?.let { pendingItem ->
                                    applyStyleItem(
                                        playerViewModel,
                                        viewModel,
                                        selectedIdState,
                                        pendingItem
                                    )
                                }
                            } else {
                                // The style is applied once its download has finished
                                selectedIdState.value = pendingId
                            }
                            TaskSet.pendingSet.add(pendingId)
                            viewModel.playerStyle = false
                        }
                    } else {
                        viewModel.playerStyle = false
                    }
                } else {
                    viewModel.playerStyle = false
                }
            }
        )
    }
}


/**
 * Returns true for any item that needs a download, even one already downloaded, and starts a
 * download only when it is missing.
 */
private fun handleStyleSelection(
    scope: CoroutineScope,
    viewModel: PersonaliseSettingViewModel,
    selectedIdState: MutableState<Int>,
    playerViewModel: MusicPlayViewModel,
    item: SingleChoiceItem,
    fromAd: Boolean
): Boolean {
    if (item.needsDownload?.value == true) {
        if (item.isDownloaded?.value != true) {
            downloadPreviewFile(scope, item) { suc, _item ->
                if (selectedIdState.value.toString() == _item.id) {
                    if (fromAd) {
                        if (suc) applyStyleItem(playerViewModel, viewModel, selectedIdState, _item)
                    } else {
                        // Outside the ad path, applying after the download is left to the handler,
                        // which gets only the success flag.
                        viewModel.applyHandler().onDownloadFinished(suc)
                    }
                }
            }
        }
        return true
    }
    return false
}

/**
 * Downloads an item's preview video into the cache unless it has no URL or is already downloaded;
 * the other two cases only log.
 */
private fun downloadPreviewVideo(
    scope: CoroutineScope,
    downloadJob: MutableState<Job?>,
    item: SingleChoiceItem
) {
    // 下载选中的风格视频
    if (!item.videoUrl.isNullOrEmpty() && item.isPreviewDownloaded?.value != true) {
        // Only one preview download runs at a time; the earlier one is cancelled even if it was
        // for another item.
        downloadJob.value?.cancel()
        ("${item.id} start download").i("per_PlayStyle")
        // When offline, no job is started and the stored job becomes null.
        downloadJob.value = if (NetworkMonitor.isNetworkAvailable()) {
            val videoUrl = item.videoUrl.orEmpty()
            val destFile =
                File(appContext.cacheDir, "temp").apply { if (!exists()) mkdirs() }
            // The video is written to temp/player/preview_<id>.mp4 under the cache dir, while
            // outputFile is the path from previewFilePath.
            val fileName = "${destFile.absolutePath}/player/preview_${item.id}.mp4"
            downloadFile(
                scope = scope,
                key = "per_PlayStyle",
                item = item,
                url = videoUrl,
                file = File(fileName),
                outputFile = File(previewFilePath(item)),
                needDown = FileExistsCheck(item),
                onComplete = DownloadResultHandler2(videoUrl) { _, _ -> }
            )
        } else {
            null
        }
    } else if (!item.videoUrl.isNullOrEmpty()) {
        "${item.id} video had downloaded".i("per_PlayStyle")
    } else {
        "${item.id} not video".i("per_PlayStyle")
    }
}

/**
 * Records analytics, then saves the style as the current one in the view model and in AppPrefs.
 */
internal fun applyStyleItem(
    playerViewModel: MusicPlayViewModel,
    viewModel: PersonaliseSettingViewModel,
    selectedIdState: MutableState<Int>,
    item: SingleChoiceItem
) {
    AnalyticsEvents.trackEvent(
        eventName = "player_style_apply_suc",
        pageTag = playerViewModel.pageTag,
        isMetadata = item.styleName()
    )
    AnalyticsEvents.logEvent2(
        "personalization",
        "act" to "apply_succ",
        "from" to "player",
        "is" to item.styleName()
    )
    // Reset first so that any download callback still pending no longer matches an id.
    selectedIdState.value = -1
    viewModel.playerVersion = item.id.toString()
    // A non-numeric id is stored as -1.
    AppPrefs.pageStyleType = parseIntOrDefault(-1, item.id)
    AppPrefs.pageStyleTypeName = item.styleName()
    // UI parameters are written only when PlayerThemes gives a non-empty theme type for
    // pageStyleType2; roundP wins over vinylP, and with neither the stored JSON is cleared to an
    // empty string.
    if (PlayerThemes.getThemeType(AppPrefs.pageStyleType2).isNotEmpty()) {
        val config = item.dynamicStyle
        if (config?.roundP != null) {
            AppPrefs.pageStyleUIParmsJson = Gson().toJson(config.roundP)
        } else if (config?.vinylP != null) {
            AppPrefs.pageStyleUIParmsJson = Gson().toJson(config.vinylP)
        } else {
            AppPrefs.pageStyleUIParmsJson = ""
        }
    }

}

package clarify

import androidx.compose.runtime.Composable
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.config5.AppInfo
import app.context.getAppContext
import app.intent2.downloadToFile
import app.network2.ApiClients
import app.util.AnalyticsEvents
import datamanager.AudioDataManager
import kotlinx.coroutines.delay
import musicplayer.api.AiTaskApi
import java.io.File

// The clarify flow as the cover clarify page (CoverClarifyPage.kt) drives it: upload the cover, start the AI task
// (ai/enhanced_pic), poll it (ai/check_task), fetch the sharper cover and let the user choose between the two.

/** The page as CoverClarifyPage reads it: [status] 0 intro, 1 clarifying, 2 result; [progress] of the bar (1 once
 * the clarified cover is in); whether the clarified cover is the chosen one. */
data class ClarifyUiState(val status: Int, val progress: Float, val useClarified: Boolean)

/** The state with the given fields changed (the Java state class has no Kotlin copy). */
fun CoverClarifyViewState.copy(
    pageStep: Int = this.pageStep,
    loadResult: Boolean = this.loadResult,
    useClarify: Boolean = this.useClarify,
) = CoverClarifyViewState(pageStep, loadResult, useClarify)

/** The cover clarify page over the song editor; [onDismiss] gets the chosen clarified cover, or null to keep the
 * original. */
@Composable
fun CoverClarifyDialog(audioId: String, cover: String, audioPath: String, onDismiss: (String?) -> Unit) {
    Dialog(onDismissRequest = { onDismiss(null) }, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        CoverClarifyPage(audioId, cover, audioPath, onBackClick = onDismiss)
    }
}

val CoverClarifyViewModel.uiState: ClarifyUiState
    get() = currentState().let { ClarifyUiState(it.pageStep, if (it.loadResult) 1f else 0.1f, it.useClarify) }

/** The clarified cover (a local file path marked "customcover"), once the task gave one. */
var CoverClarifyViewModel.clarifiedCover: String?
    get() = coverUrl
    set(value) { coverUrl = value }

/** The running clarify job (upload, task, download). */
val CoverClarifyViewModel.clarifyJob get() = uploadJob

fun CoverClarifyViewModel.startClarify(audioId: String, cover: String, audioPath: String) =
    StartClarifyAction(this, audioId, cover, audioPath)()

/** The bar has reached its end: the result page shows both covers. */
fun CoverClarifyViewModel.showResult() {
    state.value = currentState().copy(pageStep = 2, loadResult = false)
}

/** Uses the clarified cover for the song, or goes back to the original. */
fun CoverClarifyViewModel.selectCover(audioId: String, useClarified: Boolean) = ClarifyToggleAction(this, audioId)(useClarified)

/** Back to the intro page; with [showError], tells the user it failed and logs why. */
fun CoverClarifyViewModel.showInitPage(showError: Boolean, failReason: String) {
    ShowInitPageCoroutine(this, showError, failReason, null).invokeSuspend(Unit)
}

/**
 * The clarify job of the song [coverId]: uploads [cover] (the embedded art when it is [audioPath]), asks the server
 * for a sharper copy, polls the task about once a second while it runs, then saves the result under files/cover and
 * makes it the song's cover. Any failure goes back to the intro page with a message.
 */
suspend fun CoverClarifyViewModel.clarify(coverId: String, cover: String, audioPath: String) {
    val upload = resolveCoverUrl(cover, audioPath)
    if (upload.isNullOrEmpty()) {
        showInitPage(true, "upload_fail")
        return
    }
    val naid = AppInfo.getDeviceId()
    val enhanced = runCatching { repository.enhancePic(naid, upload).data }.getOrNull()
    val task = enhanced?.taskId.orEmpty()
    val target = enhanced?.dstPic.orEmpty()
    if (task.isEmpty() || target.isEmpty()) {
        showInitPage(true, "clarify_fail")
        return
    }
    while (true) {
        delay(1000)
        val check = runCatching { repository.checkTask(naid, task).data }.getOrNull()
        if (check != null && check.isProcessing()) continue
        if (check?.isSuccess() == true) break
        showInitPage(true, check?.failMsg.orEmpty())
        return
    }
    val coverDir = File(getAppContext().filesDir, "cover")
    if (!coverDir.exists()) coverDir.mkdirs()
    val coverFile = File(coverDir, "clarify_${target.hashCode()}.png")
    if (!target.downloadToFile(coverFile, null)) {
        showInitPage(true, "download_fail")
        return
    }
    // The marker is stripped again when this cover is clarified once more (resolveCoverUrl).
    clarifiedCover = "${coverFile.absolutePath}customcover"
    state.value = currentState().copy(loadResult = true, useClarify = true)
    AudioDataManager.updateCoverById(coverId, clarifiedCover)
    AnalyticsEvents.coverClarify("clarify_suc", "")
}

/** A clarify event with no state (the start and the choice of a cover log none). */
fun AnalyticsEvents.coverClarify(act: String, state: String?) = coverClarify(act, state.orEmpty())

package app.ui.widget

import app.compose.getLocalizedString
import app.context.AppContext
import app.dallezo.SetRingtoneTask
import app.log.FileUtils
import app.util.AnalyticsEvents
import app.util.toast
import com.raldanor.musicplayer.R
import cutter.CutProgressListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import videocut.FFmpegCutTask
import java.io.File

/**
 * The ringtone dialog's save (RingtoneDialogViewModel, on DragTap): cuts the picked part out of the file
 * (the whole file needs no cut), sets it as the chosen sounds (phone, alarm, notification), tells
 * the user how it went and closes the dialog. The sheet shows its loading overlay meanwhile.
 */
fun RingtoneSaveJob(viewModel: RingtoneDialogViewModel): suspend CoroutineScope.() -> Unit = {
    val choice = viewModel.panelState.value
    viewModel.panelState.value = choice.copy(isLoading = true)
    val cutPath = withContext(Dispatchers.IO) { cutPickedPart(viewModel) }
    val message = if (cutPath.isNullOrEmpty()) {
        AnalyticsEvents.ringtoneAction("ringtoneset_fail", "crop")
        R.string.ringtone_set_fail
    } else {
        val context = AppContext.getAppContext()
        val task = SetRingtoneTask(
            context, cutPath, viewModel.subtitle, choice.choosePhone, choice.chooseAlarm, choice.chooseNotification
        )
        if (task.execute()) {
            AnalyticsEvents.ringtoneAction("ringtoneset_suc", chosenTypes(choice))
            R.string.ringtone_set_suc
        } else {
            AnalyticsEvents.ringtoneAction("ringtoneset_fail", "set_ring")
            R.string.ringtone_set_fail
        }
    }
    toast(getLocalizedString(message), true)
    viewModel.handleAction(DragEvent.DragLoading())
    viewModel.onComplete()
}

/** The picked part as a file of its own in the cache ("ringtone" folder); null when the cut failed. */
private fun cutPickedPart(viewModel: RingtoneDialogViewModel): String? {
    val state = viewModel.timerState.value
    val source = viewModel.label
    if (state.seekPositionStart == 0f && state.seekPositionEnd == 1f) return source
    val dir = File(AppContext.getAppContext().cacheDir, "ringtone").apply { mkdirs() }
    val out = File(dir, "ringtone_" + System.currentTimeMillis() + "." + FileUtils.getExtension(source)).absolutePath
    // Whole seconds: 30000 ms from 0.25 to 0.75 starts at 7 s and lasts 22 - 7 = 15 s.
    val start = (state.duration * state.seekPositionStart).toInt() / 1000
    val length = (state.duration * state.seekPositionEnd).toInt() / 1000 - start
    val task = FFmpegCutTask(object : CutProgressListener {
        override fun cmdVersion(message: String?) {}
        override fun detachAudio(progress: Int, state: Int, total: Long) {}
    })
    viewModel.adController = task
    val result = task.cut(AppContext.getAppContext(), source, start, length, out)
    return if (result?.statusCode == 1) result.outputPath ?: out else null
}

/** e.g. "phone,notification"; alarm alone gives ",alarm". */
private fun chosenTypes(choice: ChooseRingtoneViewState): String {
    var types = if (choice.choosePhone) "phone" else ""
    if (choice.chooseAlarm) types += ",alarm"
    if (choice.chooseNotification) types += ",notification"
    return types
}

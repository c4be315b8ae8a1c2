/*
 * A composable dialog that downloads a track into the app cache for use as a ringtone and shows
 * the download percentage. It first resolves a URL: widget music uses its path directly, online
 * music looks the URL up through RoomUrl, and any other kind gets none. The download runs on the
 * IO dispatcher and posts progress to the main thread, writing it into a remembered state that the
 * progress dialog reads. onDismiss receives true only when downloadToFile returns true. On failure
 * or when the user cancels, a failure toast is shown and the partly written file is deleted.
 */
package app.ui.widget

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import app.compose.getLocalizedString
import app.context.AppContext
import app.intent2.downloadToFile
import app.room.RoomUrl
import app.room.UploadProgressDialog
import app.util.toast
import app.util5.FileChecker
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.entity.MusicPlayInfo
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Composable
fun RingtoneDownloadPercentDialog(
    playInfo: MusicPlayInfo,
    onDismiss: (Boolean) -> Unit,
) {
    val scope = rememberCoroutineScope()
    // Progress starts at 0 and changes only through updateProgress, which the download callbacks
    // call.
    val progressMark = remember { mutableStateOf(0f) }
    // Keyed on Unit, so the download starts once when the dialog enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        scope.launch {
            // Resolve the source and download it into the cache, reporting progress on the main thread.
            val result = withContext(Dispatchers.IO) {
                val tempDir = File(AppContext.appContext.cacheDir, "ringtone").apply {
                    if (!exists()) mkdirs()
                }
                FileChecker.checkFile(tempDir)
                val url = if (playInfo.isWidgetMusic()) {
                    playInfo.path
                } else if (playInfo.isOnlineMusic()) {
                    withContext(Dispatchers.IO) {
                        RoomUrl.loadUrl(playInfo.path, playInfo.id)
                    }.first
                } else {
                    null
                }
                if (url != null) {
                    val id = playInfo.id
                    val publicDir: File =
                        File(AppContext.appContext.cacheDir, "ringtone_download")
                    if (!publicDir.exists()) publicDir.mkdirs()
                    // The file name is the track id plus a fixed suffix. The failure path and the
                    // cancel path rebuild this same path so that they can delete the file.
                    val dest = File(publicDir.absolutePath, id + "_ringtone_download")
                    // Each progress callback launches onto Main, because the callbacks arrive on
                    // the IO context while the state is read by the UI.
                    return@withContext url.downloadToFile(dest, onProgress = { downloadedBytes, totalBytes ->
                        launch(
                            Dispatchers.Main
                        ) {
                            updateProgress(totalBytes, downloadedBytes, progressMark)
                        }
                    })
                } else {
                    return@withContext null
                }
            }
            // A missing URL or any result other than true counts as failure.
            val success = result == true
            onDismiss(success)
            if (!success) {
                toast(getLocalizedString(R.string.str_set_ringtone_fail), true)
                // Errors during cleanup are swallowed, so the failure path still finishes.
                try {
                    val id = playInfo.id
                    val publicDir: File =
                        File(AppContext.appContext.cacheDir, "ringtone_download")
                    if (!publicDir.exists()) publicDir.mkdirs()
                    val dest = File(publicDir.absolutePath, id + "_ringtone_download")
                    dest.delete()
                } catch (e: Throwable) {
                }
            }
        }
    }
    UploadProgressDialog(progressMark.value, false) {
        onDismiss.invoke(false)
        // Cancelling the remembered scope also stops the download coroutine launched above.
        scope.cancel()
        toast(getLocalizedString(R.string.str_set_ringtone_fail), true)
        try {
            val id = playInfo.id
            val publicDir: File =
                File(AppContext.appContext.cacheDir, "ringtone_download")
            if (!publicDir.exists()) publicDir.mkdirs()
            val dest = File(publicDir.absolutePath, id + "_ringtone_download")
            dest.delete()
        } catch (e: Throwable) {
        }
    }
}

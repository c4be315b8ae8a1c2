/*
 * Prepares and launches one conversion. It marks the cached row as started (flags 1, empty
 * audioPath), sets the request status to 1, picks and creates an output folder, builds a
 * timestamped output name, and runs startConvertJob on an IO coroutine stored in convertTask.job.
 * Completion comes back through the ConvertCallbackImpl attached to convertTask, which frees the
 * manager's slot.
 */
package convert

import android.os.Environment
import activity.isScopedStorageRestricted
import app.cache.CacheDataSource
import app.compose.compactDateFormatLazy
import app.compose.logDebug
import app.context.AppContext
import app.storage3.StorageUtil
import app.ui.mine.VideoConvertData
import app.util5.FileChecker
import com.raldanor.musicplayer.db.BaseDatabase
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RepeatConvertJob(private val request: VideoConvertData, private val convertTask: ShareItem) {
    suspend fun run() {
        withContext(Dispatchers.IO) {
            val info = CacheDataSource.getById3(request.id)
            if (info != null) {
                info.path = request.path
                info.audioPath = ""
                info.flags = 1
                BaseDatabase.instance.transferPlaylistDao().update(info)
            } else {
                -1
            }
        }

        request.status.value = 1
        val callbackImpl = ConvertCallbackImpl(convertTask)
        val appContext = AppContext.appContext
        // Under scoped storage the private filesDir is used. Otherwise the output goes to a folder
        // named after the app label under the external storage path.
        val outFileDir = if (isScopedStorageRestricted()) {
            appContext.filesDir
        } else {
            File(
                StorageUtil.getExternalStoragePath(),
                appContext.applicationInfo.loadLabel(appContext.packageManager).toString()
            )
        }
        if (!outFileDir.exists()) {
            outFileDir.mkdirs()
        }
        val outSubFileDir = File(outFileDir, "download")
        if (!outSubFileDir.exists()) {
            outSubFileDir.mkdirs()
        }
        convertTask.outputDir = outSubFileDir.absolutePath
        convertTask.callback = callbackImpl
        //获取到的文件名
        val originFileName =  runCatching {
            val path = convertTask.path
            if (path != null) {
                val lastFolderSeparatorIndex = path.lastIndexOf(File.separator)
                val extensionSeparatorIndex = path.lastIndexOf(".")
                if (lastFolderSeparatorIndex != -1 && extensionSeparatorIndex != -1) {
                    path.substring(lastFolderSeparatorIndex + 1, extensionSeparatorIndex)
                } else {
                    null
                }

            } else {
                null
            }
        }.getOrElse { null }
        val timeText = runCatching { compactDateFormatLazy.value.format(System.currentTimeMillis()) }.getOrDefault("")
        // For example, with extension mp3 this gives clip_muso_cv<time>.mp3. The timestamp is
        // empty if formatting fails.
        val outputName = "${originFileName}_muso_cv${timeText}.${convertTask.extension}"
        // Under scoped storage the file goes to the public Downloads folder, otherwise to the
        // download subfolder chosen above.
        val finalOutputPath = if (isScopedStorageRestricted()) {
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath + "/" + outputName
        } else {
            "${convertTask.outputDir}" + "/" + outputName
        }
        val suffix = "muso_cv_" + System.currentTimeMillis()

        convertTask.outputDir = convertTask.outputDir + "/" + suffix + "." + convertTask.extension
        // Any existing file at the target path is deleted first.
        if (FileChecker.exists(finalOutputPath)) {
            File(finalOutputPath).delete()
        }
        // Any earlier job held by this ShareItem is cancelled before it is replaced.
        convertTask.job?.cancel()
        convertTask.job = MainScope().launch(Dispatchers.IO) {
            startConvertJob(convertTask, finalOutputPath)
        }
        logDebug("convert start path:${request.path}", "Mp3ConvertManager")
    }


}

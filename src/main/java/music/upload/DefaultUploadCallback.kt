/*
 * Turns upload task events into changes to the manager's shared state. onUploadStarted stores a
 * chunk name per md5, and the next onUploadProgress sends one UPLOAD_AUDIO_FINISH message over the
 * websocket and drops it, so one message is sent per start. onUploadFinished updates the done sets
 * on the main dispatcher and chains the next pre-upload, and onUploadCancelled makes the cancelled
 * task the current one.
 */
package music.upload

import app.util.AppScopes
import app.ws.MsgType
import app.ws.WsController
import com.raldanor.musicplayer.entity.UploadFinishMsg
import app.compose.logInfoIfEnabled
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import music.upload.DalleZoUploadManager.chunkNames
import music.upload.DalleZoUploadManager.currentMd5
import music.upload.DalleZoUploadManager.currentTask
import music.upload.DalleZoUploadManager.preUploadedMd5s
import music.upload.DalleZoUploadManager.preloadQueue
import music.upload.DalleZoUploadManager.startNextPreload
import music.upload.DalleZoUploadManager.taskMap
import music.upload.DalleZoUploadManager.uploadedMd5s

class DefaultUploadCallback : UploadListener {
    override fun onUploadStarted(md5: String, chunkName: String) {
        chunkNames[md5] = chunkName
    }

    override fun onUploadProgress(md5: String, chunkName: String) {
        // Sends only if onUploadStarted recorded this md5 and nothing was sent since; the message
        // uses the chunkName passed here.
        val hasCallback = chunkNames.isNotEmpty() && chunkNames.containsKey(md5)
        if (hasCallback) {
            WsController.send(
                MsgType.UPLOAD_AUDIO_FINISH,
                UploadFinishMsg(
                    md5, chunkName
                )
            )
            chunkNames.remove(md5)
        }
    }

    override fun onUploadFailed(md5: String?) {
        // Do nothing
    }

    override fun onUploadCancelled(task: AudioUploadTask, md5: String) {
        // Pauses the previous current task so that the network listener acts only on this one.
        if (currentTask != task) {
            currentTask?.pause()
            currentTask = task
        }
    }

    override fun onUploadFinished(md5: String, isUploaded: Boolean, isPreUpload: Boolean) {
        AppScopes.scope.launch(Dispatchers.Main) {
            taskMap[md5]?.isUploading = false
            // Removing the song keeps startNextPreload from starting it again.
            val uploadInfo = preloadQueue.find { it.md5 == md5 }
            if (uploadInfo != null) preloadQueue.remove(uploadInfo)
            if (isPreUpload) {
                preUploadedMd5s.add(md5)
                logInfoIfEnabled("Complete pre upload: md5:$md5", LOG_TAG_MANAGER)
            }
            // A full upload overrides the pre-upload mark: when both flags are set, the md5 ends
            // up only in uploadedMd5s.
            if (isUploaded) {
                preUploadedMd5s.remove(md5)
                uploadedMd5s.add(md5)
                // With the task removed, a later request for this md5 builds a new one.
                taskMap.remove(md5)
                logInfoIfEnabled("Complete upload: md5:$md5", LOG_TAG_MANAGER)
            }
            // Finishes for other md5s do not advance the queue.
            if (md5 == currentMd5) {
                startNextPreload()
            }
        }
    }
}

package cutter

import videocut.FFmpegCutTask

/**
 * The progress listener of one cut: FFmpeg's message becomes the task's error text (which
 * makeResult appends to a failure); the cut has no progress UI.
 */
class CutTaskContext(var task: FFmpegCutTask?) : CutProgressListener {
    override fun cmdVersion(message: String) {
        task?.errorMessage = message
    }

    override fun detachAudio(progress: Int, state: Int, total: Long) {
    }
}

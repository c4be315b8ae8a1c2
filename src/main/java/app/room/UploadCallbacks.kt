package app.room

/**
 * What the room uploader (ThreadPoolUploader) reports to its page: progress from 0 to 1, the first
 * error, and, once every file is up, the uploaded files' keys by local path.
 * (Kotlin form of the decompiled UploadCallback.java, whose suspend method Kotlin can't override.)
 */
interface UploadCallback {
    fun onProgress(progress: Float)

    suspend fun submit(uploadedDataList: LinkedHashMap<String, String>)

    fun onError(err: String)
}

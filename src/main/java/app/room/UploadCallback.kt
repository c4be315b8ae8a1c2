package app.room

interface UploadCallback {
    /**
     * Suspends, so implementations may suspend before finishing.
     */
    suspend fun submit(map: LinkedHashMap<String, String>)

    fun onProgress(f: Float)

    fun onError(str: String)
}

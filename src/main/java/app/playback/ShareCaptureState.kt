package app.playback

/**
 * Set while the player screen is being captured as an image to share; a sleep timer is not kept
 * across such a capture.
 */
object ShareCaptureState {
    @Volatile
    @JvmStatic
    var capturing: Boolean = false

    fun isCapturing(): Boolean = capturing
}

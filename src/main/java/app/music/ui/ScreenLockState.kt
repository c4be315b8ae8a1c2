/*
 * Holds the lock screen's optional default background bitmap, which is null when omitted.
 */
package app.music.ui

import android.graphics.Bitmap

data class ScreenLockState(
    val defaultBgBitmap: Bitmap? = null,
)

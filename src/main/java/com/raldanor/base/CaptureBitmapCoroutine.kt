/*
 * Schedules a bitmap capture of the view 400 ms later on its message queue, then passes the bitmap
 * to onResult, or null if the capture throws.
 */
package com.raldanor.base

import android.graphics.Bitmap
import androidx.compose.ui.platform.ComposeView
import yb.captureBitmap

class CaptureBitmapCoroutine(
    private val view: ComposeView,
    private val onResult: (Bitmap?) -> Unit
) {
    operator fun invoke() {
        view.postDelayed({
            runCatching {
                onResult(view.captureBitmap())
            }.onFailure {
                onResult(null)
            }
        }, 400)
    }
}

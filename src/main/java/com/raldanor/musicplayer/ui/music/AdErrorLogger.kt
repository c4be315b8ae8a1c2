/*
 * Logs an OperateAd error event on image load failure, without reading the error's details.
 */
package com.raldanor.musicplayer.ui.music

import coil.compose.AsyncImagePainter
import app.util.logEvent

object AdErrorLogger : (AsyncImagePainter.State.Error) -> Unit {
    override fun invoke(it: AsyncImagePainter.State.Error) {
        logEvent("OperateAd", "error")
    }
}

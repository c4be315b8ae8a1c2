/*
 * Each message that reaches this handler, whatever its what code, runs one render frame of the
 * native view on the handler's looper.
 */
package com.raldanor.musicplayer.ui.visualizer.dravovo.view.render

import android.os.Handler
import android.os.Looper
import android.os.Message

class DravoVoRenderHandler (
    private val view: NativeViewRender.DravoVoNativeView,
    looper: Looper
) : Handler(looper) {

    override fun handleMessage(msg: Message) {
        view.renderFrame()
    }
}

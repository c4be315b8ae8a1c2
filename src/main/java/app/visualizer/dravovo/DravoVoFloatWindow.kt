/*
 * Puts the wrapped view into a full-screen overlay window that never takes focus or touches, and
 * takes it out again. The view is only added when it has no parent and only removed when it has
 * one. When the view detaches, the window unregisters itself as the view's listener and, if
 * shouldReattach is set, re-adds the view once. release clears that flag before it removes the
 * view, so the detach it causes does not bring the view back.
 */
package app.visualizer.dravovo

import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import app.context.AppContext
import com.raldanor.musicplayer.ui.visualizer.dravovo.view.DravoVoViewWrap

/**
 * The cool-mode view in a full-screen overlay window that takes no touches. While shouldReattach
 * is set, the view is added again as soon as it is detached.
 */
class DravoVoFloatWindow(val dravoVoView: DravoVoViewWrap) : View.OnAttachStateChangeListener {
    /**
     * This is a one-shot flag: the detach that acts on it also clears it.
     */
    var shouldReattach = false

    private val windowManager: WindowManager
        get() = AppContext.getAppContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager

    /**
     * Uses TYPE_APPLICATION_OVERLAY from Android O on and TYPE_PHONE before it.
     */
    private fun layoutParams() = WindowManager.LayoutParams(
        WindowManager.LayoutParams.MATCH_PARENT,
        WindowManager.LayoutParams.MATCH_PARENT,
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        else @Suppress("DEPRECATION") WindowManager.LayoutParams.TYPE_PHONE,
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE or
            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
        PixelFormat.TRANSLUCENT
    )

    fun addToWindow() {
        val view = dravoVoView.view ?: return
        // A view that already has a parent is skipped, so repeated calls never add it twice.
        if (view.parent != null) return
        // Any exception from addView is swallowed, and the call then has no effect.
        runCatching { windowManager.addView(view, layoutParams()) }
    }

    fun removeFromWindow() {
        val view = dravoVoView.view ?: return
        if (view.parent == null) return
        runCatching { windowManager.removeView(view) }
    }

    override fun onViewAttachedToWindow(v: View) {}

    override fun onViewDetachedFromWindow(v: View) {
        v.removeOnAttachStateChangeListener(this)
        if (shouldReattach) {
            shouldReattach = false
            // The re-add is posted to the main looper, so it runs after this detach callback
            // returns instead of inside it.
            Handler(Looper.getMainLooper()).post { addToWindow() }
        }
    }

    /** Takes the view off the screen and stops its rendering for good. */
    fun release() {
        // The flag is cleared first so that the detach caused by the removal cannot re-add the
        // view.
        shouldReattach = false
        removeFromWindow()
        dravoVoView.destroy()
    }

    fun dispose() = release()
}

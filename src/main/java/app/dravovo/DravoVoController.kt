package app.dravovo

import androidx.lifecycle.LiveData
import android.annotation.SuppressLint
import android.os.Build
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import app.config3.RamBlockConfig
import app.dallezo.AppPrefs
import app.music.MusicController
import app.util.ActivityTracker
import app.visualizer.dravovo.BasePlayer
import app.visualizer.dravovo.DravoVoFloatWindow
import com.raldanor.musicplayer.ui.visualizer.dravovo.view.DravoVoViewWrap
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * DravoVoController
 * Purpose: Controlling display status for the DravoVoView.
 * @property visibleState Whether the visualizer is switched on.
 * @property isFullScreenOpen Whether the full screen view is open.
 * @property isForeground Whether the app is in foreground or not.
 * @property foregroundJob The job observing foreground changes.
 * @property retryCount How many times it retries to open cool model.
 */
@SuppressLint("StaticFieldLeak")
object DravoVoController : BasePlayer {

    val visibleState = MutableLiveData(AppPrefs.isOpenCoolMode2)

    val controller by lazy {  app.visualizer.dravovo.DravoVoController() }
    var isFullScreenOpen = false
    private var isForeground = false
    private var foregroundJob: Job? = null
    var autoOpenJob: Job? = null
    var retryCount = 0

    /**
     * Close the visualizer and stop observing foreground changes.
     */
    fun closeVisualizer() {
        // destroy clears isRunning before the job is cancelled, so a pending foreground event
        // skips the rebuild.
        MainScope().launch {
            visibleState.value = false
            AppPrefs.isOpenCoolMode = false
            destroy()
            foregroundJob?.cancel()
            foregroundJob = null
        }
    }

    /**
     * Open the visualizer.
     *
     * @param renderName The name of the visual to activate.
     * @param forceShow Whether to force the visualizer to show.
     * @param fromForeground Whether to update the visualizer when app to foreground.
     */
    fun openVisualizer(
        renderName: String = if (AppPrefs.getDravoVoRenderName2() == "not_selected")
            "all_round" else AppPrefs.getDravoVoRenderName2(), forceShow: Boolean = false,
        fromForeground: Boolean = false
    ) {
        // Checked before any coroutine starts, so a blocked device gets no window and visibleState
        // and prefs stay unchanged.
        if(RamBlockConfig().isExtraFeatureBlocked()) return

        MainScope().launch {
            // A forced show or an open full-screen view both count as a pause from elsewhere.
            val pauseFromOther = forceShow || isFullScreenOpen

            if (controller.floatWindow == null) {
                val wrap = DravoVoViewWrap(renderName = renderName)
                controller.view = wrap
                controller.floatWindow = DravoVoFloatWindow(wrap)
            } else {
                // The existing window is reused, so its view is detached from any old parent
                // before addToWindow below.
                controller.view?.view?.let { view ->
                    (view.parent as? ViewGroup)?.removeView(view)
                }
            }

            // On a rebuild while the app is in background, rendering pauses unless music is
            // playing.
            if (fromForeground) {
                if (!ActivityTracker.isForeground()) {
                    if (!MusicController.isPlaying()) {
                        controller.view?.pauseRendering()
                    }
                } else {
                    controller.view?.setPauseFromOther(pauseFromOther)
                }
            } else {
                controller.view?.setPauseFromOther(pauseFromOther)
            }
            controller.floatWindow?.addToWindow()
            controller.isRunning = true
            AppPrefs.setDravoVoRenderName(renderName)
            visibleState.value = true
            AppPrefs.isOpenCoolMode = true

            //保证同一时刻只有一个coroutine观察前后台
            if (!fromForeground && foregroundJob == null) {
                // Rebuilds call openVisualizer with fromForeground = true, so they reuse this
                // collector instead of starting another.
                foregroundJob = MainScope().launch {
                    ActivityTracker.tracker.collect {
                        // Ignore repeated foreground events
                        if (isForeground && it == 1) {
                            return@collect
                        }
                        // A value of 1 means foreground; any other value means background.
                        isForeground = it == 1
                        // Rebuild only while running, with draw-over state 2, a supported model
                        // and API 30 or later.
                        if (controller.isRunning && AppPrefs.openDravoVoDrawOverState2 == 2
                            && isDeviceSupported() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                        ) {
                            // Rebuild the float window after the foreground change
                            launch {
                                delay(100)
                                destroy()
                                openVisualizer(fromForeground = true)
                            }
                        }
                    }
                }
            }
        }
    }

    /** The shown state under the name the cool-mode settings page observes. */
    val showState get() = visibleState

    /** Whether the floating (draw-over) effect can run on this device: [isDeviceSupported]. */
    fun isDrawOverSupported(): Boolean = isDeviceSupported()

    /** Whether the device can show cool mode ([isDeviceSupported]), as the personalise hub's cool-mode tab reads it. */
    val supportedLiveData: LiveData<Boolean> by lazy { MutableLiveData(isDeviceSupported()) }

    /**
     * Puts the running effect's colours, smoothness, sensitivity and intensity back to its style's defaults (the
     * edit sheet's Reset), mapped as the cool-mode view model applies a style's properties.
     */
    fun resetProperties() {
        val defaults = DravoVoProperty(AppPrefs.getDravoVoRenderName2()).defaultProperty()
        setColors(defaults.colors)
        setSmoothness(defaults.height)
        setSensitivity(defaults.alpha)
        setIntensity(defaults.speed)
    }

    /** Pauses the floating effect's rendering (the cool-mode page's reset before Android 11). */
    fun reset() = controller.reset()

    /** Rebuilds the floating effect after its renderer failed (the render error callback). */
    fun reTryOpen() {
        MainScope().launch { ReTryOpenCoroutine.run() }
    }

    /**
     * Whether the device model is not on the unsupported list.
     */
    fun isDeviceSupported(): Boolean {
        val unSupportedDevices = arrayOf("SM-N9700")
        // Build.MODEL must match an entry exactly, case included.
        return !unSupportedDevices.contains(Build.MODEL)
    }

    /**
     * Set the intensity for the renderer.
     *
     * @param intensity The intensity to set.
     */
    override fun setIntensity(intensity: Float) {
        controller.setIntensity(intensity)
    }

    /**
     * Release the float window and drop the view.
     */
    fun destroy() {
        // The window is released before its references are dropped; clearing isRunning lets
        // InitCoroutine reopen later.
        controller.floatWindow?.release()
        controller.view = null
        controller.floatWindow = null
        controller.isRunning = false
    }

    /**
     * Pause rendering.
     */
    fun pauseRendering() {
        controller.reset()
    }

    /**
     * Update visibility for the renderer.
     *
     * @param isVisible Whether the visualizer should be visible.
     */
    fun updateVisibility(isVisible: Boolean?) {
       // Forwarded only while switched on; a null value is passed through unchanged.
       if (visibleState.value == true) {
           controller.view?.setPauseFromOther(isVisible)
       }
    }

    /**
     * Add the float window, or detach it first and re-add it once the view still has a parent.
     */
    fun attachToView() {
       if (controller.isRunning) {
           controller.floatWindow?.run {
               if (dravoVoView.view?.parent == null) {
                   addToWindow()
               } else {
                   // The flag and listener are set before removeFromWindow so the detach event is
                   // seen.
                   shouldReattach = true
                   dravoVoView.view?.addOnAttachStateChangeListener(this)
                   removeFromWindow()
               }
           }
       }
    }


    /**
     * Set the sensitivity for the renderer.
     *
     * @param sensitivity The sensitivity to set.
     */
    fun setSensitivity(sensitivity: Float) {
        controller.setSpeed(sensitivity)
    }

    /**
     * Set colors for the renderer.
     *
     * @param color The list of colors to use.
     */
    fun setColors(color: List<Int>) {
        controller.setColors(color)
    }

    /**
     * Set smoothness for the renderer.
     *
     * @param smoothness The smoothness to set.
     */
    fun setSmoothness(smoothness: Float) {
        controller.setSize(smoothness)
    }

    /**
     * Change the renderer to a new one.
     *
     * @param renderName The name of the renderer to change to.
     */
    fun changeRenderer(renderName: String) {
        // Ignored while off; the saved renderer name is not updated either.
        if (visibleState.value == true) {
            AppPrefs.setDravoVoRenderName(renderName)
            controller.setRenderName(renderName)
        }
    }
}

package app.visualizer.dravovo

import com.raldanor.musicplayer.ui.visualizer.dravovo.view.DravoVoViewWrap

/**
 * Holds the cool-mode view and its floating window, and hands each property change on to the
 * view: smoothness as setSize, sensitivity as setSpeed, intensity as setIntensity.
 */
class DravoVoController : BasePlayer {
    var view: DravoVoViewWrap? = null
    var floatWindow: DravoVoFloatWindow? = null
    var isRunning = false

    override fun setIntensity(intensity: Float) {
        view?.setLevel(intensity)
    }

    fun reset() {
        view?.pauseRendering()
    }

    fun setSpeed(speed: Float) {
        view?.setGain(speed)
    }

    fun setColors(colors: List<Int>) {
        view?.setColors(colors)
    }

    fun setSize(size: Float) {
        view?.setSmoothing(size)
    }

    fun setRenderName(renderName: String) {
        view?.setRenderName(renderName)
    }
}

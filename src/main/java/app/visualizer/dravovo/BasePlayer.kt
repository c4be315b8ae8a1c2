package app.visualizer.dravovo

/**
 * A visualizer player's one level input. Renderers take it as onScaleChanged, native renders as
 * setFrameScale, the view wrap as setLevel and the controllers as setIntensity: each form hands on
 * to the next, so a caller may use any of them.
 */
interface BasePlayer {
    fun onScaleChanged(scale: Float) {}

    fun setFrameScale(scale: Float) = onScaleChanged(scale)

    fun setLevel(level: Float) = setFrameScale(level)

    fun setIntensity(intensity: Float) = setLevel(intensity)
}

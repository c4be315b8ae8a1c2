package app.color

/** Colour helpers of the visualizer renders. */
object ColorUtils {
    /** [from] mixed toward [to] by [ratio] (0 = from, 1 = to), channel by channel, alpha included. */
    fun blendColors(ratio: Float, from: Int, to: Int): Int = androidx.core.graphics.ColorUtils.blendARGB(from, to, ratio)
}

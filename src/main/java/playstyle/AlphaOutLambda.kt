/*
 * Returns progress clamped to 0..1 as the alpha, so it runs from 0 up to 1.
 */
package playstyle

class AlphaOutLambda(private val progress: Float) : Function0<Float> {

    override fun invoke(): Float {
        return 1f + (0f - 1f) * (1f - progress.coerceIn(0f, 1f))
    }

}

/*
 * Maps progress, clamped to 0..1, to an alpha that falls linearly from 1 to 0.3.
 */
package playstyle

class AlphaInLambda(private val progress: Float) : Function0<Float> {

    override fun invoke(): Float {
        return 0.3f + (1f - 0.3f) * (1f - progress.coerceIn(0f, 1f))
    }

}

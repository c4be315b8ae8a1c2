package playstyle

/**
 * Maps progress, clamped to 0..1, to a scale that shrinks linearly from 1 to 0.8.
 */
class ScaleInLambda(private val progress: Float) : Function0<Float> {

    override fun invoke(): Float {
        return 0.8f + (1f - 0.8f) * (1f - progress.coerceIn(0f, 1f))
    }
}

/*
 * Returns alpha 1 when type is 1 and 0.3 for any other type.
 */
package playstyle

/**
 * 动画前后alpha
 */
internal class AlphaFactorSupplier(val type: Int) : Function0<Float> {
    override fun invoke(): Float {
        return if (type == 1) {
            1f
        } else {
            0.3f
        }
    }
}

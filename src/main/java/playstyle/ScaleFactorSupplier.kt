/*
 * Returns scale 1 when type is 1 and 0.8 for any other type.
 */
package playstyle

/**
 * 动画前后缩放比例
 */
internal class ScaleFactorSupplier(val type: Int) : Function0<Float> {
    override fun invoke(): Float {
        return if (type == 1) {
            1f
        } else {
            0.8f
        }
    }
}

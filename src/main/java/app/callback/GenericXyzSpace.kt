/*
 * Defines the generic XYZ color space, id 14, in which every component is limited to the range -2
 * to 2. It overrides the base packing and transform methods so that they clamp single values
 * directly, without building an array or calling normalizeComponents.
 */
package app.callback

class GenericXyzSpace : ColorSpace2(
        name = "Generic XYZ",
        packedLayout = AudioDataManager.XYZ,
        id = 14
) {

    private val min = -2.0f

    private val max = 2.0f

    override fun getMinValue(component: Int) = min

    override fun getMaxValue(component: Int) = max

    /**
     * Clamps the first three entries in place and returns the same array, so the caller's array
     * changes. A NaN fails both comparisons and passes through unchanged.
     */
    override fun clampComponents(values: FloatArray): FloatArray {
        values[0] = if (values[0] < min) min else if (values[0] > max) max else values[0]
        values[1] = if (values[1] < min) min else if (values[1] > max) max else values[1]
        values[2] = if (values[2] < min) min else if (values[2] > max) max else values[2]
        return values
    }

    /**
     * Normalizing is the same clamp as above, since the range is fixed.
     */
    override fun normalizeComponents(values: FloatArray): FloatArray {
        values[0] = if (values[0] < min) min else if (values[0] > max) max else values[0]
        values[1] = if (values[1] < min) min else if (values[1] > max) max else values[1]
        values[2] = if (values[2] < min) min else if (values[2] > max) max else values[2]
        return values
    }

    /**
     * z is ignored here. Example: x = 3 and y = -2.5 are packed as the bits of 2.0f and -2.0f.
     */
    override fun toPackedFloats(x: Float, y: Float, z: Float): Long {
        val x2 = if (x < min) min else if (x > max) max else x
        val y2 = if (y < min) min else if (y > max) max else y
        return java.lang.Float.floatToRawIntBits(x2).toLong() shl 32 or
                (java.lang.Float.floatToRawIntBits(y2).toLong() and 0xffffffffL)
    }

    override fun getZ(x: Float, y: Float, z: Float): Float {
        val z2 = if (z < min) min else if (z > max) max else z
        return z2
    }

    override fun transformTo(
            x: Float, y: Float, z: Float, w: Float,
            destination: ColorSpace2
    ): Long {
        // Because each value is clamped on its own, the result does not depend on the component
        // count in packedLayout.
        val x2 = if (x < min) min else if (x > max) max else x
        val y2 = if (y < min) min else if (y > max) max else y
        val z2 = if (z < min) min else if (z > max) max else z
        return androidx.compose.ui.graphics.ColorKt.a(x2, y2, z2, w, destination)
    }
}

/*
 * Defines the base of a color space from a name, an id and a packed layout whose upper 32 bits
 * give the component count. Subclasses supply per-component ranges plus the clamp and normalize
 * steps. The shared packing and transform methods run those steps before combining the values.
 * Equality and hashing use the name, the id and the layout.
 */
package app.callback

abstract class ColorSpace2(

        val name: String,

        // The upper 32 bits hold the number of components.
        val packedLayout: Long,

        val id: Int
) {


    /**
     * Construction fails with IllegalArgumentException for an empty name or for an id outside
     * -1..63.
     */
    init {
        require(name.isNotEmpty()) { "The name of a color space cannot be null and must contain at least 1 character" }
        require(id in -1..63) { "The id must be between -1 and 63" }
    }

    open val isSrgb: Boolean
        get() = false

    abstract fun getMinValue(component: Int): Float

    abstract fun getMaxValue(component: Int): Float

    abstract fun clampComponents(values: FloatArray): FloatArray

    abstract fun normalizeComponents(values: FloatArray): FloatArray

    /** Packs the first two normalized components into one long, first component in the high bits. */
    open fun toPackedFloats(x: Float, y: Float, z: Float): Long {
        val components = floatArrayOf(x, y, z)
        val normalizedComponents = normalizeComponents(components)
        val r = normalizedComponents[0]
        val g = normalizedComponents[1]
        // r's bits go in the high half. The mask below keeps only the low 32 bits of g, because a
        // negative g such as -1.0f has negative int bits that would otherwise sign-extend over r.
        val v = java.lang.Float.floatToRawIntBits(r).toLong() shl 32
        val v2 = 0xffffffffL
        return v or (java.lang.Float.floatToRawIntBits(g).toLong() and v2)
    }

    open fun getZ(x: Float, y: Float, z: Float): Float {
        return normalizeComponents(floatArrayOf(x, y, z))[2]
    }

    open fun transformTo(
            x: Float, y: Float, z: Float, w: Float,
            destination: ColorSpace2
    ): Long {
        // The array length comes from the layout's component count. That count must be at least 3,
        // or the writes below throw ArrayIndexOutOfBoundsException; any extra components stay 0.
        val components = FloatArray((packedLayout shr 32).toInt())
        components[0] = x
        components[1] = y
        components[2] = z
        val componentsClamped = clampComponents(components)
        val rClamped = componentsClamped[0]
        val gClamped = componentsClamped[1]
        val bClamped = componentsClamped[2]

        return androidx.compose.ui.graphics.ColorKt.a(rClamped, gClamped, bClamped, w, destination)
    }


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        val sRGB = other as ColorSpace2

        if (id != sRGB.id) {
            return false
        }
        if (name != sRGB.name) {
            return false
        }
        return AudioDataManager.sameLayout(packedLayout, sRGB.packedLayout)
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        val layoutBits: Long = packedLayout
        // Folds the 64-bit layout into an int by xoring its two halves.
        val hi = (layoutBits ushr 32).toInt()
        val lo = layoutBits.toInt()
        val layoutHash = lo xor hi
        result = (31 * result + layoutHash)
        result = 31 * result + id
        return result
    }

    final override fun toString(): String {
        return "$name (id=$id, model=${AudioDataManager.layoutToString(packedLayout)})"
    }

}

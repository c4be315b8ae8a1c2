/*
 * Holds one element's image sources, its index, its fixed scale and offsets, and mutable
 * translation, alpha values and counters. equals, hashCode and toString all cover the same 13
 * properties, including the three declared in the body. Because several of these are var, an
 * instance's equality and hash change whenever it is mutated.
 */
package dallezo

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

class SphereElement(
    val showIcon: Drawable?,
    val showView: Bitmap?,
    val index: Int,
    val scale: Float,
    var translationX: Float,
    var translationY: Float,
    val offsetX: Float,
    val offsetY: Float,
    var alphaCount: Int,
    var moveCount: Int
) {
    /**
     * alpha is not a constructor parameter, so every new element starts at 0 until it is assigned.
     */
    var alpha = 0f
    /**
     * extraAlpha and extraScale both start at 1 and, like alpha, can only be set after
     * construction.
     */
    var extraAlpha = 1f
    var extraScale = 1f

    /**
     * Floats are compared with compareTo rather than ==, so NaN matches NaN and 0.0f differs from
     * -0.0f. This keeps equals consistent with Float.hashCode below.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SphereElement) return false

        if (showIcon != other.showIcon) return false
        if (showView != other.showView) return false
        if (index != other.index) return false
        if (alpha.compareTo(other.alpha) != 0) return false
        if (extraAlpha.compareTo(other.extraAlpha) != 0) return false
        if (scale.compareTo(other.scale) != 0) return false
        if (extraScale.compareTo(other.extraScale) != 0) return false
        if (translationX.compareTo(other.translationX) != 0) return false
        if (translationY.compareTo(other.translationY) != 0) return false
        if (offsetX.compareTo(other.offsetX) != 0) return false
        if (offsetY.compareTo(other.offsetY) != 0) return false
        if (alphaCount != other.alphaCount) return false
        return moveCount == other.moveCount
    }

    /**
     * Each field is folded in as result = 31 * result + fieldHash, and a null drawable or bitmap
     * contributes 0. Do not mutate an element while it serves as a key in a hash-based collection.
     */
    override fun hashCode(): Int {
        var result = showIcon?.hashCode() ?: 0
        result = 31 * result + (showView?.hashCode() ?: 0)
        result = 31 * result + index
        result = 31 * result + alpha.hashCode()
        result = 31 * result + extraAlpha.hashCode()
        result = 31 * result + scale.hashCode()
        result = 31 * result + extraScale.hashCode()
        result = 31 * result + translationX.hashCode()
        result = 31 * result + translationY.hashCode()
        result = 31 * result + offsetX.hashCode()
        result = 31 * result + offsetY.hashCode()
        result = 31 * result + alphaCount
        result = 31 * result + moveCount
        return result
    }

    /**
     * Lists every property in the order that equals checks them.
     */
    override fun toString(): String {
        return "SphereElement(" +
            "showIcon=$showIcon, " +
            "showView=$showView, " +
            "index=$index, " +
            "alpha=$alpha, " +
            "extraAlpha=$extraAlpha, " +
            "scale=$scale, " +
            "extraScale=$extraScale, " +
            "translationX=$translationX, " +
            "translationY=$translationY, " +
            "offsetX=$offsetX, " +
            "offsetY=$offsetY, " +
            "alphaCount=$alphaCount, " +
            "moveCount=$moveCount" +
            ")"
    }
}

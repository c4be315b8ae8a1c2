package app.codec

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.findRootCoordinates

/*
 * The layout-coordinate steps CodecInfo's bounds helpers take, on Compose's LayoutCoordinates:
 * sizes and positions packed into a Long the way CodecInfo reads them (x or width in the high 32
 * bits, y or height in the low 32 bits; positions as raw float bits).
 */

internal val Rect.Companion.EMPTY: Rect
    get() = Rect.Zero

internal fun LayoutCoordinates.parentLayout(): LayoutCoordinates? = parentLayoutCoordinates

/** The outermost coordinates above this root, or null when this is the outermost. */
internal val LayoutCoordinates.outer: LayoutCoordinates?
    get() = findRootCoordinates().takeIf { it != this }

internal val LayoutCoordinates.measuredSize: Long
    get() = (size.width.toLong() shl 32) or (size.height.toLong() and 0xFFFFFFFFL)

internal fun LayoutCoordinates.packedSize(): Long = measuredSize

internal fun LayoutCoordinates.boundsOf(child: LayoutCoordinates, clipBounds: Boolean): Rect =
    localBoundingBoxOf(child, clipBounds)

/** Maps a packed local position to the window. */
internal fun LayoutCoordinates.mapPosition(packed: Long): Long {
    val local = Offset(Float.fromBits((packed shr 32).toInt()), Float.fromBits(packed.toInt()))
    val window = localToWindow(local)
    return (window.x.toRawBits().toLong() shl 32) or (window.y.toRawBits().toLong() and 0xFFFFFFFFL)
}

internal object FormatUtils {
    fun format(format: String, vararg args: Any?): String = String.format(format, *args)
}

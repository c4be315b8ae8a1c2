package media.decode

import coil.size.Dimension
import coil.decode.DecodeUtils
import coil.request.ImageRequest.Builder
import coil.request.Options
import coil.size.Scale

/**
 * 将Dimension转换为实际像素值
 */
fun Dimension.resolveDimension(scale: Int): Int {
    // Non-pixel dimensions map to an extreme by scale: 1 gives Int.MIN_VALUE, 2 gives
    // Int.MAX_VALUE, and any other value throws.
    return when (this) {
        is Dimension.Pixels     -> px
        else -> when(scale) { // 非像素尺寸按 scale 取极值
            0 -> throw NullPointerException()
            1 ->  Int.MIN_VALUE
            2 ->  Int.MAX_VALUE
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
/**
 * Picks the frame at half the duration. Without this parameter the frame at position 0 is used.
 */
fun Builder.applyDefaultVideoFrame() {
    setParameter("video_frame_percent_key", 0.5)
}

/**
 * resolveDimension for a Coil scale: FILL gives Int.MIN_VALUE, FIT Int.MAX_VALUE.
 */
fun Dimension.resolveDimension(scale: Scale): Int = resolveDimension(scale.ordinal + 1)

/**
 * The factor that fits a source size into a destination size under the given scale.
 */
internal fun DecodeUtils.getScale(srcWidth: Int, srcHeight: Int, dstWidth: Int, dstHeight: Int, scale: Scale): Double =
    computeSizeMultiplier(srcWidth, srcHeight, dstWidth, dstHeight, scale)

/**
 * Whether the request wants exactly its size rather than allowing a near one.
 */
internal val Options.exactSize: Boolean
    get() = !allowInexactSize

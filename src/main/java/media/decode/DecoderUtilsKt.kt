package media.decode

import coil.size.Dimension
import coil.request.ImageRequest.Builder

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

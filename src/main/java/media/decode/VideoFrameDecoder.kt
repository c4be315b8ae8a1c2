/*
 * Extracts one video frame at a fraction of the duration taken from the request parameters. It
 * fetches the frame at the target size when both sides are in pixels, and at full size otherwise.
 * It reports the rotation-adjusted size to BaseDecoder.
 */
package media.decode

import android.graphics.Bitmap

import coil.size.Dimension
import coil.request.Options
import coil.decode.ImageSource

class VideoFrameDecoder(
    private val source: ImageSource,
    private val options2: Options,
) : BaseDecoder(source.file().toString(),options2) {

    override fun decodeBitmap(): Pair<Bitmap?,Pair<Int, Int>?> {
        val path = source.file().toString()
        val data = lazyService.getMediaCoverData(path)
        var width = data.width
        var height = data.height
        // At 90 or 270 degrees the sides swap so sizing uses the displayed shape; for example,
        // 1920x1080 becomes 1080x1920.
        if (data.rotation == 90 || data.rotation == 270) {
            width = data.height
            height = data.width
        }

        val target = computeTargetSize(width, height)
        val size = target.width
        val positionRatio = options2.parameters.value<Double>("video_frame_percent_key") ?: 0.0
        // Example: duration 10 with ratio 0.5 gives position 5000; without the parameter the ratio
        // is 0.0.
        val bitmap = (data.duration * positionRatio * 1000).toLong().let { positionMs ->
            val h = target.height
            if (size is Dimension.Pixels && h is Dimension.Pixels) {
                lazyService.getScaledFrameAtTime(path, positionMs, size.px, h.px)
            } else {
                lazyService.getFrameAtTime(path, positionMs)
            }
        }
        return bitmap to (width to height)
    }
}

/*
 * Gives Coil one shared decoding path. A subclass supplies a bitmap and, optionally, its original
 * size, and decode fits it to the request. The target comes from computeTargetSize. The bitmap is
 * redrawn through a Canvas only when it needs scaling or a non-hardware config, and the decoded
 * bitmap is then recycled. The result is flagged as sampled when it ends smaller than the
 * original.
 */
package media.decode

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import app.compose.logInfoIfEnabled
import coil.decode.Decoder
import coil.decode.DecodeResult
import coil.size.Dimension
import coil.request.Options
import coil.decode.DecodeUtils
import coil.size.Size
import coil.size.isOriginal
import kotlin.math.roundToInt

/**
 * 子类解码出位图后，按请求尺寸缩放并输出：
 * ```
 * DecodeResult(drawable, sampled)
 * ```
 */
abstract class BaseDecoder(
    protected val path: String,
    private val options: Options
) : Decoder {

    override suspend fun decode(): DecodeResult {
        val (decoded, originSize) = decodeBitmap()
        val bitmap = decoded
            ?: run {
                logInfoIfEnabled("Failed to decode path$path", "MediaDecoder")
                error("Failed to decode path$path")
            }
        val (originWidth, originHeight) = originSize ?: BitmapSizeProvider(bitmap)()

        // 1. 计算目标尺寸 ----
        val target = computeTargetSize(originWidth, originHeight)

        // 2. 预计算跳过缩放标志 ----
        val shouldSkipScaling = when {
            // A hardware bitmap is always redrawn when the request asks for another config.
            Build.VERSION.SDK_INT >= 26 && bitmap.config == Bitmap.Config.HARDWARE && options.config != Bitmap.Config.HARDWARE -> false
            // For inexact requests scaling is skipped only when the factor is exactly 1.0;
            // exact-size requests keep the bitmap as decoded.
            !options.exactSize -> { DecodeUtils.getScale(bitmap.width,bitmap.height,(target.width as? Dimension.Pixels)?.px ?: bitmap.width,(target.height as? Dimension.Pixels)?.px ?: bitmap.height,options.scale,) == 1.0 }
            else -> true
        }

        val finalBitmap = if (shouldSkipScaling) {
            bitmap
        } else {
            // 3. 计算缩放系数 ----
            val s = DecodeUtils.getScale(bitmap.width, bitmap.height,(target.width as? Dimension.Pixels)?.px ?: bitmap.width, (target.height as? Dimension.Pixels)?.px ?: bitmap.height, options.scale).toFloat()

            // 4. 绘制到 Bitmap ----
            val scaledWidth = (bitmap.width * s).roundToInt()
            val scaledHeight = (bitmap.height * s).roundToInt()
            var config = options.config
            // 硬件位图改用 ARGB_8888 绘制
            if (Build.VERSION.SDK_INT >= 26 && config == Bitmap.Config.HARDWARE) config = Bitmap.Config.ARGB_8888
            val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

            val tempBitmap = Bitmap.createBitmap(scaledWidth, scaledHeight,config)
            Canvas(tempBitmap).apply {
                scale(s, s)
                drawBitmap(bitmap, 0f, 0f, paint)
            }

            // The source bitmap is recycled after drawing, so decodeBitmap must not return a
            // bitmap used anywhere else.
            bitmap.recycle()
            tempBitmap
        }

        // Example: a 1920x1080 original ending as 480x270 gives a factor of 0.25, so isSampled is
        // true; an unknown original size always counts as sampled.
        val sampled = if (originWidth <= 0 || originHeight <= 0) true else DecodeUtils.getScale(originWidth, originHeight,finalBitmap.width,finalBitmap.height,options.scale) < 1.0

        val drawable = BitmapDrawable(options.context.resources, finalBitmap)
        return DecodeResult(
            drawable = drawable,
            isSampled = sampled
        )
    }

    abstract fun decodeBitmap(): Pair<Bitmap?,Pair<Int, Int>?>

    /**
     * 计算最终缩放尺寸
     */
    fun computeTargetSize(originWidth: Int, originHeight: Int): Size {
        val hasValidOrigin = originWidth > 0 && originHeight > 0
        if (!hasValidOrigin) {
            return Size.ORIGINAL
        }

        // 请求尺寸（ORIGINAL -> 原始）
        val reqW = if (options.size.isOriginal) originWidth else options.size.width.resolveDimension(options.scale)
        val reqH = if (options.size.isOriginal) originHeight else options.size.height.resolveDimension(options.scale)

        // Example with FIT: 1920x1080 into 480x480 takes min(0.25, 0.44) = 0.25, giving 480x270,
        // while FILL takes the larger factor and gives 853x480. Non-pixel request sides resolve to
        // an extreme value, so the other side decides the factor.
        var s = DecodeUtils.getScale(originWidth, originHeight,reqW, reqH,options.scale)
        if (options.exactSize && s > 1.0) s = 1.0 // 强制不放大

        return Size(Dimension.Pixels((originWidth * s).roundToInt()), Dimension.Pixels((originHeight * s).roundToInt()))
    }
}

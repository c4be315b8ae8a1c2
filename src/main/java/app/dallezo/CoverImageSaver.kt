/*
 * Loads cover images into bitmaps, color callbacks or saved PNG files, with each load run on the
 * IO dispatcher through CoverBitmapLoader or CoverColorExtractor. The decode methods hand the
 * loader a BlurTransformation. loadWithCallback passes the caller's callback to the extractor
 * wrapped in GradientStopsCallback. Only saveCover catches errors, which it turns into null.
 */
package app.dallezo

import android.graphics.Bitmap
import android.graphics.Matrix
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import app.compose.logWarning
import app.coil.BlurTransformation
import java.io.File
import java.io.FileOutputStream
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 封面图加载与保存。
 *
 * - [CoverImageSaver.decodeScaled] 按指定尺寸解码 bitmap
 * - [CoverImageSaver.loadWithCallback] 加载封面并回调结果
 * - [CoverImageSaver.saveCover] 将封面保存到本地
 * - [CoverImageSaver.decodeResource] 解码资源图片
 */
object CoverImageSaver {
    private const val DEFAULT_SIZE = 360
    private const val BLUR_RADIUS = 0.25f

    /**
     * 加载封面 bitmap（默认 360 尺寸）。
     */
    suspend fun decodeScaled(data: Any?, maxSize: Int = DEFAULT_SIZE, blurRadius: Float = BLUR_RADIUS): Bitmap? {
        // The transformation is built on the calling thread, and only load() runs on IO.
        val blurTransformation = BlurTransformation(blurRadius, 1)
        return withContext(Dispatchers.IO) {
            CoverBitmapLoader(data, maxSize, blurTransformation).load()
        }
    }

    suspend fun decodeResource(resourceId: Int): Bitmap? {
        // The id is boxed to an Integer so the loader gets it as its data object, with size -1 and
        // the default blur.
        val jobByLauncher = Integer.valueOf(resourceId)
        val blurTransformation = BlurTransformation(BLUR_RADIUS, 1)
        return withContext(Dispatchers.IO) {
            CoverBitmapLoader(jobByLauncher, -1, blurTransformation).load()
        }
    }

    /** [decodeScaled] at the default size, as the recommend page's playlist cover loads it. */
    suspend fun loadBitmap(data: Any?): Bitmap? = decodeScaled(data)

    /** [decodeResource], as the recommend page loads its fallback cover. */
    suspend fun loadResourceBitmap(resourceId: Int): Bitmap? = decodeResource(resourceId)

    /**
     * Nothing is returned here, so results reach the caller only through callback.
     */
    suspend fun loadWithCallback(data: Any?, callback: (Color?, Brush?) -> Unit) {
        val callbackWrapper = GradientStopsCallback(callback, true)
        withContext(Dispatchers.IO) {
            CoverColorExtractor(data, callbackWrapper, null).extract()
        }
    }

    /** 将封面保存到本地文件，返回绝对路径。 */
    suspend fun saveCover(
        tag: String,
        coverUri: String,
        fullPath: String,
        width: Int,
        height: Int,
    ): String? {
        return try {
            if (coverUri.isEmpty()) return null
            val newFile = File(fullPath)
            // A non-empty regular file at fullPath counts as already saved and is returned without
            // loading, whatever size it was written at.
            if (newFile.isFile && newFile.exists() && newFile.length() > 0) {
                return newFile.absolutePath // 已存在
            }
            val bitmap = withContext(Dispatchers.IO) {
                CoverBitmapLoader(coverUri, -1, null).load()
            } ?: return null
            if (!newFile.exists()) {
                newFile.parentFile?.mkdirs()
                newFile.createNewFile()
            }
            FileOutputStream(newFile).use { fos ->
                val scale = min(width / bitmap.width.toFloat(), height / bitmap.height.toFloat())
                val targetBitmap = if (scale >= 1.0f) {
                    bitmap
                } else {
                    // 缩放失败时退回原图
                    runCatching {
                        val matrix = Matrix().apply { postScale(scale, scale) }
                        Bitmap.createBitmap(
                            bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true
                        )
                    }.getOrNull() ?: bitmap
                }
                targetBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
            }
            newFile.absolutePath
        } catch (e: Throwable) {
            logWarning("getCoverFile error: ${e.message}", tag)
            null
        }
    }
}

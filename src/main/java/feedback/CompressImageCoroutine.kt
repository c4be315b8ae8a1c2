/*
 * Uploads a file on the IO dispatcher, optionally first writing a downscaled, EXIF-rotated JPEG
 * copy named compress_ plus the original name beside it. The result is whatever the uploader
 * returns, or null when the path is not an existing regular file. The copy replaces the original
 * only when JPEG encoding reported success and the copy exists.
 */
package feedback

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.dallezo.FeedbackFileUploader

suspend fun uploadFile(
    file: File, compress: Boolean
) = withContext(Dispatchers.IO) {
    if (file.isFile && file.exists()) {
        var fileRes = file
        if (compress) {
            // Downscale to roughly 800px, fix the EXIF rotation and re-encode as JPEG
            val compressFile = File(file.parent, "compress_${file.name}")
            val sourcePath = file.path
            val targetPath = compressFile.path
            val options = BitmapFactory.Options()
            // This first decode reads only the dimensions into options and allocates no pixels.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(sourcePath, options)
            val height: Int = options.outHeight
            val width: Int = options.outWidth
            var inSampleSize = 1
            // Only images with a side over 800 are subsampled; for 4000x3000 the ratios are 5 and
            // 4, the smaller wins, and the image decodes at about 1000x750.
            if (height > 800 || width > 800) {
                val heightRatio: Int = Math.round(height.toFloat() / 800.toFloat())
                val widthRatio: Int = Math.round(width.toFloat() / 800.toFloat())
                inSampleSize = if (heightRatio < widthRatio) heightRatio else widthRatio
            }
            options.inSampleSize = inSampleSize
            options.inJustDecodeBounds = false
            var bm = BitmapFactory.decodeFile(sourcePath, options)
            var degree = 0
            try {
                val exif = ExifInterface(sourcePath)
                val orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL
                )
                degree = when (orientation) {
                    ExifInterface.ORIENTATION_ROTATE_90 -> 90
                    ExifInterface.ORIENTATION_ROTATE_180 -> 180
                    ExifInterface.ORIENTATION_ROTATE_270 -> 270
                    else -> 0
                }
            } catch (e: IOException) {
                // An unreadable EXIF block leaves degree at 0, so the image is kept unrotated.
                e.printStackTrace()
            }
            if (degree != 0) {
                val m = Matrix()
                m.postRotate(degree.toFloat())
                // Rotation builds a new bitmap, so width and height swap for 90 and 270; the true
                // flag filters the result.
                bm = Bitmap.createBitmap(bm, 0, 0, bm.width, bm.height, m, true)
            }
            val outputFile = File(targetPath)
            var compressed = false
            try {
                // An existing copy is deleted and a missing one created; either way,
                // FileOutputStream then writes a fresh file.
                if (!outputFile.exists()) {
                    outputFile.parentFile.mkdirs()
                    outputFile.createNewFile()
                } else {
                    outputFile.delete()
                }
                // JPEG quality 50; compressed keeps compress's return value, which decides the
                // file chosen below.
                FileOutputStream(outputFile).use { out ->
                    compressed = bm.compress(Bitmap.CompressFormat.JPEG, 50, out)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // If encoding failed, the original is uploaded uncompressed.
            if (compressed && compressFile.exists()) {
                fileRes = compressFile
            }
        }
        FeedbackFileUploader().upload(fileRes)
    } else {
        null
    }
}

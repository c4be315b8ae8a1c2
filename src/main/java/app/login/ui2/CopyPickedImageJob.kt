/*
 * Copies an image picked by URI into a local file. It then decodes that file again, downsampled
 * toward a 128 dp square, and rewrites it as a PNG under the same name. Any exception is caught,
 * logged under the login tag, and returned as a failed Result.
 */
package app.login.ui2

import android.graphics.BitmapFactory
import android.net.Uri
import app.compose.dpIntToPx
import app.compose.logInfoIfEnabled
import app.compose.saveBitmapAsPng
import app.context.AppContext
import java.io.File
import java.io.FileOutputStream
import kotlin.math.roundToInt

suspend fun copyPickedImage(uri: Uri, destination: File) =
    runCatching {
        val context = AppContext.getAppContext()

        // If the resolver returns null for the URI, the copy is skipped without an error.
        context.contentResolver.openInputStream(uri)?.use { input ->
            FileOutputStream(destination).use { output ->
                input.copyTo(output)
            }
        }

        val bitmap = BitmapFactory.Options().run {
            // This first pass only fills outWidth and outHeight; decodeFile returns null here and
            // allocates no pixels.
            inJustDecodeBounds = true

            val path = destination.absolutePath
            val targetWidth = dpIntToPx(128)
            val targetHeight = dpIntToPx(128)

            BitmapFactory.decodeFile(path, this)

            val photoWidth = outWidth
            val photoHeight = outHeight

            var scaleFactor = 1

            // Downsample so the decoded bitmap stays close to the target size.
            if (photoHeight > targetHeight || photoWidth > targetWidth) {
                val heightRatio = photoHeight.toFloat() / targetHeight
                val widthRatio = photoWidth.toFloat() / targetWidth

                // Each ratio is rounded and the smaller one is kept. For example, a 1000x600 photo
                // against 256 px targets gives ratios of 3.9 and 2.34, which round to 4 and 2, so
                // the scale factor is 2.
                scaleFactor = minOf(
                    heightRatio.roundToInt(),
                    widthRatio.roundToInt(),
                )
            }

            inJustDecodeBounds = false
            inSampleSize = scaleFactor

            BitmapFactory.decodeFile(path, this)
        }

        // Removes the raw copy so that only the downsampled PNG is written back under this name.
        destination.delete()

        saveBitmapAsPng(destination, bitmap)
    }.onFailure {
        logInfoIfEnabled(it.message.toString(), "login")
    }

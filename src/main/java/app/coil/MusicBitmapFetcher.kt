/*
 * Loads data with Coil's app-wide image loader, requesting a video frame at the halfway point and
 * applying an optional transformation. Returns null when the result has no drawable.
 */
package app.coil

import android.graphics.Bitmap
import app.context.AppContext
import androidx.core.graphics.drawable.toBitmap

suspend fun getMusicBitmap(data: Any?, size: Int, transformation: coil.transform.Transformation?): Bitmap? {
    val loader = coil.Coil.imageLoader(AppContext.getAppContext())
    val context = AppContext.getAppContext()
    val builder = coil.request.ImageRequest.Builder(context).apply {
        data(data)
        setParameter("coil#video_frame_percent", 0.5)
        transformation?.let { transformations(arrayOf(it).toList()) }
    }
    val request = builder.build()
    val result = loader.execute(request)
    val src = result.drawable
    if (src == null) {
        return null
    }
    // A positive size gives a size-by-size square bitmap; zero or a negative size keeps the
    // drawable's own dimensions.
    return if (size > 0) {
        src.toBitmap(size, size)
    } else {
        src.toBitmap()
    }
}

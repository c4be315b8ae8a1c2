package app.coil

import android.graphics.Bitmap
import app.context.AppContext

suspend fun getMusicBitmap(data: Any?, size: Int, transformation: coil.transform.Transformation?): Bitmap? {
    val loader = coil.Coil.b(AppContext.getAppContext())
    val context = AppContext.getAppContext()
    val builder = coil.request.ImageRequest.Builder(context).apply {
        c = data
        // For video sources, the bitmap is taken from the frame at the halfway point.
        coil.request.ImageRequest.Builder.c(this, "coil#video_frame_percent", 0.5)
        transformation?.let { l = d7.b_2.a(arrayOf(it).toList()) }
    }
    val request = builder.a()
    val result = loader.b(request)
    val src = result.a()
    // A failed or empty load yields null, not an exception.
    if (src == null) {
        return null
    }
    return if (size > 0) {
        androidx.core.graphics.drawable.DrawableKt.a(src, size, size, 4)
    } else {
        androidx.core.graphics.drawable.DrawableKt.a(src, 0, 0, 7)
    }
}

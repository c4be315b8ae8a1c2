package app.coil

import android.graphics.Bitmap
import app.context.AppContext

suspend fun getMusicBitmap(data: Any?, size: Int, transformation: b7.c_2?): Bitmap? {
    val loader = o6.a_2.b(AppContext.getAppContext())
    val context = AppContext.getAppContext()
    val builder = y6.g_2.a_2(context).apply {
        c = data
        // For video sources, the bitmap is taken from the frame at the halfway point.
        y6.g_2.a_2.c(this, "coil#video_frame_percent", 0.5)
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
        s3.b_2.a(src, size, size, 4)
    } else {
        s3.b_2.a(src, 0, 0, 7)
    }
}

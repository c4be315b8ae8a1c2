package app.intent2

import android.content.Context

suspend fun preloadImage(context: Context, imageUrl: Any): Boolean {
    val imageLoader = coil.Coil.b(context)
    val request = coil.request.ImageRequest.Builder(context).apply {
        c = imageUrl
    }.a()
    // Returns true only when a() on the result is non-null, and it suspends until then.
    return imageLoader.b(request).a() != null
}

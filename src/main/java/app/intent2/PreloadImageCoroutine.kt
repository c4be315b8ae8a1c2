package app.intent2

import android.content.Context

suspend fun preloadImage(context: Context, imageUrl: Any): Boolean {
    val imageLoader = coil.Coil.imageLoader(context)
    val request = coil.request.ImageRequest.Builder(context).apply {
        data(imageUrl)
    }.build()
    // Returns true only when the result has a drawable, and it suspends until then.
    return imageLoader.execute(request).drawable != null
}

/** The preload under the name the home's operation-ad step calls it by. */
suspend fun PreloadImageCoroutine(context: Context, imageUrl: Any): Boolean = preloadImage(context, imageUrl)

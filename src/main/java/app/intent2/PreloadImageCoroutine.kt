package app.intent2

import android.content.Context

suspend fun preloadImage(context: Context, imageUrl: Any): Boolean {
    val imageLoader = o6.a_2.b(context)
    val request = y6.g_2.a_2(context).apply {
        c = imageUrl
    }.a()
    // Returns true only when a() on the result is non-null, and it suspends until then.
    return imageLoader.b(request).a() != null
}

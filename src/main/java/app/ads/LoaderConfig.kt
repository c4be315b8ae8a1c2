package app.ads

import android.graphics.Bitmap
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import java.io.InputStream
import java.net.URL

/**
 * Dependencies for loading a [Bitmap] from a URL.
 */
class LoaderConfig(
    // The dispatcher to use for blocking I/O.
    val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,

    // Converts a string into a URL.
    val urlFactory: (String) -> URL = UrlParser,

    // Decodes a stream into a Bitmap.
    val bitmapFactory: (InputStream) -> Bitmap = BitmapDecoder,

    val timeoutMillis: Long = 1000,
)

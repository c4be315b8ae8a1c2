/*
 * Downloads and decodes one image over HTTPS using the LoaderConfig's URL factory, bitmap factory
 * and timeout. Any exception is logged and yields null instead of propagating, and the stream and
 * connection are released in every outcome.
 */
package app.ads

import android.graphics.Bitmap
import java.io.IOException
import java.io.InputStream
import javax.net.ssl.HttpsURLConnection
import kotlinx.coroutines.withTimeout

suspend fun downloadImage(downloader: LoaderConfig, imageUrl: String): Bitmap?{
    var bm: Bitmap? = null
    var conn: HttpsURLConnection? = null
    var inS: InputStream? = null
    try {
        val url = downloader.urlFactory(imageUrl)
        // A TimeoutCancellationException thrown here is an Exception, so the catch below turns it
        // into a null result; the same millis, truncated to Int, also set the connect and read
        // timeouts.
        withTimeout(downloader.timeoutMillis) {
            // A URL that is not HTTPS makes this cast throw ClassCastException, which also ends in
            // a null return.
            val connection = (url.openConnection() as HttpsURLConnection).apply {
                doInput = true
                connectTimeout = downloader.timeoutMillis.toInt()
                readTimeout = downloader.timeoutMillis.toInt()
            }
            // Get the input stream containing our bitmap data
            inS = connection.inputStream
            conn = connection
            // Call the closure to process the bitmap
            bm = inS?.let { downloader.bitmapFactory(it) } ?: throw IOException("Bitmap decoded to null")
        }
    } catch (e: Exception){
        Logger.debug("Unable to download the info icon image", e)
    } finally {
        // Each cleanup call runs only if its variable was assigned inside the timeout block, and
        // the stream is closed before the connection is disconnected.
        inS?.close()
        conn?.disconnect()
    }
    return bm
}

/*
 * Turns a cover source into a Bitmap off the main thread. load runs on the IO dispatcher and
 * passes non-string inputs straight to fetchMusicBitmap; string inputs first lose everything up to
 * and including "customcover". loadCoverBitmap builds a loader for a single call.
 */
package app.dallezo

import android.graphics.Bitmap
import app.coil.getMusicBitmap as fetchMusicBitmap
import coil.transform.Transformation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CoverBitmapLoader(
    private val input: Any?,
    private val size: Int,
    private val loader: Transformation?
) {

    /**
     * 加载 Bitmap
     */
    suspend fun load(): Bitmap? = withContext(Dispatchers.IO) {
        // A null input ends the load with a null Bitmap and no fetch is made.
        val coverBitmap = input ?: return@withContext null

        if (coverBitmap !is String) {
            fetchMusicBitmap(
                coverBitmap,
                size,
                loader
            )
        } else {
            if (!coverBitmap.startsWith("http")) {
                coverBitmap.contains("customcover")
            }
            // substringAfter returns the whole string when "customcover" is absent, so plain URLs
            // pass through unchanged, while "a/customcover/x.jpg" becomes "/x.jpg".
            fetchMusicBitmap(
                coverBitmap.substringAfter("customcover"),
                size,
                loader
            )
        }
    }
}

/** Loads [input]'s cover at [size] through [CoverBitmapLoader] (the notification's cover load). */
suspend fun loadCoverBitmap(input: Any?, size: Int, transformation: Transformation?): Bitmap? =
    CoverBitmapLoader(input, size, transformation).load()

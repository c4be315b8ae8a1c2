/*
 * Loads a cover bitmap for the nullable cover string on the IO dispatcher, passing 144 and null.
 */
package notification

import android.graphics.Bitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.dallezo.CoverBitmapLoader

internal suspend fun loadMusicCoverCoroutine(cover: String?): Bitmap? = withContext(Dispatchers.IO) {
    CoverBitmapLoader(cover, 144, null).load()
}

package notification

import android.graphics.Bitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.dallezo.loadCoverBitmap

internal suspend fun loadMusicCoverCoroutine(cover: String?): Bitmap? = withContext(Dispatchers.IO) {
    // Runs on IO; the bitmap is null when loading fails.
    loadCoverBitmap(cover, 144, null)
}

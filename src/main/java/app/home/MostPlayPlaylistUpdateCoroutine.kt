package app.home

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.context.AppContext
import com.raldanor.ta.database.entity.Playlist
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the most played playlist's cover as the background of its card (RecommendViewState.playlistBg).
 * The cover is a file path or a drawable id ("#color*id" names the drawable after the "*"); "null", an
 * empty or unreadable cover leaves the background as it was.
 */
class MostPlayPlaylistUpdateCoroutine(
    val viewModel: RecommendViewModel,
    val playlist: Playlist,
    continuation: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val cover = playlist.cover.substringAfter("*")
        val bitmap: Bitmap = runCatching {
            val resId = cover.toIntOrNull()
            if (resId != null) BitmapFactory.decodeResource(AppContext.get().resources, resId)
            else BitmapFactory.decodeFile(cover)
        }.getOrNull() ?: return
        withContext(Dispatchers.Main) {
            viewModel.playlistDialog.value = viewModel.getPlaylistDialog().copy(playlistBg = bitmap)
        }
    }
}

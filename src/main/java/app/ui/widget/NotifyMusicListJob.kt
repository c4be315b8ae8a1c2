/*
 * Runs RefreshListByAdJob on the IO dispatcher and returns its result. The caller suspends until
 * the job finishes, and the caller's context is restored afterwards.
 */
package app.ui.widget

import androidx.compose.runtime.MutableState
import androidx.recyclerview.widget.RecyclerView
import com.raldanor.musicplayer.ui.music.MusicListViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun NotifyMusicListJob(
    resultState: MutableState<String?>,
    recyclerView: RecyclerView,
    musicListData: MusicListViewModel,
) = withContext(Dispatchers.IO) {
    RefreshListByAdJob(resultState, recyclerView, musicListData)
}

/*
 * Shows one song's cover in an inflated layout and reloads it whenever updatePlayInfo is called.
 * Each load runs on the IO dispatcher in the scope the caller passes in, and the bitmap is set on
 * the main thread.
 */
package com.raldanor.musicplayer.ui.playstyle

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import app.dallezo.loadCoverBitmap
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.entity.MusicPlayInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The full-screen player's cover for the default style: the song's cover, or for a song without one
 * the default picture that [getColor] picks for its path (MusicPlayFullScreenViewModel.resolveCoverPath).
 */
class PlayFullCoverView(
    context: Context,
    playInfo: MusicPlayInfo,
    private val coroutineScope: CoroutineScope,
    getCoverByHourUseCase: Any? = null,
    private val getColor: (String) -> String? = { null },
) : FrameLayout(context) {
    private val cover: ImageView =
        LayoutInflater.from(context).inflate(R.layout.layout_play_full_cover, this, true).findViewById<ImageView>(R.id.iv_full_cover)!!
    private var job: Job? = null

    // This must stay below the cover and job declarations, because initializers run in declaration
    // order and cover would still be unset here.
    init { updatePlayInfo(playInfo) }

    fun updatePlayInfo(playInfo: MusicPlayInfo) {
        // The fallback is used only when cover is the empty string. It yields null when getColor
        // returns null.
        val source = playInfo.cover.ifEmpty { getColor(playInfo.path)?.removeSuffix("customcover") }
        // Cancelling the previous load means an older song's bitmap can't land after a newer one,
        // since the switch to Main checks for cancellation.
        job?.cancel()
        job = coroutineScope.launch(Dispatchers.IO) {
            val bitmap = loadCoverBitmap(source, 720, null)
            withContext(Dispatchers.Main) { cover.setImageBitmap(bitmap) }
        }
    }
}

/*
 * Returns the content type of the audio item at a given index.
 */
package app.music.ui

import com.raldanor.musicplayer.ui.music.MusicListViewModel

class ContentTypeAt(private val viewModel: MusicListViewModel) : Function1<Int, Any?> {
    override fun invoke(idx: Int): Any? = viewModel.audioItems[idx].contentType()
}

/*
 * Adds or refreshes the song footer of the list adapter for an index. Footers are found by tag:
 * without a song footer a new ComposeView is built and inserted, otherwise an existing ComposeView
 * gets new content.
 */
package com.raldanor.musicplayer.ui.widget

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import com.raldanor.musicplayer.ui.widget.adapter.MusicListAdapter

class FooterUpdater(
    private val view: RecyclerView,
) : suspend (index: Int) -> Unit {
    override suspend fun invoke(index: Int) {
        val adapter = view.adapter as MusicListAdapter
        val songView = adapter.findFooterViewByTag("music_list_view_song")
        val cardView = adapter.findFooterViewByTag("music_list_room_card")
        // The song footer goes at 1, below the room card footer when one exists, else at 0.
        val position = if (cardView != null) 1 else 0
        if (songView == null) {
            val composeView = ComposeView(view.context).apply {
                setContent {
                    songListHideLayout(index)
                }
                layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // This tag must match the lookup above so later calls update this view rather than
                // add another.
                setTag("music_list_view_song")
            }
            adapter.addFooter(composeView, position)
        } else if (songView is ComposeView) {
            songView.setContent { songListHideLayout(index) }
        }
    }
}

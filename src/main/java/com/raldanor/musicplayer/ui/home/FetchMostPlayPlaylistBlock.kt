/*
 * Fills the view model's playlist preview from one playlist: up to three audio items, a
 * RecommendPlaylistData summary and a blurred cover.
 */
package com.raldanor.musicplayer.ui.home

import com.raldanor.base.coverOf
import com.raldanor.ta.database.entity.Playlist
import uistate.RecommendPlaylistData

internal class FetchMostPlayPlaylistBlock(val playlist: Playlist?) {
    suspend fun run(viewModel: RecommendViewModel) {
        // Cleared first, so a null or empty playlist leaves no preview items.
        viewModel.playlistAudioData.clear()
        playlist?.takeIf {
            !it.audioList.isNullOrEmpty()
        }?.let {
            // Counted before trimming, so a playlist of 10 audios reports 10 while showing 3.
            val totalCount = it.audioList!!.size
            if (it.audioList!!.size > 3) {
                // Replaces the playlist's own audioList with its first three entries.
                it.audioList = it.audioList!!.subList(0, 3)
            }
            viewModel.playlistAudioData.addAll(it.audioList!!.map { it.toAudioItem() })
            viewModel.recommendPlaylistData = RecommendPlaylistData(
                playlist.id,
                it.name,
                playlist.coverOf(),
                totalCount
            )
            viewModel.blurCover(playlist)
        }
    }
}

/*
 * Copies a new MusicPlayInfo into the view model's states: song-change bookkeeping, the favorite
 * and buffering flags, total time, cover colours and the playing-list row. A null input skips all
 * of this except the playing view state, which is reset to empty fields and index -1.
 */
package com.raldanor.musicplayer.ui.music.play

import ch.FavoriteManager
import com.raldanor.base.formatTime
import com.raldanor.musicplayer.entity.MusicPlayInfo

internal suspend fun PlayInfoStateUpdater(model: MusicPlayViewModel, playInfo: MusicPlayInfo?) {
    if (playInfo != null) {
        if (model.dialogViewState.showMoreDialog) {
            // The more dialog closes only on a switch to an online track from a non-online or
            // absent one.
            if (playInfo.isOnlineMusic() && model.playInfo?.isOnlineMusic() != true) {
                model.dialogViewState = model.dialogViewState.copy(showMoreDialog = false)
            }
        }

        if (playInfo.path != model.playInfo?.path) {
            //变更歌曲，清除行为上报标记
            model.reportActSet.clear()
        }
        // Stored only after the comparisons above, because they need the previous track.
        model.playInfo = playInfo
        val isFavorite = FavoriteManager.isFavorite(playInfo.id)
        model.viewState = model.viewState.copy(
            isFavorite = isFavorite,
            infoBuffering = playInfo.dorreRixStatus == 4
        )
        model.detailProgressViewState = model.detailProgressViewState.copy(
            totalTime = playInfo.duration.formatTime()
        )
        model.getBitmapColor(picPath = playInfo.cover)
    }
    with(model) {
        // playingIndex is the first queue entry with a matching path. For example, a match at
        // position 2 of truePlayingQueue gives 2. It is -1 when no entry matches or playInfo is
        // null.
        playingViewState = playingViewState.copy(
            playingIndex = playInfo?.let { info -> truePlayingQueue.indexOfFirst { info.path == it.path } }
                ?: -1,
            path = playInfo?.path ?: "1",
            title = playInfo?.title ?: "",
            artist = playInfo?.artist ?: "",
            musicId = playInfo?.id ?: "",
            cover = playInfo?.cover ?: ""
        )
        postShowDownloadGuide()
    }
}

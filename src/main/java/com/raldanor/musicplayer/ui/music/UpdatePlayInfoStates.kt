/*
 * Applies a newly reported track to the view model's states. With a non-null playInfo it may first
 * update the dialog state, then stores the track and refreshes the view state, the detail progress
 * duration and the cover colour. In every case it then rebuilds the playing view state and posts
 * the download guide.
 */
package com.raldanor.musicplayer.ui.music

import com.raldanor.base.a1_2
import com.raldanor.musicplayer.entity.MusicPlayInfo
import og.g5_2
import app.musicplay.DetailProgressViewState
import com.raldanor.musicplayer.ui.music.play.DialogViewState
import app.music.ui.PlayingViewState
import qg.m_2

internal fun updatePlayInfoStates(
    playInfo: MusicPlayInfo?,
    viewModel: MusicPlayViewModel
) {
    playInfo?.let {
        if (viewModel.dialogViewState.n) {
            // This runs before playInfo is overwritten below, so it tests the previous track: the
            // dialog copy happens only when switching from a non-online track, or from none, to an
            // online one.
            if (playInfo.isOnlineMusic()
                && viewModel.playInfo?.isOnlineMusic() != true
            ) {
                // State copies: the trailing bit masks mark the fields that keep their old value
                viewModel.dialogViewState = DialogViewState.a(
                    viewModel.dialogViewState, false, false, false, false, false,
                    false, false, false, false, false, false, false, false, false, false, null, false, null,
                    false, false, false, false, false, false, false, false, false, false, false, false, null,
                    false, false, false, false, false, false, false, false, false, false, false, false, false,
                    -8193, 4095
                )
            }
        }
        viewModel.playInfo = playInfo
        viewModel.viewState = g5_2.a(
            viewModel.viewState, false, null, false, false, 0, 0.0f, null, null, m_2.a(playInfo.id),
            0, 0, false, playInfo.dorreRixStatus == 4, 3839
        )
        viewModel.detailProgressViewState = DetailProgressViewState.a(
            viewModel.detailProgressViewState, null, a1_2.a(playInfo.duration),
            0.0f, 0.0f, 13
        )
        viewModel.getBitmapColor(playInfo.cover)
    }
    viewModel.playingViewState =
        PlayingViewState.a(
            viewModel.playingViewState, false, false,
            playInfo?.let {
                // Index of the first queue entry whose path passes Intrinsics.b against the new
                // path; indexOfFirst gives -1 when none does, and a null playInfo also gives -1.
                viewModel.truePlayingQueue.indexOfFirst { kotlin.jvm.internal.Intrinsics.b(playInfo.path, it.path) }
            } ?: -1,
            playInfo?.path ?: "1",
            playInfo?.title ?: "",
            playInfo?.artist ?: "",
            playInfo?.id ?: "",
            playInfo?.cover ?: "",
            false, 259
        )
    // Posted even when playInfo is null.
    viewModel.postShowDownloadGuide()
}

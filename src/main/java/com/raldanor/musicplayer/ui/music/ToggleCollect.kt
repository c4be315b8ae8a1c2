/*
 * Passes the track id to m_2.d, then logs a "favourite" event whose ext4 is "1" or "0" depending
 * on viewState.i.
 */
package com.raldanor.musicplayer.ui.music

import com.raldanor.musicplayer.entity.MusicPlayInfo

import hc.r_2

import qg.m_2

suspend fun toggleCollect(info: MusicPlayInfo, model: MusicPlayViewModel) {
    m_2.d(info.id)
    r_2.v(
        sn = "favourite",
        se = "play_details",
        ext4 = if (model.viewState.i) "1" else "0",
    )
}

/*
 * Builds a new MusicPlayState on each call, typed only as Any.
 */
package com.raldanor.musicplayer.ui.music.play

import state.MusicPlayState

object MusicPlayStateFactory : () -> Any by { MusicPlayState() }

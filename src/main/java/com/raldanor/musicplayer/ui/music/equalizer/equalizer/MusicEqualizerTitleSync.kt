/*
 * Copies the model's current selectName into the given Compose state.
 */
package com.raldanor.musicplayer.ui.music.equalizer.equalizer

import androidx.compose.runtime.MutableState

suspend fun MusicEqualizerViewModel.syncSelectName(selectName: MutableState<String>) {
    selectName.value = this.selectName
}

package com.raldanor.musicplayer.ui.music.equalizer.equalizer

import androidx.compose.runtime.DisposableEffectResult

// Reports the equalizer change when the page leaves the composition.
class MusicEqualizerDisposableEffect(
    private val viewModel: MusicEqualizerViewModel
) : DisposableEffectResult {
    /**
     * Called once when the effect leaves composition or its keys change.
     */
    override fun dispose() {
        viewModel.reportEqualizerChange()
    }
}

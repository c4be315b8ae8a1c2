/*
 * Sets autoFix to the inverse of isAutoFix, then writes isAutoFix to AppPrefs.autoDorreRix.
 */
package app.music.ui

import app.dallezo.AppPrefs

class ToggleFlagAction(val viewModel: DorreRixViewModel) : Function0<Unit> {
    override fun invoke() {
        viewModel.autoFix.value = !viewModel.isAutoFix
        AppPrefs.autoDorreRix = viewModel.isAutoFix
    }
}

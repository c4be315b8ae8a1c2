/*
 * A () -> Unit object whose invoke does nothing.
 */
package com.raldanor.musicplayer.ui.music.equalizer.equalizer

object NoOpAction : () -> Unit {

    override fun invoke() {
    }
}

/*
 * A function object taking a float whose invoke ignores it and does nothing.
 */
package com.raldanor.musicplayer.ui.share

object ShareMusicPageFloatConsumer : (Float) -> Unit {
    override fun invoke(p1: Float) {
    }
}

/*
 * A function object that always returns the fixed count 2.
 */
package com.raldanor.musicplayer.ui.share

object ShareCountProvider : () -> Int {
    override fun invoke(): Int {
        return 2
    }
}

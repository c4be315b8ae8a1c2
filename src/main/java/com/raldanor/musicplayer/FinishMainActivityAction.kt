/*
 * A no-argument function object that finishes the given MainActivity when invoked.
 */
package com.raldanor.musicplayer

class FinishMainActivityAction(val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}

package app.room

import c2.a5_2

class SelectSongDismissAction(
    private val dismissListener: a5_2?,
    private val hideCallback: h1.z_2
) : () -> Unit {
    /**
     * The listener, when set, is notified before the hide callback runs.
     */
    override fun invoke() {
        dismissListener?.a()
        hideCallback.b()
    }
}

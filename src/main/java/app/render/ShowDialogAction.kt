package app.render

import h1.z_2

internal class ShowDialogAction(
    private val state: DialogState,
    private val manager: z_2,
    private val hidden: Boolean,
) : Function0<Boolean> {

    /**
     * Always returns true. When the state is unavailable, manager.c(7) runs instead, whether
     * hidden or not.
     */
    override fun invoke(): Boolean {
        val show = !hidden
        if (!state.isAvailable()) {
            manager.c(7)
        } else if (show) {
            state.dialog?.show()
        }
        return true
    }
}

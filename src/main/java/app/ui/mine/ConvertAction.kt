package app.ui.mine

import convert.Mp3ConvertManager as ConvertTaskManager

object ConvertAction : () -> Unit {
    /**
     * Closing the page tells ConvertTaskManager through onPageClose.
     */
    override fun invoke() {
        ConvertTaskManager.onPageClose()
    }
}

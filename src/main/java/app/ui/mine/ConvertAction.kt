package app.ui.mine

import convert.Mp3ConvertManager

object ConvertAction : () -> Unit {
    /**
     * Closing the page tells Mp3ConvertManager through onPageClose.
     */
    override fun invoke() {
        Mp3ConvertManager.onPageClose()
    }
}

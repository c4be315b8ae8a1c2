/*
 * Shared do-nothing callback, the default onProgressDone of CommonWebView.
 */
package app.ui.widget

object NoOpCallback : () -> Unit {
    override fun invoke() {}
}

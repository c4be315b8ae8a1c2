/*
 * A single shared zero-argument function whose invocation does nothing.
 */
package app.ui.widget

internal object NoOpAction : Function0<Unit> {
    override fun invoke() {
        Unit
    }
}

/*
 * Shared no-argument callback that does nothing when invoked.
 */
package app.ui.widget

object EmptyAction : Function0<Unit> {
	override fun invoke() {}
}

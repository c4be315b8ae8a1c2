package app.ui.widget

import kotlin.jvm.functions.Function0

/**
 * Shared no-op callback for callers that need no action.
 */
object EmptyAction : Function0<Unit> {
	override fun invoke() {}
}

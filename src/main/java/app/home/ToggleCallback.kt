/*
 * An action callback that ignores its ActionScope and always passes true to onToggle.
 */
package app.home

import app.render.ActionScope

class ToggleCallback(
    private val onToggle: (Boolean) -> Unit,
) : Function1<ActionScope, Unit> {
    override fun invoke(p1: ActionScope) {
        onToggle(true)
    }
}

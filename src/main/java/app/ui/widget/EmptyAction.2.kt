package app.ui.widget

/**
 * Shared no-op callback; one instance keeps it equal across recompositions.
 */
object EmptyAction : () -> Unit {
    override fun invoke() {

    }
}

package app.ui.widget

/**
 * Shared do-nothing callback for places that require a handler.
 */
object NoOpAction : Function0<Unit> {
  override fun invoke() {
    return
  }
}

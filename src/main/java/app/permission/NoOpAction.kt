package app.permission

/**
 * Action that does nothing.
 */
public object NoOpAction : () -> Unit {
  /**
   * A single shared instance, so empty actions allocate nothing.
   */
  override fun invoke() {
  }
}

package app.ui.mine

/**
 * No-op, for callers that require a callback but need no action.
 */
private val emptyAction: () -> Unit = {}

/*
 * Helpers for LoadState: Idle has no value and counts as idle; Ready reports its own flag.
 */
package app.state2

internal fun LoadState.hasValue(): Boolean {
    return when (this) {
        LoadState.Idle -> false
        is LoadState.Ready -> this.value
    }
}

internal fun LoadState.isIdle(): Boolean {
    return this == LoadState.Idle
}

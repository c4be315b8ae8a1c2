package app.state2

/**
 * State of a permission request: Idle once the permission is granted; Ready when it is not, with
 * value telling whether the system dialog may still be shown (otherwise the settings page opens).
 */
sealed class LoadState {
    object Idle : LoadState()

    data class Ready(val value: Boolean) : LoadState()
}

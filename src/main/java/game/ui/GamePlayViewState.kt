/*
 * Immutable screen state that GamePlayViewModel replaces through copy. The defaults show the
 * progress page at 0 with the network assumed present.
 */
package game.ui

data class GamePlayViewState(
    val showProgressPage: Boolean = true,
    val title: String = "",
    val icon: Any? = null,
    val progress: Int = 0,
    val hasNetwork: Boolean = true,
    val isHorizontalGame: Boolean = false,
    val showRetainDialog: Boolean = false,
    val showNoNetDialog: Boolean = false,
)

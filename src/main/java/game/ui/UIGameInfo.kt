package game.ui

/**
 * Every field has a default, so UIGameInfo() builds with none given.
 */
data class UIGameInfo(
    val id: Int = 0,
    val title: String = "",
    val verticalIcon: Int = -1,
    val icon: Int = -1,
    val url: String = "",
    val offlineUrl: String? = null,
    val isHorizontal: Boolean = false
)

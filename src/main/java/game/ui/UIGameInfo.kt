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
) {
    /** The names the play page and its jobs read: the id, the landscape icon, the title and the local url. */
    val gameId: Int get() = id
    val horizontalIcon: Int get() = icon
    val name: String get() = title
    val preloadUrl: String? get() = offlineUrl
}

package deeplink2

/**
 * Only openSourceType is required. DeepLinkParser never fills playSongId or playlistName.
 */
data class DeepLinkInfo(
    val openSourceType: String,
    val action: String? = null,
    val url: String? = null,
    val from: String? = null,
    val param: String? = null,
    val playSongId: List<String>? = null,
    val playlistName: String? = null,
) {
    /** The link's target (url), extra parameter (param) and title (playlistName) as the intent handler reads them. */
    val data: String? get() = url
    val extra: String? get() = param
    val title: String? get() = playlistName
}

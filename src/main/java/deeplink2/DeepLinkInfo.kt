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
)

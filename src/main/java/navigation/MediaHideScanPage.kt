package navigation

/**
 * The hide-by-media-type page (Android 13+, where audio and video are asked for apart): the Me
 * page's Hide & scan opens `route/{hideMediaType}/{from}`, RootNavHost's HiddenMediaPage entry.
 */
object MediaHideScanPage {
    const val route: String = "hide_media_type_page"
}

/*
 * A share page's title, cover, file name, and its image and audio targets.
 */
package app.share

data class SharePageInfo(
    val title: String,
    val cover: String,
    val fileName: String,
    val imageApps: List<ShareAppInfo>,
    val audioApps: List<ShareAppInfo>,
)

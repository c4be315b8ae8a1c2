/*
 * Immutable description of a chosen video: an optional file path, a title, a duration, tags and a
 * pixel size.
 */
package app.ui.mine

data class SelectVideoData(
    val path: String?,
    val title: String,
    val duration: Long,
    val artist: String,
    val album: String,
    val width: Int,
    val height: Int,
)
